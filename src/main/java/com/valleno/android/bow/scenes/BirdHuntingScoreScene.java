/*
 * Shows the top ten scores: ten rows of rank and score are laid out between the title and the
 * buttons, and the values are refilled from game.scores each time the scene is shown. BACK and the
 * back action go to the choose scene; REPLAY restarts the bird-hunting scene.
 */
package com.valleno.android.bow.scenes;

import com.valleno.android.bow.Assets;
import com.valleno.android.bow.Game;
import com.valleno.android.bow.TextButton;
import com.valleno.android.bow.TextSprite;

/**
 * 玩家积分的最高排行
 * 
 */
public class BirdHuntingScoreScene extends BaseScene {

	private TextSprite[] scores = new TextSprite[10];
	private TextButton btnBack;
	private TextButton btnReplay;

	public BirdHuntingScoreScene(final Game game) {
		super(game);

		TextSprite title = new TextSprite("Bird Hunting Scores", Assets.font,
				game.viewportWidth * 0.5f, game.viewportHeight - 55, 40,
				TextButton.Align.CENTER);
		hud.addActor(title);

		btnBack = new TextButton("BACK", Assets.font, 60, 90, 40,
				TextButton.Align.LEFT);
		btnReplay = new TextButton("REPLAY", Assets.font, game.viewportWidth
				- 60, btnBack.y, btnBack.height, TextButton.Align.RIGHT);

		btnBack.underline = true;
		btnReplay.underline = true;

		btnBack.clickListener = new TextButton.ClickListener() {
			@Override
			public void click(TextButton button) {
				game.setScene(game.birdHuntingChooseScene);
			}
		};

		btnReplay.clickListener = new TextButton.ClickListener() {

			@Override
			public void click(TextButton button) {
				game.setScene(game.birdHuntingScene);
			}
		};

		hud.addActor(btnBack);
		hud.addActor(btnReplay);

		buttons.add(btnBack);
		buttons.add(btnReplay);

		// Rows split the gap between the title and the buttons evenly, e.g. a title at 425 and
		// buttons at 90 give a 33.5 spacing and a font size of 26.8.
		float fromHeight = title.y - btnBack.y;
		float spaceVertical = fromHeight / scores.length;
		float fontSize = spaceVertical * 0.8f;
		for (int i = 0; i < scores.length; i++) {

			// Row i sits (i + 1) spacings below the title, so the tenth row lands level with the
			// buttons.
			float y = title.y - (i + 1) * spaceVertical;

			TextSprite no = new TextSprite("score.rank." + (i + 1), Assets.font,
					game.viewportWidth * 0.35f, y, fontSize);

			no.setText(i + 1);
			scores[i] = new TextSprite("score.number." + (i + 1), Assets.font,
					game.viewportWidth * 0.65f, y, fontSize, TextButton.Align.RIGHT);
			scores[i].setText(0);

			hud.addActor(no);
			hud.addActor(scores[i]);

		}

	}

	@Override
	public void show() {
		super.show();

		for (int i = 0; i < scores.length; i++) {
			// Reads the first ten entries of game.scores, one per row.
			scores[i].setText(game.scores[i]);
		}

	}

	@Override
	public void backScene() {
		game.setScene(game.birdHuntingChooseScene);
	}
}
