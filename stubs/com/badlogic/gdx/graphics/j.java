// Stand-in for the game engine's pixmap (the engine is not rebuilt here): an encoded image whose
// size is read from its bytes, and which notes when it is disposed.
package com.badlogic.gdx.graphics;

import android.graphics.BitmapFactory;

public class j {
	final int width;
	final int height;
	private boolean disposed;

	public j(byte[] encoded, int offset, int length) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the bounds are decoded, while libGDX's pixmap decodes the pixels too.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(encoded, offset, length, options);
		if (options.outWidth <= 0) {
			throw new IllegalArgumentException("Not an image");
		}
		width = options.outWidth;
		height = options.outHeight;
	}

	/** Dispose. */
	public void c() {
		disposed = true;
	}
}
