// Stand-in for the game engine's intersection helpers (the engine is not rebuilt here).
package com.badlogic.gdx.math;

public class b {
	/**
	 * Intersects a ray with a plane, writing the hit into out. Returns false, leaving out as it
	 * was, when the ray runs parallel to the plane or points away from it.
	 */
	public static boolean a(Ray ray, d plane, f out) {
		f o = ray.origin, dir = ray.direction;
		float denominator = plane.normal.a * dir.a + plane.normal.b * dir.b + plane.normal.c * dir.c;
		// A ray lying in the plane gives false here, while libGDX returns its origin.
		if (denominator == 0) {
			return false;
		}
		float t = -(plane.normal.a * o.a + plane.normal.b * o.b + plane.normal.c * o.c
				+ plane.distance) / denominator;
		if (t < 0) {
			return false;
		}
		out.a(o.a + t * dir.a, o.b + t * dir.b, o.c + t * dir.c);
		return true;
	}
}
