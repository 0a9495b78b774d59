/*
 * Provides the base for every scene: it holds the game, a HUD stage and a list of buttons. draw is
 * final and always renders the subclass's doDraw first, with the HUD on top. Touch events are
 * mapped from camera space to HUD space and offered to the buttons in list order, stopping at the
 * first one that handles them. Back returns to the menu, or exits the game when the menu is
 * already showing.
 */
package com.valleno.android.bow.scenes;

import com.midavel.ag.Scene;
import com.midavel.ag.graphics.OrthographicCamera;
import com.midavel.ag.scenes.scene2d.Stage;
import com.valleno.android.bow.Game;
import com.valleno.android.bow.TextButton;

import java.util.ArrayList;
import java.util.List;

public class BaseScene extends Scene {

	protected Game game;

	protected Stage hud;

	protected List<TextButton> buttons = new ArrayList<TextButton>();

	public BaseScene(Game game) {
		super(game, false);
		this.game = game;
		hud = new Stage(game.viewportWidth, game.viewportHeight, false);
	}

	@Override
	public void backScene() {
		if (game.getCurrentScene() == game.menuScene) {
			game.exitGame();
		} else {
			game.setScene(game.menuScene);
		}
	}

	@Override
	public void update(float delta) {
		hud.act(delta);
	}

	/**
	 * Final, so the HUD always draws after the scene content.
	 */
	@Override
	public final void draw() {
		doDraw();
		hud.draw();
	}

	protected void doDraw() {

	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		// Undoes the camera offset and zoom. For example, with a viewport 800 wide, the camera at
		// x 600 and zoom 2, a touch at 700 becomes 400 + 50 = 450.
		x = game.viewportWidth * 0.5f + (x - camera.position.x) / ((OrthographicCamera) camera).zoom;

		y = game.viewportHeight * 0.5f + (y - camera.position.y) / ((OrthographicCamera) camera).zoom;

		for (int i = 0; i < buttons.size(); i++) {
			if (buttons.get(i).touchDown(x, y, pointer)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean touchDragged(float x, float y, int pointer) {
		x = game.viewportWidth * 0.5f + (x - camera.position.x) / ((OrthographicCamera) camera).zoom;

		y = game.viewportHeight * 0.5f + (y - camera.position.y) / ((OrthographicCamera) camera).zoom;

		for (int i = 0; i < buttons.size(); i++) {
			if (buttons.get(i).touchDragged(x, y, pointer)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean touchUp(float x, float y, int pointer, int button) {
		x = game.viewportWidth * 0.5f + (x - camera.position.x) / ((OrthographicCamera) camera).zoom;

		y = game.viewportHeight * 0.5f + (y - camera.position.y) / ((OrthographicCamera) camera).zoom;

		for (int i = 0; i < buttons.size(); i++) {
			if (buttons.get(i).touchUp(x, y, pointer)) {
				return true;
			}
		}

		return false;
	}
}
