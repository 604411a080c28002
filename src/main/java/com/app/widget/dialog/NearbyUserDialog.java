/*
 * Shows an alert with a nearby user's nick name and age, whose button opens MemberSpaceActivity
 * for that user.
 */
package com.app.widget.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.app.model.NearbyUser;
import com.app.model.UserBase;
import com.app.ui.activity.MemberSpaceActivity;

/** 附近的人资料对话框 */
public class NearbyUserDialog {

	private FragmentActivity activity;

	public NearbyUserDialog(FragmentActivity activity) {
		this.activity = activity;
	}

	public void show(NearbyUser user) {
		// final so the click listener can capture it.
		final UserBase userBase = user.getUserBase();
		new AlertDialog.Builder(activity).setTitle(userBase.getNickName()).setMessage(userBase.getAge() + "岁")
				.setPositiveButton("查看资料", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(activity, MemberSpaceActivity.class);
						// Passed as Serializable under "userBase", the key MemberSpaceActivity
						// reads.
						intent.putExtra("userBase", userBase);
						activity.startActivity(intent);
					}
				}).show();
	}
}
