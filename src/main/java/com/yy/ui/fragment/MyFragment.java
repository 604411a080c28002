package com.yy.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base fragment: tells a subclass through onVisible when it is shown or hidden, and whether its
 * state is saved.
 */
public class MyFragment extends Fragment {

	/**
	 * False keeps the fragment's state out of the saved instance state.
	 */
	public boolean isSaveState() {
		return true;
	}

	protected void onVisible(boolean visible) {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Skipping super leaves the fragment's own state out of outState.
		if (isSaveState()) {
			super.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Visible only when the fragment is not hidden and no pager has marked it unseen.
		onVisible(!isHidden() && getUserVisibleHint());
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		onVisible(!hidden);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A hint that arrives before resume is reported by onResume instead.
		if (isResumed()) {
			onVisible(isVisibleToUser);
		}
	}
}
