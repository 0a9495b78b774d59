/*
 * Archer sprite that carries a bow, fires arrows and judges whether an arrow hits it. Its status
 * moves through ready, aim and shoot, and each step is passed on to the bow. Moving or flipping
 * recomputes the shoulder point the bow hangs from and the hit bounds, including a slanted body
 * line used in intersection tests. hitByArrow first rules out arrows that cannot reach the body,
 * then tests the arrow against that line and scores a hit by height.
 */
package com.valleno.android.bow;

import com.midavel.ag.graphics.g2d.SpriteBatch;
import com.midavel.ag.math.MathUtils;
import com.midavel.ag.math.Vector2;

public class Man extends GameObject {
    private static final int ACTION_READY = 0x1;
    private static final int ACTION_AIM = 0x2;
    private static final int ACTION_SHOOT = 0x3;
    private float mArrowOffset;
    private Game mGame;
    private int status;
    private Vector2 bodyLineP1 = new Vector2();
    private Vector2 bodyLineP2 = new Vector2();
    private Bow bow;
    private float shoulderX;
    private float shoulderY;
    private float mLeft;
    private float mRight;
    private float mTop;
    private float mBottom;
    private float mNeck;
    private float mWaist;

    public Man(Game pGame, float pX, float pY, float pWidth, float pHeight) {
        super("man." + pX + "." + pY, pX, pY, pWidth, pHeight, Assets.man);
        status = 0;
        // Bow size is tied to the man's height. An arrow starts a fixed share of the bow width out
        // from the shoulder.
        bow = new Bow(Assets.bow, height * 1.2603f);
        mArrowOffset = bow.width * 0.4f;
        mGame = pGame;
        resetBowPosition();
        resetBounds();
    }

    @Override
    public void position(float pX, float pY) {
        super.position(pX, pY);
        resetBowPosition();
        resetBounds();
    }

    public void ready() {
        status = ACTION_READY;
        bow.ready();
    }

    public boolean isReady() {
        return status == ACTION_READY;
    }

    public boolean isAiming() {
        return status == ACTION_AIM;
    }

    public boolean isShooting() {
        return status == ACTION_SHOOT;
    }

    public final void aim() {
        bow.aim();
        status = ACTION_AIM;
    }

    private void resetBowPosition() {
        shoulderX = x + width * 0.5f;
        // The shoulder sits at the horizontal center, 72% up the sprite, and the bow is placed so
        // its center lands on that point.
        shoulderY = y + height * 0.72f;
        float bowCenterX = bow.centerX;
        float bowCenterY = bow.centerY;
        bow.position(shoulderX - bowCenterX, shoulderY - bowCenterY);
    }

    @Override
    public void flip(boolean flip) {
        scaleX = (flip ? -1 : 1) * Math.abs(scaleX);
        resetBounds();
    }

    private void resetBounds() {
        mLeft = x + width * 0.15f;
        mRight = x + width * 0.85f;
        mTop = y + height * 0.98f;
        mBottom = y + height * 0.04f;
        mNeck = y + height * 0.80f;
        mWaist = y + height * 0.35f;
        // The body line runs from near the head to near the feet and leans the other way when
        // mirrored. With x 0 and width 100 it runs from 46 to 81 unflipped and from 54 to 19
        // flipped.
        if (1 == scaleX) {
            bodyLineP1.set(x + width * 0.46f, mTop);
            bodyLineP2.set(x + width * 0.81f, mBottom);
        } else {
            bodyLineP1.set(x + width * 0.54f, mTop);
            bodyLineP2.set(x + width * 0.19f, mBottom);
        }
    }

    public void shoot(Arrow pArrow, float pTouchAngle, float pStrength, float pWindStrength) {
        // The arrow's center is placed along the aim angle, at its originX plus the bow offset
        // from the shoulder. Its velocity points along the same angle with the given strength.
        float rad = pArrow.originX + mArrowOffset;
        float offsetY = rad * MathUtils.sinDeg(pTouchAngle);
        float offsetX = rad * MathUtils.cosDeg(pTouchAngle);
        float px = shoulderX + offsetX;
        float py = shoulderY + offsetY;
        float vx = pStrength * MathUtils.cosDeg(pTouchAngle);
        float vy = pStrength * MathUtils.sinDeg(pTouchAngle);

        pArrow.position(px - pArrow.width / 2, py - pArrow.height / 2);
        pArrow.rotation = pTouchAngle;
        pArrow.setVelocity(vx, vy);
        // The wind gives a horizontal acceleration, and gravity pulls downward.
        pArrow.setAcceleration(pWindStrength, Constant.GRAVITY);
        bow.shoot();
        status = ACTION_SHOOT;
    }

    private final float hitHead(float pX, float pY, float pVX, float pVY) {
        if (mGame.mBleedingOn) {
            Blood.manBleeding(12, pX, pY, pVX, pVY);
        }
        return 0.7f;
    }

    private final float hitBody(float pX, float pY, float pVX, float pVY) {
        if (mGame.mBleedingOn) {
            Blood.manBleeding(8, pX, pY, pVX, pVY);
        }
        return 0.3f;
    }

    private final float hitLeg(float pX, float pY, float pVX, float pVY) {
        if (mGame.mBleedingOn) {
            Blood.manBleeding(5, pX, pY, pVX, pVY);
        }
        return 0.1f;
    }

    private final float hit(float pX, float pY, float pVX, float pVY) {
        // Zones are tested top down: above the neck scores 0.7, between waist and neck 0.3, and
        // below the waist 0.1. Higher hits give larger blood sprays when bleeding is on.
        if (pY > mNeck) {
            return hitHead(pX, pY, pVX, pVY);
        }
        if (pY > mWaist) {
            return hitBody(pX, pY, pVX, pVY);
        }
        return hitLeg(pX, pY, pVX, pVY);
    }

    public float hitByArrow(Arrow pArrow, float pSeconds) {
        float ax = pArrow.getArrowHeadX();
        float ay = pArrow.getArrowHeadY();
        float avx = pArrow.mVelocityX;
        float avy = pArrow.mVelocityY;
        // Only a falling arrow that is below the head and not moving away from the body can hit
        if (avy > 0 || ay > mTop || (avx > 0 && ax < mLeft) || (avx < 0 && ax > mRight)) {
            return 0;
        }
        // The bounds check above skips this test for arrows that cannot reach. A hit needs the
        // arrow's head-to-tail segment to cross the body line.
        boolean hit = Constant.lineSegmentsIntersect(
                pArrow.getArrowHeadX(), pArrow.getArrowHeadY(),
                pArrow.getArrowTailX(), pArrow.getArrowTailY(),
                bodyLineP1.x, bodyLineP1.y,
                bodyLineP2.x, bodyLineP2.y
        );
        if (hit) {
            return hit(ax, ay, pArrow.mVelocityX, 720);
        }
        return 0;
    }

    public void rotate(float pDegree) {
        bow.rotation = pDegree;
    }
    
    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        bow.draw(batch);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        bow.update(delta);
    }
}
