/*
 * Builds rounded-rectangle drawables with a fill color, a border and a corner radius given in
 * pixels.
 */
package com.app.util;

import android.graphics.drawable.GradientDrawable;

/**
 * Drawables made in code.
 */
public class DrawableUtil {

	public static GradientDrawable createRoundDrawable(int fillColor, int strokeColor, int radiusPx) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(fillColor);
		// The border width is 1 pixel, not 1 dp, so it looks thinner on dense screens.
		drawable.setStroke(1, strokeColor);
		drawable.setCornerRadius(radiusPx);
		return drawable;
	}
}
