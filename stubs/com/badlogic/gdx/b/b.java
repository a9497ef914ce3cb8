// Stand-in for the game engine's disposable (the engine is not rebuilt here).
package com.badlogic.gdx.b;

public interface b {
	/** Dispose. */
	void c();
}
