// Stand-in for the game engine's input processor (the engine is not rebuilt here).
package com.badlogic.gdx;

public interface i {
	/** Key down. */
	boolean a(int keycode);

	/** Key up. */
	boolean b(int keycode);

	/** Key typed. */
	boolean a(char character);

	/** Touch down. */
	boolean a(int screenX, int screenY, int pointer, int button);

	/** Touch up. */
	boolean b(int screenX, int screenY, int pointer, int button);

	/** Touch dragged. */
	boolean a(int screenX, int screenY, int pointer);
}
