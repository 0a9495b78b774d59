package com.midavel.ag.graphics;

import com.midavel.ag.Gdx;
import com.midavel.ag.math.Matrix4;
import com.midavel.ag.math.Vector3;

/**
 * A camera looking down the negative z axis from its position; update recomputes combined, the
 * projection times the view matrix.
 */
public abstract class Camera {
	public final Vector3 position = new Vector3();
	public float viewportWidth;
	public float viewportHeight;
	public float near = 0;
	public float far = 100;

	public final Matrix4 projection = new Matrix4();
	public final Matrix4 view = new Matrix4();
	public final Matrix4 combined = new Matrix4();
	/**
	 * Kept as the inverse of combined by update, for unproject. It is stale until update runs.
	 */
	final Matrix4 invProjectionView = new Matrix4();

	public abstract void update();

	public void translate(float x, float y, float z) {
		position.set(position.x + x, position.y + y, position.z + z);
	}

	/**
	 * Turns window coordinates (origin top-left, y down, in pixels of the whole screen) into world
	 * coordinates, in place.
	 */
	public void unproject(Vector3 vec) {
		final float width = Gdx.graphics.getWidth();
		final float height = Gdx.graphics.getHeight();
		// Pixels to -1..1: on a 480 wide screen, x 0, 240 and 480 give -1, 0 and 1. y is flipped,
		// and z 0..1 becomes -1..1.
		vec.set(2 * vec.x / width - 1, 2 * (height - vec.y) / height - 1, 2 * vec.z - 1);
		project(vec, invProjectionView);
	}

	/**
	 * Turns world coordinates into window coordinates with the origin at the bottom-left, in place.
	 */
	public void project(Vector3 vec) {
		final float width = Gdx.graphics.getWidth();
		final float height = Gdx.graphics.getHeight();
		project(vec, combined);
		vec.set(width * (vec.x + 1) / 2, height * (vec.y + 1) / 2, (vec.z + 1) / 2);
	}

	/**
	 * Treats val as column-major: m[3], m[7], m[11] and m[15] give w, and the result is divided by
	 * it. A w of 0 gives infinities.
	 */
	private static void project(Vector3 v, Matrix4 matrix) {
		final float[] m = matrix.val;
		final float w = 1f / (v.x * m[3] + v.y * m[7] + v.z * m[11] + m[15]);
		v.set((v.x * m[0] + v.y * m[4] + v.z * m[8] + m[12]) * w,
				(v.x * m[1] + v.y * m[5] + v.z * m[9] + m[13]) * w,
				(v.x * m[2] + v.y * m[6] + v.z * m[10] + m[14]) * w);
	}
}
