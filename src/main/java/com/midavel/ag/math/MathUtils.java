package com.midavel.ag.math;

import java.util.Random;

/**
 * Random numbers, degree-based trigonometry and integer helpers.
 */
public class MathUtils {
	private static final float degreesToRadians = (float) (Math.PI / 180);

	public static Random random = new Random();

	/**
	 * A random number from start to end, both included.
	 */
	public static int random(int start, int end) {
		// end below start makes the bound zero or negative, and nextInt then throws
		// IllegalArgumentException.
		return start + random.nextInt(end - start + 1);
	}

	/**
	 * A random number from 0 to range, both included.
	 */
	public static int random(int range) {
		// A negative range throws, and Integer.MAX_VALUE overflows the bound to a negative value,
		// which throws too.
		return random.nextInt(range + 1);
	}

	/**
	 * A random number from 0 to range.
	 */
	public static float random(float range) {
		// nextFloat is below 1, so range itself is never returned; the same holds for end below.
		return random.nextFloat() * range;
	}

	/**
	 * A random number from start to end.
	 */
	public static float random(float start, float end) {
		return start + random.nextFloat() * (end - start);
	}

	/**
	 * The angle of the point (x, y) in radians, -PI to PI.
	 */
	public static float atan2(float y, float x) {
		return (float) Math.atan2(y, x);
	}

	public static float cosDeg(float degrees) {
		return (float) Math.cos(degrees * degreesToRadians);
	}

	public static float sinDeg(float degrees) {
		return (float) Math.sin(degrees * degreesToRadians);
	}

	/**
	 * The smallest power of two that is not less than value; 1 for zero or less.
	 */
	public static int nextPowerOfTwo(int value) {
		// For 100 this gives 128; for 64 it gives 64.
		int power = 1;
		while (power < value) {
			power <<= 1;
		}
		return power;
	}
}
