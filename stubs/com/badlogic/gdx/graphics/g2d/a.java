// Stand-in for the game engine's sprite (the engine is not rebuilt here): a position and a size,
// starting at its texture's size.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.l;

public class a {
	private float x;
	private float y;
	private float width;
	private float height;

	public a(l texture) {
		setSize(texture.d(), texture.e());
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
