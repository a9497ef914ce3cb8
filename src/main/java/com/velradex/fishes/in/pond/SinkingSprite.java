/*
 * Declares its own static fallSpeed, which hides FloatingSprite's, so setting one never changes
 * the other. Only idle fish sink; active ones move as the parent does.
 */
package com.velradex.fishes.in.pond;

import com.badlogic.gdx.graphics.l;

import java.util.Random;

/**
 * A top fish: scatters from a touch like {@link FloatingSprite}, but otherwise sinks by fallSpeed
 * plus its own speed each frame, spinning by its own small rotationSpeed.
 */
public class SinkingSprite extends FloatingSprite {

	static float fallSpeed;
	public float rotationSpeed;

	public SinkingSprite(l texture) {
		super(texture);
		// nextFloat is in [0, 1), so each fish spins at a rate in [-0.5, 0.5).
		rotationSpeed = new Random().nextFloat() - 0.5f;
	}

	@Override
	public void update() {
		if (active) {
			super.update();
		} else {
			posY -= fallSpeed + speed;
		}
	}

}
