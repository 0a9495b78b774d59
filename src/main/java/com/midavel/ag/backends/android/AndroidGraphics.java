package com.midavel.ag.backends.android;

import android.opengl.GLSurfaceView;

import com.midavel.ag.ApplicationListener;
import com.midavel.ag.Gdx;
import com.midavel.ag.Graphics;
import com.midavel.ag.graphics.Texture;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The renderer of the game view. It drives the {@link ApplicationListener} on the rendering
 * thread: create once the first surface has a size, resize on each size, and each frame the
 * posted runnables, the queued input and render. Pause, resume and dispose requested from the UI
 * thread reach the listener on the rendering thread too.
 */
public class AndroidGraphics implements Graphics, GLSurfaceView.Renderer {
	/**
	 * Longest wait, in milliseconds, for the rendering thread to pause or dispose the listener.
	 */
	private static final long LIFECYCLE_TIMEOUT = 4000;

	private final AndroidApplication app;
	private final ApplicationListener listener;
	/**
	 * Posted runnables are copied here and run outside the lock. A runnable that posts another
	 * does not block, and the new one runs next frame.
	 */
	private final List<Runnable> executing = new ArrayList<Runnable>();

	/**
	 * Volatile because they are read from threads other than the rendering thread.
	 */
	private volatile int width, height;
	/**
	 * The timing fields are touched only on the rendering thread.
	 */
	private long lastFrameTime;
	private float deltaTime;
	private long fpsStartTime;
	private int frames;
	private int fps;

	/**
	 * Guards renderThread and every flag below. Listener calls run outside it.
	 */
	private final Object lifecycle = new Object();
	/**
	 * Updated at each callback, since a new surface can come on a new rendering thread.
	 */
	private Thread renderThread;
	private boolean created, paused, disposed;
	private boolean pauseRequested, resumeRequested, disposeRequested, lifecycleRunning;

	AndroidGraphics(AndroidApplication app, ApplicationListener listener) {
		this.app = app;
		this.listener = listener;
	}

	/**
	 * Wraps each new surface's GL for Gdx.gl and Gdx.gl10. A surface after the first comes with a
	 * new GL context, so the managed textures are uploaded to it again.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		final AndroidGL10 wrapper = new AndroidGL10(gl);
		Gdx.gl = wrapper;
		Gdx.gl10 = wrapper;
		final boolean reload;
		synchronized (lifecycle) {
			// False for the first surface, whose textures have not been uploaded yet.
			renderThread = Thread.currentThread();
			reload = created;
		}
		if (reload) {
			Texture.invalidateAllTextures(app);
		}
	}

	/**
	 * The first size creates the listener, so it can read the size in create; every size is then
	 * passed to resize.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		this.width = width;
		this.height = height;
		gl.glViewport(0, 0, width, height);
		boolean create;
		synchronized (lifecycle) {
			renderThread = Thread.currentThread();
			create = !created;
		}
		if (create) {
			// Called outside the lock. created is set only after create returns, so a pause asked
			// for before then is ignored.
			listener.create();
			synchronized (lifecycle) {
				created = true;
			}
		}
		listener.resize(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		final long now = System.nanoTime();
		final boolean doResume;
		final boolean skip;
		synchronized (lifecycle) {
			renderThread = Thread.currentThread();
			// Read before runLifecycle clears the request; it resets the frame timing below.
			doResume = resumeRequested;
		}
		runLifecycle();
		synchronized (lifecycle) {
			skip = !created || paused || disposed;
		}

		// lastFrameTime is 0 only before the first frame.
		if (doResume || lastFrameTime == 0) {
			// The time spent paused, or before the first frame, is not a frame's time.
			lastFrameTime = now;
			fpsStartTime = now;
			frames = 0;
		}
		// Nanoseconds to seconds. For example, 16,666,667 ns gives about 0.0167 s.
		deltaTime = (now - lastFrameTime) / 1000000000.0f;
		lastFrameTime = now;
		if (now - fpsStartTime >= 1000000000L) {
			fps = frames;
			frames = 0;
			fpsStartTime = now;
		}
		// Counted before the skip, so frames skipped while paused still count.
		frames++;

		if (skip) {
			return;
		}

		synchronized (app.runnables) {
			executing.addAll(app.runnables);
			app.runnables.clear();
		}
		try {
			for (int i = 0; i < executing.size(); i++) {
				executing.get(i).run();
			}
		} finally {
			// Cleared even when a runnable throws, so the rest are dropped rather than run again
			// next frame.
			executing.clear();
		}

		// Input goes before render, so render sees this frame's events.
		if (app.input != null) {
			app.input.processEvents();
		}
		listener.render();
	}

	/**
	 * Asks for the listener's pause. On the rendering thread it runs at once; from another thread
	 * it runs at the next frame, waited for (up to a limit) while frames are coming.
	 */
	void pause() {
		synchronized (lifecycle) {
			// A pause before create, a second pause, or a pause after dispose has no effect.
			if (!created || paused || disposed) {
				return;
			}
			paused = true;
			// A resume that never reached the listener is cancelled by this pause.
			if (resumeRequested) {
				// The listener was never resumed, so it is still paused.
				resumeRequested = false;
			} else {
				pauseRequested = true;
			}
		}
		runOrAwaitLifecycle();
	}

	/**
	 * Asks for the listener's resume at the next frame, only after a pause.
	 */
	void resume() {
		synchronized (lifecycle) {
			if (!paused || disposed) {
				return;
			}
			paused = false;
			if (pauseRequested) {
				// The pause has not reached the listener yet, so it is dropped.
				pauseRequested = false;
			} else {
				resumeRequested = true;
			}
		}
	}

	/**
	 * Asks for the listener's pause, if needed, and dispose, like {@link #pause()}.
	 */
	void destroy() {
		// Pause comes first, so the listener gets pause before dispose.
		pause();
		synchronized (lifecycle) {
			if (!created || disposed || disposeRequested) {
				return;
			}
			disposeRequested = true;
		}
		runOrAwaitLifecycle();
	}

	private void runOrAwaitLifecycle() {
		final Thread thread;
		synchronized (lifecycle) {
			thread = renderThread;
		}
		// Only the rendering thread runs requests, so waiting on it would never end; it runs them
		// itself.
		if (thread == Thread.currentThread()) {
			runLifecycle();
			return;
		}
		// With no rendering thread alive, nothing waits; the request runs at the next frame, if
		// one comes.
		if (thread == null || !thread.isAlive()) {
			return;
		}
		synchronized (lifecycle) {
			final long end = System.currentTimeMillis() + LIFECYCLE_TIMEOUT;
			// Loops to survive spurious wakeups and stops at the deadline. For example, a call
			// made at 1,000 ms waits until 5,000 ms at most.
			while (pauseRequested || disposeRequested || lifecycleRunning) {
				final long left = end - System.currentTimeMillis();
				if (left <= 0) {
					break;
				}
				try {
					lifecycle.wait(left);
				} catch (InterruptedException e) {
					// Restores the interrupt flag, which catching InterruptedException clears.
					Thread.currentThread().interrupt();
					break;
				}
			}
		}
	}

	/**
	 * Runs the requested pause, resume and dispose on the listener, on the calling (rendering)
	 * thread.
	 */
	private void runLifecycle() {
		final boolean doPause, doResume, doDispose;
		synchronized (lifecycle) {
			doPause = pauseRequested;
			doResume = resumeRequested;
			doDispose = disposeRequested;
			// Cleared under the lock, so each request runs only once.
			pauseRequested = resumeRequested = disposeRequested = false;
			// Keeps waiters waiting while the listener calls run outside the lock.
			lifecycleRunning = doPause || doResume || doDispose;
			if (doDispose) {
				// Set before dispose runs, so later frames skip the listener.
				disposed = true;
			}
		}
		if (!(doPause || doResume || doDispose)) {
			return;
		}
		try {
			if (doPause) {
				listener.pause();
			}
			if (doResume) {
				listener.resume();
			}
			if (doDispose) {
				listener.dispose();
				// Comes after the listener's dispose, which may still use textures.
				Texture.clearAllTextures(app);
			}
		} finally {
			synchronized (lifecycle) {
				lifecycleRunning = false;
				// Wakes callers waiting in runOrAwaitLifecycle, even when a listener call throws.
				lifecycle.notifyAll();
			}
		}
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public float getDeltaTime() {
		return deltaTime;
	}

	@Override
	public int getFramesPerSecond() {
		return fps;
	}
}
