package com.valleno.android.bow;

import com.midavel.ag.Gdx;
import com.midavel.ag.Scene;
import com.midavel.ag.backends.android.Device;
import com.midavel.ag.scenes.scene2d.Actor;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Launches GameActivity the way a player does and drives it through the device stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected ActivityController<GameActivity> controller;
	protected GameActivity activity;
	protected Device device;
	protected Game game;

	protected void launch() {
		// setup() drives create, start and resume, as Android does at launch.
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		device = new Device(activity);
		game = (Game) activity.game;
		// Five frames, so tests begin with the first scene already shown.
		device.frames(5);
	}

	/**
	 * Closes the running game as Android does (pause, stop, destroy) and launches it again.
	 */
	protected void relaunch() {
		controller.pause().stop().destroy();
		launch();
	}

	protected Scene scene() {
		return device.scene();
	}

	/**
	 * Runs frames until the scene is of the given class, at most max frames.
	 */
	protected void framesUntil(Class<?> sceneClass, int max) {
		// Stops as soon as the scene matches. It does not fail on timeout, so callers assert the
		// scene afterwards.
		for (int i = 0; i < max && !sceneClass.isInstance(scene()); i++) {
			device.frames(1);
		}
	}

	/**
	 * Taps the middle of a HUD actor: HUD units map straight onto the screen.
	 */
	protected void tapHud(Actor actor) {
		final int width = Gdx.graphics.getWidth();
		final int height = Gdx.graphics.getHeight();
		final float sx = (actor.x + actor.width / 2) / game.viewportWidth * width;
		// HUD y grows upward and screen y downward. Example: with a 480-high HUD and screen, an
		// actor at y 0 with height 40 gives sy = 480 - 20 = 460.
		final float sy = height - (actor.y + actor.height / 2) / game.viewportHeight * height;
		device.tap(sx, sy);
	}
}
