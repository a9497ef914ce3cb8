// Stand-in for the game engine's sprite batch (the engine is not rebuilt here): there is no
// renderer, so it draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.math.Matrix;

public class b {
	/** Begin. */
	public void b() {
	}

	/** Sets the projection matrix. */
	public void a(Matrix projection) {
	}

	/** Draws a sprite. */
	public void a(a sprite, float x, float y, float originX, float originY, float width,
			float height, float scaleX, float scaleY, float rotation, boolean clockwise) {
	}

	/** End. */
	public void d() {
	}

	/** Dispose. */
	public void c() {
	}
}
