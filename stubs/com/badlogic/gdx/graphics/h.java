// Stand-in for the game engine's mesh (the engine is not rebuilt here): it keeps what it is given
// and draws nothing.
package com.badlogic.gdx.graphics;

public class h {
	private short[] indices;
	private float[] vertices;

	public h(boolean isStatic, int maxVertices, int maxIndices, n... attributes) {
	}

	/** Sets the indices. */
	public void a(short[] indices) {
		this.indices = indices;
	}

	/** Sets the vertices. */
	public void a(float[] vertices) {
		this.vertices = vertices;
	}

	/** Renders with a primitive type: nothing to draw on. */
	public void a(int primitiveType) {
	}

	/** Dispose. */
	public void c() {
		indices = null;
		vertices = null;
	}
}
