package com.midavel.ag;

/**
 * The surface the game renders to: its size in pixels and the frame timing.
 */
public interface Graphics {
	public int getWidth();

	public int getHeight();

	/**
	 * Seconds between the start of the last frame and the start of the current one.
	 */
	public float getDeltaTime();

	/**
	 * Frames counted over the last full second; 0 until one second has passed.
	 */
	public int getFramesPerSecond();
}
