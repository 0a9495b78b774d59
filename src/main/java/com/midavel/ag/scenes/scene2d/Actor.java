package com.midavel.ag.scenes.scene2d;

import com.midavel.ag.graphics.Color;
import com.midavel.ag.graphics.g2d.SpriteBatch;

/**
 * A node of the scene graph. Its x, y, width and height are in the coordinates of its parent; a
 * {@link Group} does not move its children, so all actors of a stage share the stage's
 * coordinates.
 */
public abstract class Actor {
	public final String name;
	public float x, y;
	public float width, height;
	public float originX, originY;
	public float scaleX = 1, scaleY = 1;
	public float rotation;
	/**
	 * Tint and alpha used when drawing; opaque white draws the art unchanged.
	 */
	public final Color color = new Color(1, 1, 1, 1);
	public boolean visible = true;
	public boolean touchable = true;
	/**
	 * Set by Group.addActor and cleared by removeActor and clearActors; null while detached.
	 */
	Group parent;

	public Actor(String name) {
		this.name = name;
	}

	/**
	 * Updates the actor by delta seconds; the base actor has nothing to update.
	 */
	protected void act(float delta) {
	}

	/**
	 * Draws the actor into an open batch; parentAlpha multiplies the actor's own alpha.
	 */
	protected abstract void draw(SpriteBatch batch, float parentAlpha);

	/**
	 * Touch handlers take coordinates in the same space as x and y and return true when the
	 * event was used. A stage sends touchUp and touchDragged to the actor that took touchDown.
	 */
	protected boolean touchDown(float x, float y, int pointer) {
		// Returning false keeps the stage from giving this actor focus, so it then gets no drags
		// or touchUp for that pointer.
		return false;
	}

	protected boolean touchUp(float x, float y, int pointer) {
		return false;
	}

	protected boolean touchDragged(float x, float y, int pointer) {
		return false;
	}

	/**
	 * Detaches the actor from its group; without a group nothing happens.
	 */
	public void remove() {
		if (parent != null) {
			parent.removeActor(this);
		}
	}

	/**
	 * Returns this actor when the point lies in its bounds and it is visible and touchable,
	 * otherwise null. Scale and rotation are not taken into account.
	 */
	Actor hitActor(float x, float y) {
		if (!visible || !touchable) {
			return null;
		}
		// The bounds are half-open: x == this.x hits, x == this.x + width misses, and a negative
		// width or height never hits.
		if (x >= this.x && x < this.x + width && y >= this.y && y < this.y + height) {
			return this;
		}
		return null;
	}
}
