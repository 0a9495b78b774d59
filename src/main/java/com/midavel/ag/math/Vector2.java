package com.midavel.ag.math;

/**
 * A two-dimensional vector of floats.
 */
public class Vector2 {
	public float x, y;

	public Vector2() {
	}

	/**
	 * Returns this so calls can be chained.
	 */
	public Vector2 set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Vector2 set(Vector2 v) {
		return set(v.x, v.y);
	}

	public Vector2 add(float x, float y) {
		this.x += x;
		this.y += y;
		return this;
	}

	/**
	 * The distance between this point and v.
	 */
	public float dst(Vector2 v) {
		// Computed in float, so very large coordinates can overflow to infinity.
		final float dx = v.x - x;
		final float dy = v.y - y;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
