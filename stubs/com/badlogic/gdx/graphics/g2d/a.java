// Stand-in for the game engine's sprite (the engine is not rebuilt here): a position and a size,
// starting at its texture's size, and the texture it draws.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.l;

public class a {
	private final l texture;
	private float x;
	private float y;
	private float width;
	private float height;

	public a(l texture) {
		this.texture = texture;
		setSize(texture.d(), texture.e());
	}

	public l getTexture() {
		return texture;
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
