/*
 * Drives player 2 as a computer opponent against the human player 1. When the turn passes to
 * player 2, a short delayed runnable aims and shoots at full power with an angle from
 * computeAngle. The angle starts random, then walks down by a step that is halved and reversed
 * whenever a landing crosses to the other side of the human player. After the first hit it only
 * jitters around the stored angle. onGameReady resets this search state for each round.
 */
package com.valleno.android.bow.scenes;

import com.midavel.ag.DelayedRunnable;
import com.valleno.android.bow.Constant;
import com.valleno.android.bow.Game;

import java.util.Random;

public class VSComputerScene extends VSScene {
	/**
	 * Sentinel meaning "no shot yet". It lies outside the clamp range of 100 to 180, so
	 * computeAngle never returns it.
	 */
	static final float INIT_ANGLE = 1000;
	/**
	 * Signed x offset of the last computer landing from the human player. A sign change between
	 * shots marks an overshoot.
	 */
	float mDistance;
	boolean mGotRightAngle = false;
	float mLastAngle = INIT_ANGLE;
	float mStepAngle = 10;
	final Random r = new Random();
	DelayedRunnable mComputerShootRunnable = new DelayedRunnable(0.2f) {
		@Override
		public void run() {
			mShootingPlayer.aim();
			mTouchAngle = computeAngle();
			// Power is always the maximum, so the angle is the only value the search tunes.
			mTouchDistance = Constant.MAX_DISTANCE;
			mShootingPlayer.rotate(mTouchAngle);
			shoot();
		}
	};
	float mHumanPlayerX = mPlayer1.x;

	public VSComputerScene(Game pGame) {
		super(pGame);
	}

	@Override
	boolean playerCanTouch() {
		// Touch input is accepted only on the human player's turn.
		return mPlayer1 == mShootingPlayer;
	}

	final float computeAngle() {
		float angle = mLastAngle;
		if (angle == INIT_ANGLE) {
			// First shot is somewhere in 150 to 170.
			angle = 170 - 20 * r.nextFloat();
		} else {
			// After a hit, the angle is the stored one plus a random offset in -5 to +5. Otherwise
			// it moves by the step, for example 160 with step 10 gives 150.
			if (mGotRightAngle)
				angle += 10 * r.nextFloat() - 5;
			else
				angle -= mStepAngle;
		}

		if (angle > 180) {
			angle = 180;
		} else if (angle < 100) {
			angle = 100;
		}

		// Once the right angle is found, mLastAngle stays fixed, so the jitter never drifts away
		// from it.
		if (!mGotRightAngle) {
			mLastAngle = angle;
		}

		return angle;
	}

	@Override
	void onHitPlayer() {
		super.onHitPlayer();
		if (mShootingPlayer == mPlayer2)
			mGotRightAngle = true;
	}

	@Override
	void onHitGround() {
		if (mShootingPlayer == mPlayer2 && !mGotRightAngle) {
			float distance = mArrow.x - mHumanPlayerX;
			// when the arrow lands on the other side of the target, halve the step and aim back
			if (distance >= 0 && mDistance < 0) {
				// Example: step 10 (or -10) becomes 5 on one crossing and -5 on the other.
				// Repeated crossings keep halving it.
				mStepAngle = (mStepAngle > 0 ? mStepAngle : -mStepAngle) * 0.5f;
			} else if (distance <= 0 && mDistance > 0) {
				mStepAngle = (mStepAngle > 0 ? -mStepAngle : mStepAngle) * 0.5f;
			}
			mDistance = distance;
		}
		super.onHitGround();
	}

	@Override
	public void onGameReady() {
		super.onGameReady();
		// The search starts with a positive distance equal to the player gap, so a first landing
		// at or past the human already triggers a halving.
		mDistance = mPlayer2.x - mPlayer1.x;
		mGotRightAngle = false;
		mLastAngle = INIT_ANGLE;
		mStepAngle = 10;
	}

	@Override
	void onPlayerChanged() {
		super.onPlayerChanged();
		if (mShootingPlayer == mPlayer2) {
			// Reset before posting so the 0.2 second delay restarts for every computer turn.
			mComputerShootRunnable.reset();
			postDelayedRunnable(mComputerShootRunnable);
		}
	}
}
