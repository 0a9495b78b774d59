package com.midavel.ag.math;

/**
 * A three-dimensional vector of floats.
 */
public class Vector3 {
	public float x, y, z;

	public Vector3() {
	}

	/**
	 * Returns this so calls can be chained, as Stage does before unproject.
	 */
	public Vector3 set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}
}
