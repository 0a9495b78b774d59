package com.midavel.ag.graphics;

/**
 * The OpenGL ES calls common to every version the engine runs on.
 */
public interface GLCommon {
	/**
	 * These are bits; OR them together to clear both buffers in one glClear.
	 */
	public static final int GL_COLOR_BUFFER_BIT = 0x4000;
	public static final int GL_DEPTH_BUFFER_BIT = 0x0100;
	public static final int GL_TEXTURE_2D = 0x0DE1;

	public void glClear(int mask);

	public void glEnable(int cap);

	public void glClearColor(float red, float green, float blue, float alpha);
}
