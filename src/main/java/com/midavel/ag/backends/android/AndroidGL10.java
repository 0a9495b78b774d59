/*
 * AndroidGraphics makes a new wrapper in each onSurfaceCreated and assigns it to both Gdx.gl and
 * Gdx.gl10. Calls therefore belong on the rendering thread while that surface's context is
 * current, and texture names and state from an earlier surface do not carry over.
 */
package com.midavel.ag.backends.android;

import com.midavel.ag.graphics.GL10;

import java.nio.Buffer;

/**
 * The engine's {@link GL10} on the GL ES 1.0 interface the GLSurfaceView hands its renderer; every
 * call goes straight through.
 */
public class AndroidGL10 implements GL10 {
	private final javax.microedition.khronos.opengles.GL10 gl;

	AndroidGL10(javax.microedition.khronos.opengles.GL10 gl) {
		this.gl = gl;
	}

	@Override
	public void glClear(int mask) {
		gl.glClear(mask);
	}

	@Override
	public void glEnable(int cap) {
		gl.glEnable(cap);
	}

	@Override
	public void glClearColor(float red, float green, float blue, float alpha) {
		gl.glClearColor(red, green, blue, alpha);
	}

	@Override
	public void glDisable(int cap) {
		gl.glDisable(cap);
	}

	@Override
	public void glScissor(int x, int y, int width, int height) {
		gl.glScissor(x, y, width, height);
	}

	@Override
	public void glLineWidth(float width) {
		gl.glLineWidth(width);
	}

	@Override
	public void glBlendFunc(int sfactor, int dfactor) {
		gl.glBlendFunc(sfactor, dfactor);
	}

	@Override
	public void glMatrixMode(int mode) {
		gl.glMatrixMode(mode);
	}

	@Override
	public void glLoadMatrixf(float[] m, int offset) {
		// Reads 16 column-major floats from m, starting at offset, into the matrix chosen by the
		// last glMatrixMode.
		gl.glLoadMatrixf(m, offset);
	}

	@Override
	public void glLoadIdentity() {
		gl.glLoadIdentity();
	}

	@Override
	public void glGenTextures(int n, int[] textures, int offset) {
		// Writes n new names into textures from index offset on, so the array needs at least
		// offset + n entries.
		gl.glGenTextures(n, textures, offset);
	}

	@Override
	public void glDeleteTextures(int n, int[] textures, int offset) {
		gl.glDeleteTextures(n, textures, offset);
	}

	@Override
	public void glBindTexture(int target, int texture) {
		gl.glBindTexture(target, texture);
	}

	@Override
	public void glTexParameterf(int target, int pname, float param) {
		gl.glTexParameterf(target, pname, param);
	}

	@Override
	public void glTexImage2D(int target, int level, int internalformat, int width, int height,
			int border, int format, int type, Buffer pixels) {
		// In GL ES 1.0, width and height must be powers of two; pixels is read during the call.
		gl.glTexImage2D(target, level, internalformat, width, height, border, format, type, pixels);
	}

	@Override
	public void glEnableClientState(int array) {
		gl.glEnableClientState(array);
	}

	@Override
	public void glDisableClientState(int array) {
		gl.glDisableClientState(array);
	}

	@Override
	public void glVertexPointer(int size, int type, int stride, Buffer pointer) {
		// GL keeps this buffer and reads it at the next glDrawArrays or glDrawElements, so its
		// content must not change before then. The array is used only while it is enabled through
		// glEnableClientState.
		gl.glVertexPointer(size, type, stride, pointer);
	}

	@Override
	public void glColorPointer(int size, int type, int stride, Buffer pointer) {
		gl.glColorPointer(size, type, stride, pointer);
	}

	@Override
	public void glTexCoordPointer(int size, int type, int stride, Buffer pointer) {
		gl.glTexCoordPointer(size, type, stride, pointer);
	}

	@Override
	public void glDrawArrays(int mode, int first, int count) {
		// Draws count vertices of the enabled arrays starting at index first, with mode naming the
		// primitive type.
		gl.glDrawArrays(mode, first, count);
	}

	@Override
	public void glDrawElements(int mode, int count, int type, Buffer indices) {
		gl.glDrawElements(mode, count, type, indices);
	}
}
