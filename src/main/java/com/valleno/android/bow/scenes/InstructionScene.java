/*
 * Tutorial level where a single player shoots at a fixed board target with the wind off and no
 * second player. Each show resets the tutorial state and types out the first hint letter by
 * letter. Aiming is accepted only once that hint has finished typing. onGameRunning checks the
 * current arrow each frame against the target board and the ground, counts hits and misses, and
 * swaps hint texts: the second hint after the first landed arrow, extra hints at the fourth and
 * eighth miss, and a success hint on a later hit. Once the success hint is shown, no other hint
 * replaces it.
 */
package com.valleno.android.bow.scenes;

import com.midavel.ag.DelayedRunnable;
import com.midavel.ag.graphics.Color;
import com.midavel.ag.graphics.g2d.SpriteBatch;
import com.midavel.ag.math.Vector2;
import com.valleno.android.bow.Arrow;
import com.valleno.android.bow.Assets;
import com.valleno.android.bow.BaseObject;
import com.valleno.android.bow.Game;
import com.valleno.android.bow.Sounds;
import com.valleno.android.bow.TextSprite;

public class InstructionScene extends BasePlayScene {

    /**
     * Horizontal distance from the player's centre to the target's centre; getTargetDistance also
     * returns it.
     */
    static final float TARGET_DISTANCE = 1920.0001f;
    static final float TARGET_HEIGHT = 153.6f;

    boolean firstTry = true;
    float mTimeElapsed;
    TextSprite tutText1, tutText2, tutText3, tutText4, tutText5;
    TextSprite tutCur;
    int mShootNum, mHitNum;
    float mStartTime;
    int missCount;
    boolean canTouch = false;

    private static final String TUT_TEXT_1 = ". Touch ANYWHERE and hold to aim\n" + //
            ". Drag to adjust ANGLE and POWER\n"+ //
            ". Release to shoot an arrow";

    private static final String TUT_TEXT_2 = ". Two fingers pinch to zoom in / out\n"
            + ". Two fingers drag to scroll screen";

    private static final String TUT_TEXT_3 = ". Try 100% power and different angles";

    private static final String TUT_TEXT_4 = ". Excellent! You got the target !\n" + //
            ". Try VS computer or hunting birds modes";

    private static final String TUT_TEXT_5 = ". Degree around 18 is the right angle";

    private static final float TEXT_TIME = 0.03f;

    float tutX;
    float tutY;

    /**
     * The numeric suffix only goes into the sprite's name; the visible text is set in show.
     */
    private TextSprite initTutorial(int suffix) {
        TextSprite ts = new TextSprite("tutorial.text." + suffix, Assets.font, tutX, tutY, 30);
        ts.multilineGap = 10;
        return ts;
    }

    public InstructionScene(Game pGame) {
        super(pGame);
        mTarget = new Target("target", 0, GROUND_Y, 50, TARGET_HEIGHT);
        // Centres the target TARGET_DISTANCE to the right of the player's centre; the land and sun
        // are then placed from that x.
        mTarget.x = mPlayer1.x + mPlayer1.width * 0.5f + TARGET_DISTANCE - mTarget.width * 0.5f;
        mLand2.x = mTarget.x + mTarget.width * 0.5f - mLand2.width * 0.5f;
        mSun.x = (mPlayer1.x + mTarget.x) * 0.5f;
        stage.addObject(mTarget);
        // The second player is removed from the stage and mPlayer2 is pointed at mPlayer1, so both
        // fields name the same player.
        stage.removePlayer(mPlayer2);
        stage.zoom(1.5f);
        mPlayer2 = mPlayer1;
        mWind.disabled = true;
        // The hint block is centred on an assumed width of about 550 units and starts at x 0 on
        // narrower viewports.
        tutX = Math.max(0, (game.viewportWidth - 550) * 0.5f);
        tutY = game.viewportHeight - 90;
        tutText1 = initTutorial(1);
        tutText2 = initTutorial(2);
        tutText3 = initTutorial(3);
        tutText4 = initTutorial(4);
        tutText5 = initTutorial(5);
        mHitDelayedRunnable.setDelayedSeconds(1);
    }

    @Override
    void angleToString() {
        float angle = mTouchAngle;
        // Angles above 180 are shown as negatives; e.g. 342 becomes -18.
        if (angle > 180) {
            angle -= 360;
        }
        angleString.set(angle);
    }

    @Override
    void onShoot() {
        super.onShoot();
        mShootNum++;
    }

    @Override
    public void hide() {
        super.hide();
        mTimeElapsed = 0f;
        // Counters reset on hide so each visit starts from zero.
        mShootNum = mHitNum = 0;
    }

    @Override
    public void onGameReady() {
        super.onGameReady();
        stage.position(mPlayer1.x + mPlayer1.width * 0.5f, 240);
    }

    Target mTarget;

    /**
     * Only the top 35% of its height is the board that counts for hits; the lower part is drawn as
     * two poles.
     */
    class Target extends BaseObject {

        private float boardH, boardY;
        private float COLOR = Color.toFloatBits(0, 0, 0, 1);

        public Target(String pName, float pX, float pY, float pWidth, float pHeight) {
            super(pName);
            width = pWidth;
            height = pHeight;
            position(pX, pY);
        }

        public boolean hitByArrow(Arrow p) {
            Vector2 head = p.getArrowHead();
            // The inequalities are strict, so an arrow head exactly on an edge misses.
            return head.x > x && head.x < x + width && head.y > boardY && head.y < boardY + boardH;
        }

        /**
         * The board spans from 65% of the height up to the top; e.g. height 153.6 at y 0 gives a
         * board y of 99.84 and a board height of 53.76.
         */
        public void position(float pX, float pY) {
            x = pX;
            y = pY;
            boardY = y + height * 0.65f;
            boardH = height * 0.35f;
        }

        /**
         * Draws the board, two 5-wide poles inset from the sides, and a crossbar at y + boardH.
         */
        @Override
        protected void doDraw(SpriteBatch pBatch) {
            pBatch.setColor(COLOR);
            pBatch.draw(Assets.white, x, boardY, width, boardH);
            float poleWidth = 5;
            pBatch.draw(Assets.white, x + poleWidth, y, poleWidth, height - boardH);
            pBatch.draw(Assets.white, x + width - poleWidth - poleWidth, y, poleWidth, height - boardH);
            pBatch.draw(Assets.white, x + poleWidth + 2, y + boardH, width - (poleWidth + 2) * 2, poleWidth);
        }
    }

    @Override
    public void onGameRunning(float pSeconds) {
        mTimeElapsed += pSeconds;
        // Checked only while the arrow has hit nothing, so each arrow is counted once, as either a
        // hit or a miss.
        if (mArrow != null && !mArrow.isHit()) {
            if (mTarget.hitByArrow(mArrow)) {
                mArrow.hit();
                Sounds.play(Sounds.hitTarget);
                arrows.arrowHit(mArrow);
                mHitNum++;
                mHitDelayedRunnable.reset();
                postDelayedRunnable(mHitDelayedRunnable);
                // A hit on the very first arrow skips the success hint; the check below shows hint
                // two instead.
                if (!firstTry) {
                    switchTutorial(tutText4);
                }
            } else if (mArrow.hitGround(GROUND_Y)) {
                mArrow.hit();
                Sounds.play(Sounds.hitGround);
                arrows.arrowMissing(mArrow);
                missCount++;
                mHitDelayedRunnable.reset();
                postDelayedRunnable(mHitDelayedRunnable);

                if (!firstTry) {
                    // Exact matches, so each extra hint appears once, at the 4th and the 8th miss.
                    if (missCount == 4) {
                        switchTutorial(tutText3);
                    } else if (missCount == 8) {
                        switchTutorial(tutText5);
                    }
                }
            }
            // Runs after either outcome, so the first landed arrow, hit or miss, switches to hint
            // two.
            if (mArrow.isHit() && firstTry) {
                firstTry = false;
                switchTutorial(tutText2);
            }
        }
    }

    private void switchTutorial(TextSprite tut) {
        // Once tutText4 is the current hint, later calls change nothing.
        if (tutCur != tutText4) {
            if (tutCur != null) {
                hud.removeActor(tutCur);
            }
            hud.addActor(tut);
            tutCur = tut;
        }
    }

    @Override
    void chasePlayerCallback() {
        onReadyChaseCallback();
    }

    @Override
    float getTargetDistance() {
        return TARGET_DISTANCE;
    }

    @Override
    public void show() {
        super.show();
        stage.zoom(1.5f);
        canTouch = false;
        firstTry = true;
        missCount = 0;
        hud.removeActor(tutText1);
        hud.removeActor(tutText2);
        hud.removeActor(tutText3);
        hud.removeActor(tutText4);
        hud.removeActor(tutText5);
        tutText1.setContinuousText(TUT_TEXT_1, TEXT_TIME);
        tutText2.setContinuousText(TUT_TEXT_2, TEXT_TIME);
        tutText3.setContinuousText(TUT_TEXT_3, TEXT_TIME);
        tutText4.setContinuousText(TUT_TEXT_4, TEXT_TIME);
        tutText5.setContinuousText(TUT_TEXT_5, TEXT_TIME);
        tutCur = tutText1;
        hud.addActor(tutText1);

        // Touch stays disabled until the first hint has had time to type out, its length times
        // TEXT_TIME; e.g. 100 characters would take 3 seconds.
        postDelayedRunnable(new DelayedRunnable(TUT_TEXT_1.length() * TEXT_TIME) {
            @Override
            public void run() {
                canTouch = true;
            }
        });

    }

    @Override
    protected void checkPlayerAim(float pX, float pY, int pAction) {
        // All aim input is ignored until canTouch is set.
        if (canTouch) {
            super.checkPlayerAim(pX, pY, pAction);
        }
    }

}
