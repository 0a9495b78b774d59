package com.midavel.ag.backends.android;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.midavel.ag.Application;
import com.midavel.ag.ApplicationListener;
import com.midavel.ag.Gdx;
import com.midavel.ag.Graphics;
import com.midavel.ag.Preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * An Activity running an {@link ApplicationListener} in a GLSurfaceView. Subclasses call
 * {@link #initializeForView} from onCreate and place the returned view themselves.
 */
public class AndroidApplication extends Activity implements Application {
	/**
	 * Runnables posted for the rendering thread; {@link AndroidGraphics} runs them each frame.
	 */
	final List<Runnable> runnables = new ArrayList<Runnable>();
	/**
	 * Null until initializeForView runs, like graphics and input; the lifecycle methods check
	 * graphics first.
	 */
	GLSurfaceView view;
	AndroidGraphics graphics;
	AndroidInput input;

	/**
	 * Sets up graphics, input, files and audio for the listener and assigns them to {@link Gdx}.
	 * The returned view renders through an {@link AndroidGraphics} and takes focus, so touches and
	 * keys reach the {@link AndroidInput}; it is not yet added to any layout.
	 */
	protected View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
		// The renderer must exist before setRenderer, and input needs the view, so this order is
		// fixed.
		graphics = new AndroidGraphics(this, listener);
		view = new GLSurfaceView(this);
		view.setRenderer(graphics);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		input = new AndroidInput(view, config);
		view.requestFocus();

		// Assigned before the view is returned, so the listener's create on the rendering thread
		// finds every module set.
		Gdx.app = this;
		Gdx.graphics = graphics;
		Gdx.input = input;
		Gdx.files = new AndroidFiles(getAssets());
		Gdx.audio = new AndroidAudio(this);
		return view;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Null when initializeForView was never called.
		if (graphics != null) {
			// A finishing activity does not come back, so the listener is also disposed.
			if (isFinishing()) {
				graphics.destroy();
			} else {
				graphics.pause();
			}
			// Comes after the listener's pause. That pause waits for the next frame, and stopping
			// the view first would leave it waiting until the timeout.
			view.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (graphics != null) {
			view.onResume();
			graphics.resume();
		}
	}

	@Override
	protected void onDestroy() {
		// No effect when onPause already disposed a finishing activity.
		if (graphics != null) {
			graphics.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Keys reach the input through the focused game view; the key handlers below catch those the
	 * view did not get.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The finally ends the dispatch even when a handler throws, so the next event is not taken
		// for this one.
		try {
			return super.dispatchKeyEvent(event);
		} finally {
			if (input != null) {
				input.keyEventDone();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles keys the view did not get. The same event already queued by the view's listener
		// is not queued again.
		if (input != null && input.onKey(view, keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (input != null && input.onKey(view, keyCode, event)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public ApplicationType getType() {
		return ApplicationType.Android;
	}

	@Override
	public void postRunnable(Runnable runnable) {
		synchronized (runnables) {
			runnables.add(runnable);
		}
	}

	@Override
	public void log(String tag, String message) {
		// A null message is logged as the text null.
		Log.i(tag, message == null ? "null" : message);
	}

	@Override
	public Graphics getGraphics() {
		return graphics;
	}

	@Override
	public Preferences getPreferences(String name) {
		// A new wrapper on each call; every put is committed, so wrappers for one name see the
		// same values.
		return new AndroidPreferences(getSharedPreferences(name, MODE_PRIVATE));
	}
}
