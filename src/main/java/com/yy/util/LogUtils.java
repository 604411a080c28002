package com.yy.util;

import android.util.Log;

/**
 * Debug log of the app, on while isLog is true.
 */
public class LogUtils {
	/**
	 * Public and mutable: setting it to false silences every log call.
	 */
	public static boolean isLog = true;

	public static void log(String msg) {
		if (isLog) {
			Log.d("yy", msg);
		}
	}
}
