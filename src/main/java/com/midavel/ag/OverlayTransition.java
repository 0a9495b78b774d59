/*
 * Covers the scene change with a tinted overlay region. render first raises alpha while drawing
 * the current scene. Once alpha passes 1 it lowers alpha while drawing the next scene, and when
 * alpha drops below 0 it sets finished. The overlay is drawn through a private 2 by 2 camera and
 * its own batch, so it fills the screen whatever the scenes' cameras are. reset restores all three
 * phase fields for reuse.
 */
package com.midavel.ag;

import com.midavel.ag.graphics.Color;
import com.midavel.ag.graphics.OrthographicCamera;
import com.midavel.ag.graphics.g2d.SpriteBatch;
import com.midavel.ag.graphics.g2d.TextureRegion;

/** The OverlayTransition takes a {@link TextureRegion} and fades it in
 * over the current screen during the first half of the given time and
 * then fades it out over the next screen during the second half.
 */
public class OverlayTransition implements Transition {
	private static final float DEFAULT_TRANSITION_TIME = 0.5f;
	private boolean fadeOut = true;
	private float alpha = 0;
	private boolean finished = false;
	private float alphaDelta;
	private TextureRegion overlay;
	private Color color;
	private OrthographicCamera cm;
	private SpriteBatch batch;
	
	public OverlayTransition(float time, TextureRegion overlay, Color color) {
		// Alpha must cover 0 to 1 in half the total time. Example: a time of 0.5 gives 4 per
		// second, so at 60 frames per second each frame adds about 0.067.
		alphaDelta = 1 / (0.5f * time);
		this.overlay = overlay;
		this.color = color;
		
		// Centering a 2 by 2 view at (1, 1) maps the region from 0 to 2 on both axes onto the
		// whole screen.
		cm = new OrthographicCamera(2, 2);
		cm.position.set(1, 1, 0);
		cm.update();
		batch = new SpriteBatch(5);
		batch.setProjectionMatrix(cm.combined);
	}
	
	public OverlayTransition(TextureRegion overlay) {
		this(DEFAULT_TRANSITION_TIME, overlay, Color.BLACK);
	}
	
	public OverlayTransition(TextureRegion overlay, Color color) {
		this(DEFAULT_TRANSITION_TIME, overlay, color);
	}
	
	public OverlayTransition(TextureRegion overlay, float time) {
		this(time, overlay, Color.BLACK);
	}

	@Override
	public void render(float delta, Scene currentScene, Scene nextScene) {
		if(!finished) {
			// fadeOut is true during the rising phase. On the frame alpha is clamped to 1, the
			// phase flips, so the next scene is first drawn under a fully opaque overlay.
			if(fadeOut) {
				alpha += alphaDelta * delta;
				if(alpha > 1) {
					alpha = 1;
					fadeOut = false;
				}
			} else {
				alpha -= alphaDelta * delta;
				if(alpha < 0) {
					alpha = 0;
					finished = true;
				}
			}
		}
		
		if(fadeOut)
			currentScene.render(delta);
		else
			nextScene.render(delta);
			
		batch.enableBlending();
		batch.begin();
		// The batch color tints the overlay and carries the current alpha. After finishing, the
		// overlay is still drawn, but at alpha 0.
		batch.setColor(color.r, color.g, color.b, alpha);
		batch.draw(overlay, 0, 0, cm.viewportWidth, cm.viewportHeight);
		batch.end();
		
	}

	@Override
	public boolean finished() {
		return finished;
	}

	@Override
	public void reset() {
		fadeOut = true;
		alpha = 0;
		finished = false;
	}

}
