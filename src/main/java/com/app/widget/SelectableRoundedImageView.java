package com.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** 圆角图片 (8dp) */
public class SelectableRoundedImageView extends ImageView {

	public SelectableRoundedImageView(Context context) {
		super(context);
	}

	public SelectableRoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 8 dp in pixels: a density of 2 gives a radius of 16 px.
		float r = 8 * getResources().getDisplayMetrics().density;
		Path path = new Path();
		path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), r, r, Path.Direction.CW);
		// Clipping before super.onDraw keeps the image inside the rounded rectangle.
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
