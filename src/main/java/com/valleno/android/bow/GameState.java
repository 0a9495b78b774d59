/*
 * Holds one game phase at a time and turns phase changes into listener callbacks on the next
 * update. The setters only store the phase. update calls onGameRunning every frame while running,
 * and calls the ready, paused, win or lose callback once each; win and lose also call onGameOver.
 * reset clears both the phase and the once-only flags, so those callbacks can fire again.
 */
package com.valleno.android.bow;

import com.midavel.ag.IUpdateHandler;

public class GameState implements IUpdateHandler {
	/**
	 * Each state is a separate bit, so GAME_STATE_OVER can combine win and lose and isOver can
	 * test it with a mask.
	 */
	public static final int GAME_STATE_READY = 0x1;
	public static final int GAME_STATE_RUNNING = 0x1 << 1;
	public static final int GAME_STATE_PAUSED = 0x1 << 2;
	public static final int GAME_STATE_WIN = 0x1 << 3;
	public static final int GAME_STATE_LOSE = 0x1 << 4;
	public static final int GAME_STATE_OVER = GAME_STATE_WIN | GAME_STATE_LOSE;

	private int mState;
	private int mStateBeforePause;
	private StateListener mStateListener;
	private boolean mHasCalledReady;
	private boolean mHasCalledPaused;
	private boolean mHasCalledWin;
	private boolean mHasCalledLose;

	public GameState(StateListener pListener) {
		mState = 0;
		mStateListener = pListener;
		reset();
	}

	public GameState() {
		this(null);
	}

	public void ready() {
		mState = GAME_STATE_READY;
	}

	public void pause() {
		// A second pause keeps the phase saved by the first one, so unpause returns to the phase
		// before pausing rather than to paused.
		if (GAME_STATE_PAUSED != mState) {
			mStateBeforePause = mState;
			mState = GAME_STATE_PAUSED;
		}
	}

	public void unpause() {
		mState = mStateBeforePause;
		// Clearing this flag lets the next pause report onGamePaused again. The ready, win and
		// lose flags stay set until reset.
		mHasCalledPaused = false;
	}

	public void win() {
		mState = GAME_STATE_WIN;
	}

	public void lose() {
		mState = GAME_STATE_LOSE;
	}

	public void run() {
		mState = GAME_STATE_RUNNING;
	}

	public boolean isReady() {
		return mState == GAME_STATE_READY;
	}

	public boolean isRunning() {
		return mState == GAME_STATE_RUNNING;
	}

	public boolean isPaused() {
		return mState == GAME_STATE_PAUSED;
	}

	public boolean isOver() {
		return 0 != (mState & GAME_STATE_OVER);
	}

	@Override
	public void update(float deltaTime) {
		if (null == mStateListener) {
			return;
		}
		switch (mState) {
			case GAME_STATE_PAUSED:
				if (!mHasCalledPaused) {
					mStateListener.onGamePaused();
					mHasCalledPaused = true;
				}
				break;
			case GAME_STATE_READY:
				if (!mHasCalledReady) {
					mStateListener.onGameReady();
					mHasCalledReady = true;
				}
				break;
			case GAME_STATE_RUNNING:
				mStateListener.onGameRunning(deltaTime);
				break;
			case GAME_STATE_WIN:
				if (!mHasCalledWin) {
					mStateListener.onGameWin();
					mStateListener.onGameOver();
					mHasCalledWin = true;
				}
				break;
			case GAME_STATE_LOSE:
				if (!mHasCalledLose) {
					mStateListener.onGameLose();
					mStateListener.onGameOver();
					mHasCalledLose = true;
				}
				break;
		}
	}

	public void reset() {
		mState = 0;
		mHasCalledReady = false;
		mHasCalledPaused = false;
		mHasCalledWin = false;
		mHasCalledLose = false;
	}

	public interface StateListener {
		void onGameReady();
		void onGameRunning(float deltaTime);
		void onGamePaused();
		void onGameWin();
		void onGameLose();
		void onGameOver();
	}
}
