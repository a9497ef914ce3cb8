// Stand-in for the game engine's listener base class (the engine is not rebuilt here).
package com.badlogic.gdx.d.a;

import com.badlogic.gdx.b_2;

public abstract class a implements b_2 {
	@Override
	public void a(int width, int height) {
	}

	@Override
	public void e() {
	}
}
