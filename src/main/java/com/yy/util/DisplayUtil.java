package com.yy.util;

import android.content.res.Resources;

/**
 * Converts dp to pixels at the screen's density.
 */
public class DisplayUtil {

	public static int dpToPx(float dp) {
		// Rounds to the nearest pixel: 1.5 dp at density 3 gives 5 px.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	public static int dpToPx(int dp) {
		return dpToPx((float) dp);
	}
}
