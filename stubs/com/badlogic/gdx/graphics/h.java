// Stand-in for the game engine's mesh (the engine is not rebuilt here): there is no renderer, so
// it keeps and draws nothing.
package com.badlogic.gdx.graphics;

public class h {
	public h(boolean isStatic, int maxVertices, int maxIndices, n... attributes) {
	}

	/** Sets the indices. */
	public void a(short[] indices) {
	}

	/** Sets the vertices. */
	public void a(float[] vertices) {
	}

	/** Renders with a primitive type. */
	public void a(int primitiveType) {
	}

	/** Dispose. */
	public void c() {
	}
}
