package com.midavel.ag;

import com.midavel.ag.graphics.GL10;
import com.midavel.ag.graphics.GLCommon;

/**
 * Global access to the running application's modules; the backend assigns every field before the
 * listener is created.
 */
public class Gdx {
	public static Application app;
	public static Graphics graphics;
	public static Input input;
	public static Audio audio;
	public static Files files;
	/**
	 * Replaced with a new wrapper, together with gl10, on the rendering thread for each new
	 * surface.
	 */
	public static GLCommon gl;
	public static GL10 gl10;
}
