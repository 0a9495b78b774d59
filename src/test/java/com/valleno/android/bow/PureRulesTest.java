package com.valleno.android.bow;

import static org.junit.Assert.*;

import com.midavel.ag.common.CharArraySequence;
import com.midavel.ag.graphics.g2d.SpriteBatch;
import com.midavel.ag.graphics.g2d.TextureAtlas;
import com.midavel.ag.graphics.g2d.TextureRegion;
import com.midavel.ag.math.MathUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;

/**
 * Tests small game-logic classes without launching the activity. Each test feeds fixed inputs and
 * compares the outputs: the state machine, life bar, segment intersection, ring queue, digit
 * formatting, glyph drawing, looping animation and wind. Listener calls and drawn regions are
 * appended to StringBuilders so their order can be compared as one string. The wind test swaps
 * MathUtils.random for a scripted generator and restores it afterwards.
 */
public class PureRulesTest {
	/** GameState: each state but RUNNING notifies once until reset; a repeated pause keeps the state to go back to. */
	@Test
	public void gameStateCallsBackOnce() {
		// Each callback adds one letter: r ready, g running, p paused, w win, l lose, o over.
		final StringBuilder log = new StringBuilder();
		final GameState s = new GameState(new GameState.StateListener() {
			public void onGameReady() { log.append('r'); }
			public void onGameRunning(float d) { log.append('g'); }
			public void onGamePaused() { log.append('p'); }
			public void onGameWin() { log.append('w'); }
			public void onGameLose() { log.append('l'); }
			public void onGameOver() { log.append('o'); }
		});
		// Trace of "rggppwolowo": the update before ready adds nothing, ready adds r, each running
		// update adds g, each pause spell adds one p, win and lose each add their letter and then
		// o, the second ready adds nothing, and after reset win adds w and o again.
		s.update(1);
		s.ready(); s.update(1); s.update(1);
		s.run(); s.update(1); s.update(1);
		s.pause(); s.pause(); s.update(1); s.update(1);
		s.unpause();
		assertTrue(s.isRunning());
		s.pause(); s.update(1); s.unpause();
		s.win(); s.update(1); s.update(1);
		assertTrue(s.isOver());
		s.lose(); s.update(1); s.update(1);
		assertTrue(s.isOver());
		s.ready(); s.update(1);
		s.reset(); s.win(); s.update(1);
		assertEquals("rggppwolowo", log.toString());
	}

	/** LifeBar.reduce: true while more than 1% is left, then false for good until reset. */
	@Test
	public void lifeBarEmptiesForGood() {
		final LifeBar bar = new LifeBar("life", 0, 0, 104, 10, null);
		// The bar starts full. Three cuts of 0.3 leave 0.1, still above 1%, so each returns true;
		// the fourth returns false, and so do cuts of zero and negative size. After reset, 0.985
		// leaves 0.015 (true) and a further 0.01 leaves 0.005 (false), while 0.7 plus 0.3 leaves
		// nothing.
		assertTrue(bar.reduce(0.3f));
		assertTrue(bar.reduce(0.3f));
		assertTrue(bar.reduce(0.3f));
		assertFalse(bar.reduce(0.3f));
		assertFalse(bar.reduce(0f));
		assertFalse(bar.reduce(-0.5f));
		bar.reset();
		assertTrue(bar.reduce(0.985f));
		assertFalse(bar.reduce(0.01f));
		bar.reset();
		assertTrue(bar.reduce(0.7f));
		assertFalse(bar.reduce(0.3f));
	}

	/** Constant.lineSegmentsIntersect: crossing and touching count; apart, parallel or short of the other do not. */
	@Test
	public void segmentsIntersect() {
		// The true cases are an X crossing at (5,5), an end touching an end at (10,0), and a T
		// where one end lies on the other segment.
		assertTrue(Constant.lineSegmentsIntersect(0, 0, 10, 10, 0, 10, 10, 0));
		assertTrue(Constant.lineSegmentsIntersect(0, 0, 10, 0, 10, 0, 10, 5));
		assertTrue(Constant.lineSegmentsIntersect(0, 5, 10, 5, 5, 0, 5, 5));
		assertFalse(Constant.lineSegmentsIntersect(0, 0, 10, 0, 0, 1, 10, 1));
		assertFalse(Constant.lineSegmentsIntersect(0, 0, 4, 4, 5, 5, 9, 9));
		// Both lines would meet the first segment's line only outside the second segment. For
		// example, x+y=10 meets y=x at (5,5), but this segment spans x from 6 to 10.
		assertFalse(Constant.lineSegmentsIntersect(0, 0, 10, 10, 6, 4, 10, 0));
		assertFalse(Constant.lineSegmentsIntersect(5, 0, 7, 10, 6, 4, 10, 0));
	}

	/** FixedSizeQueue: holds capacity items, refuses more, keeps order across the wrap. */
	@Test
	public void queueWrapsAround() {
		// With a capacity of 3, offering 4 after one poll wraps the storage, yet polling must
		// still give 3, 4 and 5 in order.
		final FixedSizeQueue<Integer> q = new FixedSizeQueue<Integer>(3);
		assertTrue(q.empty());
		assertNull(q.poll());
		for (int i = 1; i <= 3; i++) {
			assertTrue(q.offer(i));
		}
		assertTrue(q.full());
		assertFalse(q.offer(9));
		assertEquals(1, (int) q.poll());
		assertTrue(q.offer(4));
		assertTrue(q.full());
		assertEquals(3, q.size());
		assertEquals(2, (int) q.poll());
		assertTrue(q.offer(5));
		assertEquals(3, q.size());
		for (int i = 3; i <= 5; i++) {
			assertEquals(i, (int) q.poll());
		}
		assertTrue(q.empty());
		assertEquals(0, q.size());
	}

	/** CharArraySequence: ints and floats become the digits the HUD shows. */
	@Test
	public void numbersToChars() {
		final CharArraySequence s = new CharArraySequence(5);
		// With 5 slots, 1234567 keeps only its last five digits.
		assertEquals("1203", s.intToChars(1203).toString());
		assertEquals(1203, s.getValue());
		assertEquals("0", s.intToChars(0).toString());
		assertEquals("34567", s.intToChars(1234567).toString());
		assertEquals("42", s.intToChars(42, true).toString());
		assertEquals(' ', s.charAt(4));
		assertEquals("x=7!", s.intToChars(7).insert("x=").append('!').toString());
		// Floats keep up to three decimals by truncation (4.5678 gives 4.567, not 4.568) and drop
		// trailing zeros unless the flag is set. The slot count also caps precision: 123.456
		// becomes "123.4" in 5 slots and "123" in 4.
		assertEquals("4.567", s.floatToChars(4.5678f).toString());
		assertEquals("4.5", s.floatToChars(4.5f).toString());
		assertEquals("4", s.floatToChars(4f).toString());
		assertEquals("4.0", s.floatToChars(4f, true).toString());
		assertEquals("0.0", s.floatToChars(0f, true).toString());
		assertEquals("-2.25", s.floatToChars(-2.25f).toString());
		assertEquals("-0.5", s.floatToChars(-0.5f).toString());
		assertEquals("123.4", s.floatToChars(123.456f).toString());
		assertEquals("123", new CharArraySequence(4).floatToChars(123.456f).toString());
		assertEquals("-123", s.floatToChars(-123.456f).toString());
		// A negative int gives "0".
		assertEquals("0", s.intToChars(-5).toString());
	}

	/** IntNumber draws each digit's glyph and the minus sign's; a looping Animation plays its frames again. */
	@Test
	public void glyphsAndLoopingFrames() {
		// There are 13 regions, indexed 0 to 12. Drawing -305 yields "11 3 0 5", so region 11 is
		// the minus sign and digit d uses region d.
		final List<TextureAtlas.AtlasRegion> regions = new ArrayList<TextureAtlas.AtlasRegion>();
		for (int i = 0; i < 13; i++) {
			final TextureAtlas.AtlasRegion r = new TextureAtlas.AtlasRegion();
			r.index = i;
			r.originalWidth = 1;
			r.originalHeight = 2;
			regions.add(r);
		}
		final StringBuilder drawn = new StringBuilder();
		new IntNumber("n", regions, IntNumber.Align.LEFT, 20).set(-305).draw(new SpriteBatch(1) {
			@Override
			public void draw(TextureRegion region, float x, float y, float width, float height) {
				drawn.append(((TextureAtlas.AtlasRegion) region).index).append(' ');
			}
		}, 1);
		assertEquals("11 3 0 5 ", drawn.toString());
		final Animation a = new Animation(regions);
		// Each 0.1 s update advances one frame from 4, so the first shown is 5, and the loop wraps
		// to give 5645645.
		a.animate(new int[] { 4, 5, 6 }, 0.1f, true);
		final StringBuilder frames = new StringBuilder();
		for (int i = 0; i < 7; i++) {
			a.updateAnimation(0.1f);
			frames.append(a.currentRegion.index);
		}
		assertEquals("5645645", frames.toString());
	}

	/** Wind.randomWind(distance): retries headwinds the shot can't beat, keeps beatable ones and tailwinds, else calm. */
	@Test
	public void windKeepsTargetReachable() {
		// Restored in finally so later tests get the real generator back.
		final Random saved = MathUtils.random;
		try {
			final Wind w = new Wind(0, 0, 100, 6, 100);
			// A roll of 0.1 gives a -80 headwind. It is kept for distance 100 and -3000, but for
			// 3000 the result falls back to calm, and getWind then also reports 0.
			MathUtils.random = rolls(0.1f);
			assertEquals(-80, w.randomWind(100), 1e-3);
			assertEquals(-80, w.randomWind(-3000), 1e-3);
			assertEquals(0, w.randomWind(3000), 0);
			assertEquals(0, w.getWind(), 0);
			// Here a later 0.9 roll yields a +80 tailwind, which is kept.
			MathUtils.random = rolls(0.1f, 0.1f, 0.9f);
			assertEquals(80, w.randomWind(3000), 1e-3);
			w.disabled = true;
			assertEquals(0, w.randomWind(100), 0);
			assertEquals(0, w.getWind(), 0);
		} finally {
			MathUtils.random = saved;
		}
	}

	/**
	 * A Random whose nextFloat returns the given values in turn, starting over after the last one.
	 */
	static Random rolls(final float... values) {
		return new Random() {
			int i;

			@Override
			public float nextFloat() {
				return values[i++ % values.length];
			}
		};
	}
}
