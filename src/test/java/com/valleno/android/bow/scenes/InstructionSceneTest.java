package com.valleno.android.bow.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InstructionSceneTest extends PlayTest {
	/** The tutorial types out before aiming opens; the first shot and the fourth miss bring hints; a target hit the success text. */
	@Test
	public void tutorialTypesHintsAfterMissesAndPraisesAHit() {
		launch();
		final InstructionScene in = open(5, InstructionScene.class);
		assertSame(in.tutText1, in.tutCur);
		final int length = text(in.tutText1).length();
		until(() -> (Integer) get(in.tutText1, "textEnd") > 0, 20);
		// Text that is only partly typed shows it appears over several frames.
		assertTrue((Integer) get(in.tutText1, "textEnd") < length);
		until(() -> in.canTouch, 200);
		until(() -> (Integer) get(in.tutText1, "textEnd") == length, 100);
		for (int miss = 1; miss <= 4; miss++) {
			shoot(-20);
			until(in.mPlayer1::isReady, 200);
			assertEquals(miss, in.missCount);
			// Misses one to three show tutText2, and the fourth shows tutText3.
			assertSame(miss == 4 ? in.tutText3 : in.tutText2, in.tutCur);
		}
		// Aimed at the target's centre x, at height 223.
		shoot(aim(in.mPlayer1, 0, 1, in.mTarget.x + in.mTarget.width / 2, 223));
		until(in.mPlayer1::isReady, 300);
		assertEquals(1, in.mHitNum);
		assertSame(in.tutText4, in.tutCur);
	}
}
