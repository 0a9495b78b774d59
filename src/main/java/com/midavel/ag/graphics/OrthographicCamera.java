package com.midavel.ag.graphics;

/**
 * A camera with an orthographic projection; zoom scales the visible area, 2 showing twice as much.
 */
public class OrthographicCamera extends Camera {
	public float zoom = 1;

	public OrthographicCamera(float viewportWidth, float viewportHeight) {
		this.viewportWidth = viewportWidth;
		this.viewportHeight = viewportHeight;
		// The matrices are valid from construction.
		update();
	}

	@Override
	public void update() {
		final float halfWidth = zoom * viewportWidth / 2;
		final float halfHeight = zoom * viewportHeight / 2;
		// abs keeps a negative near or far in front of the camera.
		projection.setToOrtho(-halfWidth, halfWidth, -halfHeight, halfHeight, Math.abs(near), Math.abs(far));
		// Translation only: this camera never rotates.
		view.setToTranslation(-position.x, -position.y, -position.z);
		combined.setToProduct(projection, view);
		invProjectionView.set(combined).inv();
	}
}
