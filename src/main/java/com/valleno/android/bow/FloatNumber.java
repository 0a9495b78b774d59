/*
 * Draws a float as a row of equal-width glyphs from an atlas region list, where indices 0 to 9 are
 * digits, 10 is the point and 11 is the minus sign. set turns the value into characters and sets
 * width from their count. doDraw places the row by the alignment and draws each glyph scaled from
 * atlas pixels.
 */
package com.valleno.android.bow;

import com.midavel.ag.common.CharArraySequence;
import com.midavel.ag.graphics.g2d.SpriteBatch;
import com.midavel.ag.graphics.g2d.TextureAtlas;

import java.util.List;

public class FloatNumber extends BaseObject{

	private static final int POINT_REGION_INDEX=10;
	private static final int MINUS_REGION_INDEX=11;
	
	private final CharArraySequence floatChars=new CharArraySequence(12);
	
	public enum Align{LEFT,CENTER,RIGHT};
	
	protected final List<TextureAtlas.AtlasRegion> numberRegions;
	protected final Align align;
	protected final float charWidth;
	protected final float sizeRatio;
	
	public FloatNumber(String name, List<TextureAtlas.AtlasRegion> regions, Align align, float size) {
		super(name);
		this.numberRegions=regions;
		this.align=align;
		this.height=size;
		final TextureAtlas.AtlasRegion n0=regions.get(0);
		// Glyph width follows the aspect ratio of the first region at the requested height, and
		// sizeRatio converts atlas pixels to game units.
		this.charWidth=(float)n0.originalWidth/n0.originalHeight*size;
		sizeRatio=this.charWidth/n0.originalWidth;
		set(0);
	}
	
	public void position(float x,float y){
		this.x=x;this.y=y;
	}
	
	public FloatNumber set(float i){
		value=i;
		floatChars.floatToChars(i);
		width=charWidth*floatChars.length();
		return this;
	}

	private float value;
	public float toFloat(){
		return value;
	}
	
	@Override
	protected void doDraw(SpriteBatch batch) {
		float x;
		switch(align){
		case CENTER:
			// Example: with four characters and charWidth 10, width is 40 and the row starts 20
			// left of x.
			x=this.x-width*0.5f;
			break;
		case RIGHT:
			x=this.x-width;
			break;
		default:
			x=this.x;
			break;
		}
		
		TextureAtlas.AtlasRegion r;
		for(int i=0,size=floatChars.length();i<size;i++){
			final char c=floatChars.charAt(i);
			r=null;
			// '.' and '-' sit just below '0' in the character table
			switch(c-'0'){
			case -2:
				r=numberRegions.get(POINT_REGION_INDEX);
				break;
			case -3:
				r=numberRegions.get(MINUS_REGION_INDEX);
				break;
			case 0:case 1:case 2:case 3:case 4:case 5:
			case 6:case 7:case 8:case 9:
				r=numberRegions.get(c-'0');
				break;
			}
			// Any other character draws nothing and does not move the pen.
			if(r==null)continue;
			float drawX=x+r.offsetX*sizeRatio;
			float drawY=y+r.offsetY*sizeRatio;
			float drawWidth=r.packedWidth*sizeRatio;
			float drawHeight=r.packedHeight*sizeRatio;
			
			batch.draw(r, drawX, drawY, drawWidth, drawHeight);
			x+=charWidth;
		}
	}

}
