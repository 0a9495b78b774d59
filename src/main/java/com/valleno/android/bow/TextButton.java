/*
 * Touchable label drawn with a bitmap font, with an optional underline, that reports a click
 * through its listener. The font is scaled so the text height matches the requested height, and
 * the width measured at that scale sets the hit box. A touch must start inside the box, stay
 * inside while dragged and end inside for clicked to run. While pressed, the text uses the
 * highlight color.
 */
package com.valleno.android.bow;

import com.midavel.ag.graphics.Color;
import com.midavel.ag.graphics.g2d.BitmapFont;
import com.midavel.ag.graphics.g2d.SpriteBatch;

public class TextButton extends BaseObject {
	public enum Align {
		LEFT,
		CENTER,
		RIGHT
	}

	public static interface ClickListener {
		void click(final TextButton button);
	}

	public ClickListener clickListener;
	public float color;
	public float colorHigh;
	protected BitmapFont font;
	protected float scale;
	protected CharSequence text;
	protected int textStart;
	protected int textEnd;
	protected Align align;
	private boolean touched;
	public boolean underline;

	public TextButton(String pText, BitmapFont pFont, float pX, float pY, float pHeight, Align pAlign) {
		super("button." + pText);
		color = Color.toFloatBits(0, 0, 0, 1);
		colorHigh = Color.toFloatBits(1, 0, 0, 1);
		touchable = true;
		font = pFont;
		text = pText;
		align = pAlign;
		x = pX;
		y = pY;
		// Measuring at scale 1 first makes the ratio independent of any scale the font already
		// had. For example, text 20 high at scale 1 and a height of 60 give scale 3.
		pFont.setScale(1.0f);
		scale = pHeight / pFont.getBounds(pText).height;
		pFont.setScale(scale);
		width = pFont.getBounds(pText).width;
		height = pHeight;
		switch (pAlign) {
			case CENTER:
				x = pX - width * 0.5f;
				break;
			case RIGHT:
				x = pX - width;
				break;
			default:
		}
		textStart = 0;
		textEnd = pText.length();
	}

	public TextButton(String pText, BitmapFont pFont, float pX, float pY, float pHeight) {
		this(pText, pFont, pX, pY, pHeight, Align.LEFT);
	}

	@Override
	protected void doDraw(SpriteBatch batch) {
		// Scale and color are set on every draw, since other code using the same font object can
		// change them.
		font.setScale(scale);
		if (touched) {
		    font.setColor(colorHigh);
        } else {
		    font.setColor(color);
        }
		font.draw(batch, text, x, height + y, textStart, textEnd);
		if (underline) {
			batch.setColor(touched ? colorHigh : color);
			// The underline is a 4-unit bar, 12 units below the text's bottom edge, spanning the
			// full button width.
			batch.draw(Assets.white, x, y - 12, 0, 0, width, 4, 1, 1, 0);
		}
	}

	private boolean inVisibleArea(float pX, float pY) {
		return pX > x && pX < x + width && pY > y && pY < y + height;
	}

	@Override
	public boolean touchDown(float pX, float pY, int pPointer) {
		touched = inVisibleArea(pX, pY);
		return touched;
	}

	@Override
	public boolean touchUp(float pX, float pY, int pPointer) {
		if (!touched) {
			return false;
		}
		touched = false;
		boolean inside = inVisibleArea(pX, pY);
		if (inside) {
			clicked();
			return true;
		}
		return false;
	}

	protected void clicked() {
		if (clickListener != null) {
			clickListener.click(this);
		}
	}

	@Override
	public boolean touchDragged(float pX, float pY, int pPointer) {
		boolean inside = inVisibleArea(pX, pY);
		if (touched && inside) {
			return true;
		} else {
			touched = false;
			return false;
		}
	}
}
