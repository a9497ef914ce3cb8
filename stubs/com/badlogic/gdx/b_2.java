// Stand-in for the game engine's application listener (the engine is not rebuilt here).
package com.badlogic.gdx;

public interface b_2 {
	/** Create, once the surface has a size. */
	void a();

	/** Resize. */
	void a(int width, int height);

	/** Render one frame. */
	void b();

	/** Pause. */
	void c();

	/** Resume. */
	void d();

	/** Dispose. */
	void e();
}
