/*
 * Bird whose hit strip covers its full height and 19–52% of its width, with fly speed 57.6. Its
 * fly is empty, so the update at 3 seconds never resets the timer, and the handler fires only once
 * after each reset.
 */
package com.valleno.android.bow;

import android.graphics.RectF;

import com.midavel.ag.graphics.g2d.TextureAtlas;

import java.util.List;

public class BirdB extends Bird{

	public BirdB(String name, float x, float y, float width, float height,
			List<TextureAtlas.AtlasRegion> animationRegions) {
		super(name, x, y, width, height, animationRegions, 0.1F);
		this.updateTime = 3;
	}

	void initHitArea() {
		this.mHitArea1 = new RectF(x + 0.19F * width, y, x+ 0.52F * width, y+ height);
	}

	public void resetHitArea() {
		mHitArea1.offsetTo(x + 0.19F * width, y);
	}

	public void fly() {
	}
	
	public float getFlySpeed(){
		return 144 * 0.4f;
	}
}
