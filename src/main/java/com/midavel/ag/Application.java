package com.midavel.ag;

/**
 * The running application: its type, its graphics module, a queue of runnables for the rendering
 * thread, logging and named preferences.
 */
public interface Application {
	/**
	 * The platform the backend runs on; AndroidApplication always reports Android.
	 */
	public static enum ApplicationType {
		Android, Desktop
	}

	public ApplicationType getType();

	/**
	 * Runs the runnable on the rendering thread before the next frame is rendered.
	 */
	public void postRunnable(Runnable runnable);

	public void log(String tag, String message);

	public Graphics getGraphics();

	/**
	 * A named store of settings. On Android each name opens its own private SharedPreferences.
	 */
	public Preferences getPreferences(String name);
}
