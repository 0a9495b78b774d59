package com.midavel.ag;

/**
 * An InputProcessor interface. Implementors can register themselves as
 * receivers of touch and key events.
 */
public interface InputProcessor {
	/**
	 * Each method returns true when the event was consumed; BaseGame returns false to leave it
	 * unhandled.
	 */
	public boolean keyDown(int keycode);

	public boolean keyUp(int keycode);

	public boolean keyTyped(char character);

	/**
	 * x and y are screen pixels; BaseGame converts them to scene coordinates before forwarding.
	 */
	public boolean touchDown(int x, int y, int pointer, int button);

	public boolean touchUp(int x, int y, int pointer, int button);

	public boolean touchDragged(int x, int y, int pointer);

	/** Called when the mouse was moved without any buttons being pressed **/
	public boolean touchMoved(int x, int y);

	/** Called when the mouse wheel was scrolled **/
	public boolean scrolled(int amount);
}
