/*
 * Base adapter of a flow layout: it wraps a list for the count and item lookup, and subclasses
 * build each item's view.
 */
package com.app.ui.adapter;

import android.view.View;

import com.app.widget.viewflow.FlowLayout;

import java.util.List;

/** TagFlowLayout的数据适配器 */
public abstract class TagAdapter {

	/**
	 * Held as given and not copied, so later changes to the list show in getCount and getItem.
	 */
	private List datas;

	public TagAdapter(List datas) {
		this.datas = datas;
	}

	public int getCount() {
		return datas.size();
	}

	public Object getItem(int position) {
		return datas.get(position);
	}

	public abstract View getView(FlowLayout parent, int position, Object o);
}
