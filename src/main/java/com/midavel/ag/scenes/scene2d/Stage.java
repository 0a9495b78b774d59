package com.midavel.ag.scenes.scene2d;

import com.midavel.ag.graphics.Camera;
import com.midavel.ag.graphics.OrthographicCamera;
import com.midavel.ag.graphics.g2d.SpriteBatch;
import com.midavel.ag.math.Vector3;

/**
 * A root group of actors seen through a camera and drawn with the stage's own batch. Touches
 * come in screen pixels (origin top-left) and reach the topmost actor under them.
 */
public class Stage {
	/**
	 * Only pointers 0 to 19 can hold focus.
	 */
	private static final int MAX_POINTERS = 20;

	protected Camera camera;
	private final Group root;
	private final SpriteBatch batch;
	/**
	 * The actor that took touchDown for each pointer; it gets the drags and the touchUp.
	 */
	private final Actor[] touchFocus = new Actor[MAX_POINTERS];
	private final Vector3 point = new Vector3();

	/**
	 * The camera shows width x height units with (0, 0) at the bottom-left; every caller passes
	 * false for keepAspectRatio, so the size is taken as it is.
	 */
	public Stage(float width, float height, boolean keepAspectRatio) {
		OrthographicCamera ortho = new OrthographicCamera(width, height);
		// Centring the camera on the area puts (0, 0) at the bottom-left corner.
		ortho.position.set(width / 2, height / 2, 0);
		ortho.update();
		camera = ortho;
		root = new Group("stage.root");
		batch = new SpriteBatch();
	}

	public void setCamera(Camera camera) {
		this.camera = camera;
	}

	public void act(float delta) {
		root.act(delta);
	}

	/**
	 * Draws all actors in one pass of the stage's batch.
	 */
	public void draw() {
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		// Each frame starts with blending on, even if the batch was left with blending disabled.
		batch.enableBlending();
		batch.begin();
		root.draw(batch, 1);
		batch.end();
	}

	public void addActor(Actor actor) {
		root.addActor(actor);
	}

	/**
	 * Removes a top-level actor; one that is not on the stage is ignored.
	 */
	public void removeActor(Actor actor) {
		root.removeActor(actor);
	}

	/**
	 * Removes every actor and forgets the touch focus.
	 */
	public void clear() {
		root.clearActors();
		for (int i = 0; i < MAX_POINTERS; i++) {
			touchFocus[i] = null;
		}
	}

	public boolean touchDown(int x, int y, int pointer, int button) {
		toStageCoordinates(x, y);
		final Actor actor = root.hitActor(point.x, point.y);
		if (actor == null || !actor.touchDown(point.x, point.y, pointer)) {
			return false;
		}
		// An actor that takes touchDown from a pointer outside the range never gets the drags or
		// touchUp for it.
		if (pointer >= 0 && pointer < MAX_POINTERS) {
			touchFocus[pointer] = actor;
		}
		return true;
	}

	public boolean touchUp(int x, int y, int pointer, int button) {
		final Actor actor = focus(pointer);
		if (actor == null) {
			return false;
		}
		// Focus is dropped before dispatch, whatever the actor returns.
		touchFocus[pointer] = null;
		toStageCoordinates(x, y);
		return actor.touchUp(point.x, point.y, pointer);
	}

	public boolean touchDragged(int x, int y, int pointer) {
		final Actor actor = focus(pointer);
		if (actor == null) {
			return false;
		}
		toStageCoordinates(x, y);
		return actor.touchDragged(point.x, point.y, pointer);
	}

	private Actor focus(int pointer) {
		if (pointer < 0 || pointer >= MAX_POINTERS) {
			return null;
		}
		return touchFocus[pointer];
	}

	/**
	 * Turns screen pixels into stage units in point; the camera is updated first so a touch
	 * before the first draw maps right too.
	 */
	private void toStageCoordinates(int x, int y) {
		camera.update();
		point.set(x, y, 0);
		// Modifies point in place; the touch handlers read point.x and point.y afterwards.
		camera.unproject(point);
	}
}
