/*
 * stackBlur copies the source to a mutable ARGB_8888 bitmap and runs blurLines twice over its
 * pixel array: first along rows into temp, then along columns back into pixels. Each pass keeps a
 * sliding sum per channel, so its cost does not grow with the radius.
 */
package com.ixviria.common.util;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap on the CPU: a running-sum box blur over rows, then over columns.
 */
public class BitmapBlur {

	/** A blurred copy of the bitmap; radius below 1 gives an unblurred copy. */
	public static Bitmap stackBlur(Bitmap source, int radius) {
		Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] temp = new int[w * h];
		blurLines(pixels, temp, w, h, 1, w, radius);
		// Swapping length, lines, step and lineStep turns rows into columns: each column has h
		// pixels lying w apart, and the columns start 1 apart.
		blurLines(temp, pixels, h, w, w, 1, radius);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Averages each pixel with up to radius neighbours on either side along a line. The lines start
	 * lineStep apart and their pixels lie step apart; the window is clamped at the ends.
	 */
	private static void blurLines(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			int a = 0, r = 0, g = 0, b = 0, count = 0;
			for (int i = 0; i <= radius && i < length; i++) {
				int p = in[base + i * step];
				a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
				count++;
			}
			for (int i = 0; i < length; i++) {
				// Example with radius 1 over three pixels: output 0 averages pixels 0 and 1,
				// output 1 averages pixels 0 to 2, and output 2 averages pixels 1 and 2, as the
				// window adds the pixel ahead and drops the one behind.
				out[base + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | b / count;
				int add = i + radius + 1;
				if (add < length) {
					int p = in[base + add * step];
					a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
					count++;
				}
				int remove = i - radius;
				if (remove >= 0) {
					int p = in[base + remove * step];
					a -= p >>> 24; r -= (p >> 16) & 0xff; g -= (p >> 8) & 0xff; b -= p & 0xff;
					count--;
				}
			}
		}
	}
}
