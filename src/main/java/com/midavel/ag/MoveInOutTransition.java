/*
 * Slides the outgoing and incoming scenes past each other by moving their cameras over duration
 * seconds, rendering both each frame. reset must be called before each use: it zeroes the clock
 * and makes the first render center the incoming camera, which fixes the axis that is not
 * animated. At the end the incoming camera rests centered and the outgoing one is parked at 1.5
 * times its viewport on both axes.
 */
package com.midavel.ag;

import com.midavel.ag.graphics.Camera;

/**
 * LEFT, TOP and BOTTOM choose a direction; any other value, including the default RIGHT, slides
 * horizontally the other way.
 */
public class MoveInOutTransition implements Transition {
	private final static float DEFAULT_DURATION = 0.4f;

	private final float duration;
	private final float invDuration;
	private final int direction;

	private float time;
	private boolean needReset;

	public MoveInOutTransition(float duration, int direction) {
		this.duration = duration;
		// Precomputed so each frame turns elapsed time into a 0 to 1 fraction by multiplication.
		invDuration = 1f / duration;
		this.direction = direction;
	}

	public MoveInOutTransition() {
		this(DEFAULT_DURATION, RIGHT);
	}

	public MoveInOutTransition(float duration) {
		this(duration, RIGHT);
	}

	public MoveInOutTransition(int direction) {
		this(DEFAULT_DURATION, direction);
	}

	@Override
	public boolean finished() {
		return time >= duration;
	}

	@Override
	public void render(float delta, Scene currentScene, Scene nextScene) {
		Camera currentCamera = currentScene.getCamera();
		Camera nextCamera = nextScene.getCamera();

		// Only the axis that the chosen direction does not move keeps this centered value; the
		// other is overwritten below.
		if (needReset) {
			needReset = false;
			nextCamera.position.set(nextCamera.viewportWidth * 0.5f,
					nextCamera.viewportHeight * 0.5f, nextCamera.position.z);
		}

		float x = nextCamera.position.x;
		float y = nextCamera.position.y;
		float z = nextCamera.position.z;
		float x2 = currentCamera.viewportWidth * 1.5f;
		float y2 = currentCamera.viewportHeight * 1.5f;
		float z2 = z;

		time += delta;
		// The last frame snaps to the center instead of interpolating, so a large delta cannot
		// overshoot.
		if (time >= duration) {
			x = nextCamera.viewportWidth * 0.5f;
			y = nextCamera.viewportHeight * 0.5f;
		} else {
			float percent = time * invDuration;
			switch (direction) {
			case LEFT:
				float targetX2 = nextCamera.viewportWidth * 0.5f;
				x = targetX2 + nextCamera.viewportWidth
						- nextCamera.viewportWidth * percent;
				if (x <= targetX2)
					x = targetX2;

				y2 = currentCamera.viewportHeight * 0.5f;
				x2 = currentCamera.viewportWidth * 0.5f
						- currentCamera.viewportWidth * percent;
				break;
			case TOP:
				float targetY2 = nextCamera.viewportHeight * 0.5f;
				y = targetY2 - nextCamera.viewportHeight
						+ nextCamera.viewportHeight * percent;
				if (y >= targetY2)
					y = targetY2;

				x2 = currentCamera.viewportWidth * 0.5f;
				y2 = currentCamera.viewportHeight * 0.5f
						+ currentCamera.viewportHeight * percent;
				break;
			case BOTTOM:
				float targetY = nextCamera.viewportHeight * 0.5f;
				y = targetY + nextCamera.viewportHeight
						- nextCamera.viewportHeight * percent;
				if (y <= targetY)
					y = targetY;

				x2 = currentCamera.viewportWidth * 0.5f;
				y2 = currentCamera.viewportHeight * 0.5f
						- currentCamera.viewportHeight * percent;
				break;
			default:
				// With width 480, duration 0.4 and time 0.1: percent is 0.25, the incoming x is
				// 240 - 480 + 120 = -120 and the outgoing x2 is 240 + 120 = 360.
				float targetX = nextCamera.viewportWidth * 0.5f;
				x = targetX - nextCamera.viewportWidth
						+ nextCamera.viewportWidth * percent;
				if (x >= targetX)
					x = targetX;

				y2 = currentCamera.viewportHeight * 0.5f;
				x2 = currentCamera.viewportWidth * 0.5f
						+ currentCamera.viewportWidth * percent;
				break;
			}
		}

		// Each camera is moved just before its scene renders, and the incoming scene is drawn
		// last.
		currentCamera.position.set(x2, y2, z2);
		currentScene.render(delta);
		nextCamera.position.set(x, y, z);
		nextScene.render(delta);
	}

	@Override
	public void reset() {
		time = 0f;
		needReset = true;
	}
}
