package com.midavel.ag;

/**
 * Touch and key input, handed to the InputProcessor on the rendering thread.
 */
public interface Input {
	/**
	 * Each frame, queued events are dropped while no processor is set.
	 */
	public void setInputProcessor(InputProcessor processor);

	/**
	 * With true, the back key goes to the InputProcessor only and no longer closes the activity.
	 */
	public void setCatchBackKey(boolean catchBack);
}
