package com.valleno.android.bow.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VSComputerSceneTest extends PlayTest {
	/** The computer answers each human shot and ignores touches on its turn; its next angle follows the search (step 10 when short, back 5 past the target). */
	@Test
	public void computerAnswersAndSearchesItsAngle() {
		launch();
		final VSComputerScene vs = open(3, VSComputerScene.class);
		until(vs.mGameState::isRunning, 200);
		float first = 0;
		for (int round = 0; round < 2; round++) {
			assertSame(vs.mPlayer1, vs.mShootingPlayer);
			shoot(-20);
			if (round == 0) {
				// The computer's archer takes no touches while it waits to shoot.
				until(() -> vs.mShootingPlayer == vs.mPlayer2, 200);
				shoot(90);
				assertFalse(vs.mPlayer2.isShooting());
			}
			until(() -> vs.mShootingPlayer == vs.mPlayer2 && vs.mPlayer2.isShooting(), 200);
			assertTrue(vs.mArrow.visible);
			if (round == 0) {
				first = vs.mTouchAngle;
				// The computer's first shot points left, between 150 and 170 degrees.
				assertTrue(first >= 150 && first <= 170);
				until(() -> vs.mShootingPlayer == vs.mPlayer1, 300);
			} else if (vs.mGotRightAngle) {
				assertEquals(first, vs.mTouchAngle, 5);
			} else {
				// The first angle minus 10 when the distance is positive, plus 5 otherwise, kept
				// in [100, 180]; 160 with a positive distance gives 150.
				assertEquals(Math.max(100, Math.min(180, first - (vs.mDistance > 0 ? 10 : -5))), vs.mTouchAngle, 1e-3);
			}
		}
	}
}
