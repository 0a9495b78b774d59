package com.midavel.ag.graphics;

import com.midavel.ag.Gdx;
import com.midavel.ag.files.FileHandle;
import com.midavel.ag.utils.Disposable;

/**
 * An OpenGL texture holding a copy of a {@link Pixmap}. GL ES 1.x wants power-of-two sizes.
 */
public class Texture implements Disposable {
	/**
	 * Texture filters, each mapping to its GL constant.
	 */
	public enum TextureFilter {
		Nearest(GL10.GL_NEAREST), Linear(GL10.GL_LINEAR);

		private final int glEnum;

		TextureFilter(int glEnum) {
			this.glEnum = glEnum;
		}
	}

	private int width;
	private int height;
	private int glHandle;

	/**
	 * Uploads the pixmap's pixels; the pixmap stays owned by the caller.
	 */
	public Texture(Pixmap pixmap) {
		upload(pixmap);
	}

	/**
	 * Decodes the image file, uploads it and frees the decoded pixels.
	 */
	public Texture(FileHandle file) {
		final Pixmap pixmap = new Pixmap(file);
		try {
			upload(pixmap);
		} finally {
			pixmap.dispose();
		}
	}

	private void upload(Pixmap pixmap) {
		width = pixmap.getWidth();
		height = pixmap.getHeight();
		final GL10 gl = Gdx.gl10;
		final int[] handles = new int[1];
		gl.glGenTextures(1, handles, 0);
		glHandle = handles[0];
		gl.glBindTexture(GLCommon.GL_TEXTURE_2D, glHandle);
		gl.glTexImage2D(GLCommon.GL_TEXTURE_2D, 0, GL10.GL_RGBA, width, height, 0, GL10.GL_RGBA,
				GL10.GL_UNSIGNED_BYTE, pixmap.getRGBAPixels());
		// Nearest until the owner picks a filter, as in libgdx.
		setFilter(TextureFilter.Nearest, TextureFilter.Nearest);
	}

	public void setFilter(TextureFilter minFilter, TextureFilter magFilter) {
		final GL10 gl = Gdx.gl10;
		bind();
		gl.glTexParameterf(GLCommon.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, minFilter.glEnum);
		gl.glTexParameterf(GLCommon.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, magFilter.glEnum);
	}

	public void bind() {
		Gdx.gl10.glBindTexture(GLCommon.GL_TEXTURE_2D, glHandle);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	@Override
	public void dispose() {
		if (glHandle != 0) {
			Gdx.gl10.glDeleteTextures(1, new int[] { glHandle }, 0);
			glHandle = 0;
		}
	}
}
