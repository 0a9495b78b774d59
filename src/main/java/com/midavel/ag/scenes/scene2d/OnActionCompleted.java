package com.midavel.ag.scenes.scene2d;

/**
 * Listener told when an {@link Action} finishes.
 */
public interface OnActionCompleted {
	void completed(Action action);
}
