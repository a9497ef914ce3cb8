// Stand-in for the game engine's texture (the engine is not rebuilt here): it reads the image's
// size from an asset or a pixmap and notes when it is disposed; binding it draws nothing.
package com.badlogic.gdx.graphics;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class l {
	public enum a {
		Nearest, Linear
	}

	private final String source;
	private int width;
	private int height;
	private boolean disposed;

	/** Loads the named asset of the wallpaper's package; a missing asset throws. */
	public l(String assetName) {
		source = assetName;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream stream = com.badlogic.gdx.e.b.assets.open(assetName)) {
			// Only the bounds are read here, while libGDX uploads the pixels to GL.
			BitmapFactory.decodeStream(stream, null, options);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load texture " + assetName, e);
		}
		width = options.outWidth;
		height = options.outHeight;
	}

	public l(j pixmap) {
		source = "pixmap";
		width = pixmap.width;
		height = pixmap.height;
	}

	public l(m data) {
		// Width and height stay 0 here, while libGDX takes them from the data.
		source = "texture data";
	}

	/** Sets the minification and magnification filters. */
	public void a(a minFilter, a magFilter) {
	}

	/** Bind. */
	public void b() {
	}

	/** Dispose. */
	public void c() {
		disposed = true;
	}

	/** Width. */
	public int d() {
		return width;
	}

	/** Height. */
	public int e() {
		return height;
	}

	@Override
	public String toString() {
		return source;
	}
}
