// Stand-in for the game engine's ray (the engine is not rebuilt here).
package com.badlogic.gdx.math;

public class Ray {
	public final f origin;
	public final f direction;

	public Ray(f origin, f direction) {
		// Unlike libGDX, neither vector is copied and the direction is not normalized.
		this.origin = origin;
		this.direction = direction;
	}
}
