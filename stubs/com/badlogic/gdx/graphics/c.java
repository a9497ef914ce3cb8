// Stand-in for the game engine's GL (the engine is not rebuilt here): there is no renderer, so
// every call does nothing.
package com.badlogic.gdx.graphics;

public class c {
	public void glViewport(int x, int y, int width, int height) {
	}

	public void glClear(int mask) {
	}

	public void glEnable(int capability) {
	}

	/** Matrix mode. */
	public void d(int mode) {
	}

	/** Load matrix. */
	public void a(float[] matrix, int offset) {
	}

	/** Load identity. */
	public void a() {
	}

	/** Rotate. */
	public void a(float angle, float x, float y, float z) {
	}

	/** Translate. */
	public void a(float x, float y, float z) {
	}
}
