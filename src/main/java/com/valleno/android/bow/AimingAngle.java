/*
 * Draws a number through its parent, then draws the region at index 12 of the same number regions,
 * scaled by sizeRatio and moved by the region's trim offsets, and then moves x on by one character
 * width.
 */
package com.valleno.android.bow;

import com.midavel.ag.graphics.g2d.SpriteBatch;
import com.midavel.ag.graphics.g2d.TextureAtlas;

import java.util.List;

public class AimingAngle extends FloatNumber {
	private static final int CIRCLE_INDEX = 12;

	public AimingAngle(String name, List<TextureAtlas.AtlasRegion> numberRegions,
			float size) {
		super(name, numberRegions, Align.RIGHT,size);
	}

	@Override
	protected void doDraw(SpriteBatch batch) {
		super.doDraw(batch);
		
		TextureAtlas.AtlasRegion img = numberRegions.get(CIRCLE_INDEX);
		if(img!=null)
		{
			batch.draw(img, x+img.offsetX*sizeRatio, y+img.offsetY*sizeRatio, img.packedWidth*sizeRatio, img.packedHeight*sizeRatio);
			x+=charWidth;
		}
	}

}
