/*
 * Zooms the current scene away while the next one zooms in, each clipped to a centered scissor box
 * sized to its zoom. The first render records both orthographic cameras' zooms. Until the duration
 * has passed, each frame draws the current scene and then the next scene on top. After that it
 * restores the recorded zooms and draws only the next scene. reset sets time back to 0, and that
 * zero is what triggers recording again.
 */
package com.midavel.ag;

import com.midavel.ag.graphics.Camera;
import com.midavel.ag.graphics.OrthographicCamera;

public class ZoomTransition implements Transition {

	private static final float DEFAULT_DURATION = 0.5f;

    private static final float MAX_ZOOM = 10;
	
	private float originalZoom1;
    private float originalZoom2;

	private float time;

	private final float invDuration, duration;

	public ZoomTransition(float duration) {
		this.duration = duration;
		this.invDuration = 1.0f / duration;
	}

	public ZoomTransition() {
		this(DEFAULT_DURATION);
	}

	@Override
	public boolean finished() {
		return time >= duration;
	}

	@Override
	public void render(float delta, Scene currentScene, Scene nextScene) {

        Camera currentCamera = currentScene.getCamera();
        Camera nextCamera = nextScene.getCamera();

        // The check relies on reset setting time to exactly 0; later frames add delta, so the
        // capture happens once per run.
        if(0 == time) {
            if(currentCamera instanceof OrthographicCamera) {
                originalZoom1 = ((OrthographicCamera) currentCamera).zoom;
            }
            if(nextCamera instanceof OrthographicCamera) {
                originalZoom2 = ((OrthographicCamera) nextCamera).zoom;
            }
        }

		time+=delta;

		if(time < duration) {

			// Scissoring is switched on only for this phase and off again at 666, so later drawing
			// is not clipped.
			Gdx.gl10.glEnable(3089); // GL_SCISSOR_TEST
            // A scene whose camera is not orthographic is not drawn at all during the zoom phase.
            if(currentCamera instanceof OrthographicCamera) {
                OrthographicCamera camera = (OrthographicCamera) currentCamera;
                // The current scene's zoom goes from 1 to 10. The next scene's zoom goes from 10
                // to 1, so its box grows from a tenth of the screen to the full screen.
                camera.zoom = 1 + 9 * time * invDuration;
                // Example with an 800 by 480 screen and duration 0.5: at time 0.25 the zoom is
                // 5.5, the box is 145 by 87, and its corner sits at (327, 196).
                int width = (int)(Gdx.app.getGraphics().getWidth() / camera.zoom);
                int height = (int)(Gdx.app.getGraphics().getHeight() / camera.zoom);
                Gdx.gl10.glScissor((Gdx.app.getGraphics().getWidth() - width)/2, (Gdx.app.getGraphics().getHeight() - height)/2, width, height);
                currentScene.render(delta);
            }

            if(nextCamera instanceof OrthographicCamera) {
                OrthographicCamera camera = (OrthographicCamera) nextCamera;
                camera.zoom = 10 - 9 * time * invDuration;
                int width = (int)(Gdx.app.getGraphics().getWidth() / camera.zoom);
                int height = (int)(Gdx.app.getGraphics().getHeight() / camera.zoom);
                Gdx.gl10.glScissor((Gdx.app.getGraphics().getWidth() - width)/2, (Gdx.app.getGraphics().getHeight() - height)/2, width, height);
                nextScene.render(delta);
            }
			Gdx.gl10.glDisable(3089); // GL_SCISSOR_TEST
		} else {
            // Restoring happens on every frame after the end; repeating it is harmless because the
            // same values are written each time.
            if(currentCamera instanceof OrthographicCamera)
			    ((OrthographicCamera) currentCamera).zoom = originalZoom1;
            if(nextCamera instanceof OrthographicCamera)
                ((OrthographicCamera) nextCamera).zoom = originalZoom2;
			nextScene.render(delta);
        }
	}

	@Override
	public void reset() {
		time = 0;
	}

}
