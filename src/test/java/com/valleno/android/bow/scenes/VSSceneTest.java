/*
 * Plays the two-player scene through touches and frames that the device steps: a pinch zoom, shots
 * until one side wins and a replay, a second finger cancelling an aim, and the wall option. Each
 * test launches, opens the scene from menu button 4, and waits for the running state before
 * touching.
 */
package com.valleno.android.bow.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.valleno.android.bow.Arrow;
import com.valleno.android.bow.Man;

import org.junit.Test;

public class VSSceneTest extends PlayTest {
	/** Pinch zooms; an aimed shot cuts the life bar, turns alternate; a win shows its image, BACK, AGAIN; AGAIN replays via ReplayScene. */
	@Test
	public void zoomShootWinAndPlayAgain() {
		launch();
		final VSScene vs = open(4, VSScene.class);
		until(vs.mGameState::isRunning, 200);
		assertSame(vs.mPlayer1, vs.mShootingPlayer);
		device.twoFingers(new float[] { 300, 240 }, new float[] { 500, 240 }, new float[] { 380, 240 },
				new float[] { 420, 240 }, 5);
		// The fingers start 200 px apart and end 40 px apart, and the zoom must be above 1
		// afterwards.
		assertTrue(vs.stage.zoom() > 1);
		for (int i = 0; i < 12 && !vs.mGameState.isOver(); i++) {
			final Man shooter = vs.mShootingPlayer;
			final Man target = vs.mPlayer2;
			// Player 1 aims at the target's centre x and at height 236, so the head crosses there
			// while falling; player 2 always shoots at 200 degrees.
			shoot(shooter == vs.mPlayer1 ? aim(shooter, vs.mWind.getWind(), 1, target.x + target.width / 2, 236) : 200);
			final Arrow arrow = vs.mArrow;
			// A turn ends when the shooter changes or the game is over; 400 frames is 10 seconds
			// at DT.
			until(() -> vs.mShootingPlayer != shooter || vs.mGameState.isOver(), 400);
			assertTrue(arrow.isHit());
			if (i == 0) {
				assertTrue(arrow.getArrowHead().x > target.x - 100);
				assertTrue(life(vs.life2) < 1);
				assertSame(vs.mPlayer2, vs.mShootingPlayer);
			}
		}
		until(() -> vs.mAgainButton.visible, 200);
		assertTrue(vs.mBackButton.visible);
		// Only player 1's win image is fully shown, since player 1 is the only one who aims.
		assertEquals(1, vs.mPlayer1Win.color.a, 0);
		assertEquals(0, vs.mPlayer2Win.color.a, 0);
		tapHud(vs.mAgainButton);
		// AGAIN passes through ReplayScene and returns to the same VSScene instance with full
		// life.
		framesUntil(ReplayScene.class, 30);
		assertTrue(scene() instanceof ReplayScene);
		framesUntil(VSScene.class, 30);
		assertSame(vs, scene());
		assertFalse(vs.mAgainButton.visible);
		assertEquals(1, life(vs.life2), 0);
	}

	/** A second finger after the first has aimed cancels the aim and scrolls from where both fingers are. */
	@Test
	public void secondFingerAfterAimScrolls() {
		launch();
		final VSScene vs = open(4, VSScene.class);
		until(vs.mGameState::isRunning, 200);
		device.touch(MotionEvent.ACTION_DOWN, new float[] { 300, 240 });
		device.touch(MotionEvent.ACTION_MOVE, new float[] { 500, 240 });
		assertTrue(vs.mShootingPlayer.isAiming());
		// Pointer index 1 goes in the action's index bits, and both fingers' coordinates are sent.
		device.touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				new float[] { 500, 240, 600, 240 });
		final float x = vs.stage.positionX();
		for (int i = 1; i <= 5; i++) {
			// Both fingers move left 20 px per event, 100 px in all.
			device.touch(MotionEvent.ACTION_MOVE, new float[] { 500 - 20 * i, 240, 600 - 20 * i, 240 });
		}
		assertEquals(1, vs.stage.zoom(), 0);
		assertTrue(vs.stage.positionX() > x);
		// A ready archer means the aim was dropped, not fired.
		assertTrue(vs.mShootingPlayer.isReady());
	}

	/** Wall option: a low full-power shot sticks in the wall between the players. */
	@Test
	public void wallStopsArrows() {
		launch();
		// Set before the scene opens; the test then expects the wall to be visible.
		game.mWallOn = true;
		final VSScene vs = open(4, VSScene.class);
		until(vs.mGameState::isRunning, 200);
		assertTrue(vs.mWall.visible);
		// A low shot at full pull should stop with its head inside the wall's x range, leaving
		// player 2's life full.
		shoot(20);
		final Arrow arrow = vs.mArrow;
		until(() -> vs.mShootingPlayer == vs.mPlayer2, 300);
		final float x = arrow.getArrowHead().x;
		assertTrue(x > vs.mWall.x && x < vs.mWall.x + vs.mWall.width);
		assertEquals(1, life(vs.life2), 0);
	}
}
