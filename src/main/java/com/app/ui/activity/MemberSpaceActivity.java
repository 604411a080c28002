/*
 * Builds a profile screen in code from the UserBase passed as the "userBase" extra: a 96 dp round
 * avatar, the nick name and the age. The avatar first shows the default picture for the gender,
 * and the image loader replaces it when the user has an image.
 */
package com.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.UserBase;
import com.app.widget.viewflow.CircleImageView;
import com.yy.util.DisplayUtil;
import com.yy.util.image.ImageViewHelper;

/**
 * A user's space: avatar, nick name and age of the "userBase" extra.
 */
public class MemberSpaceActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra must be present; it is used below without a null check.
		UserBase user = (UserBase) getIntent().getSerializableExtra("userBase");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		CircleImageView avatar = new CircleImageView(this);
		// Gender 0 gives the man picture and any other value the woman picture; it stays if no
		// image loads.
		avatar.setImageResource(user.getGender() == 0 ? R.drawable.man_user_icon_default
				: R.drawable.woman_user_icon_default);
		layout.addView(avatar, DisplayUtil.dpToPx(96), DisplayUtil.dpToPx(96));
		if (user.getImage() != null) {
			// The listener from ImageViewHelper puts the loaded bitmap into the avatar.
			YYApplication.getInstance().getImageLoader().get(user.getImage().getImageUrl(),
					ImageViewHelper.getImageListener(avatar));
		}
		TextView name = new TextView(this);
		name.setText(user.getNickName());
		layout.addView(name);
		TextView age = new TextView(this);
		// The age followed by "岁", so 25 shows as "25岁".
		age.setText(user.getAge() + "岁");
		layout.addView(age);
		setContentView(layout);
	}
}
