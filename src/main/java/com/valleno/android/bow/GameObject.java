/*
 * Sprite object that draws one atlas region at its position and size, with optional mirroring,
 * scaling and rotation around its center.
 */
package com.valleno.android.bow;

import com.midavel.ag.graphics.g2d.SpriteBatch;
import com.midavel.ag.graphics.g2d.TextureAtlas;

public class GameObject extends BaseObject {
	protected TextureAtlas.AtlasRegion region;

	public GameObject(String pName, float pX, float pY, float pWidth, float pHeight,
			TextureAtlas.AtlasRegion pRegion) {
		super(pName);
		region = pRegion;
		x = pX;
		y = pY;
		// A negative width or height means that side is derived from the other one, keeping the
		// region's packed aspect ratio. For example, a 40x80 region with height 100 and width -1
		// gets width 50.
		if (pWidth < 0) {
			height = pHeight;
			width = ((float)pRegion.packedWidth / pRegion.packedHeight) * pHeight;
		} else if (pHeight < 0) {
			width = pWidth;
			height = ((float)pRegion.packedHeight / pRegion.packedWidth) * pWidth;
		}else {
			width = pWidth;
			height = pHeight;
		}
		originX = width / 2;
		originY = height / 2;
	}

	public void flip(boolean flip) {
		// Keeps the scale's size and sets only its sign, so a negative scaleX mirrors the sprite.
		scaleX = (flip ? -1 : 1) * Math.abs(scaleX);
	}

	public void position(float pX, float pY) {
		x = pX;
		y = pY;
	}

	@Override
	protected void doDraw(SpriteBatch batch) {
		if (null == region.getTexture()) {
			return;
		}
		batch.setColor(color.r, color.g, color.b, color.a);
		if (1 == scaleX && 1 == scaleY && 0 == rotation) {
			batch.draw(region, x, y, width, height);
		} else {
			batch.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
		}
	}
}
