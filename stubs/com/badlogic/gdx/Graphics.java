// Stand-in for the game engine's graphics (the engine is not rebuilt here): the surface size, the
// time between frames, a GL that draws nothing, and the assets textures are read from.
package com.badlogic.gdx;

import android.content.res.AssetManager;

import com.badlogic.gdx.graphics.c;

public class Graphics {
	public final AssetManager assets;
	public int width;
	public int height;
	public float deltaTime;
	private final c gl = new c();

	public Graphics(AssetManager assets) {
		this.assets = assets;
	}

	/** The GL. */
	public c b() {
		return gl;
	}

	/** Width in pixels. */
	public int e() {
		return width;
	}

	/** Height in pixels. */
	public int f() {
		return height;
	}

	/** Seconds since the last frame. */
	public float g() {
		return deltaTime;
	}
}
