/*
 * A grid that measures to the full height of all its rows, for use inside scrolling lists.
 */
package com.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** 显示全部行的GridView，用于列表项内 */
public class FixedGridView extends GridView {

	public FixedGridView(Context context) {
		super(context);
	}

	public FixedGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, and AT_MOST lets the
		// grid take the height of every row instead of scrolling.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
