/*
 * Main menu: a column of six text buttons and a decorative man figure, with this scene acting as
 * the click listener for all of them. The buttons stack upward from More Games at y 120 in steps
 * of button height plus margin, so Instructions ends up on top. click matches the clicked button
 * by identity and routes to the matching scene, or to the app for More Games. Each show also asks
 * the app to try a rating prompt.
 */
package com.valleno.android.bow.scenes;

import com.valleno.android.bow.Assets;
import com.valleno.android.bow.Game;
import com.valleno.android.bow.Man;
import com.valleno.android.bow.TextButton;

public class MenuScene extends BaseScene implements TextButton.ClickListener {

    private TextButton settings, birdHunt, vsComputer, vsHuman, more, instructions;

    public MenuScene(Game game) {
        super(game);

        float buttonHeight = 43f;
        float manHeight = 28 * 12;

        float margin = 9.6f;

        float buttonX = 374.40002f;

        more = new TextButton("More Games", Assets.font, buttonX, 120.00001f, buttonHeight);
        // Each y adds 43 + 9.6 = 52.6 to the button below; e.g. Settings sits at 172.6 and Bird
        // Hunting at 225.2.
        settings = new TextButton("Settings", Assets.font, buttonX, more.y + buttonHeight + margin, buttonHeight);
        birdHunt = new TextButton("Bird Hunting", Assets.font, buttonX, settings.y + buttonHeight + margin,
                buttonHeight);
        vsComputer = new TextButton("VS Computer", Assets.font, buttonX, birdHunt.y + buttonHeight + margin,
                buttonHeight);
        vsHuman = new TextButton("VS Human", Assets.font, buttonX, vsComputer.y + buttonHeight + margin, buttonHeight);
        instructions = new TextButton("Instructions", Assets.font, buttonX, vsHuman.y + buttonHeight + margin,
                buttonHeight);

        more.clickListener = this;
        settings.clickListener = this;
        birdHunt.clickListener = this;
        vsHuman.clickListener = this;
        vsComputer.clickListener = this;
        instructions.clickListener = this;

        hud.addActor(more);
        hud.addActor(settings);
        hud.addActor(birdHunt);
        hud.addActor(vsComputer);
        hud.addActor(vsHuman);
        hud.addActor(instructions);

        // The figure is 336 tall and placed at y 96 so its top reaches 432.
        hud.addActor(new Man(game, 12 * 12, 432 - manHeight, -1, manHeight));

        buttons.add(more);
        buttons.add(settings);
        buttons.add(birdHunt);
        buttons.add(vsComputer);
        buttons.add(vsHuman);
        buttons.add(instructions);
    }

    @Override
    public void click(TextButton which) {
        // Identity checks against the fields; a button that matches none of them does nothing.
        if (which == more) {
            app.showMore();
        } else if (which == instructions) {
            game.setScene(game.instructionScene);
        } else if (which == vsHuman) {
            game.setScene(game.vsScene);
        } else if (which == settings) {
            game.setScene(game.settingScene);
        } else if (which == birdHunt) {
            game.setScene(game.birdHuntingChooseScene);
        } else if (which == vsComputer) {
            game.setScene(game.vsComputerScene);
        }

    }

    @Override
    public void show() {
        super.show();
        game.app.tryRateIt();
    }

}
