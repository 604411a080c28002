package com.yy.util.text;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

/**
 * String helpers.
 */
public class StringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * Colours each key in the text; a size above 0 (px) and a style, when given, apply to it too.
	 */
	public static CharSequence highlightText(String text, CharacterStyle style, String key, float size, int color) {
		SpannableString span = new SpannableString(text);
		// An empty key would never advance the search, so it marks nothing. Matches never overlap:
		// "aa" in "aaa" marks only chars 0 to 2.
		for (int i = text.indexOf(key); i >= 0 && key.length() > 0; i = text.indexOf(key, i + key.length())) {
			int end = i + key.length();
			span.setSpan(new ForegroundColorSpan(color), i, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (size > 0) {
				span.setSpan(new AbsoluteSizeSpan((int) size), i, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (style != null) {
				// wrap gives each match its own span object, since setting one span object again
				// would move it rather than add it.
				span.setSpan(CharacterStyle.wrap(style), i, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return span;
	}
}
