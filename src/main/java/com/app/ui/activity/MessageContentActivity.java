/*
 * Shows only the nick name of the UserBase passed as the "userBase" extra, in a single text view;
 * the extra is cast and read without a null check, so it must be present.
 */
package com.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.app.model.UserBase;

/**
 * The chat with the contact of the "userBase" extra.
 */
public class MessageContentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView name = new TextView(this);
		name.setText(((UserBase) getIntent().getSerializableExtra("userBase")).getNickName());
		setContentView(name);
	}
}
