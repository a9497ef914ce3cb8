// Stand-in for the game engine's texture data (the engine is not rebuilt here).
package com.badlogic.gdx.graphics;

public interface m {
}
