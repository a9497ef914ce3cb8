// Stand-in for the game engine's plane (the engine is not rebuilt here): the plane through three
// points, as a normal and the distance along it from the origin.
package com.badlogic.gdx.math;

public class d {
	final f normal;
	final float distance;

	public d(f point1, f point2, f point3) {
		float ux = point2.a - point1.a, uy = point2.b - point1.b, uz = point2.c - point1.c;
		float vx = point3.a - point1.a, vy = point3.b - point1.b, vz = point3.c - point1.c;
		// Unlike libGDX, this normal is not normalized.
		normal = new f(uy * vz - uz * vy, uz * vx - ux * vz, ux * vy - uy * vx);
		distance = -(normal.a * point1.a + normal.b * point1.b + normal.c * point1.c);
	}
}
