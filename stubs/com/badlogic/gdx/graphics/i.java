// Stand-in for the game engine's perspective camera (the engine is not rebuilt here). The camera
// looks along -z with +y up; its pick ray is real geometry, its combined matrix stays plain.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Matrix;
import com.badlogic.gdx.math.Ray;
import com.badlogic.gdx.math.f;

public class i {
	/** Position. */
	public final f a = new f();
	/** Combined matrix. */
	public final Matrix f = new Matrix();
	/** Near and far planes. */
	public float h = 1;
	public float i = 100;
	private final float fieldOfView;
	private final float viewportWidth;
	private final float viewportHeight;

	public i(float fieldOfView, float viewportWidth, float viewportHeight) {
		this.fieldOfView = fieldOfView;
		this.viewportWidth = viewportWidth;
		this.viewportHeight = viewportHeight;
	}

	/** Update: only the GL, which draws nothing, reads the matrix. */
	public void a() {
	}

	/**
	 * The ray from the camera through a screen point, in pixels from the top-left of the whole
	 * surface.
	 */
	public Ray a(float screenX, float screenY) {
		float ndcX = 2 * screenX / com.badlogic.gdx.e.b.e() - 1;
		float ndcY = 1 - 2 * screenY / com.badlogic.gdx.e.b.f();
		float halfHeight = (float) Math.tan(Math.toRadians(fieldOfView / 2));
		float halfWidth = halfHeight * viewportWidth / viewportHeight;
		// The ray starts at the camera and is not normalized, while libGDX's pick ray starts on
		// the near plane with unit length.
		f direction = new f(ndcX * halfWidth, ndcY * halfHeight, -1);
		return new Ray(new f(a.a, a.b, a.c), direction);
	}
}
