// Stand-in for the device's GL renderer thread and touch screen (neither exists under
// Robolectric): it hands the game view's renderer a GL that draws nothing, drives its frames on
// the main thread, idling the main looper between them, hands it a new surface as a device does
// when the game comes back, and sends taps, drags, two-finger moves and the back key to the game
// view.
package com.midavel.ag.backends.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.midavel.ag.BaseGame;
import com.midavel.ag.Gdx;
import com.midavel.ag.Scene;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class Device {
	public final Activity activity;
	public final GLSurfaceView view;
	private final GLSurfaceView.Renderer renderer;
	private GL10 gl;
	private final int width, height;
	private long downTime;

	public Device(Activity activity) {
		this.activity = activity;
		this.view = find(activity.getWindow().getDecorView());
		this.renderer = (GLSurfaceView.Renderer) Gdx.graphics;
		// Every GL call answers its return type's default and draws nothing.
		this.gl = gl(null);
		idle();
		int width = view.getWidth();
		int height = view.getHeight();
		if (width == 0 || height == 0) {
			width = activity.getResources().getDisplayMetrics().widthPixels;
			height = activity.getResources().getDisplayMetrics().heightPixels;
		}
		this.width = width;
		this.height = height;
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, width, height);
	}

	/**
	 * A GL whose every call answers its return type's default and draws nothing; each call's name
	 * and arguments are added to calls, unless it is null.
	 */
	private static GL10 gl(List<Object[]> calls) {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					if (calls != null) calls.add(new Object[] { method.getName(), args });
					final Class<?> type = method.getReturnType();
					if (type == boolean.class) return false;
					if (type == int.class) return 0;
					if (type == float.class) return 0f;
					if (type == long.class) return 0L;
					if (type == String.class) return "";
					return null;
				});
	}

	/**
	 * Hands the renderer a new surface with a new GL of the same size, as a device does when the
	 * game comes back, and returns the calls made on that GL from then on.
	 */
	public List<Object[]> newSurface() {
		final List<Object[]> calls = new ArrayList<Object[]>();
		gl = gl(calls);
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, width, height);
		return calls;
	}

	private static GLSurfaceView find(View v) {
		if (v instanceof GLSurfaceView) return (GLSurfaceView) v;
		if (v instanceof ViewGroup) {
			final ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				final GLSurfaceView found = find(group.getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	public BaseGame game() {
		return ((com.midavel.ag.BaseActivity) activity).game;
	}

	public Scene scene() {
		return game().getCurrentScene();
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Frames run only when called, on the calling thread; a GLSurfaceView draws continuously on
	 * its own GL thread by default.
	 */
	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			idle();
			renderer.onDrawFrame(gl);
		}
		idle();
	}

	/**
	 * One touch event: action, then x, y of each finger down, in pointer order.
	 */
	public void touch(int action, float[] xy) {
		final int pointers = xy.length / 2;
		final MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
		final MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
		for (int i = 0; i < pointers; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		final MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, pointers, properties,
				coords, 0, 0, 1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		frames(1);
	}

	public void tap(float x, float y) {
		downTime = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, new float[] { x, y });
		touch(MotionEvent.ACTION_UP, new float[] { x, y });
	}

	/**
	 * One finger down at (x1, y1), moved to (x2, y2) in steps moves, then lifted there.
	 */
	public void drag(float x1, float y1, float x2, float y2, int steps) {
		downTime = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, new float[] { x1, y1 });
		for (int i = 1; i <= steps; i++) {
			final float t = (float) i / steps;
			touch(MotionEvent.ACTION_MOVE, new float[] { x1 + (x2 - x1) * t, y1 + (y2 - y1) * t });
		}
		touch(MotionEvent.ACTION_UP, new float[] { x2, y2 });
	}

	/**
	 * Two fingers down at a and b, moved to a2 and b2 in steps moves, then lifted: a pinch or a
	 * two-finger scroll. Each point is {x, y}.
	 */
	public void twoFingers(float[] a, float[] b, float[] a2, float[] b2, int steps) {
		downTime = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, new float[] { a[0], a[1] });
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				new float[] { a[0], a[1], b[0], b[1] });
		float[] last = null;
		for (int i = 1; i <= steps; i++) {
			final float t = (float) i / steps;
			last = new float[] { a[0] + (a2[0] - a[0]) * t, a[1] + (a2[1] - a[1]) * t, b[0] + (b2[0] - b[0]) * t,
					b[1] + (b2[1] - b[1]) * t };
			touch(MotionEvent.ACTION_MOVE, last);
		}
		touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), last);
		touch(MotionEvent.ACTION_UP, new float[] { last[0], last[1] });
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(1);
	}
}
