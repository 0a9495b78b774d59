package com.midavel.ag.scenes.scene2d;

import com.midavel.ag.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.List;

/**
 * An actor holding other actors, drawn in the order they were added (the last on top). The
 * group only orders its children: their coordinates are the group's own, so its x and y do not
 * move them.
 */
public class Group extends Actor {
	private final List<Actor> children = new ArrayList<Actor>();
	/**
	 * A copy of the children for act and draw, so actors may be added or removed meanwhile.
	 */
	private Actor[] snapshot = new Actor[0];
	/**
	 * Every add or remove sets it, so the next act or draw builds a new snapshot. An actor removed
	 * during a pass is still handled in that pass.
	 */
	private boolean changed;

	public Group(String name) {
		super(name);
	}

	/**
	 * Adds the actor on top, taking it out of its previous group first.
	 */
	public void addActor(Actor actor) {
		if (actor.parent != null) {
			// Adding an actor that is already a child moves it to the top instead of adding it
			// twice.
			actor.parent.removeActor(actor);
		}
		children.add(actor);
		actor.parent = this;
		changed = true;
	}

	/**
	 * Removes the actor; an actor that is not a child is ignored.
	 */
	public void removeActor(Actor actor) {
		for (int i = 0, n = children.size(); i < n; i++) {
			if (children.get(i) == actor) {
				children.remove(i);
				actor.parent = null;
				changed = true;
				// The loop stops at the first match, so changing the list while iterating is
				// harmless.
				return;
			}
		}
	}

	/**
	 * Removes every child.
	 */
	void clearActors() {
		for (int i = 0, n = children.size(); i < n; i++) {
			children.get(i).parent = null;
		}
		children.clear();
		changed = true;
	}

	private Actor[] snapshot() {
		if (changed) {
			snapshot = children.toArray(new Actor[children.size()]);
			changed = false;
		}
		return snapshot;
	}

	@Override
	protected void act(float delta) {
		super.act(delta);
		final Actor[] actors = snapshot();
		for (int i = 0; i < actors.length; i++) {
			actors[i].act(delta);
		}
	}

	@Override
	protected void draw(SpriteBatch batch, float parentAlpha) {
		if (!visible) {
			return;
		}
		// Children get the product of the alphas; a group at 0.5 inside a group at 0.5 passes them
		// 0.25.
		final float alpha = parentAlpha * color.a;
		final Actor[] actors = snapshot();
		for (int i = 0; i < actors.length; i++) {
			final Actor actor = actors[i];
			if (actor.visible) {
				actor.draw(batch, alpha);
			}
		}
	}

	/**
	 * Asks the children from the topmost down; the group itself is never the hit.
	 */
	@Override
	Actor hitActor(float x, float y) {
		if (!visible || !touchable) {
			return null;
		}
		// The live list is walked backwards so the last added, drawn on top, is asked first.
		for (int i = children.size() - 1; i >= 0; i--) {
			final Actor hit = children.get(i).hitActor(x, y);
			if (hit != null) {
				return hit;
			}
		}
		return null;
	}
}
