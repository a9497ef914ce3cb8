// Stand-in for the game engine's 3D vector (the engine is not rebuilt here).
package com.badlogic.gdx.math;

public class f {
	/** x, y and z. */
	public float a;
	public float b;
	public float c;

	public f() {
	}

	public f(float x, float y, float z) {
		a(x, y, z);
	}

	/** Set. */
	public f a(float x, float y, float z) {
		a = x;
		b = y;
		c = z;
		return this;
	}

	/** Squared distance to a point. */
	public float d(float x, float y, float z) {
		float dx = x - a;
		float dy = y - b;
		float dz = z - c;
		return dx * dx + dy * dy + dz * dz;
	}
}
