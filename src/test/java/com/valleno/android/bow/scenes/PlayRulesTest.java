package com.valleno.android.bow.scenes;

import static org.junit.Assert.*;

import com.valleno.android.bow.Arrow;
import com.valleno.android.bow.GameTest;
import com.valleno.android.bow.Man;

import org.junit.Test;

public class PlayRulesTest extends GameTest {
	/** Game.saveScore: the top ten stay sorted, a tie with last place is dropped, the table is parsed back at relaunch. */
	@Test
	public void scoreTableKeepsTopTen() {
		launch();
		game.saveScore(0);
		for (int s = 10; s <= 100; s += 10) {
			game.saveScore(s);
		}
		// Ten scores fill the table in descending order.
		assertArrayEquals(new int[] { 100, 90, 80, 70, 60, 50, 40, 30, 20, 10 }, game.scores);
		// A marker value: if either save below rewrote HIGHSCORES, the marker would be lost.
		game.prefs.putString("HIGHSCORES", "unchanged");
		// 10 ties last place and 5 is below it, so neither one enters.
		game.saveScore(10);
		game.saveScore(5);
		assertEquals("unchanged", game.prefs.getString("HIGHSCORES", ""));
		game.saveScore(55);
		// 55 pushes out 10, and a second 100 is kept beside the first and pushes out 20.
		game.saveScore(100);
		final int[] table = { 100, 100, 90, 80, 70, 60, 55, 50, 40, 30 };
		assertArrayEquals(table, game.scores);
		assertEquals("100,100,90,80,70,60,55,50,40,30", game.prefs.getString("HIGHSCORES", ""));
		relaunch();
		assertArrayEquals(table, game.scores);
		game.prefs.putString("HIGHSCORES", "5,,30,1,2,3,4,5,6,7,99");
		relaunch();
		// Only the first ten fields count: 5, the empty field read as 0, 30 and 1 to 7. 99 is the
		// eleventh field and is ignored; the result is then sorted descending.
		assertArrayEquals(new int[] { 30, 7, 6, 5, 5, 4, 3, 2, 1, 0 }, game.scores);
	}

	/** Man.hitByArrow: a falling arrow through the body line cuts 0.7 above the neck, 0.3 above the waist, else 0.1. */
	@Test
	public void manHitZones() {
		launch();
		final boolean blood = game.mBleedingOn;
		// Bleeding is turned off for the test and restored afterwards.
		game.mBleedingOn = false;
		try {
			final Man man = new Man(game, 0, 0, 100, 100);
			final Arrow a = new Arrow(0, 0, 10, 2);
			assertEquals(0.7f, hit(man, a, 90, 5, -10, false), 0);
			assertEquals(0.3f, hit(man, a, 80, 5, -10, false), 0);
			assertEquals(0.3f, hit(man, a, 50, 5, -10, false), 0);
			assertEquals(0.1f, hit(man, a, 35, 5, -10, false), 0);
			assertEquals(0, hit(man, a, 50, 5, 10, false), 0);
			assertEquals(0, hit(man, a, 50, -5, -10, false), 0);
			man.flip(true);
			assertEquals(0, hit(man, a, 20, 5, -10, false), 0);
			assertEquals(0.1f, hit(man, a, 20, 5, -10, true), 0);
		} finally {
			game.mBleedingOn = blood;
		}
	}

	/** Flies the arrow rightward with its head dx past the man's body line at height y. */
	private static float hit(Man man, Arrow a, float y, float dx, float vy, boolean flipped) {
		// The body line runs from x 46 at y 98 to x 81 at y 4. Flipped, it mirrors to run from 54
		// to 19.
		final float lineX = flipped ? 54 - 35 * (98 - y) / 94 : 46 + 35 * (98 - y) / 94;
		a.setVelocity(0, 0);
		a.rotation = 0;
		// The arrow is 10 long, so its head sits dx past the line, and y - 1 centres its height of
		// 2 on y.
		a.x = lineX + dx - 10;
		a.y = y - 1;
		// With zero velocity, act(0) leaves the arrow where it is.
		a.act(0);
		// The arrow moves right. A vy of -10 falls; a vy of +10 rises and must not hit.
		a.setVelocity(300, vy);
		return man.hitByArrow(a, 0);
	}

	/** GameStage.Chaser: moves at most speed*delta per axis, locks onto the target, fires its listener once; zoom is clamped. */
	@Test
	public void chaserReachesTargetOnce() {
		launch();
		final GameStage st = new GameStage(800, 480, false);
		final int[] fired = { 0 };
		st.chaser.chaseVelocity(-100, -100);
		st.chaser.chase(300, 340, new GameStage.ChaseListener() {
			public void chased(float x, float y) {
				fired[0]++;
			}
		});
		st.act(0.5f);
		// Each axis moves at most 100 * 0.5 = 50 toward the target, so the chase starts from (400,
		// 240).
		assertEquals(350, st.positionX(), 1e-3);
		assertEquals(290, st.positionY(), 1e-3);
		assertEquals(0, fired[0]);
		st.act(0.5f);
		st.act(0.5f);
		assertEquals(300, st.positionX(), 1e-3);
		assertEquals(340, st.positionY(), 1e-3);
		// The third act is already on target and does not fire again.
		assertEquals(1, fired[0]);
		st.chaser.chaseVelocity(0, 0);
		st.chaser.chaseAcceleration(100, 0);
		st.chaser.chase(500, 340, null);
		st.act(0.5f);
		// From rest at 100 per second squared: after 0.5 s the speed is 50 and the move is 25; the
		// next step gives speed 100 and a move of 50.
		assertEquals(325, st.positionX(), 1e-3);
		st.act(0.5f);
		assertEquals(375, st.positionX(), 1e-3);
		st.chaser.stopChase();
		st.act(0.5f);
		assertEquals(375, st.positionX(), 1e-3);
		st.zoom(0.5f);
		// Zoom is clamped to the range 1 to 2.5.
		assertEquals(1, st.zoom(), 0);
		st.zoom(3);
		assertEquals(2.5f, st.zoom(), 0);
	}

	/** VSComputerScene: first angle 150..170, steps down until an arrow lands past the human, then halves back; after a hit it jitters within 5. */
	@Test
	public void computerSearchesTheAngle() {
		launch();
		final VSComputerScene s = game.vsComputerScene;
		s.mShootingPlayer = s.mPlayer2;
		s.mDistance = 500;
		final float a = s.computeAngle();
		assertTrue(a >= 150 && a <= 170);
		// With no landing yet, the angle steps down by 10.
		assertEquals(a - 10, s.computeAngle(), 1e-3);
		s.mArrow = s.arrows.fetchArrow();
		final float[] landings = { 30, -30, 30 };
		// A landing past the human (+30) steps down 10, a short one (-30) turns back by 5, and
		// past again turns by 2.5.
		final float[] angles = { a - 20, a - 15, a - 17.5f };
		for (int i = 0; i < 3; i++) {
			s.mArrow.x = s.mHumanPlayerX + landings[i];
			s.onHitGround();
			assertEquals(angles[i], s.computeAngle(), 1e-3);
		}
		s.onHitPlayer();
		for (int i = 0; i < 20; i++) {
			// After a hit, each angle stays within 5 of the hitting angle.
			assertEquals(a - 17.5f, s.computeAngle(), 5);
		}
		assertEquals(a - 17.5f, s.mLastAngle, 1e-3);
		s.mGotRightAngle = false;
		s.mLastAngle = 104;
		s.mStepAngle = 10;
		// Stepping down by 10 from 104 stops at 100; stepping up from 178 stops at 180.
		assertEquals(100, s.computeAngle(), 0);
		s.mLastAngle = 178;
		s.mStepAngle = -10;
		assertEquals(180, s.computeAngle(), 0);
	}
}
