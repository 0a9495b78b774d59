package com.midavel.ag.backends.android;

/**
 * Settings read by {@link AndroidApplication#initializeForView}.
 */
public class AndroidApplicationConfiguration {
	/**
	 * Milliseconds the UI thread sleeps after each touch event, 0 for none; a pause here keeps a
	 * flood of move events from starving the rendering thread.
	 */
	public int touchSleepTime = 0;

	/**
	 * Whether the compass and the accelerometer are wanted. Input here serves touch and keys only,
	 * so with either set no sensor is read.
	 */
	public boolean useCompass = true;
	public boolean useAccelerometer = true;
}
