/*
 * Keeps the screen's pixel size and density in static fields for size conversions. init must run
 * first: until then density is 1 and screenWidth is 0, so scalePx returns its input unchanged.
 */
package com.ixviria.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and density, read once by init.
 */
public class DisplayUtils {
	/** The width of the design the pixel sizes in the code were taken from. */
	private static final int DESIGN_WIDTH = 720;
	public static int screenWidth;
	public static int screenHeight;
	private static float density = 1f;

	public static void init(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		density = metrics.density;
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 3 dp at density
	 * 1.5 gives 4.5 + 0.5 = 5.
	 */
	public static int dpToPx(float dp) {
		return (int) (dp * density + 0.5f);
	}

	/** A size in pixels of the 720-wide design, scaled to this screen's width. */
	public static int scalePx(int px) {
		// Multiplying before dividing keeps integer precision: 100 on a 1080-wide screen gives 100
		// * 1080 / 720 = 150.
		return screenWidth == 0 ? px : px * screenWidth / DESIGN_WIDTH;
	}
}
