/*
 * Runs a two-player archery duel. The constructor builds the life bars, the winner images, BACK
 * and AGAIN buttons (drawn only once the game is over) and a wall object. onGameReady places
 * player 2 a random distance to the right and centres the sun, and the wall if enabled, between
 * the players. Each running frame tests the arrow against both players, the ground and the wall,
 * reducing life and declaring a winner when a bar runs out. chasePlayerCallback either passes the
 * turn or reveals the result.
 */
package com.valleno.android.bow.scenes;

import com.midavel.ag.graphics.g2d.SpriteBatch;
import com.midavel.ag.scenes.scene2d.actors.Image;
import com.valleno.android.bow.Assets;
import com.valleno.android.bow.Blood;
import com.valleno.android.bow.Game;
import com.valleno.android.bow.LifeBar;
import com.valleno.android.bow.Man;
import com.valleno.android.bow.Sounds;
import com.valleno.android.bow.TextButton;
import com.valleno.android.bow.Wall;

import java.util.Random;

public class VSScene extends BasePlayScene {
	/**
	 * The gap between players falls in the range 1440 to 2880. See onGameReady.
	 */
	static final float MIN_PLAYER_DISTANCE = 320 * 4.5f;
	static final float VAR_PLAYER_DISTANCE = 320 * 4.5f;
	LifeBar life1;
	LifeBar life2;
	Image mPlayer1Win;
	Image mPlayer2Win;
	TextButton mBackButton;
	TextButton mAgainButton;
	float mPlayerDistance;
	Random mDistanceRandom = new Random();

	public VSScene(Game pGame) {
		super(pGame);

		// Each bar is half the viewport minus 72, with 24 padding at the outer edges, which leaves
		// a 96-wide gap in the middle.
		float lifeWidth = game.viewportWidth * 0.5f - 24 * 3;
		float lifeHeight = 24 * 1.2f;
		float paddingLeft = 24;
		float paddingTop = 24 * 0.8f;

		life1 = new LifeBar("life.bar.1", paddingLeft, game.viewportHeight - paddingTop - lifeHeight, lifeWidth,
				lifeHeight, Assets.white);
		life2 = new LifeBar("life.bar.2", game.viewportWidth - paddingLeft - lifeWidth, life1.y, lifeWidth, lifeHeight,
				Assets.white);

		hud.addActor(life1);
		hud.addActor(life2);

		// Both win images draw only when the game is over. Their alpha then decides which one is
		// actually seen.
		mPlayer1Win = new Image("p1win", Assets.p1win) {
			@Override
			protected void draw(SpriteBatch batch, float parentAlpha) {
				if (mGameState.isOver())
					super.draw(batch, parentAlpha);
			}
		};

		mPlayer2Win = new Image("p2win", Assets.p2win) {
			@Override
			protected void draw(SpriteBatch batch, float parentAlpha) {
				if (mGameState.isOver())
					super.draw(batch, parentAlpha);
			}
		};

		mPlayer1Win.x = (game.viewportWidth - mPlayer1Win.width) * 0.5f;
		mPlayer1Win.y = 240 * 4.0f / 3.0f;

		mPlayer2Win.x = mPlayer1Win.x;
		mPlayer2Win.y = mPlayer1Win.y;

		// Both start transparent until chasePlayerCallback sets the winner's alpha to 1.
		mPlayer1Win.color.a = 0;
		mPlayer2Win.color.a = 0;

		hud.addActor(mPlayer1Win);
		hud.addActor(mPlayer2Win);

		mBackButton = new TextButton("BACK", Assets.font, 0, 240 * 0.9f, 48) {
			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				if (mGameState.isOver())
					super.draw(batch, parentAlpha);
			}
		};

		mAgainButton = new TextButton("AGAIN", Assets.font, 0, mBackButton.y, 48) {
			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				if (mGameState.isOver())
					super.draw(batch, parentAlpha);
			}
		};

		mBackButton.x = game.viewportWidth * 0.3f - mBackButton.width * 0.5f;
		mAgainButton.x = game.viewportWidth * 0.7f - mAgainButton.width * 0.5f;

		mBackButton.underline = true;
		mAgainButton.underline = true;

		mBackButton.visible = false;
		mAgainButton.visible = false;

		TextButton.ClickListener clickListener = new TextButton.ClickListener() {
			@Override
			public void click(TextButton which) {
				// The visible check makes a press while the buttons are hidden do nothing.
				if (which.visible) {
					if (which == mBackButton) {
						game.setScene(game.menuScene);
					} else if (which == mAgainButton) {
						// AGAIN hands this scene to the replay scene.
						game.replayScene.replay(VSScene.this);
					}
				}
			}
		};
		mBackButton.clickListener = clickListener;
		mAgainButton.clickListener = clickListener;

		hud.addActor(mBackButton);
		hud.addActor(mAgainButton);

		buttons.add(mBackButton);
		buttons.add(mAgainButton);

		// The wall is 72 wide and 460.8 tall and stands on the ground. Its x is set in
		// onGameReady.
		float wallWidth = 24 * 3;
		float wallHeight = 144 * 3.2f;
		mWall = new Wall("wall", 0, GROUND_Y, wallWidth, wallHeight);
		stage.addObject(mWall);
	}

	@Override
	public void reset() {
		super.reset();

		life1.reset();
		life2.reset();

		mPlayer1Win.color.a = 0;
		mPlayer2Win.color.a = 0;

		mBackButton.visible = false;
		mAgainButton.visible = false;
	}

	@Override
	public void onGameReady() {
		super.onGameReady();
		// Example: nextFloat 0.5 gives 720 + 1440 = 2160 between player 1 and player 2.
		mPlayerDistance = VAR_PLAYER_DISTANCE * mDistanceRandom.nextFloat() + MIN_PLAYER_DISTANCE;
		mPlayer2.position(mPlayer1.x + mPlayerDistance, mPlayer2.y);
		// Keeps player 2's land piece centred under the moved player.
		mLand2.position(mPlayer2.x + mPlayer2.width / 2 - mLand2.width / 2, mLand2.y);
		mSun.position(mPlayer1.x + mPlayer1.width / 2 + mPlayerDistance / 2 - mSun.width / 2, mSun.y);

		mWall.visible = game.mWallOn;
		if (mWall.visible) {
			// Wall centred under the sun's centre. The sun is lifted 144 above the wall top so the
			// two don't overlap.
			mWall.x = mSun.x + mSun.width * 0.5f - mWall.width * 0.5f;
			mSun.y = mWall.y + mWall.height + 48 * 3;
		}
		Blood.setScene(this, stage.bloodGroup, HORIZENTAL_LINE_Y);
		// 320 * 3 / 4 is integer arithmetic, giving 240.
		stage.position(mPlayer2.x + mPlayer2.originX, 320 * 3 / 4);
	}

	/**
	 * Marks the state as won and stores the winner, which chasePlayerCallback reads once the game
	 * is over.
	 */
	private final void playerWin(Man pPlayer) {
		mGameState.win();
		mHitDelayedRunnable.mChasePlayer = pPlayer;
		mWinPlayer = pPlayer;
	}

	Man mWinPlayer;

	@Override
	void chasePlayerCallback() {
		// While the game continues, each resolved shot passes the turn. After a win, the winner's
		// image and both buttons are revealed instead.
		if (!mGameState.isOver()) {
			changePlayer();
		} else {
			if (mWinPlayer == mPlayer1) {
				mPlayer1Win.color.a = 1;
				mPlayer2Win.color.a = 0;
			} else {
				mPlayer2Win.color.a = 1;
				mPlayer1Win.color.a = 0;
			}
			mBackButton.visible = true;
			mAgainButton.visible = true;
		}
	}

	Wall mWall;

	Runnable mAgainRunnable = new Runnable() {
		@Override
		public void run() {
			show();
		}
	};

	@Override
	public void onGameRunning(float pSeconds) {
		if (mArrow != null) {
			// The isHit guards make each arrow count once: onHitPlayer and onHitGround call
			// mArrow.hit(), so later checks for the same arrow are skipped.
			if (!mArrow.isHit() && mShootingPlayer != null) {
				float hitLife1 = mPlayer1.hitByArrow(mArrow, pSeconds);
				float hitLife2 = mPlayer2.hitByArrow(mArrow, pSeconds);
				if (hitLife1 > 0 || hitLife2 > 0) {
					onHitPlayer();
					mHitDelayedRunnable.reset();

					// Player 1 is checked first, and the else-if keeps one hit from declaring two
					// winners. A false result from reduce gives the win to the other player.
					if (hitLife1 > 0 && !life1.reduce(hitLife1)) {
						playerWin(mPlayer2);
					} else if (hitLife2 > 0 && !life2.reduce(hitLife2)) {
						playerWin(mPlayer1);
					}

					// Posted whether or not this hit ended the game.
					postDelayedRunnable(mHitDelayedRunnable);
				}
			}

			if (!mArrow.isHit() && mArrow.hitGround(GROUND_Y)) {
				onHitGround();
			}

			// The wall is only tested when the wall setting is on. A wall hit is treated like a
			// ground hit.
			if (game.mWallOn) {
				if (!mArrow.isHit() && mWall.arrowHit(mArrow)) {
					onHitGround();
				}
			}
		}
	}

	/**
	 * Hooks overridden by the computer scene, which calls these and then adds its own aiming
	 * updates.
	 */
	void onHitPlayer() {
		mArrow.hit();
		Sounds.play(Sounds.hitTarget);
		arrows.arrowHit(mArrow);
	}

	void onHitGround() {
		mArrow.hit();
		Sounds.play(Sounds.hitGround);
		arrows.arrowMissing(mArrow);

		// Reset before posting so the delay restarts for this shot.
		mHitDelayedRunnable.reset();
		postDelayedRunnable(mHitDelayedRunnable);
	}

	@Override
	public void backScene() {
		game.showPromoScene(game.menuScene);
	}

	@Override
	float getTargetDistance() {
		// Signed by shooter: positive when player 1 shoots toward player 2 on its right, negative
		// for player 2.
		return mShootingPlayer == mPlayer1 ? mPlayerDistance : -mPlayerDistance;
	}
}
