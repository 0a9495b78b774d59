/*
 * Plays a frame sequence: animate takes a list of region indices and a frame duration, each
 * updateAnimation call adds elapsed time and sets currentRegion, and a listener that fires once is
 * called when a sequence that does not loop runs out.
 */
package com.valleno.android.bow;

import com.midavel.ag.graphics.g2d.TextureAtlas;

import java.util.List;

public class Animation {
	private List<TextureAtlas.AtlasRegion> animationRegions;
	private int[] animationFrames;
	private float invAnimationFrameDuration;
	private float animationTime;
	private boolean animationLooping;
	private boolean animating;
	interface AnimationListener {
		void animationEnd();
	}

	public AnimationListener listener;

	public TextureAtlas.AtlasRegion currentRegion;

	public Animation(List<TextureAtlas.AtlasRegion> animationRegions) {
		this.animationRegions = animationRegions;
	}

	public void animate(int[] pAnimationFrames, float frameDuration,
			boolean pAnimationLooping) {
		animating = true;
		animationFrames = pAnimationFrames;
		// The reciprocal is stored so that each update multiplies instead of dividing.
		invAnimationFrameDuration = 1 / frameDuration;
		animationLooping = pAnimationLooping;
		// pAnimationFrames must have at least one entry, because the first frame is shown straight
		// away.
		currentRegion = animationRegions.get(pAnimationFrames[0]);
		animationTime = 0;
	}

	private void animationEnd() {
		animating = false;
		if (listener != null) {
			listener.animationEnd();
			// The listener is cleared after it fires, so it runs once and must be set again for
			// each animation.
			listener = null;
		}
	}

	public void gotoAndStop(int frame) {
		currentRegion = animationRegions.get(frame);
		animating = false;
	}

	public void updateAnimation(float deltaTime) {
		if (animating) {
			animationTime += deltaTime;
			// Example: a frame duration of 0.1 s gives an inverse of 10, so at 0.35 s elapsed the
			// frame index is 3.
			int currentFrame = (int) (animationTime * invAnimationFrameDuration);
			if (currentFrame >= animationFrames.length) {
				if (animationLooping) {
					// Looping jumps back to frame 0 and starts the time again, so the next updates
					// run through the frames once more.
					animationTime = 0;
					currentFrame = 0;
				} else {
					animationEnd();
					return;
				}
			}

			currentRegion = animationRegions.get(animationFrames[currentFrame]);
		}
	}
}
