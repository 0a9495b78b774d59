/*
 * Empty go-between scene that replays a scene behind a quick black fade. replay stores the
 * destination and switches to this scene with a fade-out over the current one. transited then
 * switches on to the stored scene with a fade-in. ReplayTransition draws a solid overlay quad on
 * top of whichever scene is rendering and steps its alpha by 1/duration per second until it
 * reaches 0 or 1.
 */
package com.valleno.android.bow.scenes;

import com.midavel.ag.Scene;
import com.midavel.ag.Transition;
import com.midavel.ag.graphics.Color;
import com.midavel.ag.graphics.OrthographicCamera;
import com.midavel.ag.graphics.g2d.SpriteBatch;
import com.midavel.ag.graphics.g2d.TextureRegion;
import com.valleno.android.bow.Assets;
import com.valleno.android.bow.Game;

public class ReplayScene extends BaseScene {

    public ReplayTransition transitionOut;
    public ReplayTransition transitionIn;
    public BaseScene nextScene;

    public class ReplayTransition implements Transition {
        /**
         * How long the transition default
         **/
        private final static float DEFAULT_TRANSITION_TIME = 0.5f;

        /**
         * Color of the transition overlay
         **/
        private Color color;

        /**
         * region to draw
         **/
        private TextureRegion overlay;
        /**
         * whether it fade in or fade out
         **/
        private final boolean fadeOut;

        /**
         * alpha
         **/
        private float alpha = 0f;

        /**
         * alpha delta
         **/
        private float alphaDelta;

        /**
         * finished flag
         **/
        private boolean finished = false;
        private OrthographicCamera cm;
        private SpriteBatch batch;

        /**
         * @param duration How much time is required to perform the transition.
         */
        public ReplayTransition(float duration, TextureRegion overlay, Color overlayColor, boolean fadeOut) {
            // A 0.15-second transition gives a rate of about 6.67 per second, so alpha crosses the
            // full 0..1 range in 0.15 seconds.
            this.alphaDelta = 1 / duration;
            this.overlay = overlay;
            this.color = overlayColor;
            this.fadeOut = fadeOut;
            // A 2 by 2 camera centred at (1, 1) maps 0..2 onto the whole screen, so the overlay
            // drawn at the origin with the camera's viewport size covers everything at any screen
            // size.
            this.cm = new OrthographicCamera(2f, 2f);
            cm.position.set(1f, 1f, 0f);
            cm.update();
            // One quad per frame is all this batch ever draws.
            batch = new SpriteBatch(5);
            batch.setProjectionMatrix(cm.combined);
        }

        public ReplayTransition(TextureRegion overlay) {
            this(DEFAULT_TRANSITION_TIME, overlay, Color.BLACK, true);
        }

        public ReplayTransition(TextureRegion overlay, Color overlayColor) {
            this(DEFAULT_TRANSITION_TIME, overlay, overlayColor, true);
        }

        public ReplayTransition(TextureRegion overlay, float duration) {
            this(duration, overlay, Color.BLACK, true);
        }

        @Override
        public void render(float delta, Scene currentScene, Scene nextScene) {

            // Alpha is clamped and finished is set when it crosses 1 or 0; after that alpha stays
            // fixed.
            if (!finished) {
                if (fadeOut) {
                    alpha += alphaDelta * delta;
                    if (alpha > 1) {
                        alpha = 1;
                        finished = true;
                    }
                } else {
                    alpha -= alphaDelta * delta;
                    if (alpha < 0) {
                        alpha = 0;
                        finished = true;
                    }
                }
            }
            // A fade-out draws the outgoing scene under a darkening overlay; a fade-in draws the
            // incoming scene under a lightening one.
            if (fadeOut) {
                currentScene.render(delta);
            } else {
                nextScene.render(delta);
            }
            batch.enableBlending();
            batch.begin();
            batch.setColor(color.r, color.g, color.b, alpha);
            batch.draw(overlay, 0f, 0f, cm.viewportWidth, cm.viewportHeight);
            batch.end();
        }

        @Override
        public boolean finished() {
            return finished;
        }

        @Override
        public void reset() {
            // Puts alpha at the starting value for the direction. A fade-in needs this because
            // alpha begins at 0, which the first render would treat as already finished.
            if (fadeOut) {
                alpha = 0f;
            } else {
                alpha = 1f;
            }
            finished = false;
        }
    }

    public ReplayScene(Game game) {
        super(game);

        transitionOut = new ReplayTransition(0.15f, Assets.white, Color.BLACK, true);
        transitionIn = new ReplayTransition(0.15f, Assets.white, Color.BLACK, false);
    }

    @Override
    public void transited() {
        super.transited();
        // Chains straight to the stored nextScene with the fade-in transition.
        game.setScene(nextScene, transitionIn);
    }

    public void replay(BaseScene nextScene) {
        // nextScene is stored before the switch because transited reads it.
        this.nextScene = nextScene;
        game.setScene(this, transitionOut);
    }

}
