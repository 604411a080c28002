/*
 * Asks whether the video call shows the face, with a checkbox to remember the choice, and reports
 * both to the listener set before showing. build returns the same instance, so setup calls can be
 * chained.
 */
package com.app.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;

/** 选择视频方式（露脸/不露脸）对话框 */
public class SceneSelectionDialog extends DialogFragment {

	private SceneSelectionListener listener;

	public SceneSelectionDialog build() {
		return this;
	}

	public void setSceneSelectionListener(SceneSelectionListener l) {
		listener = l;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final CheckBox checkBox = new CheckBox(getActivity());
		checkBox.setText("记住我的选择");
		// One listener serves both buttons and tells them apart by the button id.
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 重建后的对话框没有listener
				if (listener != null) {
					// isShowFace is true only for the positive "露脸视频" button; the checkbox is read
					// when the click happens, not when the dialog is built.
					listener.onFinish(which == DialogInterface.BUTTON_POSITIVE, checkBox.isChecked());
				}
			}
		};
		return new AlertDialog.Builder(getActivity()).setTitle("选择视频方式").setView(checkBox)
				.setPositiveButton("露脸视频", click).setNegativeButton("不露脸", click).create();
	}

	public interface SceneSelectionListener {
		void onFinish(boolean isShowFace, boolean isChecked);
	}
}
