/*
 * Abstract base for screens that share a per-frame loop. The constructor optionally creates a
 * batch, builds a camera centered on the game viewport, and caches the application and tracker.
 * The final render method runs in a fixed order: update handlers, then delayed runnables that have
 * run out of time, then the subclass's update, camera update, background and draw. hide drops
 * pending delayed runnables. Static helpers convert between screen and scene coordinates through a
 * scene's camera.
 */
package com.midavel.ag;

import com.midavel.ag.graphics.Camera;
import com.midavel.ag.graphics.OrthographicCamera;
import com.midavel.ag.graphics.g2d.SpriteBatch;
import com.midavel.ag.graphics.g2d.TextureRegion;
import com.midavel.ag.math.Vector3;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

public abstract class Scene implements Screen {
	/**
	 * Static and reassigned by every constructor, so all scenes share the last cast of Gdx.app.
	 */
	public static BaseActivity app;
	private TextureRegion background;
	private List<IUpdateHandler> updateHandlers = new ArrayList<IUpdateHandler>(
			8);
	private List<DelayedRunnable> delayedRunnables = new ArrayList<DelayedRunnable>(
			8);
	public BaseGame game;
	protected SpriteBatch batch;
	protected Camera camera;
	public GoogleAnalyticsTracker tracker;

	public Scene(BaseGame game, boolean needBatch) {
		if(needBatch)
			batch = new SpriteBatch();
		// initCamera runs inside the constructor, before this.game is set and before subclass
		// field initializers, so overrides must rely on the parameter.
		camera = initCamera(game);
		camera.position.set(game.viewportWidth/2.0f, game.viewportHeight/2.0f, 0);
		app = (BaseActivity) Gdx.app;
		this.game = game;
		tracker = app.tracker;
	}

	public void setBackground(TextureRegion background) {
		this.background = background;
	}

	public Scene(BaseGame game){
		this(game,true);
	}
	
	protected Camera initCamera(BaseGame game) {
		return new OrthographicCamera(game.viewportWidth, game.viewportHeight);
	}

	public Camera getCamera() {
		return camera;
	}

	public void registerUpdateHandler(IUpdateHandler handler) {
		this.updateHandlers.add(handler);
	}

	/**
	 * Add a runnable to be run after a certain duration of time
	 * 
	 * @param r
	 *            the runnable to run
	 */
	public void postDelayedRunnable(DelayedRunnable r) {
		if (r != null) {
			delayedRunnables.add(r);
		}
	}

	/**
	 * Clear all currently pending DelayedRunnables
	 */
	public void clearDelayedRunnables() {
		delayedRunnables.clear();
	}


	/**
	 * Clear a single pending delayed runnable
	 * 
	 * @param r
	 *            the runnable to remove
	 */
	public void clearDelayedRunnable(DelayedRunnable r) {
		// Matches by identity and removes only the first match.
		for (int i = 0; i < delayedRunnables.size(); i++) {
			if (delayedRunnables.get(i) == r) {
				delayedRunnables.remove(i);
				break;
			}
		}
	}

	@Override
	public void hide() {
		// Without this, runnables still pending when the scene leaves would be lost, or would fire
		// if the scene is shown again.
		clearDelayedRunnables();
	}

	@Override
	public void dispose() {
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}
	@Override
	public void show() {
		
	}
	
	/**
	 * Invoked once the scene transition is finished.
	 * It can be used by subclasses to initialize the scene.
	 */
	public void transited() {
		
	}

	@Override
	public final void render(float delta) {
		// len is read once, so a handler registered during this loop is not updated until the next
		// frame.
		int i = 0, len = updateHandlers.size();
		// first we update the update handlers
		for (; i < len; i++)
			updateHandlers.get(i).update(delta);

		// then we update the delayed runnables
		for (i=0; i < delayedRunnables.size();) {
			DelayedRunnable r = delayedRunnables.get(i);
			r.update(delta);
			if (r.getRemaining() <= 0) {
				r.run();
				delayedRunnables.remove(i);
			} else {
				i++;
			}
		}

		update(delta);
		camera.update();
		// With no batch, draw() is called without any batch begun, and the subclass handles its
		// own drawing.
		if(batch != null){
			batch.setProjectionMatrix(camera.combined);
			drawBackground();
			batch.enableBlending();
			batch.begin();
		}
		draw();
		if(batch != null)
			batch.end();
	}
	
	/**
	 * The background fills the rectangle the camera sees. Blending is off and the background has
	 * its own begin/end, before render begins the blended batch for draw().
	 */
	private void drawBackground(){
		if(background != null){
			batch.disableBlending();
			batch.begin();
			float width = camera.viewportWidth;
			float height = camera.viewportHeight;
			batch.draw(background, camera.position.x - width*0.5f,camera.position.y - height * 0.5f, width, height);
			batch.end();
		}
	}

	public static void toSceneCoordinates(int x, int y, Scene scene, Vector3 v) {
		v.set(x, y, 0);
		scene.camera.unproject(v);
	}

	public static void toDeviceCoordinates(float x, float y, Scene scene,
			Vector3 v) {
		v.set(x, y, 0);
		scene.camera.project(v);
		// Mirrors y against the screen height. For example, on a 800-pixel-high screen a projected
		// y of 100 becomes 700.
		v.y = Gdx.graphics.getHeight() - v.y;
	}

	/**
	 * The default touch handlers consume nothing and return false; subclasses override the ones
	 * they need.
	 */
	public boolean touchDown(float x, float y, int pointer, int button) {
		return false;
	}

	public boolean touchUp(float x, float y, int pointer, int button) {
		return false;
	}

	public boolean touchDragged(float x, float y, int pointer) {
		return false;
	}

	public abstract void backScene() ;
	
	public abstract void update(float delta);
	
	public abstract void draw();
}
