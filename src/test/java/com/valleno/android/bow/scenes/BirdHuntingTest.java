package com.valleno.android.bow.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.valleno.android.bow.Arrow;
import com.valleno.android.bow.Bird;
import com.valleno.android.bow.BirdA;
import com.valleno.android.bow.BirdB;
import com.valleno.android.bow.TextSprite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Plays the bird-hunting mode through screen input using PlayTest helpers. The Challenge test aims
 * at a flying bird by simulating arrow flights and checks the hit count and the score for that
 * bird's kind. It then misses until the game ends and checks the statistics, the stored high
 * score, and the scores, replay and back buttons. The second test moves a bird that is not a BirdB
 * to the end of the pool, plays Unlimited, and checks where birds reverse vertically and that the
 * tracked bird flaps again.
 */
public class BirdHuntingTest extends PlayTest {
	/** In Challenge an aimed arrow through a bird scores by kind, each miss costs a life, the fifth ends in statistics; SCORES, REPLAY, BACK. */
	@Test
	public void challengeScoresMissesAndStatistics() {
		launch();
		final BirdHuntingScene s = game.birdHuntingScene;
		open(2, BirdHuntingChooseScene.class);
		open(1, BirdHuntingScene.class);
		// Up to four attempts, stopping at the first hit.
		for (int i = 0; i < 4 && s.mHits == 0; i++) {
			until(() -> target(s) != null, 200);
			final Bird target = target(s);
			aimAt(s, target); // a warm-up, so the aim the drag uses is worked out within a frame
			device.frames(1);
			final List<Bird> flying = new ArrayList<Bird>(s.mBirdsManager.mFlyingBirds);
			shoot(aimAt(s, target));
			final List<Arrow> arrows = s.mArrows.getFlyingArrows();
			final Arrow arrow = arrows.get(arrows.size() - 1);
			until(arrow::isHit, 200);
			// The birds left are those that stopped flying during the shot but are still visible,
			// which is the number of hits expected.
			flying.removeAll(s.mBirdsManager.mFlyingBirds);
			flying.removeIf(b -> !b.visible);
			assertEquals(flying.size(), s.mHits);
			if (s.mHits == 1) {
				final Bird b = flying.get(0);
				// Only the first hit is checked, since the score then holds one bird's points: 16
				// for BirdA, 10 for BirdB and 25 otherwise.
				assertEquals(b instanceof BirdA ? 16 : b instanceof BirdB ? 10 : 25, s.mScore);
			}
		}
		assertTrue(s.mHits > 0);
		final int hits = s.mHits, score = s.mScore;
		for (int i = 0; i < 5 && !s.mGameState.isOver(); i++) {
			final int life = s.mLife;
			// A shot at 270 misses, so each one must take a life within 20 frames and hide the
			// life arrow at index LIFE - life.
			shoot(270);
			until(() -> s.mLife == life - 1, 20);
			assertFalse(s.mLifeArrow[BirdHuntingScene.LIFE - life].visible);
		}
		assertTrue(s.mGameState.isOver());
		final int shots = s.mShoots;
		final BirdHuntingStatisticsScene st = game.birdHuntingStatisticsScene;
		framesUntil(BirdHuntingStatisticsScene.class, 40);
		assertSame(st, scene());
		assertEquals(String.valueOf(hits), text(st.mHitNum));
		// The rate is hits over all shots with two decimals, so 1 hit in 6 shots reads "16.67%".
		assertEquals(String.format("%.2f%%", 100f * hits / shots), text(st.mRateNum));
		assertEquals(String.valueOf(score), text(st.mScoreNum));
		assertEquals("High Score", text(st.mScore));
		assertEquals(score, game.scores[0]);
		// The stored table starts with this score followed by 0.
		assertTrue(game.prefs.getString("HIGHSCORES", "").startsWith(score + ",0,"));
		open(2, BirdHuntingScoreScene.class);
		assertEquals(String.valueOf(score), text(((TextSprite[]) get(scene(), "scores"))[0]));
		// Replay must restore the lives to LIFE and the shot count to 0.
		open(1, BirdHuntingScene.class);
		assertEquals(BirdHuntingScene.LIFE, s.mLife);
		assertEquals(0, s.mShoots);
		device.back();
		framesUntil(BirdHuntingStatisticsScene.class, 40);
		assertSame(st, scene());
		open(0, BirdHuntingChooseScene.class);
	}

	/** A flying bird's flap timer runs, so it flaps again after updateTime; birds turn only past their bounds; Unlimited never ends on misses. */
	@Test
	public void birdsFlapAgainAndTurnOnlyAtTheirBounds() {
		launch();
		final BirdHuntingScene s = game.birdHuntingScene;
		final List<Bird> pool = s.mBirdsManager.mAllBirds;
		for (int i = 0; i < pool.size(); i++) {
			if (!(pool.get(i) instanceof BirdB)) {
				Collections.swap(pool, i, pool.size() - 1);
				break;
			}
		}
		// The tracked bird is taken from the end of the pool, where the swap above put a bird that
		// is not a BirdB.
		final Bird bird = pool.get(pool.size() - 1);
		open(2, BirdHuntingChooseScene.class);
		open(0, BirdHuntingScene.class);
		final Map<Bird, Float> vy = new HashMap<Bird, Float>();
		// The first five iterations shoot at 270, giving the shot count of 5 checked at the end.
		// The loop stops once the bird's timer reaches 2.5 or after 200 iterations.
		for (int i = 0; i < 200 && (Float) get(bird, "timer") < 2.5f; i++) {
			if (i < 5) {
				shoot(270);
			} else {
				device.frames(1);
			}
			for (Bird b : s.mBirdsManager.mFlyingBirds) {
				// put returns the velocity from the previous frame. A sign change means the bird
				// turned, which is allowed only above TOP - 1 or below BIRD_BOTTOM_BOUND + 1.
				final Float v = vy.put(b, b.velocityY);
				if (v != null && v * b.velocityY < 0) {
					assertTrue(b.y > s.TOP - 1 || b.y < BirdHuntingScene.BirdsManager.BIRD_BOTTOM_BOUND + 1);
				}
			}
		}
		assertTrue(s.mBirdsManager.mFlyingBirds.contains(bird));
		final Object region = get(bird, "region");
		// A new region means the bird has flapped.
		until(() -> get(bird, "region") != region, 40);
		assertTrue(s.mGameState.isRunning());
		assertEquals(5, s.mShoots);
	}

	/**
	 * Returns the first visible flying bird lying wholly within x 0 to 800, or null if there is
	 * none.
	 */
	static Bird target(BirdHuntingScene s) {
		for (Bird b : s.mBirdsManager.mFlyingBirds) {
			if (b.visible && b.x > 0 && b.x + b.width < 800) {
				return b;
			}
		}
		return null;
	}

	/** The angle whose arrow first crosses the bird's centre line nearest its middle, the bird moving on meanwhile. */
	static float aimAt(BirdHuntingScene s, Bird b) {
		// Sweeps angles from 1 to 180 in 0.1 steps; if no flight crosses the bird's line, it
		// returns 90.
		float best = 90, miss = Float.MAX_VALUE;
		for (float a = 1; a < 180; a += 0.1f) {
			final float[][] p = flight(s.mPlayer, 912.00006f, s.mWind.getWind(), a, DT, 60);
			// Follows each simulated step while its end point stays above height 48.
			for (int i = 0; i < p.length && p[i][3] > 48; i++) {
				// The bird's centre is projected (i + 3) * DT ahead at its current velocity.
				final float t = (i + 3) * DT, y = b.y + b.height / 2 + b.velocityY * t;
				if ((p[i][1] - y) * (p[i][3] - y) < 0) {
					// Interpolates the crossing point. For example, a step from (0,100) to (10,80)
					// crosses height 90 at x = 5.
					final float x = p[i][0] + (y - p[i][1]) * (p[i][2] - p[i][0]) / (p[i][3] - p[i][1]);
					final float m = Math.abs(x - b.x - b.width / 2 - b.velocityX * t);
					if (m < miss) {
						miss = m;
						best = a;
					}
					break;
				}
			}
		}
		return best;
	}
}
