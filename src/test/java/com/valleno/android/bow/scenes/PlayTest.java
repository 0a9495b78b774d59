package com.valleno.android.bow.scenes;

import static org.junit.Assert.assertTrue;

import com.midavel.ag.math.MathUtils;
import com.valleno.android.bow.Assets;
import com.valleno.android.bow.GameTest;
import com.valleno.android.bow.Man;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Drives the scenes: buttons, bounded waits, aimed drags, and the arrow's flight as the game steps it.
 */
abstract class PlayTest extends GameTest {
	/** A frame at the game's 40 fps cap, which the stand-in device keeps. */
	static final float DT = 0.025f;

	<T> T open(int button, Class<T> type) {
		tapHud(((BaseScene) scene()).buttons.get(button));
		// Waits at most 40 frames; the assert then names the expected scene if it never came.
		framesUntil(type, 40);
		assertTrue(type.getSimpleName(), type.isInstance(scene()));
		return type.cast(scene());
	}

	void until(BooleanSupplier done, int frames) {
		for (int i = 0; i < frames && !done.getAsBoolean(); i++) {
			device.frames(1);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/**
	 * Drags across the middle of the screen so the archer aims at angle degrees with the full pull, and releases.
	 */
	void shoot(float angle) {
		// Screen y grows downward, so the sine is subtracted. The finger moves 440 px against the
		// aim: angle 0 drags (620, 240) to (180, 240).
		final float c = 220 * MathUtils.cosDeg(angle), s = 220 * MathUtils.sinDeg(angle);
		device.drag(Math.round(400 + c), Math.round(240 - s), Math.round(400 - c), Math.round(240 + s), 1);
	}

	static Object get(Object o, String name) {
		// Walks up from the runtime class so inherited private fields are found; the nearest
		// declaration wins.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				final Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (ReflectiveOperationException e) {
				// look in the superclass
			}
		}
		throw new IllegalArgumentException(name);
	}

	static float life(Object bar) {
		return (Float) get(bar, "leftLife") / (Float) get(bar, "totalLife");
	}

	static String text(Object button) {
		return new StringBuilder((CharSequence) get(button, "text")).toString();
	}

	/**
	 * Head and tail (x, y, x, y) of an arrow that man shoots at angle, after each of n frames of dt seconds.
	 */
	static float[][] flight(Man man, float speed, float wind, float angle, float dt, int n) {
		// Half the arrow's drawn length: 5.5% of the man's height times the image's
		// width-to-height ratio.
		final float h = man.height * 0.055f * Assets.arrow.packedWidth / Assets.arrow.packedHeight / 2;
		final float c = MathUtils.cosDeg(angle), s = MathUtils.sinDeg(angle), r = h + (Float) get(man, "mArrowOffset");
		float x = man.x + man.width / 2 + r * c, y = man.y + man.height * 0.72f + r * s, vx = speed * c, vy = speed * s;
		final float[][] p = new float[n][];
		for (int i = 0; i < n; i++) {
			// Velocity changes before position, so wind and gravity already act on the first
			// frame's move.
			vx += wind * dt;
			vy -= 720 * dt;
			x += vx * dt;
			y += vy * dt;
			final float l = (float) Math.hypot(vx, vy), hx = h * vx / l, hy = h * vy / l;
			p[i] = new float[] { x + hx, y + hy, x - hx, y - hy };
		}
		return p;
	}

	/**
	 * The lowest full-pull angle toward dir (1 right, -1 left) whose arrow head falls across x = tx at or above ty.
	 */
	static float aim(Man man, float wind, int dir, float tx, float ty) {
		for (float e = 0; e < 80; e += 0.05f) {
			final float a = dir > 0 ? e : 180 - e;
			final float[][] p = flight(man, 1440.0001f, wind, a, DT, 400);
			for (int i = 1; i < p.length && p[i][1] > 0; i++) {
				if ((p[i][0] - tx) * dir >= 0) {
					// Head height at x = tx, interpolated between the frames on either side; only
					// this first crossing counts, and the head must be falling there.
					final float y = p[i - 1][1] + (p[i][1] - p[i - 1][1]) * (tx - p[i - 1][0]) / (p[i][0] - p[i - 1][0]);
					if (y >= ty && p[i][1] < p[i - 1][1]) {
						return a;
					}
					break;
				}
			}
		}
		throw new AssertionError("out of reach");
	}
}
