package com.midavel.ag;

/** <p>
 * Represents one of many application screens, such as the main menu, a settings menu, the game screen and so on.
 * </p>
 */
public interface Screen {
	/** Called when this becomes the current screen. */
	public void show();

	/** Called when the screen should render itself.
	 * 
	 * @param delta The time in seconds since the last render. */
	public void render (float delta);
	
	/**
	 * Scene ignores this; its camera keeps the game's viewport size.
	 */
	public void resize (int width, int height);

	public void pause ();

	public void resume ();

	/**
	 * Scene leaves this empty.
	 */
	public void dispose ();

	/**
	 * Scene clears its pending delayed runnables here.
	 */
	public void hide ();
}
