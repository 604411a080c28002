/*
 * Lays children out in rows from left to right, wrapping when the next child would pass the right
 * padding, with a 4 dp gap between children and between rows. onMeasure and onLayout share one
 * pass, rows, which places the children only when asked to and records in usedWidth the right edge
 * of the widest row for measuring.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** 流式布局：子view从左到右排列，宽度不够时换行 */
public class FlowLayout extends ViewGroup {

	/**
	 * Right edge of the widest row plus the right padding, as set by the latest rows pass.
	 */
	private int usedWidth;

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		// An unbounded width becomes MAX_VALUE, so nothing wraps and the view asks for the width
		// of its single row.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
		int height = rows(width, false);
		setMeasuredDimension(resolveSize(usedWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		rows(r - l, true);
	}

	/** 按行排列子view，返回总高度 */
	private int rows(int width, boolean layout) {
		int space = (int) (4 * getResources().getDisplayMetrics().density);
		int left = getPaddingLeft(), x = left, y = getPaddingTop(), rowHeight = 0;
		usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) continue;
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// x > left keeps a child that is at least as wide as the row on a row of its own,
			// instead of leaving an empty row before it.
			if (x > left && x + w > width - getPaddingRight()) {
				x = left;
				y += rowHeight + space;
				rowHeight = 0;
			}
			if (layout) child.layout(x, y, x + w, y + h);
			usedWidth = Math.max(usedWidth, x + w + getPaddingRight());
			x += w + space;
			rowHeight = Math.max(rowHeight, h);
		}
		// y is the top of the last row, so adding that row's height and the bottom padding gives
		// the total height.
		return y + rowHeight + getPaddingBottom();
	}
}
