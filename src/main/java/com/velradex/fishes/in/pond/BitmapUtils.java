/*
 * Two static helpers that can be chained, scaling down and then framing; neither one changes the
 * bitmap passed in.
 */
package com.velradex.fishes.in.pond;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Makes the background picker's thumbnails.
 */
public class BitmapUtils {

	/** Scales the bitmap down by the factor on both sides. */
	public static Bitmap shrinkBitmap(Bitmap bitmap, int factor) {
		// Integer division drops remainders, so a side of 250 with factor 4 becomes 62. A factor
		// of zero throws ArithmeticException.
		return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / factor,
				bitmap.getHeight() / factor, true);
	}

	/**
	 * Surrounds the bitmap with a frame of the colour, borderX wide at the sides and borderY at
	 * the top and bottom.
	 */
	public static Bitmap addBorder(Bitmap bitmap, int borderX, int borderY, int color) {
		Bitmap framed = Bitmap.createBitmap(bitmap.getWidth() + 2 * borderX,
				bitmap.getHeight() + 2 * borderY, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(framed);
		// The colour fills the whole new bitmap first, and the original drawn over the middle
		// leaves the colour showing only as the border.
		canvas.drawColor(color);
		canvas.drawBitmap(bitmap, borderX, borderY, null);
		return framed;
	}

}
