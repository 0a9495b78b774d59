/*
 * Slides the next scene into view over the current one. Each render centers the current scene's
 * camera and draws that scene, then moves the next scene's camera from one viewport away toward
 * the center in proportion to elapsed time and draws it on top. Time accumulates across render
 * calls, and finished reports when it reaches the duration. reset rewinds the time so an instance
 * can be reused.
 */
package com.midavel.ag;

import com.midavel.ag.graphics.Camera;

public class MoveInTransition implements Transition {

	private static final float DEFAULT_DURATION = 0.4f;

	private final int direction;

	private float time;

	/**
	 * invDuration is computed once so render can turn elapsed time into a fraction with a single
	 * multiply.
	 */
	private final float invDuration, duration;

	public MoveInTransition(float duration, int direction) {
		this.duration = duration;
		this.invDuration = 1.0f / duration;
		this.direction = direction;
	}

	public MoveInTransition() {
		this(DEFAULT_DURATION, RIGHT);
	}

	public MoveInTransition(float duration) {
		this(duration, RIGHT);
	}

	public MoveInTransition(int direction) {
		this(DEFAULT_DURATION, direction);
	}

	@Override
	public boolean finished() {
		return time >= duration;
	}

	@Override
	public void render(float delta, Scene currentScene, Scene nextScene) {

		Camera camera = currentScene.getCamera();
		camera.position.set(camera.viewportWidth * 0.5f,
				camera.viewportHeight * 0.5f, camera.position.z);

		currentScene.render(delta);

		camera = nextScene.getCamera();

		float x = camera.position.x, y = camera.position.y, z = camera.position.z;

		time += delta;

		// Once the duration has passed, both axes snap to the viewport center, so a large final
		// delta cannot leave the camera short of its target or past it.
		if (time >= duration) {
			x = camera.viewportWidth * 0.5f;
			y = camera.viewportHeight * 0.5f;
		} else {

			final float percent = time * invDuration;

			float targetX, targetY;

			// Only one axis moves; the other keeps the camera's current coordinate. Example for
			// LEFT with viewport width 480 and duration 0.4: at time 0.1 percent is 0.25, so x =
			// 240 + 480 - 120 = 600, and x reaches 240 at the end.
			switch (direction) {
			case LEFT:
				targetX = camera.viewportWidth * 0.5f;
				x = targetX + camera.viewportWidth - camera.viewportWidth
						* percent;
				if (x <= targetX)
					x = targetX;
				break;
			// Any value other than LEFT, TOP or BOTTOM, including RIGHT, lands here and starts x
			// one width left of center.
			default:
				targetX = camera.viewportWidth * 0.5f;
				x = targetX - camera.viewportWidth + camera.viewportWidth
						* percent;
				if (x >= targetX)
					x = targetX;
				break;
			case TOP:
				targetY = camera.viewportHeight * 0.5f;
				y = targetY - camera.viewportHeight + camera.viewportHeight
						* percent;
				if (y >= targetY)
					y = targetY;
				break;
			case BOTTOM:
				targetY = camera.viewportHeight * 0.5f;
				y = targetY + camera.viewportHeight - camera.viewportHeight
						* percent;
				if (y <= targetY)
					y = targetY;
				break;
			}
		}

		camera.position.set(x, y, z);

		nextScene.render(delta);
	}

	@Override
	public void reset() {
		time = 0;
	}

}
