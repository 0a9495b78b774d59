/*
 * Bird that flaps every 3 seconds at 0.1 s per frame, with a hit rectangle over 29–73% of its
 * width and 10–64% of its height; its fly speed is 100 × 0.864 = 86.4.
 */
package com.valleno.android.bow;

import android.graphics.RectF;

import com.midavel.ag.graphics.g2d.TextureAtlas;

import java.util.List;

public class BirdA extends Bird{
	
	static final float VELOCITY_X = 100;

	public BirdA(String name, float x, float y, float width, float height,
			List<TextureAtlas.AtlasRegion> animationRegions) {
		super(name, x, y, width, height, animationRegions, 0.1F);
		this.updateTime = 3f;
	}

	void initHitArea() {
		this.mHitArea1 = new RectF(x + 0.29F * width, y + 0.1F * height, x+ 0.73F * width, y +  0.64F * height);
	}

	public void resetHitArea() {
		mHitArea1.offsetTo(x + 0.29F * width, y + 0.1F * height);
	}

	public float getFlySpeed() {
		return VELOCITY_X * 0.864f;
	}
	
}
