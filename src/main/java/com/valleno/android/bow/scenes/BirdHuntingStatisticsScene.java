/*
 * Shows the end-of-round summary for bird hunting: hit count, hit rate and score, with buttons to
 * go back, replay, or open the score table. The constructor lays out every sprite and button once
 * and wires their click listeners. The caller must then call setStatistics before the scene is
 * seen, or the value sprites still show their placeholder text. setStatistics also decides whether
 * the score is labelled as a high score, saves it through the game, and shows the score button
 * only when a submission is requested.
 */
package com.valleno.android.bow.scenes;

import com.midavel.ag.graphics.Color;
import com.valleno.android.bow.Assets;
import com.valleno.android.bow.Game;
import com.valleno.android.bow.TextButton;
import com.valleno.android.bow.TextSprite;

public class BirdHuntingStatisticsScene extends BaseScene {

    TextButton mBack;
    TextButton mAgain;
    TextButton mSubmit;
    TextSprite mTitle;
    TextSprite mHit;
    TextSprite mRate;
    TextSprite mScore;
    TextSprite mHitNum;
    TextSprite mRateNum;
    TextSprite mScoreNum;
    int mCurrentScore;
    boolean mNeedSubmit;
    BaseScene mPreviousScene;

    public BirdHuntingStatisticsScene(Game pGame) {
        super(pGame);

        float adHeight = pGame.getAdViewHeight();

        float fontSize = 38.4f;

        float margin = 48;

        // The back button is pushed up by the ad view height. The replay and score buttons reuse
        // its y and height, so all three share one row.
        mBack = new TextButton("BACK", Assets.font, margin, 30 + adHeight, fontSize);
        mAgain = new TextButton("REPLAY", Assets.font, game.viewportWidth - margin, mBack.y, mBack.height,
                TextButton.Align.RIGHT);
        mSubmit = new TextButton("SCORES", Assets.font, game.viewportWidth * 0.5f, mBack.y, mBack.height,
                TextButton.Align.CENTER);

        mBack.underline = true;
        mAgain.underline = true;
        mSubmit.underline = true;

        float itemMiddle = 48;

        // Labels are right-aligned at l and values start at r, leaving a 96-unit gap centred on
        // the screen; e.g. an 800-wide viewport gives l 352 and r 448.
        float l = game.viewportWidth * 0.5f - itemMiddle;
        float r = game.viewportWidth * 0.5f + itemMiddle;

        float height = 28.8f;

        mTitle = new TextSprite("Game Over", Assets.font, game.viewportWidth * 0.5f, game.viewportHeight - margin * 2,
                height * 2, TextButton.Align.CENTER);
        // Rows step down from the title: the first row sits 2.5 heights (72 units) below it, and
        // each later row is 2 heights (57.6 units) lower.
        mHit = new TextSprite("Hits", Assets.font, l, mTitle.y - height * 2.5f, fontSize, TextButton.Align.RIGHT);
        mRate = new TextSprite("Rate", Assets.font, l, mHit.y - height * 2, fontSize, TextButton.Align.RIGHT);
        mScore = new TextSprite("Score", Assets.font, l, mRate.y - height * 2, fontSize, TextButton.Align.RIGHT);
        mHitNum = new TextSprite("hit", Assets.font, r, mHit.y, fontSize);
        mRateNum = new TextSprite("rate", Assets.font, r, mRate.y, fontSize);
        mScoreNum = new TextSprite("score", Assets.font, r, mScore.y, fontSize);

        hud.addActor(mTitle);
        hud.addActor(mHit);
        hud.addActor(mRate);
        hud.addActor(mScore);
        hud.addActor(mHitNum);
        hud.addActor(mRateNum);
        hud.addActor(mScoreNum);
        hud.addActor(mBack);
        hud.addActor(mAgain);
        hud.addActor(mSubmit);

        buttons.add(mBack);
        buttons.add(mAgain);
        buttons.add(mSubmit);

        mBack.clickListener = new TextButton.ClickListener() {
            @Override
            public void click(TextButton which) {
                backScene();
            }
        };

        mAgain.clickListener = new TextButton.ClickListener() {
            @Override
            public void click(TextButton which) {
                game.setScene(game.birdHuntingScene);
            }
        };

        mSubmit.clickListener = new TextButton.ClickListener() {
            @Override
            public void click(TextButton which) {
                game.setScene(game.birdHuntingScoreScene);
            }
        };
    }

    public void setStatistics(boolean pNeedSubmit, int pShootNum, int pHitNum, int pScore) {
        mNeedSubmit = pNeedSubmit;
        mHitNum.setText(String.valueOf(pHitNum));
        // With zero shots the rate would divide by zero, so it shows N/A and score text 0;
        // mCurrentScore then keeps its previous value.
        if (pShootNum == 0) {
            mRateNum.setText("N/A");
            mScoreNum.setText("0");
        } else {
            mCurrentScore = pScore;
            // Example: 3 hits from 4 shots gives 0.75, shown as 75.00%.
            float rate = (float) pHitNum / pShootNum;
            mRateNum.setText(String.format("%.2f%%", 100 * rate));
            mScoreNum.setText(String.valueOf(pScore));
        }
        // The comparison with game.scores[0] runs before saveScore, so the new score is not yet in
        // that table. It uses pScore even in the zero-shot case.
        if (pScore > game.scores[0] && mNeedSubmit) {
            mScore.setText("High Score");
            mScore.color = Color.toFloatBits(1, 0, 0, 1);
        } else {
            mScore.setText("Score");
            mScore.color = Color.toFloatBits(0, 0, 0, 1);
        }
        // Each call with pNeedSubmit true saves pScore again.
        if (mNeedSubmit) {
            game.saveScore(pScore);
            mSubmit.visible = true;
        } else {
            mSubmit.visible = false;
        }
    }

    @Override
    public void backScene() {
        game.showPromoScene(game.birdHuntingChooseScene);
    }

}
