/*
 * Slides the current scene out of view, uncovering the next one. Each render centers the next
 * scene's camera and draws that scene first. It then moves the current scene's camera from the
 * viewport center to one viewport away in proportion to elapsed time, and draws the current scene
 * on top. Time accumulates across renders until finished, and reset rewinds it.
 */
package com.midavel.ag;

import com.midavel.ag.graphics.Camera;

public class MoveOutTransition implements Transition {

	private static final float DEFAULT_DURATION = 0.4f;

	private final int direction;

	private float time;

	private final float invDuration, duration;

	public MoveOutTransition(float duration, int direction) {
		this.duration = duration;
		this.invDuration = 1.0f / duration;
		this.direction = direction;
	}

	public MoveOutTransition() {
		this(DEFAULT_DURATION, RIGHT);
	}

	public MoveOutTransition(float duration) {
		this(duration, RIGHT);
	}

	public MoveOutTransition(int direction) {
		this(DEFAULT_DURATION, direction);
	}

	@Override
	public boolean finished() {
		return time >= duration;
	}

	@Override
	public void render(float delta, Scene currentScene, Scene nextScene) {

		Camera camera = nextScene.getCamera();
		camera.position.set(camera.viewportWidth * 0.5f,
				camera.viewportHeight * 0.5f, camera.position.z);

		nextScene.render(delta);

		camera = currentScene.getCamera();

		float x = camera.position.x, y = camera.position.y, z = camera.position.z;

		time += delta;

		// The fraction is computed before the switch, but each case ignores it once the duration
		// has passed.
		final float percent = time * invDuration;

		float targetX, targetY;

		// Positions are measured from the center, not from the camera's current spot, so the slide
		// always starts centered. Example for LEFT with width 480: the target is 240 + 480 = 720,
		// and at half the duration x = 240 + 240 = 480.
		switch (direction) {
		case LEFT:
			targetX = camera.viewportWidth * 0.5f + camera.viewportWidth;
			if (time >= duration) {
				x = targetX;
			} else {
				x = camera.viewportWidth * 0.5f + camera.viewportWidth
						* percent;
				if (x >= targetX)
					x = targetX;
			}
			break;
		// RIGHT and any unrecognized direction move x toward center minus one width, for example
		// -240 when the width is 480.
		default:
			targetX = camera.viewportWidth * 0.5f - camera.viewportWidth;
			if (time >= duration) {
				x = targetX;
			} else {
				x = camera.viewportWidth * 0.5f - camera.viewportWidth
						* percent;
				if (x <= targetX)
					x = targetX;
			}
			break;
		// TOP lowers y to one height below center, while BOTTOM raises it to one height above.
		case TOP:
			targetY = camera.viewportHeight * 0.5f - camera.viewportHeight;
			if (time >= duration) {
				y = targetY;
			} else {
				y = camera.viewportHeight * 0.5f - camera.viewportHeight
						* percent;
				if (y <= targetY)
					y = targetY;
			}
			break;
		case BOTTOM:
			targetY = camera.viewportHeight * 0.5f + camera.viewportHeight;
			if (time >= duration) {
				y = targetY;
			} else {
				y = camera.viewportHeight * 0.5f + camera.viewportHeight
						* percent;
				if (y >= targetY)
					y = targetY;
			}
			break;
		}

		camera.position.set(x, y, z);

		currentScene.render(delta);
	}

	@Override
	public void reset() {
		time = 0;
	}

}
