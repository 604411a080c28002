/*
 * Setting an adapter replaces all earlier views with one view per TagAdapter item, in order, laid
 * out by the flow layout.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;

import com.app.ui.adapter.TagAdapter;

/** 标签流式布局 */
public class TagFlowLayout extends FlowLayout {

	public TagFlowLayout(Context context) {
		super(context);
	}

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(TagAdapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(this, i, adapter.getItem(i)));
		}
	}
}
