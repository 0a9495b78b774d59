/*
 * Runs the shared two-player archery round: it builds the stage layers, the wind gauge and the HUD
 * readouts, then drives turns and touch input. When the game state becomes ready, mReadyRunnable
 * waits half a second, pans the camera to player 1 and changes player, and mReadyChaseCallback
 * then switches the state to running. A single finger aims with a drag and shoots on release, and
 * the camera then chases the arrow. A second finger switches to two-finger scroll or pinch zoom
 * instead. mHitDelayedRunnable pans back to a player through mBackToPlayer, and subclasses supply
 * getTargetDistance and may override the empty hooks.
 */
package com.valleno.android.bow.scenes;

import android.util.FloatMath;
import android.view.MotionEvent;

import com.midavel.ag.DelayedRunnable;
import com.midavel.ag.Gdx;
import com.midavel.ag.Scene;
import com.midavel.ag.graphics.GL10;
import com.midavel.ag.graphics.Mesh;
import com.midavel.ag.graphics.VertexAttribute;
import com.midavel.ag.math.MathUtils;
import com.midavel.ag.math.Vector2;
import com.midavel.ag.math.Vector3;
import com.midavel.ag.scenes.scene2d.actors.Image;
import com.valleno.android.bow.AimingAngle;
import com.valleno.android.bow.Arrow;
import com.valleno.android.bow.ArrowManager;
import com.valleno.android.bow.Assets;
import com.valleno.android.bow.Constant;
import com.valleno.android.bow.FloatNumber;
import com.valleno.android.bow.Game;
import com.valleno.android.bow.GameObject;
import com.valleno.android.bow.GameState;
import com.valleno.android.bow.Helper;
import com.valleno.android.bow.Man;
import com.valleno.android.bow.Sounds;
import com.valleno.android.bow.TextSprite;
import com.valleno.android.bow.Wind;

/**
 * Gets game-state changes through the StateListener methods and drives the GameState registered as
 * an update handler in the constructor.
 */
abstract public class BasePlayScene extends BaseScene implements GameState.StateListener {

	/**
	 * Upper bound passed to the Wind gauge.
	 */
	static final float MAX_WIND = 264f;

	static final float WIND_WIDTH = 57.600002f;

	static final float GROUND_Y = 96f; // = 120 * 0.8

	/**
	 * Horizon line height; the constructor sets both land layers so their tops rest on this line.
	 */
	static final float HORIZENTAL_LINE_Y = 180f * 0.8f;

	static final float MAN_HEIGHT = 192f * 0.8f;

	static final int TOTAL_ARROWS = 20;

	GameStage stage;

	GameObject mLand1;

	GameObject mLand2;

	Man mPlayer1;

	Man mPlayer2;

	GameObject mSun;

	Wind mWind;

	ArrowManager arrows;

	Arrow mArrow;

	/**
	 * Whose turn it is: null before the first turn and after reset, and otherwise player 1 or
	 * player 2 as chosen by changePlayer or onReadyChaseCallback.
	 */
	Man mShootingPlayer;

	/**
	 * Listener for the camera pan back to a player, used by HitDelayedRunnable.
	 */
	GameStage.ChaseListener mBackToPlayer = new BaseChasePlayerListener();

	/**
	 * Waits 1.5 seconds before it pans the camera back from the arrow to a player.
	 */
	HitDelayedRunnable mHitDelayedRunnable = new HitDelayedRunnable(1.5f);

	/**
	 * Aim strength in stage units, never above Constant.MAX_DISTANCE.
	 */
	float mTouchDistance;

	/**
	 * Aim direction in degrees, kept in the range 0 to 360.
	 */
	float mTouchAngle;

	/**
	 * Anchor of the current aim, set on touch down.
	 */
	float mTouchDownX;

	float mTouchDownY;

	/**
	 * End of the drawn aim line, which can differ from the finger position once the drag is
	 * clamped.
	 */
	float mTouchMoveX;

	float mTouchMoveY;

	/**
	 * Last drag point that counted; smaller moves are dropped as jitter.
	 */
	float mLastMoveX;

	float mLastMoveY;

	GameState mGameState;

	AimingAngle angleString;

	FloatNumber distanceString;

	Image horizentalLine;

	/**
	 * Pans the camera back to a player, then hands control to chasePlayerCallback.
	 */
	class BaseChasePlayerListener implements GameStage.ChaseListener {

		Man mWinPlayer;

		@Override
		public void chased(float pX, float pY) {
			stage.chaser.stopChase();
			chasePlayerCallback();
		}

	}

	boolean mCalcAutoZoom = false;

	// attribute usages: 0 = position, 5 = packed color
	Mesh mesh = new Mesh(true, 2, 2, new VertexAttribute(0, 2, "a_position"),
			new VertexAttribute(5, 4, "a_color"));

	/**
	 * Two vertices of three floats each (x, y and the packed-color slot, left at 0) to match the
	 * mesh attributes.
	 */
	float aimLineVertices[] = new float[6];

	/**
	 * Runs when the opening pan reaches player 1: the shooter is set, the state switches to
	 * running and both players return to their ready pose.
	 */
	GameStage.ChaseListener mReadyChaseCallback = new GameStage.ChaseListener() {

		@Override
		public void chased(float pX, float pY) {
			stage.chaser.stopChase();
			onReadyChaseCallback();
			mGameState.run();
			mPlayer1.ready();
			mPlayer2.ready();
		}

	};

	/**
	 * Pans to player 1's center at height 240. Each axis speed is the stage's current offset,
	 * floored at 48, so an offset of 20 still pans at 48.
	 */
	DelayedRunnable mReadyRunnable = new DelayedRunnable(0.5f) {

		@Override
		public void run() {
			stage.chaser.chase((mPlayer1.x + mPlayer1.originX), 240f,
					mReadyChaseCallback);
			float vx = Math.abs(stage.positionX());
			float vy = Math.abs(stage.positionY());
			stage.chaser.chaseVelocity(Math.max(vx, 16f * 3), Math.max(vy, 16f * 3));
			changePlayer();
		}
	};

	public BasePlayScene(Game pGame) {
		super(pGame);

		// The game stage shares the scene camera, so the stage zoom and position steer that same
		// camera.
		stage = new GameStage(game.viewportWidth, game.viewportHeight, false);
		stage.setCamera(camera);

		mGameState = new GameState(this);
		registerUpdateHandler(mGameState);

		float halfViewportWidth = game.viewportWidth * 0.5f;
		// the first layer is land
		// --------------------------------------------------
		mLand1 = new GameObject("land.1", 0, 0, -1, GROUND_Y, Assets.land1);
		// Centers the first land layer horizontally.
		mLand1.position(halfViewportWidth - mLand1.width / 2, HORIZENTAL_LINE_Y - mLand1.height);
		mLand2 = new GameObject("land.2", 0, 0, -1, GROUND_Y, Assets.land2);
		mLand2.position(0, HORIZENTAL_LINE_Y - mLand2.height);
		// the second layer is players
		// -----------------------------------
		// 2 players & set their position
		mPlayer1 = new Man(game, 0, GROUND_Y, -1, MAN_HEIGHT);
		// Centers player 1 horizontally at its own y.
		mPlayer1.position(halfViewportWidth - mPlayer1.width / 2f, mPlayer1.y);
		mPlayer2 = new Man(game, 1, GROUND_Y, -1, MAN_HEIGHT);
		// Player 2 is drawn mirrored.
		mPlayer2.flip(true);
		stage.addObject(mLand1);
		stage.addObject(mLand2);
		stage.addPlayer(mPlayer1);
		stage.addPlayer(mPlayer2);

		mSun = new GameObject("sun", 0, game.viewportHeight, -1, 120.00001f, Assets.sun);
		stage.addObject(mSun);
		// The third layer arrows
		// -----------------------------------
		arrows = new ArrowManager(stage.arrowGroup, MAN_HEIGHT);

		// The WIND label sits near the top of the screen and is centered once its width is known.
		TextSprite windTxt = new TextSprite("WIND", Assets.font, 0, game.viewportHeight - 8f * 3 - 12f, 16f);
		windTxt.x = (game.viewportWidth - windTxt.width) * 0.5f;

		// The gauge is centered horizontally, 6 units tall and 47 units below the top.
		mWind = new Wind((game.viewportWidth - WIND_WIDTH) * 0.5f, game.viewportHeight - 44f - 3, WIND_WIDTH, 6f,
				MAX_WIND);

		horizentalLine = new Image("horizental.line", Assets.white);
		horizentalLine.height = 1f;
		horizentalLine.color.set(0, 0, 0, 0.8f);
		horizentalLine.y = HORIZENTAL_LINE_Y;

		stage.addHorizentalLine(horizentalLine);

		angleString = new AimingAngle("aim.angle.string", Assets.number, 24);
		distanceString = new FloatNumber("aim.distance.string", Assets.number, FloatNumber.Align.CENTER, 24);

		// Placeholder spots only; drawAimingLine moves both readouts each frame.
		angleString.x = 200;
		angleString.y = 100;

		distanceString.x = 200;
		distanceString.y = 200;

		hud.addActor(angleString);
		hud.addActor(distanceString);
		hud.addActor(windTxt);
		hud.addActor(mWind);
	}

	@Override
	public void doDraw() {
		// draw objects
		float zoom = stage.zoom();
		horizentalLine.width = stage.orthoCamera.viewportWidth * zoom;
		horizentalLine.height = zoom;
		horizentalLine.x = stage.orthoCamera.position.x - horizentalLine.width / 2f;
		stage.draw();

		// draw aiming line
		drawAimingLine();

	}

	/**
	 * Hides both readouts every frame and shows the line and readouts only while the shooter aims
	 * with a drag of non-zero length. The readouts also need game.mIndexOn.
	 */
	private void drawAimingLine() {
		angleString.visible = false;
		distanceString.visible = false;
		if (mShootingPlayer != null && mShootingPlayer.isAiming()) {

			float tdx = mTouchDownX;
			float tdy = mTouchDownY;
			float tmx = mTouchMoveX;
			float tmy = mTouchMoveY;

			if (tdx != tmx || tdy != tmy) {

				aimLineVertices[0] = tdx;
				aimLineVertices[1] = tdy;
				aimLineVertices[2] = 0;

				aimLineVertices[3] = tmx;
				aimLineVertices[4] = tmy;
				aimLineVertices[5] = 0;

				Gdx.gl10.glLineWidth(2);
				mesh.setVertices(aimLineVertices);
				mesh.render(GL10.GL_LINES, 0, 2);

				if (game.mIndexOn) {
					// Converts stage coordinates to HUD coordinates around the screen center. The
					// angle label sits 30 units right of the anchor and the distance label sits
					// WIND_WIDTH above the line's end.
					angleString.position((tdx + 30f - stage.positionX()) / stage.zoom() + game.viewportWidth * 0.5f,
							camera.position.y + (tdy - camera.position.y) / stage.zoom());
					angleString.visible = true;
					distanceString.position((tmx - stage.positionX()) / stage.zoom() + game.viewportWidth * 0.5f,
							camera.position.y + ((tmy + WIND_WIDTH) - camera.position.y) / stage.zoom());

					distanceString.visible = true;
				}
			}
		}
	}

	@Override
	public void update(float delta) {
		// The stage acts before the HUD, which the base update handles.
		stage.act(delta);
		super.update(delta);
	}

	@Override
	public void show() {
		super.show();
		// Each time the scene is shown, a new round starts from the ready state.
		mGameState.ready();
	}

	@Override
	public void hide() {
		// Clears the stage and returns both players to their ready pose before the scene-level
		// state is reset.
		stage.reset();
		if (mPlayer1 != null) {
			mPlayer1.ready();
		}
		if (mPlayer2 != null) {
			mPlayer2.ready();
		}
		reset();
	}

	/**
	 * Also drops pending delayed runnables, so a ready or hit pan that is still queued cannot fire
	 * after the scene is hidden.
	 */
	protected void reset() {
		mArrow = null;
		mShootingPlayer = null;
		arrows.reset();
		mGameState.reset();
		mWind.reset();

		touching = false;
		multiTouch = false;
		clearDelayedRunnables();
	}

	@Override
	public void onGameLose() {
	}

	@Override
	public void onGameOver() {
	}

	@Override
	public void onGamePaused() {
	}

	@Override
	public void onGameReady() {
		// The runnable is reset before it is posted, so each ready waits the full half second
		// again.
		mReadyRunnable.reset();
		postDelayedRunnable(mReadyRunnable);
	}

	@Override
	public void onGameRunning(float pSeconds) {
	}

	@Override
	public void onGameWin() {
	}

	/**
	 * Touch down anchors every aim point and starts aiming if the shooter is ready. A drag updates
	 * the angle and distance, and release shoots if the shooter is still aiming.
	 */
	protected void checkPlayerAim(float stageX, float stageY, int touchState) {
		// Only a player the scene lets touch aims; the computer's turn takes no touches.
		if (mGameState.isRunning() && playerCanTouch()) {
			// playerCanTouch in this class already ensures a shooter is set here.
			if (touchState == MotionEvent.ACTION_DOWN && mShootingPlayer.isReady()) {
				mTouchDownX = stageX;
				mTouchDownY = stageY;
				mTouchMoveX = stageX;
				mTouchMoveY = stageY;
				mLastMoveX = stageX;
				mLastMoveY = stageY;
				if (mShootingPlayer != null) {
					mShootingPlayer.aim();
				}
			}
			if (touchState == MotionEvent.ACTION_MOVE) {
				if (mShootingPlayer.isAiming()) {
					// The drag is ignored unless it moves more than 0.72 stage units on at least
					// one axis.
					float limit = 2 * 0.36f;
					if (Math.abs(mLastMoveX - stageX) > limit || Math.abs(mLastMoveY - stageY) > limit) {
						mLastMoveX = stageX;
						mLastMoveY = stageY;
						// The vector points from the finger back to the anchor, so the shot goes
						// opposite to the drag, like drawing a bow. For example, a drag from
						// (100,100) to (60,70) gives dx 40, dy 30, d 50 and about 36.9 degrees.
						float dy = mTouchDownY - stageY;
						float dx = mTouchDownX - stageX;
						float d = FloatMath.sqrt(dy * dy + dx * dx);
						if (d > 0) {
							float a = MathUtils.atan2(dy, dx) * Constant.TO_DEGREE;
							if (d > Constant.MAX_DISTANCE) {
								// clamp the aiming line to the maximum length
								mTouchDistance = Constant.MAX_DISTANCE;
								// This keeps the drag direction but cuts its length. For example,
								// at twice MAX_DISTANCE the line ends halfway along the drag.
								mTouchMoveX = mTouchDownX - dx / d * mTouchDistance;
								mTouchMoveY = mTouchDownY - dy / d * mTouchDistance;
							} else {
								mTouchDistance = d;
								mTouchMoveX = stageX;
								mTouchMoveY = stageY;
							}
							// atan2 returns values from -180 to 180; adding 360 moves the angle
							// into 0 to 360.
							if (a < 0) {
								a = a + 360f;
							}
							mShootingPlayer.rotate(a);
							mTouchAngle = a;
							angleToString();
							distanceToString();
						}
					}
				}
			} else if (touchState == MotionEvent.ACTION_UP) {
				if (mShootingPlayer.isAiming()) {
					shoot();
				}
			}
		}
	}

	/**
	 * Player 1 sees angles from -180 to 180 (300 shows as -60). Player 2 sees the mirror image: 30
	 * shows as 150, 200 as -20 and 0 as -180.
	 */
	void angleToString() {
		float a = mTouchAngle;
		if (mShootingPlayer == mPlayer2) {
			if (a > 0) {
				a = 180 - a;
			} else {
				a = -(a + 180);
			}
		} else {
			if (a > 180) {
				a = a - 360f;
			}
		}
		angleString.set(a);
	}

	void distanceToString() {
		// Shown as a percentage of the maximum, so half of MAX_DISTANCE shows as 50.
		float a = 100f * (mTouchDistance / Constant.MAX_DISTANCE);
		distanceString.set(a);
	}

	void checkButtonPressed(float pX, float pY, MotionEvent pTouchEvent) {
	}

	/**
	 * By default touches are refused only when no shooter is set.
	 */
	boolean playerCanTouch() {
		return mShootingPlayer != null;
	}

	/**
	 * Launches the fetched arrow with the aim angle, a strength derived from the aim distance, and
	 * the wind. The camera then follows the arrow at twice its speed on each axis (at least 48),
	 * with a horizontal acceleration equal to the wind's size.
	 */
	void onShoot() {
		mArrow.reset();
		mArrow.visible = true;
		mShootingPlayer.shoot(mArrow, mTouchAngle, Helper.distanceToStrength(mTouchDistance), mWind.getWind());
		Sounds.play(Sounds.shoot);
		stage.chaser.chase(mArrow, null);
		float vx = Math.abs(mArrow.mVelocityX) * 2;
		float vy = Math.abs(mArrow.mVelocityY) * 2;
		stage.chaser.chaseAcceleration(Math.abs(mWind.getWind()), 0);
		stage.chaser.chaseVelocity(Math.max(vx, 16f * 3), Math.max(vy, 16f * 3));
	}

	/**
	 * If fetchArrow returns null, no shot is made.
	 */
	void shoot() {
		mArrow = arrows.fetchArrow();
		if (mArrow != null) {
			onShoot();
		}
	}

	/**
	 * The first call picks player 1 and later calls alternate between the two players. The new
	 * shooter is set to ready before the hook runs.
	 */
	final void changePlayer() {
		if (mShootingPlayer == null) {
			mShootingPlayer = mPlayer1;
		} else {
			if (mShootingPlayer == mPlayer1) {
				mShootingPlayer = mPlayer2;
			} else {
				mShootingPlayer = mPlayer1;
			}
		}

		mShootingPlayer.ready();
		onPlayerChanged();
	}

	void onPlayerChanged() {
		// When wind is enabled, a new wind is drawn each turn, and the target distance is passed
		// along.
		if (game.mWindOn) {
			mWind.randomWind(getTargetDistance());
		}
	}

	/**
	 * Always gives the first turn to player 1, whatever changePlayer chose before.
	 */
	void onReadyChaseCallback() {
		mShootingPlayer = mPlayer1;
		mShootingPlayer.ready();
		onPlayerChanged();
	}

	void chasePlayerCallback() {
	}

	abstract float getTargetDistance();

	/**
	 * Returns true only while a shooter is set and is not in the middle of a shot.
	 */
	boolean canScroll() {
		return (mShootingPlayer != null && !mShootingPlayer.isShooting());
	}

	/**
	 * The first finger records its start point. A second finger, unless a shot is under way,
	 * starts a scroll or zoom gesture and cancels any aim. While that gesture lasts, touches reach
	 * neither aiming nor the buttons.
	 */
	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {

		if (mGameState.isRunning()) {
			Scene.toDeviceCoordinates(x, y, this, touchV);

			if (!touching) {
				touching = true;
				if (pointer == 0) {
					touchP[0].set(touchV.x, touchV.y);
					touchMoveP[0].set(touchV.x, touchV.y);
				} else if (pointer == 1) {
					touchP[1].set(touchV.x, touchV.y);
					touchMoveP[1].set(touchV.x, touchV.y);
					// The first finger restarts from its current spot, so both fingers are
					// measured from the same moment.
					touchP[0].set(touchMoveP[0]);
				}
			}

			if (pointer > 0 && !multiTouch && !mShootingPlayer.isShooting()) {// must
																				// pointer
																				// >0
				multiTouch = true;
				multiTouchState = MULTI_TOUCH_STATE_INIT;
				// The next two drags are skipped before the gesture chooses between scroll and
				// zoom.
				skipTouch = 2;
				touchP[1].set(touchV.x, touchV.y);
				// Both fingers start from where they are now, even when the first one has already
				// moved.
				touchMoveP[1].set(touchV.x, touchV.y);
				touchP[0].set(touchMoveP[0]);
				// Zoom and scroll are measured from this starting zoom and position.
				stageZoom = stage.zoom();
				stageX = stage.positionX();

				// if aiming, cancel aiming
				if (mShootingPlayer != null && mShootingPlayer.isAiming()) {
					mShootingPlayer.ready();
				}
			}
		}

		boolean handled = multiTouch;
		if (!handled) {
			checkPlayerAim(x, y, MotionEvent.ACTION_DOWN);
			handled = super.touchDown(x, y, pointer, button);
		}

		return handled;
	}

	@Override
	public boolean touchUp(float x, float y, int pointer, int button) {
		// Lifting any finger ends both the single touch and the two-finger gesture.
		touching = false;
		multiTouch = false;
		// Buttons get the release first; a shot happens only if no button takes it.
		boolean handled = super.touchUp(x, y, pointer, button);
		if (!handled) {
			checkPlayerAim(x, y, MotionEvent.ACTION_UP);
		}
		return handled;
	}

	@Override
	public boolean touchDragged(float x, float y, int pointer) {
		// Only pointers 0 and 1 are tracked, matching the two-slot arrays.
		if (touching && pointer < 2) {

			Scene.toDeviceCoordinates(x, y, this, touchV);
			touchMoveP[pointer].set(touchV.x, touchV.y);

			if (multiTouch) {
				if (multiTouchState == MULTI_TOUCH_STATE_INIT) {
					determinZoomScroll();
				} else {
					zoomDrag();
				}
			} else {
				checkPlayerAim(x, y, MotionEvent.ACTION_MOVE);
			}
		}

		return super.touchDragged(x, y, pointer);
	}

	private float stageZoom;

	private float stageX;

	private int multiTouchState;

	private int skipTouch;

	/**
	 * After the skipped drags, horizontal moves in the same direction choose scroll, and any other
	 * pair chooses zoom. For example, 5 and 3 scroll, while 5 and -4, or 0 and 3, zoom.
	 */
	private void determinZoomScroll() {
		if (skipTouch > 0) {
			skipTouch--;
		} else {
			float dx0 = (touchMoveP[0].x - touchP[0].x);
			float dx1 = (touchMoveP[1].x - touchP[1].x);
			if ((dx0 > 0 && dx1 > 0) || (dx0 < 0 && dx1 < 0)) {
				multiTouchState = MULTI_TOUCH_STATE_SCROLL;
			} else {
				multiTouchState = MULTI_TOUCH_STATE_ZOOM;
			}
		}
	}

	/**
	 * Scroll sets an absolute position: the starting x minus the average horizontal drag, scaled
	 * by the screen ratio and the zoom. Zoom scales the starting zoom by the start gap over the
	 * current gap, so fingers moving from 100 to 200 apart turn a zoom of 1.0 into 0.5.
	 */
	private void zoomDrag() {
		if (multiTouchState == MULTI_TOUCH_STATE_SCROLL) {
			float dx = ((touchMoveP[0].x - touchP[0].x) + (touchMoveP[1].x - touchP[1].x)) * 0.5f;
			float px = stage.positionX();
			stage.translate(stageX - px - game.viewportScreenRatio * dx * stage.zoom());
		} else if (multiTouchState == MULTI_TOUCH_STATE_ZOOM) {
			float dm = touchMoveP[0].dst(touchMoveP[1]);
			float dt = touchP[0].dst(touchP[1]);
			stage.zoom(stageZoom * dt / dm);
		}
	}

	private static final int MULTI_TOUCH_STATE_INIT = 0;
	private static final int MULTI_TOUCH_STATE_ZOOM = 1;
	private static final int MULTI_TOUCH_STATE_SCROLL = 2;
	private boolean touching = false;
	private boolean multiTouch = false;
	private Vector2[] touchP = { new Vector2(), new Vector2() };
	private Vector2[] touchMoveP = { new Vector2(), new Vector2() };
	private Vector3 touchV = new Vector3();

	/**
	 * Pans the camera from the arrow to mChasePlayer, or to whichever player is not shooting if
	 * none is set. Speed is four times the distance from the arrow's center on each axis, floored
	 * at 48. The wind acceleration left from onShoot is cleared, and mArrow must be set when this
	 * runs.
	 */
	class HitDelayedRunnable extends DelayedRunnable {

		Man mChasePlayer;

		public HitDelayedRunnable(float pDelayedSeconds) {
			super(pDelayedSeconds);
		}

		public void setDelayedSeconds(float seconds) {
			delayed = seconds;
		}

		@Override
		public void run() {

			Man player = null;

			if (mChasePlayer == null) {
				if (mShootingPlayer == mPlayer1) {
					player = mPlayer2;
				} else {
					player = mPlayer1;
				}
			} else {
				player = mChasePlayer;
			}

			float x = 0;
			float y = 0;

			if (player == mPlayer1) {
				x = mPlayer1.x;
				y = 240f;
			} else {
				x = mPlayer2.x;
				y = 240f;
			}

			float vx = Math.abs(mArrow.x + mArrow.width * 0.5f - x) * 4;
			float vy = Math.abs(mArrow.y + mArrow.height * 0.5f - y) * 4;

			stage.chaser.chase(x, y, mBackToPlayer);
			stage.chaser.chaseVelocity(Math.max(vx, 16f * 3), Math.max(vy, 16f * 3));
			stage.chaser.chaseAcceleration(0, 0);
		}

		/**
		 * Clearing mChasePlayer makes the next run fall back to the player who is not shooting.
		 */
		@Override
		public void reset() {
			super.reset();
			mChasePlayer = null;
		}
	}

}
