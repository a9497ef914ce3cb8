// Stand-in for the game engine's vertex attribute (the engine is not rebuilt here).
package com.badlogic.gdx.graphics;

public class n {
	public final int usage;
	public final int components;
	public final String alias;

	public n(int usage, int components, String alias) {
		this.usage = usage;
		this.components = components;
		this.alias = alias;
	}
}
