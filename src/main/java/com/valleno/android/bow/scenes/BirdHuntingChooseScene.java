/*
 * Shows a menu that chooses between unlimited and challenge bird hunting. Two underlined buttons
 * each have a black description label below them, and the entries are stacked downward from the
 * top. A click on either button sets the mode on the bird hunting scene and switches to it.
 */
package com.valleno.android.bow.scenes;

import com.midavel.ag.scenes.scene2d.actors.Label;
import com.valleno.android.bow.Assets;
import com.valleno.android.bow.Game;
import com.valleno.android.bow.TextButton;

public class BirdHuntingChooseScene extends BaseScene implements TextButton.ClickListener {

	TextButton mUnlimited;
	TextButton mChallenge;

	public BirdHuntingChooseScene(Game pGame) {
		super(pGame);

		float FONT_SIZE = 42;

		// The first button sits 76.8 units below the top of the viewport.
		mUnlimited = new TextButton(". Unlimited Mode", Assets.font, 50, game.viewportHeight - 96 * 0.8f, FONT_SIZE);
		mUnlimited.underline = true;
		String s = "Shooting birds without any time \nor ammo limit.";
		Assets.font.setScale(0.8f);
		Label desc1 = new Label("desc1", Assets.font);
		desc1.color.set(0, 0, 0, 1);
		desc1.setMultiLineText(s);
		// The description is indented 57.6 units under its button and placed 20 units below it,
		// using its own height.
		desc1.x = mUnlimited.x + 72 * 0.8f;
		desc1.y = mUnlimited.y - desc1.height - 20;
		desc1.scaleX = 0.8f;
		desc1.scaleY = 0.8f;

		// The second button goes one font height plus 15 units below the first description.
		mChallenge = new TextButton(". Challenge Mode", Assets.font, mUnlimited.x, desc1.y - FONT_SIZE - 15, FONT_SIZE);
		mChallenge.underline = true;
		s = "Shooting birds within limited ammo \nand challenging others on the \nleaderboard ";
		Assets.font.setScale(0.8f);
		Label desc2 = new Label("desc2", Assets.font);
		desc2.color.set(0, 0, 0, 1);
		desc2.setMultiLineText(s);
		desc2.x = desc1.x;
		desc2.y = mChallenge.y - desc2.height - 20;
		hud.addActor(mUnlimited);
		hud.addActor(mChallenge);
		hud.addActor(desc1);
		hud.addActor(desc2);

		// Registering the buttons lets the BaseScene touch handlers reach them; adding them to the
		// HUD only draws them.
		buttons.add(mUnlimited);
		buttons.add(mChallenge);

		mUnlimited.clickListener = this;
		mChallenge.clickListener = this;
	}

	@Override
	public void click(TextButton which) {
		if (which == mUnlimited) {
			game.birdHuntingScene.setUnlimitedMode(true);
		} else if (which == mChallenge) {
			game.birdHuntingScene.setUnlimitedMode(false);
		}

		game.setScene(game.birdHuntingScene);
	}

}
