// Stand-in for the game engine's 4x4 matrix (the engine is not rebuilt here).
package com.badlogic.gdx.math;

public class Matrix {
	public final float[] b = new float[16];

	public Matrix() {
		b[0] = b[5] = b[10] = b[15] = 1;
	}
}
