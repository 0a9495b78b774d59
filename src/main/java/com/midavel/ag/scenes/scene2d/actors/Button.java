/*
 * Turns a touch that goes down and comes back up inside the actor into a single clicked callback,
 * while drawing its texture region tinted by the actor's colour. touchDown records which pointer
 * pressed, touchDragged keeps claiming that pointer's moves, and touchUp clears the press and
 * calls the listener only when the release is also inside. The pressed flag and pressedPointer are
 * the state these three methods share.
 */
package com.midavel.ag.scenes.scene2d.actors;

import com.midavel.ag.graphics.g2d.SpriteBatch;
import com.midavel.ag.graphics.g2d.TextureRegion;
import com.midavel.ag.scenes.scene2d.Actor;

/**
 * An image that reports a click when a touch goes down and comes up inside it.
 */
public class Button extends Actor {
	public interface ClickListener {
		void clicked(Button button);
	}

	/**
	 * May be null; touchUp checks for that, so a button with no listener still takes touches but
	 * reports nothing.
	 */
	public ClickListener clickListener;
	private final TextureRegion region;
	private boolean pressed;
	/**
	 * Only meaningful while pressed is true.
	 */
	private int pressedPointer;

	/**
	 * The size starts as the region's size in pixels.
	 */
	public Button(String name, TextureRegion region) {
		super(name);
		this.region = region;
		// The absolute value keeps the size positive even if the region reports a negative extent.
		width = Math.abs(region.getRegionWidth());
		height = Math.abs(region.getRegionHeight());
	}

	@Override
	protected void draw(SpriteBatch batch, float parentAlpha) {
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		if (scaleX == 1 && scaleY == 1 && rotation == 0) {
			batch.draw(region, x, y, width, height);
		} else {
			batch.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
		}
	}

	/**
	 * The touch methods pass their own x and y parameters here, but this method compares them
	 * against the actor's x and y fields.
	 */
	private boolean inside(float px, float py) {
		// Bounds are half-open: with x 0 and width 100, a touch at 99.9 is inside and one at 100
		// is not.
		return px >= x && px < x + width && py >= y && py < y + height;
	}

	@Override
	protected boolean touchDown(float x, float y, int pointer) {
		// The latest finger down owns the press.
		if (!inside(x, y)) {
			return false;
		}
		pressed = true;
		// A second finger landing inside takes over the press, so the first finger's touchUp is
		// then declined.
		pressedPointer = pointer;
		return true;
	}

	@Override
	protected boolean touchUp(float x, float y, int pointer) {
		// Returning false for releases that belong to no press lets other actors handle them.
		if (!pressed || pointer != pressedPointer) {
			return false;
		}
		pressed = false;
		// A release outside still ends the press and consumes the event, but no click is reported.
		if (inside(x, y) && clickListener != null) {
			clickListener.clicked(this);
		}
		return true;
	}

	@Override
	protected boolean touchDragged(float x, float y, int pointer) {
		return pressed && pointer == pressedPointer;
	}
}
