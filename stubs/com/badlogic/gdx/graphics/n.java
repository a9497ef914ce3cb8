// Stand-in for the game engine's vertex attribute (the engine is not rebuilt here).
package com.badlogic.gdx.graphics;

public class n {
	public n(int usage, int components, String alias) {
	}
}
