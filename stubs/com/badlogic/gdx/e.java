// Stand-in for the game engine's global access point (the engine is not rebuilt here): the
// backend points these at the running wallpaper engine's graphics and input.
package com.badlogic.gdx;

public class e {
	public static Graphics b;
	public static Input d;
}
