/*
 * Base class for flying targets. Each act step moves the bird by its velocity and shifts its hit
 * rectangle to match. When the timer passes updateTime it calls updateHandler, which by default
 * plays the flap frames, and flyListener sets the timer back to zero when that animation ends.
 * testHit checks the arrow's head-to-tail segment against the bird's horizontal center line. Once
 * hit, the bird travels with that arrow at a fixed offset until the arrow itself sticks.
 */
package com.valleno.android.bow;

import android.graphics.RectF;

import com.midavel.ag.graphics.g2d.SpriteBatch;
import com.midavel.ag.graphics.g2d.TextureAtlas;
import com.midavel.ag.math.Vector2;

import java.util.List;

public abstract class Bird extends com.midavel.ag.scenes.scene2d.actors.Animation {

	public boolean visible;
	public float velocityX;
	public float velocityY;
	boolean mHit;
	Arrow mHitArrow;
	float mHitDx;
	float mHitDy;
	RectF mHitArea1;

	public Bird(String name, float x, float y, float width, float height,
			List<TextureAtlas.AtlasRegion> animationRegions, float frameDuration) {
		super(name, frameDuration, animationRegions);
		this.stop();

		this.x = x;
		this.y = y;
		// A negative width or height is worked out from the region's aspect ratio; for example, a
		// 60x30 region with height 20 and width -1 gets width 40.
		if (width < 0) {
			this.height = height;
			this.width = (float) region.originalWidth / region.originalHeight * height;
		} else if (height < 0) {
			this.width = width;
			this.height = (float) region.originalHeight / region.originalWidth * width;
		} else {
			this.width = width;
			this.height = height;
		}
		this.originX = 0.5f * this.width;
		this.originY = 0.5f * this.height;
		// These ratios turn region pixels into world size, and draw uses them to place the packed
		// part of the region with its trim offsets.
		widthR = this.width / region.originalWidth;
		heightR = this.height / region.originalHeight;

		initHitArea();
	}

	AnimationListener flyListener = new AnimationListener() {
		@Override
		public void animationEnd(com.midavel.ag.scenes.scene2d.actors.Animation animation) {
			timer = 0;
		}
	};

	float updateTime;
	float timer;

	@Override
	protected void draw(SpriteBatch batch, float parentAlpha) {
		if (visible) {
			if (region.getTexture() == null)
				return;
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			float x = this.x + region.offsetX * widthR;
			float y = this.y + region.offsetY * heightR;
			float drawWidth = region.packedWidth * widthR;
			float drawHeight = region.packedHeight * heightR;
			// The plain draw is used when there is no scale or rotation; a flipped bird, with
			// scaleX -1, takes the transformed path.
			if (this.scaleX == 1 && this.scaleY == 1 && this.rotation == 0) {
				batch.draw(region, x, y, drawWidth, drawHeight);
			} else {
				batch.draw(region, x, y, originX, originY, drawWidth, drawHeight,
						this.scaleX, this.scaleY, this.rotation);
			}
		}
	}

	public void position(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public final boolean testHit(Arrow pArrow) {
		if (!mHit) {
			final Vector2 head = pArrow.getArrowHead();
			final Vector2 tail = pArrow.getArrowTail();
			final float centerY = this.y + 0.5f * height;
			// The segment must cross the center line before the exact intersection test runs.
			if ((head.y < centerY && tail.y > centerY)
					|| (head.y > centerY && tail.y < centerY)) {
				mHit = Constant.lineSegmentsIntersect(head.x, head.y, tail.x,
						tail.y, this.x, centerY, x + width, centerY);
			}
		}

		// The offset from the arrow is stored so that act can carry the bird along with it.
		if (mHit){
			mHitArrow = pArrow;
			mHitDx = x - pArrow.x;
			mHitDy = y - pArrow.y;
		}

		return mHit;
	}

	protected void act(float delta) {
		super.act(delta);
		// The sum is written back to the timer after the check below.
		final float t = this.timer + delta;
		// This fires only on the step that crosses updateTime; for example, with updateTime 3,
		// timer 2.98 and delta 0.03 it fires once, and later steps stay past 3 until the timer is
		// reset.
		if (timer < updateTime && t >= updateTime) {
			this.updateHandler();
		}
		timer = t;
		if (!mHit) {
			final float x = this.x;
			final float y = this.y;
			this.x += this.velocityX * delta;
			this.y += this.velocityY * delta;
			// Moving the rectangle by the same amount keeps the hit area lined up with the sprite.
			this.mHitArea1.offset(this.x - x, this.y - y);
		}else if(mHitArrow != null){
			this.x = mHitDx + mHitArrow.x;
			this.y = mHitDy + mHitArrow.y;
			// Once the arrow has stopped, the bird stays where it was last placed.
			if(mHitArrow.isHit()){
				mHitArrow = null;
			}
		}
	}

	public void velocity(float pX, float pY) {
		this.velocityX = pX;
		this.velocityY = pY;
	}

	void updateHandler() {
		this.fly();
	}

	abstract void initHitArea();

	float widthR;
	float heightR;

	public final void setFlip(boolean flip) {
		// Only scaleX is used to mirror, so draw then takes the transformed call around the
		// centered origin.
		this.scaleX = (flip ? -1 : 1);
	}

	public abstract float getFlySpeed();

	/**
	 * resetHitArea places the rectangle from the current x and y, so the new position has to be
	 * set before reset for the area to match.
	 */
	public void reset() {
		mHit = false;
		mHitArrow = null;
		scaleX = 1;
		resetHitArea();
		timer = 0;
		this.visible = true;
	}

	public void fly() {
		this.animate(0, keyFrames.size() - 1, 0, false);
		// Once the flap ends, the listener sets the timer to zero, so the next flap starts
		// updateTime seconds later.
		this.setListener(flyListener);
	}

	public abstract void resetHitArea();

	public float getCenterX() {
		return x + width * 0.5f;
	}

	public float getCenterY() {
		return y + height * 0.5f;
	}

}
