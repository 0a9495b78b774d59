/*
 * Callback that BaseGame.render invokes each frame with elapsed seconds.
 */
package com.midavel.ag;

public interface IUpdateHandler {
	public void update(float pSecondsElapsed);
}
