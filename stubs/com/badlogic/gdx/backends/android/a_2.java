// Stand-in for the game engine's Android configuration (the engine is not rebuilt here).
package com.badlogic.gdx.backends.android;

public class a_2 {
	public boolean a;
}
