// Stand-in for the game engine's input (the engine is not rebuilt here): pointer and
// accelerometer state as the backend last saw it, and the processor it hands touches to.
package com.badlogic.gdx;

public class Input {
	public static final int MAX_POINTERS = 20;
	public final int[] x = new int[MAX_POINTERS];
	public final int[] y = new int[MAX_POINTERS];
	public final boolean[] down = new boolean[MAX_POINTERS];
	public final float[] accelerometer = new float[3];
	public i processor;

	/** X of pointer p, in pixels from the left. */
	public int a(int p) {
		return x[p];
	}

	/** Y of pointer p, in pixels from the top. */
	public int b(int p) {
		return y[p];
	}

	/** Whether pointer p is down. */
	public boolean c(int p) {
		return down[p];
	}

	public float a() {
		return accelerometer[0];
	}

	public float b() {
		return accelerometer[1];
	}

	public float c() {
		return accelerometer[2];
	}

	/** Sets the input processor. */
	public void a(i processor) {
		this.processor = processor;
	}
}
