/*
 * Moves a projectile: each act step adds acceleration to velocity and velocity to position, and
 * turns the sprite along its velocity until it strikes something. It then recomputes head and tail
 * points at the two ends of its length through the center. Callers read those points to test hits,
 * stop the arrow with hit, slow it with hitBird, and park it far away with reset.
 */
package com.valleno.android.bow;

import com.midavel.ag.math.MathUtils;
import com.midavel.ag.math.Vector2;

public class Arrow extends GameObject {
	/**
	 * A shared counter that gives each arrow its own name; it only ever increases.
	 */
	private static int id = 0;
	public float mVelocityX;
	public float mVelocityY;
	public float mAccelerationX;
	public float mAccelerationY;
	boolean mHit = false;
	Vector2 mArrowHead = new Vector2();
	Vector2 mArrowTail = new Vector2();
	int mHitBirdCount;
	float halfWidth;
	float mHalfHeight;

	public Arrow(float pX, float pY, float pWidth, float pHeight) {
		super("arrow." + (++id), pX, pY, pWidth, pHeight, Assets.arrow);
		this.originX = 0.5f * width;
		this.originY = 0.5f * height;
		halfWidth = width * 0.5f;
		mHalfHeight = height * 0.5f;
	}

	private void updatePosition(float delta) {
		if (mAccelerationX != 0) {
			mVelocityX += mAccelerationX * delta;
		}
		if (mAccelerationY != 0) {
			mVelocityY += mAccelerationY * delta;
		}
		if (mVelocityX != 0) {
			this.x += mVelocityX * delta;
		}
		if (mVelocityY != 0) {
			this.y += mVelocityY * delta;
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		updatePosition(delta);
		// After the arrow sticks in the ground or strikes a bird, its rotation stays fixed.
		if (!mHit && mHitBirdCount == 0) {
			float vx = mVelocityX;
			float vy = mVelocityY;
			if (vx != 0 || vy != 0) {
				// atan2 returns radians, and the constant is 180/π, which turns the result into
				// degrees.
				this.rotation = MathUtils.atan2(vy, vx) * 57.29577951308232f;
			}
		}
		// Head and tail sit half the width from the center along the rotation; for example, width
		// 40 at rotation 90 puts the head 20 above the center and the tail 20 below.
		float cos = halfWidth * MathUtils.cosDeg(rotation);
		float sin = halfWidth * MathUtils.sinDeg(rotation);
		mArrowHead.x = this.x + halfWidth + cos;
		mArrowHead.y = this.y + mHalfHeight + sin;

		mArrowTail.x = this.x + halfWidth - cos;
		mArrowTail.y = this.y + mHalfHeight - sin;
	}

	public final void hit() {
		stop();
		mHit = true;
	}

	private void stop() {
		setAcceleration(0, 0);
		setVelocity(0, 0);
	}

	public final void setVelocity(float vx, float vy) {
		mVelocityX = vx;
		mVelocityY = vy;
	}

	public final void setAcceleration(float ax, float ay) {
		this.mAccelerationX = ax;
		mAccelerationY = ay;
	}

	public final void hitBird() {
		mHitBirdCount++;
		if (mHitBirdCount == 1) {
			// Only the first bird slows the arrow, to 15% of its speed; later birds only add to
			// the count.
			setVelocity(mVelocityX * 0.15f, mVelocityY * 0.15f);
		}
	}

	public final int getHitBirdCount() {
		return mHitBirdCount;
	}

	public final Vector2 getArrowHead() {
		return mArrowHead;
	}

	final float getArrowHeadX() {
		return mArrowHead.x;
	}

	final float getArrowHeadY() {
		return mArrowHead.y;
	}

	final Vector2 getArrowTail() {
		return mArrowTail;
	}

	final float getArrowTailX() {
		return mArrowTail.x;
	}

	final float getArrowTailY() {
		return mArrowTail.y;
	}

	public final boolean hitGround(float groundY) {
		// True once the ground line is above both y − width and the head's vertical position.
		return (groundY > y - width)
				&& (groundY > y + mHalfHeight + halfWidth
						* MathUtils.sinDeg(rotation));
	}

	@Override
	public void reset() {
		stop();
		mHit = false;
		// Parking at 10000 keeps a reset arrow, and its head and tail, far away from every target.
		position(10000, 10000);
		mArrowHead.set(10000, 10000);
		mArrowTail.set(10000, 10000);
		mHitBirdCount = 0;
	}

	public boolean isHit() {
		return mHit;
	}

	public float getCenterX() {
		return x + width * 0.5f;
	}

	public float getCenterY() {
		return y + height * 0.5f;
	}
}
