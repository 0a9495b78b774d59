/*
 * Bird with a faster 0.05 s frame duration, a hit rectangle over 30–70% of its width and 10–70% of
 * its height, a flap every 3 seconds, and fly speed 320 × 0.525 = 168.
 */
package com.valleno.android.bow;

import android.graphics.RectF;

import com.midavel.ag.graphics.g2d.TextureAtlas;

import java.util.List;

public class BirdC extends Bird{

	public BirdC(String name, float x, float y, float width, float height,
			List<TextureAtlas.AtlasRegion> animationRegions) {
		super(name, x, y, width, height, animationRegions, 0.05F);
		this.updateTime = 3;
	}

	void initHitArea() {
		this.mHitArea1 = new RectF(x + 0.3F * width, y + 0.1F * height, x + 0.7F * width, y + 0.7F * height);
	}

	public void resetHitArea() {
		mHitArea1.offsetTo(x + 0.3F * width, y + 0.1F * height);
	}

	public float getFlySpeed() {
		return 320 * 0.525f;
	}
	
}
