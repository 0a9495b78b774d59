/*
 * Declares the OpenGL ES 1.0 constants and calls beyond GLCommon that Mesh uses for vertex arrays
 * and drawing, and that Texture uses to create, fill and filter textures.
 */
package com.midavel.ag.graphics;

import java.nio.Buffer;

/**
 * The fixed-function OpenGL ES 1.0 calls that the engine's drawing classes issue.
 */
public interface GL10 extends GLCommon {
	/**
	 * These values are fixed by the OpenGL ES 1.0 standard, and the driver matches them exactly.
	 */
	public static final int GL_LINES = 0x0001;
	public static final int GL_TRIANGLES = 0x0004;
	public static final int GL_BLEND = 0x0BE2;
	public static final int GL_SRC_ALPHA = 0x0302;
	public static final int GL_ONE_MINUS_SRC_ALPHA = 0x0303;
	public static final int GL_PROJECTION = 0x1701;
	public static final int GL_MODELVIEW = 0x1700;
	public static final int GL_VERTEX_ARRAY = 0x8074;
	public static final int GL_COLOR_ARRAY = 0x8076;
	public static final int GL_TEXTURE_COORD_ARRAY = 0x8078;
	public static final int GL_FLOAT = 0x1406;
	public static final int GL_UNSIGNED_BYTE = 0x1401;
	public static final int GL_UNSIGNED_SHORT = 0x1403;
	public static final int GL_RGBA = 0x1908;
	public static final int GL_TEXTURE_MIN_FILTER = 0x2801;
	public static final int GL_TEXTURE_MAG_FILTER = 0x2800;
	public static final int GL_NEAREST = 0x2600;
	public static final int GL_LINEAR = 0x2601;

	public void glDisable(int cap);

	public void glScissor(int x, int y, int width, int height);

	public void glLineWidth(float width);

	public void glBlendFunc(int sfactor, int dfactor);

	public void glMatrixMode(int mode);

	/**
	 * Reads 16 floats from offset, in column-major order, into the matrix picked by glMatrixMode.
	 */
	public void glLoadMatrixf(float[] m, int offset);

	public void glLoadIdentity();

	public void glGenTextures(int n, int[] textures, int offset);

	public void glDeleteTextures(int n, int[] textures, int offset);

	public void glBindTexture(int target, int texture);

	/**
	 * Texture passes its int filter constants here as floats; values this small convert exactly.
	 */
	public void glTexParameterf(int target, int pname, float param);

	/**
	 * Texture uploads RGBA unsigned-byte pixels here, four bytes per pixel with the top row first,
	 * from Pixmap.getRGBAPixels.
	 */
	public void glTexImage2D(int target, int level, int internalformat, int width, int height,
			int border, int format, int type, Buffer pixels);

	public void glEnableClientState(int array);

	public void glDisableClientState(int array);

	/**
	 * Mesh passes its bytes per vertex as stride, so position and packed colour share one
	 * interleaved buffer.
	 */
	public void glVertexPointer(int size, int type, int stride, Buffer pointer);

	public void glColorPointer(int size, int type, int stride, Buffer pointer);

	public void glTexCoordPointer(int size, int type, int stride, Buffer pointer);

	public void glDrawArrays(int mode, int first, int count);

	/**
	 * indices holds count entries of GL_UNSIGNED_BYTE or GL_UNSIGNED_SHORT, as type says.
	 */
	public void glDrawElements(int mode, int count, int type, Buffer indices);
}
