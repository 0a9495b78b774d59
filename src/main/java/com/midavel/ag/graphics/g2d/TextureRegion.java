package com.midavel.ag.graphics.g2d;

import com.midavel.ag.graphics.Texture;

/**
 * A rectangle of a {@link Texture}, given in texture pixels with the origin at the top-left corner
 * of the image. u, v is the top-left corner in texture coordinates, u2, v2 the bottom-right.
 */
public class TextureRegion {
	Texture texture;
	float u, v;
	float u2, v2;
	int regionWidth, regionHeight;

	/**
	 * An empty region; the subclass sets it later.
	 */
	protected TextureRegion() {
	}

	public TextureRegion(Texture texture, int x, int y, int width, int height) {
		setRegion(texture, x, y, width, height);
	}

	void setRegion(Texture texture, int x, int y, int width, int height) {
		this.texture = texture;
		// x = 32 and width = 64 on a 256-wide texture give u = 0.125 and u2 = 0.375.
		final float invWidth = 1f / texture.getWidth();
		final float invHeight = 1f / texture.getHeight();
		u = x * invWidth;
		v = y * invHeight;
		u2 = (x + width) * invWidth;
		v2 = (y + height) * invHeight;
		// A negative width or height swaps u and u2 or v and v2, which flips the image, while the
		// size stays positive.
		regionWidth = Math.abs(width);
		regionHeight = Math.abs(height);
	}

	public Texture getTexture() {
		return texture;
	}

	public int getRegionWidth() {
		return regionWidth;
	}

	public int getRegionHeight() {
		return regionHeight;
	}
}
