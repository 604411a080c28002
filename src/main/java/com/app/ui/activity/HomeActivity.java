/*
 * Hosts the hot chat tab fragment and gives it two shared pieces of UI: a head menu it can hide
 * and one loading dialog reused for every message. The fragment hands its menu over with
 * setHeadMenuLinear; until then closeHeadMenuHome does nothing.
 */
package com.app.ui.activity;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ui.fragment.HotChatTabFragment;
import com.yy.util.DisplayUtil;

/**
 * The launcher: shows the hot chat tab, keeps the tab's head menu and the loading dialog.
 */
public class HomeActivity extends FragmentActivity {
	private LinearLayout headMenuLinear;
	private Dialog loadingDialog;
	private TextView loadingText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the fragment manager restores the fragment itself; adding it again would
		// stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HotChatTabFragment())
					.commit();
		}
	}

	public void setHeadMenuLinear(LinearLayout headMenuLinear) {
		this.headMenuLinear = headMenuLinear;
	}

	public void closeHeadMenuHome() {
		if (headMenuLinear != null) {
			headMenuLinear.setVisibility(View.GONE);
		}
	}

	public void showLoadingDialog(String message) {
		// The dialog and its text view are built once, on the first call, and reused by later
		// calls.
		if (loadingDialog == null) {
			loadingDialog = new Dialog(this);
			loadingText = new TextView(this);
			int padding = DisplayUtil.dpToPx(20);
			loadingText.setPadding(padding, padding, padding, padding);
			loadingDialog.setContentView(loadingText);
		}
		loadingText.setText(message);
		// Clears any icon a previous onCompleteLoadingDialog left on the shared text view.
		loadingText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		loadingDialog.show();
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Shows the message with the icon, then closes by itself.
	 */
	public void onCompleteLoadingDialog(String message, Drawable icon) {
		showLoadingDialog(message);
		// Must follow showLoadingDialog, which clears the icons; setting the icon first would
		// erase it.
		loadingText.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
		// Posted on the text view so the dialog closes 1500 ms after the message appears.
		loadingText.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismissLoadingDialog();
			}
		}, 1500);
	}
}
