package com.midavel.ag.graphics;

/**
 * An RGBA colour with components from 0 to 1.
 */
public class Color {
	public static final Color BLACK = new Color(0, 0, 0, 1);

	public float r, g, b, a;

	public Color(float r, float g, float b, float a) {
		set(r, g, b, a);
	}

	public Color set(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
		return this;
	}

	/**
	 * Packs the components, each 0 to 1, into one float as the bytes ABGR; the lowest bit of the
	 * alpha byte is dropped so the result is never a NaN.
	 */
	public static float toFloatBits(float r, float g, float b, float a) {
		// Components outside 0 to 1 are not clamped and spill into the neighbouring bytes.
		final int color = ((int) (255 * a) << 24) | ((int) (255 * b) << 16) | ((int) (255 * g) << 8)
				| ((int) (255 * r));
		// Bit 24 is an exponent bit, so clearing it keeps the exponent from being all ones. Alpha
		// 1 is stored as 0xfe.
		return Float.intBitsToFloat(color & 0xfeffffff);
	}
}
