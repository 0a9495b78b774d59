/*
 * Draws an integer as a row of digit sprites taken from a list of atlas regions, aligned left,
 * center or right around x. set turns the value into characters and updates the width. doDraw lays
 * the characters out from a start x derived from that width.
 */
package com.valleno.android.bow;

import com.midavel.ag.common.CharArraySequence;
import com.midavel.ag.graphics.g2d.SpriteBatch;
import com.midavel.ag.graphics.g2d.TextureAtlas;

import java.util.List;

public class IntNumber extends BaseObject {
	public enum Align {
		LEFT,
		CENTER,
		RIGHT
	}

	private CharArraySequence intChars = new CharArraySequence(12);
	private int value;
	private List<TextureAtlas.AtlasRegion> numberRegions;
	private Align align;
	private float charWidth;

	public IntNumber(String pName, List<TextureAtlas.AtlasRegion> pRegions, Align pAlign,
			float pHeight) {
		super(pName);
		numberRegions = pRegions;
		align = pAlign;
		height = pHeight;
		TextureAtlas.AtlasRegion r = pRegions.get(0);
		// Every character gets the same width, scaled from the first region's original aspect
		// ratio to the given height.
		charWidth = ((float)r.originalWidth / r.originalHeight) * pHeight;
		set(0);
	}

	public void position(float pX, float pY) {
		x = pX;
		y = pY;
	}

	public IntNumber set(int pInt) {
		value = pInt;
		// The digits are those of the magnitude; a negative value gets its minus sign in front.
		intChars.intToChars(Math.abs(pInt));
		if (pInt < 0) {
			intChars.insert('-');
		}
		width = charWidth * intChars.length();
		return this;
	}

	public int toInt() {
		return value;
	}

	@Override
	protected void doDraw(SpriteBatch batch) {
		float startX;
		switch (align) {
			case CENTER:
				// For example, a three-character value with charWidth 20 is 60 wide, so centered
				// drawing starts at x - 30.
				startX = x - width * 0.5f;
				break;
			case RIGHT:
				startX = x - width;
				break;
			default:
				startX = x;
				break;
		}

		TextureAtlas.AtlasRegion cr;
		int length = intChars.length();
		for (int i = 0; i < length; i++) {
			// The region is picked by the character: digits 0-9 are regions 0-9, the minus sign
			// region 11.
			final char c = intChars.charAt(i);
			cr = numberRegions.get(c == '-' ? 11 : c - '0');
			batch.draw(cr, startX, y, charWidth, height);
			startX += charWidth;
		}
	}
}
