package com.midavel.ag.graphics;

import com.midavel.ag.Application;
import com.midavel.ag.Gdx;
import com.midavel.ag.files.FileHandle;
import com.midavel.ag.utils.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An OpenGL texture holding a copy of a {@link Pixmap}. GL ES 1.x wants power-of-two sizes. A
 * texture made from a file is managed: it is kept per application and uploaded again, with its
 * filters, when the GL context is recreated. Textures made from a pixmap are their owner's to
 * rebuild.
 */
public class Texture implements Disposable {
	/**
	 * Texture filters, each mapping to its GL constant.
	 */
	public enum TextureFilter {
		/**
		 * glEnum goes to glTexParameterf as a float; both values are small enough to be exact.
		 */
		Nearest(GL10.GL_NEAREST), Linear(GL10.GL_LINEAR);

		private final int glEnum;

		TextureFilter(int glEnum) {
			this.glEnum = glEnum;
		}
	}

	/**
	 * Static, so keyed per application. An entry lives until clearAllTextures.
	 */
	private static final Map<Application, List<Texture>> managedTextures = new HashMap<Application, List<Texture>>();

	private final FileHandle file;
	private int width;
	private int height;
	private int glHandle;
	private TextureFilter minFilter = TextureFilter.Nearest;
	private TextureFilter magFilter = TextureFilter.Nearest;

	/**
	 * Uploads the pixmap's pixels; the pixmap stays owned by the caller.
	 */
	public Texture(Pixmap pixmap) {
		file = null;
		upload(pixmap);
	}

	/**
	 * Decodes the image file, uploads it and frees the decoded pixels; the texture is managed.
	 */
	public Texture(FileHandle file) {
		this.file = file;
		// Registered only after load succeeds, so a file that fails to decode is never reloaded.
		load();
		List<Texture> textures = managedTextures.get(Gdx.app);
		if (textures == null) {
			textures = new ArrayList<Texture>();
			managedTextures.put(Gdx.app, textures);
		}
		textures.add(this);
	}

	/**
	 * Uploads the application's managed textures again to a new GL context; their old handles went
	 * with the old one.
	 */
	public static void invalidateAllTextures(Application app) {
		final List<Texture> textures = managedTextures.get(app);
		if (textures != null) {
			for (Texture texture : textures) {
				// Each load makes a new GL name. The old one is not deleted, since it went with
				// the old context.
				texture.load();
			}
		}
	}

	/**
	 * Forgets the application's managed textures, once it is disposed.
	 */
	public static void clearAllTextures(Application app) {
		// No GL call is made here.
		managedTextures.remove(app);
	}

	private void load() {
		final Pixmap pixmap = new Pixmap(file);
		try {
			upload(pixmap);
		} finally {
			// The decoded pixels are freed even when the upload throws.
			pixmap.dispose();
		}
	}

	private void upload(Pixmap pixmap) {
		width = pixmap.getWidth();
		height = pixmap.getHeight();
		final GL10 gl = Gdx.gl10;
		final int[] handles = new int[1];
		// A new name on every upload; invalidateAllTextures relies on this after a context loss.
		gl.glGenTextures(1, handles, 0);
		glHandle = handles[0];
		gl.glBindTexture(GLCommon.GL_TEXTURE_2D, glHandle);
		gl.glTexImage2D(GLCommon.GL_TEXTURE_2D, 0, GL10.GL_RGBA, width, height, 0, GL10.GL_RGBA,
				GL10.GL_UNSIGNED_BYTE, pixmap.getRGBAPixels());
		// Nearest until the owner picks a filter, as in libgdx; a reload keeps the picked ones.
		setFilter(minFilter, magFilter);
	}

	public void setFilter(TextureFilter minFilter, TextureFilter magFilter) {
		this.minFilter = minFilter;
		this.magFilter = magFilter;
		final GL10 gl = Gdx.gl10;
		// glTexParameterf acts on the bound texture, so bind first. The stored filters are applied
		// again by every upload.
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
		// Looked up under the current Gdx.app, so dispose must run under the application that made
		// the texture.
		final List<Texture> textures = managedTextures.get(Gdx.app);
		if (textures != null) {
			textures.remove(this);
		}
		// 0 marks a disposed texture, so a second dispose makes no GL call.
		if (glHandle != 0) {
			Gdx.gl10.glDeleteTextures(1, new int[] { glHandle }, 0);
			glHandle = 0;
		}
	}
}
