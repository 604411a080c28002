package com.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.Toast;

import com.app.YYApplication;
import com.app.dictionary.OptionDictionary;
import com.app.util.prefs.PrefsManager;
import com.yy.util.text.StringUtil;

/**
 * Helpers shared by the screens.
 */
public class CommonUtils {
	/**
	 * Shared by every caller, so a click on one screen counts against the next.
	 */
	private static long lastClickTime;

	/**
	 * Height and income label, each after two spaces (after the age, when there is one); empty
	 * when there are none.
	 */
	public static String formatUserInfo(int age, int height, int income) {
		StringBuilder sb = new StringBuilder();
		// A height of 0 or less is left out. For example, (25, 170, an income code labelled "L")
		// gives "  170cm  L".
		if (height > 0) {
			sb.append("  ").append(height).append("cm");
		}
		OptionDictionary dictionary = OptionDictionary.getInstance();
		String incomeLabel = dictionary.getLabel(dictionary.getIncomeList(), income);
		if (!StringUtil.isEmpty(incomeLabel)) {
			sb.append("  ").append(incomeLabel);
		}
		// With no age, the leading spaces are trimmed: "170cm  L".
		return age > 0 ? sb.toString() : sb.toString().trim();
	}

	/**
	 * True when an app store can open this app's page.
	 */
	public static boolean isShowGrade() {
		YYApplication app = YYApplication.getInstance();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
		return intent.resolveActivity(app.getPackageManager()) != null;
	}

	public static boolean isMale() {
		return PrefsManager.getInstance().getGender() == 0;
	}

	/**
	 * True for a second click within 500 ms of the last one.
	 */
	public static boolean isFastClick() {
		long time = SystemClock.elapsedRealtime();
		long interval = time - lastClickTime;
		lastClickTime = time;
		// Each call resets the time, so clicks 400 ms apart all count as fast.
		return interval >= 0 && interval < 500;
	}

	public static void showToast(String msg) {
		Toast.makeText(YYApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows the message for the given milliseconds.
	 */
	public static void showTimedToast(String msg, int ms) {
		// Cancelling can only shorten the toast: an ms longer than LENGTH_LONG does not extend it.
		// new Handler() needs a Looper thread.
		final Toast toast = Toast.makeText(YYApplication.getInstance(), msg, Toast.LENGTH_LONG);
		toast.show();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, ms);
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// NameNotFoundException is the only signal that the package is absent.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
