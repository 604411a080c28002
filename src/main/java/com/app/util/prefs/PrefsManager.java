/*
 * Reads and writes values in the private "yy_prefs" SharedPreferences file. Each call fetches the
 * preferences through YYApplication again, so the application must already be created.
 */
package com.app.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.YYApplication;

/**
 * The app's settings and the signed-in user's values, kept in SharedPreferences.
 */
public class PrefsManager {
	private static PrefsManager instance;

	public static PrefsManager getInstance() {
		if (instance == null) {
			instance = new PrefsManager();
		}
		return instance;
	}

	private SharedPreferences prefs() {
		return YYApplication.getInstance().getSharedPreferences("yy_prefs", Context.MODE_PRIVATE);
	}

	/**
	 * 0 is male.
	 */
	public int getGender() {
		// With no stored gender the default 0 is returned, which means male.
		return getInt("gender", 0);
	}

	public int getUserType() {
		return getInt("userType", 0);
	}

	public String getUserId() {
		// Returns "" when no user id is stored.
		return prefs().getString("userId", "");
	}

	public int getInt(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		// apply writes to disk in the background; the new value can be read at once.
		prefs().edit().putBoolean(key, value).apply();
	}
}
