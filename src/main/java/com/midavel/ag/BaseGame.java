/*
 * Game base that runs each frame on the rendering thread: update handlers get the delta, the
 * screen is cleared, the current scene or the active transition draws, and the thread sleeps to
 * hold the target frame rate. Scene switches go through SetSceneRunnable, which runs directly on
 * the rendering thread or is posted to it from other threads, and either swaps scenes at once or
 * starts a transition that renderScene completes. Input events are converted to scene coordinates
 * and forwarded to the current scene, and are dropped while a transition runs. Subclasses supply
 * the first scene through loadScenes.
 */
package com.midavel.ag;

import android.view.KeyEvent;

import com.midavel.ag.graphics.GLCommon;
import com.midavel.ag.math.Vector3;
import com.midavel.ag.promo.PromoInfoTask;
import com.midavel.ag.promo.PromoScene;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A Game represents an {@link ApplicationListener} and delegates screen
 * responsibilities to the current {@link Scene}. Game provides convenience
 * setter and getters for the current Scene. Scene management requires a few
 * other considerations, therefore one should always use the
 * setScene(Scene) method to set the current Scene.
 * 
 */
public abstract class BaseGame implements ApplicationListener, InputProcessor {
	private static final int DEFAULT_FPS = 30;
	
	private int FPS_EXPECTED = DEFAULT_FPS;
	/**
	 * Frame budget in whole milliseconds: 1000 / 30 = 33.
	 */
	private long FRAME_DURATION_EXPECTED = 1000 / FPS_EXPECTED;
	
	private List<IUpdateHandler> updateHandlers = new ArrayList<IUpdateHandler>(8);
	SetSceneRunnable setSceneRunnable = new SetSceneRunnable();
	
	private Transition defaultTransition;
	Transition transition;
	Scene currentScene;
	
	Scene nextScene;
	/**
	 * Time the previous frame ended; it is 0 before the first frame, so that frame never sleeps.
	 */
	private long lastTime = 0;
	/**
	 * Set on the first render; before that, setScene runs requests directly, as create does.
	 */
	private Thread glThread;
	
	public PromoScene promoScene;
	public float viewportWidth, viewportHeight;
	long startTime = System.currentTimeMillis();

	/**
	 * fps must be nonzero, since zero throws ArithmeticException in the division.
	 */
	public void setFps(int fps) {
		FPS_EXPECTED = fps;
		FRAME_DURATION_EXPECTED = 1000 / FPS_EXPECTED;
	}

	/**
	 * 1000 / 100000000 is 0 in integer math, so the frame budget is never positive and render
	 * never sleeps.
	 */
	public void disableFpsControl() {
		setFps(100000000);
	}
	
	public void enableFpsControl() {
		setFps(DEFAULT_FPS);
	}
	
	public void registerUpdateHandler(IUpdateHandler updateHandler) {
		updateHandlers.add(updateHandler);
	}
	
	public void setDefaultTransition(Transition transition) {
		defaultTransition = transition;
	}

	public void create() {
		Gdx.input.setInputProcessor(this);
		Gdx.input.setCatchBackKey(true);
		
		// loadScenes runs before setScene so the first scene exists; with no current scene it is
		// shown at once, without a transition.
		Scene scene = loadScenes();
		
		promoScene = new PromoScene(this);
		// Requires the running application to be a BaseActivity, otherwise the cast throws.
		BaseActivity app = (BaseActivity) Gdx.app;
		app.runOnUiThread(new Runnable() {
			public void run() {
				new PromoInfoTask().execute();
			}
		});
		
		setScene(scene);
	}

	public Scene getCurrentScene() {
		return currentScene;
	}
	
	/**
	 * Width follows the screen aspect ratio: an 800x480 screen with height 320 gives 800 / 480 *
	 * 320 ≈ 533.3. The float cast avoids integer division.
	 */
	public void setViewportByHeight(float height) {		
		viewportHeight = height;
		viewportWidth = (float) Gdx.graphics.getWidth()
				/ Gdx.graphics.getHeight() * height;
	}

	public void setViewportByWidth(float width) {
		viewportWidth = width;
		viewportHeight = (float) Gdx.graphics.getHeight()
				/ Gdx.graphics.getWidth() * width;
	}
	
	public void setViewportSize(float width, float height) {
		viewportWidth = width;
		viewportHeight = height;
	}

	
	public void setScene(Scene scene, Transition transition) {
		// The rendering thread reuses one runnable; a call from another thread posts its own, so a
		// second call made before a posted run executes cannot overwrite the pending scene.
		final boolean posted = glThread != null && glThread != Thread.currentThread();
		final SetSceneRunnable setSceneRunnable = posted ? new SetSceneRunnable() : this.setSceneRunnable;
		setSceneRunnable.next = scene;
		setSceneRunnable.useTransition = transition;

		if (posted) {
			// We are not on the rendering thread
			Gdx.app.postRunnable(setSceneRunnable);
		} else {
			// We are on the rendering thread, set directly
			setSceneRunnable.run();
		}
	}

	public void setScene(Scene scene) {
		setScene(scene, defaultTransition);
	}

	public void render() {
		if (glThread == null) {
			glThread = Thread.currentThread();
		}

		float delta = Gdx.graphics.getDeltaTime();
		// The size is read once, so a handler registered during an update is first called on the
		// next frame.
		int size = updateHandlers.size();
		for (int i = 0; i < size; ++i) {
			updateHandlers.get(i).update(delta);
		}
		
		GLCommon gl = Gdx.gl;
		gl.glClear(GLCommon.GL_COLOR_BUFFER_BIT | GLCommon.GL_DEPTH_BUFFER_BIT);
		gl.glEnable(GLCommon.GL_TEXTURE_2D);

		renderScene(delta);
		if (BaseActivity.DEBUG)
			printFPS();

		// Sleeps off the rest of the budget: with 33 ms allowed and 20 ms since the last frame
		// ended, it sleeps 13 ms.
		long diff = FRAME_DURATION_EXPECTED - (System.currentTimeMillis() - lastTime);
		if (diff > 0) {
			try {
				Thread.sleep(diff);
			} catch (InterruptedException e) {
			}
		}

		lastTime = System.currentTimeMillis();		
	}

	private void printFPS() {		
		// Logs at most once every 5 seconds.
		if (System.currentTimeMillis() - startTime > 5000) {
			Gdx.app.log("FPS", "fps: " + Gdx.graphics.getFramesPerSecond());
			startTime = System.currentTimeMillis();
		}
	}

	private void renderScene(float delta) {
		if (transition != null) {
			transition.render(delta, currentScene, nextScene);
			// Once the transition finishes, the old scene is hidden and the incoming one becomes
			// current before transited is called.
			if (transition.finished()) {
				currentScene.hide();
				transition = null;
				currentScene = nextScene;

				currentScene.transited();
			}
		} else if (currentScene != null) {
			currentScene.render(delta);
		}
	}

	public void exitGame() {
		pause();

		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			try {
				// finish is found by reflection because Gdx.app is typed as the generic
				// application; failures are only logged.
				Method m = Gdx.app.getClass().getMethod("finish");
				m.invoke(Gdx.app);
			} catch (Exception e) {
				Gdx.app.log("error", e.getMessage());
			}
		}
	}

	void processBack() {
		if (currentScene != null) {
			currentScene.backScene();
		}
	}

	@Override
	public boolean keyDown(int keycode) {
		// Keys are ignored while a transition runs or no scene is set; the back key on Android and
		// the delete key elsewhere trigger backScene.
		if ((transition != null) || (currentScene == null))
			return false;

		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			if (keycode == KeyEvent.KEYCODE_BACK) {
				processBack();
				return true;
			}
		} else {
			if (keycode == KeyEvent.KEYCODE_DEL) {
				processBack();
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

	/**
	 * Scratch vector reused by every touch handler to hold scene coordinates.
	 */
	Vector3 tv = new Vector3();

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Local copy, so the null check and the calls below see the same scene.
		Scene scene = currentScene;

		if ((transition != null) || (scene == null))
			return false;

		Scene.toSceneCoordinates(x, y, scene, tv);
		return scene.touchDown(tv.x, tv.y, pointer, button);
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		Scene scene = currentScene;

		if ((transition != null) || (scene == null))
			return false;

		Scene.toSceneCoordinates(x, y, scene, tv);
		return scene.touchDragged(tv.x, tv.y, pointer);
	}

	@Override
	public boolean touchMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		Scene scene = currentScene;

		if ((transition != null) || (scene == null))
			return false;

		Scene.toSceneCoordinates(x, y, scene, tv);
		return scene.touchUp(tv.x, tv.y, pointer, button);
	}

	@Override
	public void dispose() {
		if (currentScene != null) {
			currentScene.hide();
		}
	}

	@Override
	public void pause() {
		if (currentScene != null) {
			currentScene.pause();
		}
	}

	@Override
	public void resume() {
		if (currentScene != null) {
			currentScene.resume();
		}
	}

	@Override
	public void resize(int width, int height) {
		if (currentScene != null) {
			currentScene.resize(width, height);
		}
	}

	public abstract Scene loadScenes();

	class SetSceneRunnable implements Runnable {
		Scene next;
		Transition useTransition;

		public void run() {
			// Requests made during a transition, or for the scene already current, are dropped
			// rather than queued.
			if (transition != null || currentScene == next) {
				return;
			}

			// With a transition, the old scene stays current until renderScene sees the transition
			// finish.
			if (useTransition != null && currentScene != null) {
				// Only use transition if we have something to transition from
				useTransition.reset();
				transition = useTransition;
				nextScene = next;
			} else {
				if (currentScene != null) {
					currentScene.hide();
				}
				currentScene = next;
			}

			// The incoming scene is shown and sized to the screen in both branches.
			next.show();
			next.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		}
	}
}
