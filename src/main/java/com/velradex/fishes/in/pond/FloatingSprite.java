/*
 * Moves one sprite each frame: update adds a fall amount to posY until startMove, given a touch
 * point, starts a push away from that point that decays to a stop, after which the fall resumes.
 * The touch fields, the direction flags and moveStep carry the push from startMove into later
 * update calls.
 */
package com.velradex.fishes.in.pond;

import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.graphics.l;

public class FloatingSprite extends a {


	boolean active = false;
	static float fallSpeed;
	private float touchX;
	private float touchY;
	private float moveStep;
	private boolean movingRight;
	private boolean movingLeft;
	private boolean movingUp;
	private boolean movingDown;
	public float width;
	public float height;
	float posX;
	float posY;
	public float offsetX;
	public float speed;
	public float rotation;
	private float centerX;
	private float centerY;

	public FloatingSprite(l texture) {

		super(texture);

		active = false;

		width = FishPondWallpaper.fishWidth;
		height = FishPondWallpaper.fishHeight;

	}

	/**
	 * Pushes the sprite away from the touch: a touch left of the center sets movingRight, right of
	 * it movingLeft, at a larger y movingUp, at a smaller y movingDown, and a touch on either
	 * center line also sets movingDown. Every case starts the step at width / 8, so a width of 80
	 * gives a step of 10.
	 */
	public void startMove(float touchX1, float touchY1) {
		touchX = touchX1;
		touchY = touchY1;
		this.active = true;

		centerX = posX + width / 2;
		centerY = posY + height / 2;

		movingLeft = movingRight = movingDown = movingUp = false;

		if (touchY == centerY || touchX == centerX) {
			movingDown = true;
			moveStep = width / 8;
		}

		if (touchX < centerX) {
			movingRight = true;
			moveStep = width / 8;
		}

		if (touchX > centerX) {
			movingLeft = true;
			moveStep = width / 8;
		}

		if (touchY > centerY) {
			movingUp = true;
			moveStep = width / 8;
		}

		if (touchY < centerY) {
			movingDown = true;
			moveStep = width / 8;
		}

		centerX = posX;
		centerY = posY;

	}

	public void update() {

		if (this.active) {

			if (movingLeft) {
				posX -= moveStep;
				posY -= moveStep / 5;
				// Each block keeps 24/25 of the shared step, so with two directions set it shrinks
				// twice per frame; from a step of 10 a single direction ends after 57 updates,
				// when the step reaches 1 or below.
				moveStep -= moveStep / 25;
				if (moveStep <= 1) {
					movingLeft = false;
				}
			}

			if (movingRight) {
				posX += moveStep;
				posY -= moveStep / 5;
				moveStep -= moveStep / 25;
				if (moveStep <= 1) {
					movingRight = false;
				}
			}

			if (movingDown) {
				posY += moveStep;
				posX -= moveStep / 5;
				moveStep -= moveStep / 25;
				if (moveStep <= 1) {
					movingDown = false;
				}
			}

			if (movingUp) {
				posY -= moveStep;
				posX -= moveStep / 5;
				moveStep -= moveStep / 25;
				if (moveStep <= 1) {
					movingUp = false;
				}
			}

			if (!movingLeft && !movingRight && !movingDown && !movingUp) {

				this.active = false;

			}

		} else {
			// Only sprites that are not moving from a touch fall. speed adds a per-sprite amount
			// to the shared fallSpeed.
			posY += fallSpeed + speed;
		}

	}

}
