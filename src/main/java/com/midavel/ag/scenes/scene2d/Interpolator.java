package com.midavel.ag.scenes.scene2d;

/**
 * Maps the linear progress of an action (0 to 1) to an eased progress.
 */
public interface Interpolator {
	/**
	 * Called when the owner no longer needs this interpolator, so pooled ones can go back.
	 */
	void finished();

	float getInterpolation(float input);

	Interpolator copy();
}
