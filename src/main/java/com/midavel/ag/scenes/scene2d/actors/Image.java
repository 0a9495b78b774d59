package com.midavel.ag.scenes.scene2d.actors;

import com.midavel.ag.graphics.g2d.SpriteBatch;
import com.midavel.ag.graphics.g2d.TextureRegion;
import com.midavel.ag.scenes.scene2d.Actor;

/**
 * Draws a texture region stretched over the actor's bounds, tinted by its colour.
 */
public class Image extends Actor {
	private final TextureRegion region;

	/**
	 * The size starts as the region's size in pixels; scaling and rotation pivot on the centre.
	 */
	public Image(String name, TextureRegion region) {
		super(name);
		this.region = region;
		// abs keeps the size positive for a region that reports negative sizes.
		width = Math.abs(region.getRegionWidth());
		height = Math.abs(region.getRegionHeight());
		// The origin is relative to the actor, so a region 64 wide pivots at 32.
		originX = width / 2;
		originY = height / 2;
	}

	@Override
	protected void draw(SpriteBatch batch, float parentAlpha) {
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		// The plain draw skips the transform when there is none.
		if (scaleX == 1 && scaleY == 1 && rotation == 0) {
			batch.draw(region, x, y, width, height);
		} else {
			batch.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
		}
	}
}
