/*
 * Runs the bird-hunting round: a touch drag aims the player's bow, and releasing it shoots an
 * arrow whose speed grows with the drag length and which is pushed by the current wind. The nested
 * BirdsManager launches pooled birds from either side at intervals, bounces them between vertical
 * limits and tests them against flying arrows. It updates the hit and score counters that the
 * scene later passes to the statistics scene. GameState callbacks drive the round: show asks it
 * for ready, onGameReady starts running, onGameRunning settles grounded arrows and changes the
 * wind, and game over moves to statistics. hide resets the scene.
 */
package com.valleno.android.bow.scenes;

import android.graphics.Paint;
import android.util.FloatMath;
import android.view.MotionEvent;

import com.midavel.ag.Gdx;
import com.midavel.ag.IUpdateHandler;
import com.midavel.ag.graphics.GL10;
import com.midavel.ag.graphics.Mesh;
import com.midavel.ag.graphics.VertexAttribute;
import com.midavel.ag.math.MathUtils;
import com.midavel.ag.scenes.scene2d.Group;
import com.midavel.ag.scenes.scene2d.actors.Image;
import com.valleno.android.bow.AimingAngle;
import com.valleno.android.bow.Arrow;
import com.valleno.android.bow.ArrowManager;
import com.valleno.android.bow.Assets;
import com.valleno.android.bow.Bird;
import com.valleno.android.bow.BirdA;
import com.valleno.android.bow.BirdB;
import com.valleno.android.bow.BirdC;
import com.valleno.android.bow.Blood;
import com.valleno.android.bow.Constant;
import com.valleno.android.bow.FixedSizeQueue;
import com.valleno.android.bow.FloatNumber;
import com.valleno.android.bow.Game;
import com.valleno.android.bow.GameObject;
import com.valleno.android.bow.GameState;
import com.valleno.android.bow.Man;
import com.valleno.android.bow.Sounds;
import com.valleno.android.bow.TextSprite;
import com.valleno.android.bow.Wind;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BirdHuntingScene extends BaseScene implements
		GameState.StateListener {

	static final int TOTAL_ARROWS = 20;

	static final float MAN_HEIGHT = 76.8f;

	static final float WIND_WIDTH = 57.600002f;
	static final float MAX_WIND = 168;
	static final float WIND_TIME_VAR = 10;
	static final float WIND_TIME_MIN = 5;
	/**
	 * Upper end of the range mWindWait is drawn from: 10 + 5 = 15 seconds.
	 */
	static final float WIND_TIME_MAX = WIND_TIME_VAR + WIND_TIME_MIN;

	static final float GROUND_Y = 48;

	/**
	 * Misses allowed in limited mode, and also the number of life-arrow icons.
	 */
	static final int LIFE = 5;

	/**
	 * Stage y of the horizon line; the land's top edge and the blood effects are also placed on
	 * it.
	 */
	static final float HORIZENTAL_LINE_Y = 72;

	/**
	 * Points per bird type; update gives the BirdC value to any bird that is neither BirdA nor
	 * BirdB.
	 */
	static final int SCORE_BIRD_A = 16;
	static final int SCORE_BIRD_B = 10;
	static final int SCORE_BIRD_C = 25;

	/**
	 * Shared by every BirdsManager and pre-incremented, so the first bird name ends in ".1".
	 */
	static int birdId = 0; // 鸟的ID, 用于生成不同的Bird的名字

	/**
	 * Starts as the line's offset and is turned into a y coordinate of viewportHeight - 72 in the
	 * constructor; birds moving up flip direction once they pass above it.
	 */
	float TOP = HORIZENTAL_LINE_Y;

	Paint mCanvasPaint = new Paint();

	int mShoots; // 射击的箭支数

	int mHits; // 射中鸟的数量

	int mScore; // 积分

	// 触摸瞄准的状态
	float mTouchDownX;
	float mTouchDownY;
	float mTouchMoveX;
	float mTouchMoveY;
	/**
	 * Last drag position that passed the 0.72 movement threshold in checkPlayerAim.
	 */
	float mLastMoveX;
	float mLastMoveY;
	/**
	 * Aim angle in degrees, kept in 0..360.
	 */
	float mTouchAngle;
	/**
	 * Drag length, clamped to Constant.MAX_DISTANCE; it sets shot power and the percentage label.
	 */
	float mTouchDistance;

	// 风的变化
	float mWindTime = 0;
	Random mWindRandom = new Random();
	/**
	 * The wait before the next wind change, drawn once per change.
	 */
	float mWindWait = WIND_TIME_MIN + mWindRandom.nextFloat() * WIND_TIME_VAR;

	int mLife = LIFE;

	/**
	 * When true, misses still decrement mLife but never hide icons or lose the game.
	 */
	boolean mUnlimitedMode = true; // 无限箭模式

	GameState mGameState;

	GameObject mLand1, mSun;

	Man mPlayer;

	Wind mWind;

	Image horizentalLine;

	AimingAngle angleString;
	FloatNumber distanceString;
	Mesh mesh = new Mesh(true, 2, 2, new VertexAttribute(0, 2,
			"a_position"), new VertexAttribute(5, 4, "a_color"));
	/**
	 * Filled as x, y, 0 for the touch-down point and then for the clamped drag point.
	 */
	float[] aimLineVertices = new float[6];

	TextSprite mHitsNum;
	Arrow[] mLifeArrow; // 生命
	ArrowManager mArrows;
	GameStage stage;
	Group birdGroup;
	BirdsManager mBirdsManager;

	public BirdHuntingScene(Game game) {
		super(game);

		// Turns the offset into a y coordinate, e.g. a 480-high viewport gives 408.
		TOP = game.viewportHeight - TOP;

		// 创建动作场景，该场景使用世界坐标位置，不会被scale。
		stage = new GameStage(game.viewportWidth, game.viewportHeight, false);
		birdGroup = stage.birdGroup;

		// 游戏逻辑
		mGameState = new GameState(this);
		registerUpdateHandler(mGameState);

		// 鸟管理器
		mBirdsManager = new BirdsManager(this, 2);
		registerUpdateHandler(mBirdsManager);

		// 草地
		mLand1 = new GameObject("gameland", 0, 0, -1, GROUND_Y, Assets.land1);

		// Centers the land horizontally with its top edge on the horizon line.
		mLand1.position(
				(game.viewportWidth - mLand1.width) * 0.5f,
				HORIZENTAL_LINE_Y - mLand1.height);
		stage.addObject(mLand1);

		// 创建人
		mPlayer = new Man(game, 0, GROUND_Y, -1, MAN_HEIGHT);
		mPlayer.position(mLand1.x + mLand1.width * 0.5f - mPlayer.width * 0.5f,
				mPlayer.y);
		stage.addPlayer(mPlayer);

		// 创建太阳
		mSun = new GameObject("sun", 0, 0, -1, MAN_HEIGHT, Assets.sun);
		mSun.x = (game.viewportWidth - mSun.width) * 0.5f;
		// Puts the sun's top 10 units below the ad view at the top of the screen.
		mSun.y = game.viewportHeight - game.getAdViewHeight() - 10 - mSun.height;

		stage.addObject(mSun);

		angleString = new AimingAngle("aim.angle.string", Assets.number, 24);
		distanceString = new FloatNumber("aim.distance.string", Assets.number,
				FloatNumber.Align.CENTER, 24);

		angleString.x = 200;
		angleString.y = 100;
		distanceString.x = 200;
		distanceString.y = 200;

		hud.addActor(angleString); // 角度
		hud.addActor(distanceString); // 距离

		// 箭管理器
		mArrows = new ArrowManager(stage.arrowGroup, MAN_HEIGHT);

		// 风
		float textHeight = 20;
		TextSprite windTxt = new TextSprite("wind", Assets.font, 15, 0, textHeight);
		windTxt.y = game.viewportHeight - windTxt.height - 15;

		mWind = new Wind(0, 0, WIND_WIDTH, textHeight * 0.5f, MAX_WIND);
		mWind.position(windTxt.x + windTxt.width + 10, windTxt.y);
		hud.addActor(windTxt);
		hud.addActor(mWind);

		// 射中鸟的数量的文本
		TextSprite hitsName = new TextSprite("hits:", Assets.font,
				mWind.x + WIND_WIDTH * 0.5f + 15, windTxt.y, textHeight);
		hud.addActor(hitsName);
		mHitsNum = new TextSprite("hits.num", Assets.font,
				hitsName.x + hitsName.width + 10, hitsName.y,
				textHeight);
		mHitsNum.setText(0);
		hud.addActor(mHitsNum);

		// 生命
		float arrowLength = MAN_HEIGHT * 0.5f;
		// Spacing between life icons: 38.4 × 0.6 = 23.04.
		float x = arrowLength * 0.6f;

		// Icons step left by x, so the fifth (i = 4) lands at windTxt.x - 5.
		float lifePositionX = windTxt.x + 4 * x - 5;
		float lifePositionRotation = 45; // 箭矢的旋转角(单位:度
		// Drops the icons below the wind text by the vertical extent of a 45° arrow (38.4 × cos45
		// ≈ 27.2), plus 3.
		float lifePositionY = windTxt.y - arrowLength
				* MathUtils.cosDeg(lifePositionRotation) - 3;

		mLifeArrow = new Arrow[LIFE];
		// Index 0 is the rightmost icon, which onGameRunning hides first.
		for (int i = 0; i < LIFE; i++) {
			Arrow arrow = new Arrow(lifePositionX - i * x, lifePositionY, arrowLength, -1);
			arrow.rotation = lifePositionRotation;
			hud.addActor(arrow);
			mLifeArrow[i] = arrow;
		}

		horizentalLine = new Image("horizental.line", Assets.white);
		horizentalLine.height = 1;
		horizentalLine.color.set(0, 0, 0, 0.8f);
		horizentalLine.y = HORIZENTAL_LINE_Y;
		stage.addHorizentalLine(horizentalLine);

	}

	@Override
	public void backScene() {
		// 直接进入统计页面
		overToStatistics();
	}

	/**
	 * Labels are hidden every frame and shown again only while the player aims with a drag point
	 * that differs from the touch-down point.
	 */
	private void drawAimingLine() {
		angleString.visible = false;
		distanceString.visible = false;
		if (mPlayer == null || !mPlayer.isAiming())
			return;

		float x1 = mTouchDownX, y1 = mTouchDownY, x2 = mTouchMoveX, y2 = mTouchMoveY;
		if (x1 != x2 || y1 != y2) {
			aimLineVertices[0] = x1;
			aimLineVertices[1] = y1;
			aimLineVertices[2] = 0;
			aimLineVertices[3] = x2;
			aimLineVertices[4] = y2;
			aimLineVertices[5] = 0;

			Gdx.gl10.glLineWidth(2);
			mesh.setVertices(aimLineVertices);
			mesh.render(GL10.GL_LINES, 0, 2);

			if (game.mIndexOn) {
				// Maps stage coordinates into HUD coordinates by dividing the offset from the
				// stage position by the zoom; the angle label sits 30 units right of touch-down,
				// and the distance label sits WIND_WIDTH above the drag point.
				angleString.position(
						game.viewportWidth * 0.5f + (30 + x1 - stage.positionX())
								/ stage.zoom(),
						camera.position.y + (y1 - camera.position.y)
								/ stage.zoom());
				angleString.visible = true;

				distanceString
						.position(
								game.viewportWidth * 0.5f
										+ (x2 - stage.positionX()) / stage.zoom(),
								camera.position.y
										+ (WIND_WIDTH + y2 - camera.position.y)
										/ stage.zoom());
				distanceString.visible = true;
			}
		}
	}

	@Override
	public void doDraw() {
		// Resizes the horizon line each frame to span the camera view at the current zoom.
		float zoom = stage.zoom();
		// 更新地平线的坐标和尺寸
		horizentalLine.width = stage.orthoCamera.viewportWidth * zoom;
		horizentalLine.height = zoom;
		horizentalLine.x = stage.orthoCamera.position.x - horizentalLine.width
				/ 2;

		stage.draw();

		// Drawn after the stage so the aim line and labels appear on top.
		drawAimingLine();

	}

	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
		stage.act(deltaTime);
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		checkPlayerAim(x, y, MotionEvent.ACTION_DOWN);
		return true;
	}

	@Override
	public boolean touchUp(float x, float y, int pointer, int button) {
		checkPlayerAim(x, y, MotionEvent.ACTION_UP);
		return true;
	}

	@Override
	public boolean touchDragged(float x, float y, int pointer) {
		checkPlayerAim(x, y, MotionEvent.ACTION_MOVE);
		return false;
	}

	/**
	 * 检测用户瞄准
	 * 
	 * @param x
	 * @param y
	 * @param eventType
	 */
	final void checkPlayerAim(float x, float y, int eventType) {
		// Touches do nothing unless GameState is running.
		if (!mGameState.isRunning())
			return;

		if (eventType == MotionEvent.ACTION_DOWN) {
			// A new draw can start while a previous shot is in progress; the player is put back to
			// ready before aim().
			if (mPlayer.isReady() || mPlayer.isShooting()) {
				mTouchDownX = x;
				mTouchDownY = y;
				mTouchMoveX = x;
				mTouchMoveY = y;
				mLastMoveX = x;
				mLastMoveY = y;
				if (mPlayer.isShooting())
					mPlayer.ready();

				mPlayer.aim();
			}
		} else if (eventType == MotionEvent.ACTION_MOVE) {
			if (!mPlayer.isAiming())
				return;

			// Moves under 0.72 on both axes are ignored, so tiny jitter doesn't recompute the aim.
			if (Math.abs(mLastMoveX - x) > 0.72f
					|| Math.abs(mLastMoveY - y) > 0.72f) {
				mLastMoveX = x;
				mLastMoveY = y;

				// The aim vector runs from the current point back to touch-down. For a drag from
				// (100,100) to (40,20): mx = 60, my = 80, distance = 100, angle = atan2(80, 60) ≈
				// 53.13°.
				float my = mTouchDownY - y;
				float mx = mTouchDownX - x;
				float distance = FloatMath.sqrt(mx * mx + my * my);
				if (distance > 0) {
					float rotate = MathUtils.atan2(my, mx)
							* Constant.TO_DEGREE;

					// 是否超过了弓的限定长度，超过了，则保持最大长度。
					if (distance > Constant.MAX_DISTANCE) {
						mTouchDistance = Constant.MAX_DISTANCE;
						mTouchMoveX = mTouchDownX - mx / distance
								* Constant.MAX_DISTANCE;
						mTouchMoveY = mTouchDownY - my / distance
								* Constant.MAX_DISTANCE;

					} else {
						mTouchDistance = distance;
						mTouchMoveX = x;
						mTouchMoveY = y;
					}

					// 需要将角度规整到0-360才合理。y向上为正值，向下为负值
					if (rotate < 0)
						rotate += 360;

					mPlayer.rotate(rotate);
					mTouchAngle = rotate;
					angleToString();
					distanceToString();
				}
			}
		} else if (eventType == MotionEvent.ACTION_UP) { // 射箭
			// Release shoots only while aiming, at speed 3.8 × drag length; if fetchArrow returns
			// null, nothing is fired and mShoots is unchanged.
			if (mPlayer.isAiming()) {
				// 取出一支箭用来射击
				Arrow arrow = mArrows.fetchArrow();
				if (arrow != null) {
					arrow.reset();
					arrow.visible = true;
					mPlayer.shoot(arrow, mTouchAngle,
							3.8f * mTouchDistance, mWind.getWind());

					Sounds.play(Sounds.shoot);

					mShoots++; // 射击箭支数加1
				}
			}
		}

	}

	/**
	 * Maps 0..360 back to -180..180 for display, e.g. 330 shows as -30.
	 */
	void angleToString() {
		float f = mTouchAngle;
		if (f > 180)
			f -= 360;

		angleString.set(f);
	}

	/**
	 * Shows the draw as a percentage of the maximum; half the limit shows 50.
	 */
	void distanceToString() {
		float d = mTouchDistance / Constant.MAX_DISTANCE;

		distanceString.set(d * 100);
	}

	/**
	 * Life icons are shown only in limited mode; reset makes them visible, and this overrides it.
	 */
	public void show() {
		super.show();
		mGameState.ready();
		game.adToTop();

		for (int i = 0; i < LIFE; i++) {
			mLifeArrow[i].visible = !mUnlimitedMode;
		}
	}

	public void hide() {
		super.hide();
		reset();
		game.adToBottom();
	}

	/** 复位 **/
	public void reset() {
		mBirdsManager.reset();
		mGameState.reset();
		mWind.reset();
		mArrows.reset();
		mShoots = 0;
		mHits = 0;
		mScore = 0;
		mHitsNum.setText(0);
		mLife = LIFE;
		for (int i = 0; i < LIFE; i++) {
			mLifeArrow[i].visible = true;
		}
	}

	/**
	 * Sets this scene as the statistics scene's previous scene before switching, and passes
	 * limited mode as the first flag.
	 */
	private void overToStatistics() {
		game.birdHuntingStatisticsScene.setStatistics(!mUnlimitedMode, mShoots,
				mHits, mScore);
		game.birdHuntingStatisticsScene.mPreviousScene = this;
		game.setScene(game.birdHuntingStatisticsScene);
	}

	@Override
	public void onGameOver() {
		overToStatistics();
	}

	@Override
	public void onGameWin() {

	}

	@Override
	public void onGameLose() {
	}

	/**
	 * Binds the blood effects to this scene's blood group at the horizon line, then starts running
	 * straight away.
	 */
	@Override
	public void onGameReady() {
		mPlayer.ready();
		Blood.setScene(this, stage.bloodGroup, HORIZENTAL_LINE_Y);
		mGameState.run();
	}

	@Override
	public void onGamePaused() {

	}

	@Override
	public void onGameRunning(float deltaSeond) {
		List<Arrow> flyingArrows = mArrows.getFlyingArrows();
		for (int i = flyingArrows.size() - 1; i > -1; i--) {
			Arrow arrow = flyingArrows.get(i);
			if (arrow.hitGround(GROUND_Y)) {
				// 箭插进土地
				arrow.hit();

				// An arrow that hit at least one bird before landing is not a miss.
				if (arrow.getHitBirdCount() > 0) {
					mArrows.arrowHit(arrow);
				} else {
					mArrows.arrowMissing(arrow);
					// Hiding starts from index 0: after the first miss mLife = 4, and LIFE - 4 - 1
					// = 0; when mLife reaches 0, the last icon (index 4) is hidden and the game is
					// lost.
					mLife--;
					if (!mUnlimitedMode) {
						if (mLife > 0) {
							mLifeArrow[LIFE - mLife - 1].visible = false;
						} else {
							mLifeArrow[LIFE - 1].visible = false;
							mGameState.lose();
						}
					}
				}
			}
		}

		// 改变风速
		mWindTime += deltaSeond;
		// Once the wait passes, the timer restarts, a new wait is drawn in [5, 15) seconds and the
		// wind is re-randomized.
		if (mWindTime > mWindWait) {
			mWindTime = 0;
			mWindWait = WIND_TIME_MIN + mWindRandom.nextFloat() * WIND_TIME_VAR;
			mWind.randomWind();
		}

	}

	void setUnlimitedMode(boolean unlimitedMode) {
		mUnlimitedMode = unlimitedMode;
	}

	/**
	 * 飞鸟管理类，控制鸟的飞行
	 * 
	 */
	class BirdsManager implements IUpdateHandler {
		/**
		 * Cap on the bird pool; the constructor creates exactly this many birds.
		 */
		final static int MAX_BIRDS = 20; // 限制鸟的数量

		/**
		 * Lowest y a bird may fly at (192); the launch height is drawn between it and
		 * viewportHeight - 100.
		 */
		final static float BIRD_BOTTOM_BOUND = 64 * 3; // 鸟儿可以活动的下限

		final static float FLY_INTERVAL = 2;// 鸟儿起飞的时间间隔，单位：秒

		/**
		 * Starts at the interval, so the first running update with a positive delta launches a
		 * bird at once.
		 */
		float mTotalSeconds = FLY_INTERVAL; // 鸟儿起飞时间间隔计算

		/**
		 * Birds not yet added to birdGroup; flyRandomBird adds each one the first time it flies.
		 */
		ArrayList<Bird> mAllBirds = new ArrayList<Bird>(MAX_BIRDS);

		ArrayList<Bird> mFlyingBirds = new ArrayList<Bird>(MAX_BIRDS);

		/**
		 * Escaped birds stay in birdGroup but are hidden; flyRandomBird reuses them first.
		 */
		FixedSizeQueue<Bird> mEscapeBirds = new FixedSizeQueue<Bird>(MAX_BIRDS);
		
		FixedSizeQueue<Bird> mDeadBirds = new FixedSizeQueue<Bird>(MAX_BIRDS);

		Random r = new Random();

		BirdHuntingScene mScene;

		int mLayer; // 层次

		BirdsManager(BirdHuntingScene scene, int layer) {
			this.mScene = scene;
			this.mLayer = layer;

			Bird bird = null;
			Random r = new Random();
			float f;
			for (int i = 0; i < MAX_BIRDS; i++) {
				// Roughly 15% BirdC (f < 15), 35% BirdA (15..49) and 50% BirdB (50..99).
				f = r.nextInt(100);
				if (f < 15) {
					bird = new BirdC("birdc." + ++birdId, 0, 0, -1,
							64 * 0.675f, Assets.birdc);
				} else if (f < 50) {
					bird = new BirdA("birda." + ++birdId, 0, 0, -1,
							WIND_WIDTH, Assets.birda);
				} else {
					bird = new BirdB("birdb." + ++birdId, 0, 0, -1,
							26.400002f, Assets.birdb);
				}

				// 默认不加入场景，只加载次数据，在飞行时，才加入场景。
				mAllBirds.add(bird);
			}

		}

		/*
		 * 飞行，有一定的概率飞行
		 */
		Bird flyRandomBird() {
			// Takes an escaped bird first, then an unused pooled bird, then a dead bird; it
			// returns null when all are flying.
			Bird bird = mEscapeBirds.poll(); // 取出逃逸的小鸟
			if (bird == null) {
				// 所有的小鸟都在恢复状态时，如果所有的小鸟都在飞着，那么就可以取出默认的小鸟。
				int size = mAllBirds.size();
				if (size > 0) {
					bird = mAllBirds.remove(size - 1);
					bird.fly();
					birdGroup.addActor(bird);
				}
			}
			
			if (bird == null) {
				bird = mDeadBirds.poll(); 
			}

			if (bird != null) {
				bird.reset();
				boolean f = r.nextBoolean();
				// True starts the bird just off the left edge moving right; false starts it at the
				// right edge moving left, flipped.
				bird.position(f ? -bird.width : game.viewportWidth,
						MathUtils.random(BIRD_BOTTOM_BOUND, game.viewportHeight
								- 100));
				bird.resetHitArea(); // 复位碰撞区域
				float vx = f ? bird.getFlySpeed() : -bird.getFlySpeed();
				// Speed grows with hits, e.g. mHits = 60 falls in 50..79, so the speed is × 1.7.
				if (mHits >= 30) {
					if (mHits < 50) {
						vx *= 1.3f;
					} else if (mHits < 80) {
						vx *= 1.7f;
					} else if (mHits < 100) {
						vx *= 2.1f;
					} else {
						vx *= 2.5f;
					}
				}
				// Vertical speed is random in (-3, 3).
				float vy = r.nextFloat() * (r.nextBoolean() ? 3 : -3);
				bird.velocity(vx, vy);
				bird.setFlip(!f);
				mFlyingBirds.add(bird); // 加入到飞行数据
			}

			return bird;
		}

		/*
		 * 鸟逃逸，奔向新的空间。
		 */
		final void birdEscape(Bird bird) {
			mEscapeBirds.offer(bird);
			bird.visible = false;
		}
		
		final void birdDie(Bird bird) {
			mDeadBirds.offer(bird);
		}

		@Override
		public void update(float deltaTime) {
			ArrayList<Bird> birds = mFlyingBirds;// 获取所有飞着的鸟儿
			// 获取所有飞行的箭支的数据，判断鸟与箭之间是否碰撞
			List<Arrow> allArrows = mArrows.getFlyingArrows();
			// Walks from the end because birds are removed from this list inside the loop.
			for (int i = birds.size() - 1; i > -1; i--) {
				Bird bird = birds.get(i);
				// 鸟到上下边界时改变飞行方向
				float y = bird.y;
				// Reverses vertical speed when a bird rises past TOP or sinks below 192.
				if ((bird.velocityY > 0 && y > TOP)
						|| (bird.velocityY < 0 && y < BIRD_BOTTOM_BOUND)) {
					bird.velocity(bird.velocityX, -bird.velocityY);
				}

				// 判断鸟活动的边界
				if ((bird.velocityX > 0 && bird.x > game.viewportWidth)
						|| (bird.velocityX < 0 && bird.x < -bird.width)) {
					birds.remove(i); // 从飞行列表中移除
					birdEscape(bird);
				} else {
					for (int j = 0, len = allArrows.size(); j < len; j++) {
						Arrow arrow = allArrows.get(j);
						// The first arrow that hits decides the kill; break stops the loop because
						// the bird is already removed.
						if (bird.testHit(arrow)) {
							birds.remove(i);// 从飞行中的鸟列表里移除
							birdDie(bird); // 鸟死亡
							// 命中，
							arrow.hitBird();
							// 命中声音
							Sounds.play(Sounds.hitTarget);
							// 射中鸟的效果
							if (game.mBleedingOn)
								Blood.birdBleeding(bird.getCenterX(),
										bird.getCenterY(), arrow.mVelocityX,
										arrow.mVelocityY);
							// 射中的鸟的数量加1
							mHits++;
							mHitsNum.setText(mHits);
							int birdScore;
							if (bird instanceof BirdA) {
								birdScore = SCORE_BIRD_A;
							} else if (bird instanceof BirdB) {
								birdScore = SCORE_BIRD_B;
							} else {
								birdScore = SCORE_BIRD_C;
							}
							// Points are multiplied by the arrow's hit-bird count read after
							// hitBird(); a count of 2 on a BirdA adds 32.
							mScore += arrow.getHitBirdCount() * birdScore;
							break;
						}
					}
				}
			}

			// New birds are launched only while running, but birds already flying keep moving and
			// colliding.
			if (mGameState.isRunning()) {
				// 控制鸟儿的飞行时间间隔.
				mTotalSeconds += deltaTime;
				if (mTotalSeconds > FLY_INTERVAL) {
					mTotalSeconds = 0;
					flyRandomBird();
				}
			}

		}

		/** 复位 **/
		public void reset() {
			// Dead and flying birds return to the pool and leave birdGroup; escaped birds stay
			// queued for reuse.
			mTotalSeconds = FLY_INTERVAL;

			Bird bird;
			// 死亡的恢复默认速度
			while ((bird = mDeadBirds.poll()) != null) {
				bird.reset();
				birdGroup.removeActor(bird);
				mAllBirds.add(bird);
			}
			for (int i = mFlyingBirds.size() - 1; i > -1; i--) {
				bird = mFlyingBirds.remove(i);
				bird.reset();
				birdGroup.removeActor(bird);
				mAllBirds.add(bird);
			}

		}

	}

}
