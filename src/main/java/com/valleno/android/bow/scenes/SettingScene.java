/*
 * Builds a settings screen of labelled toggle buttons laid out in two columns. Each toggle starts
 * from a flag on the game object, and a click copies the toggle's checked state back into that
 * flag. A BACK button returns to the menu scene, and hiding the scene persists the flags through
 * game.savePrefs().
 */
package com.valleno.android.bow.scenes;

import com.valleno.android.bow.Assets;
import com.valleno.android.bow.Game;
import com.valleno.android.bow.OptionButton;
import com.valleno.android.bow.TextButton;

public class SettingScene extends BaseScene implements TextButton.ClickListener {
	private OptionButton wind;
	private OptionButton wall;
	private OptionButton blood;
	private OptionButton sound;
	private OptionButton index;
	private OptionButton zoom;

	public SettingScene(final Game game) {
		super(game);

		// Two columns at x 80 and 360. Rows step down by 70 (a 50 button height plus 20 spacing),
		// so the three rows sit at y, y - 70 and y - 140.
		final float x1 = 80, x2 = 360;
		final float y = game.viewportHeight - 150;
		final float h = 50;
		final float gap = h + 20;
		wind = new OptionButton("Wind", Assets.font, x1, y, h, game.mWindOn);
		wall = new OptionButton("Wall", Assets.font, x1, y - gap, h, game.mWallOn);
		blood = new OptionButton("Blood", Assets.font, x1, y - 2 * gap, h, game.mBleedingOn);
		sound = new OptionButton("Sound", Assets.font, x2, y, h, game.mSoundOn);
		index = new OptionButton("Index", Assets.font, x2, y - gap, h, game.mIndexOn);
		zoom = new OptionButton("Auto Zoom", Assets.font, x2, y - 2 * gap, h, game.mAutoZoomOn);

		wind.clickListener = this;
		wall.clickListener = this;
		blood.clickListener = this;
		sound.clickListener = this;
		index.clickListener = this;
		zoom.clickListener = this;

		TextButton back = new TextButton("BACK", Assets.font, game.viewportWidth - 270, 120, 42);
		back.underline = true;
		// BACK gets its own listener, so the shared click method below only ever receives
		// OptionButtons and its cast holds.
		back.clickListener = new TextButton.ClickListener() {
			@Override
			public void click(TextButton which) {
				game.setScene(game.menuScene);
			}
		};

		hud.addActor(wind);
		hud.addActor(wall);
		hud.addActor(blood);
		hud.addActor(sound);
		hud.addActor(index);
		hud.addActor(back);

		buttons.add(wind);
		buttons.add(wall);
		buttons.add(blood);
		buttons.add(sound);
		buttons.add(index);
		buttons.add(back);
	}

	@Override
	public void click(TextButton which) {
		// Buttons are matched by identity against the fields. A button not listed here is ignored.
		OptionButton b = (OptionButton) which;
		if (b == wall) {
			game.mWallOn = b.isChecked();
		} else if (b == wind) {
			game.mWindOn = b.isChecked();
		} else if (b == blood) {
			game.mBleedingOn = b.isChecked();
		} else if (b == sound) {
			game.mSoundOn = b.isChecked();
		} else if (b == index) {
			game.mIndexOn = b.isChecked();
		} else if (b == zoom) {
			game.mAutoZoomOn = b.isChecked();
		}
	}

	@Override
	public void hide() {
		super.hide();
		// Flags change on every click but are only saved here, when the scene is left.
		game.savePrefs();
	}
}
