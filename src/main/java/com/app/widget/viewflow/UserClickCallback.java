/*
 * Holds a generic listener for a click on an item, which receives the item together with its view.
 */
package com.app.widget.viewflow;

import android.view.View;

/** 用户点击回调 */
public class UserClickCallback {

	public interface OnUserClickListener<T> {
		void onItemClick(T t, View v);
	}
}
