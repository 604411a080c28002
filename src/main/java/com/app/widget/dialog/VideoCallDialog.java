/*
 * Builds its dialog from the arguments set in newInstance, so the values survive recreation of the
 * fragment. With prompt true it shows the remaining minutes and a button that opens
 * continueBuyUrl; otherwise it shows a calling screen with the callee's name, the minutes and a
 * hang-up button.
 */
package com.app.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/** 视频通话界面（占位）；prompt为true时提示续费 */
public class VideoCallDialog extends DialogFragment {

	public static VideoCallDialog newInstance(String nickName, int usableTime, String continueBuyUrl, boolean prompt) {
		// Kept in the arguments Bundle, not in fields, because the fragment manager restores
		// arguments when it recreates the dialog.
		Bundle args = new Bundle();
		args.putString("nickName", nickName);
		args.putInt("usableTime", usableTime);
		args.putString("continueBuyUrl", continueBuyUrl);
		args.putBoolean("prompt", prompt);
		VideoCallDialog dialog = new VideoCallDialog();
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Bundle args = getArguments();
		String nickName = args.getString("nickName");
		int usableTime = args.getInt("usableTime");
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// With prompt true and usableTime 5, the message reads "剩余视频时长 5 分钟，续费后可继续视频".
		if (args.getBoolean("prompt")) {
			builder.setTitle(nickName).setMessage("剩余视频时长 " + usableTime + " 分钟，续费后可继续视频")
					.setPositiveButton("去续费", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Read again from the arguments at click time and opened as a VIEW
							// intent.
							getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(args.getString("continueBuyUrl"))));
						}
					}).setNegativeButton("取消", null);
		} else {
			// A button with a null listener just closes the dialog.
			builder.setTitle("正在呼叫 " + nickName).setMessage("可用视频时长 " + usableTime + " 分钟")
					.setNegativeButton("挂断", null);
		}
		return builder.create();
	}
}
