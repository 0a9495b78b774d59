package com.valleno.android.bow;

import com.midavel.ag.graphics.g2d.SpriteBatch;
import com.midavel.ag.scenes.scene2d.Actor;

/**
 * Base of the game's actors: subclasses draw themselves in doDraw and may take touches that
 * scenes hand them directly.
 */
public abstract class BaseObject extends Actor {

	public BaseObject(String name) {
		super(name);
	}

	/**
	 * Draws the object; the batch colour is already the object's colour.
	 */
	protected abstract void doDraw(SpriteBatch batch);

	/**
	 * Hidden objects draw nothing. The batch is tinted with the object's colour and the parent's
	 * alpha first, so subclasses that set no colour draw in it.
	 */
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Returns before the batch colour is touched, so a hidden object leaves it as it was.
		if (!visible) {
			return;
		}
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		doDraw(batch);
	}

	/**
	 * Puts the object back to its starting state; the base keeps no state of its own, so
	 * position, size and colour stay as the scene set them.
	 */
	public void reset() {
	}

	/**
	 * Returning false leaves the touch to other actors; subclasses that take touches override
	 * these.
	 */
	@Override
	public boolean touchDown(float x, float y, int pointer) {
		return false;
	}

	@Override
	public boolean touchUp(float x, float y, int pointer) {
		return false;
	}

	@Override
	public boolean touchDragged(float x, float y, int pointer) {
		return false;
	}
}
