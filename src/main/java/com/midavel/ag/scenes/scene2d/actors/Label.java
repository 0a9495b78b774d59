package com.midavel.ag.scenes.scene2d.actors;

import com.midavel.ag.graphics.Color;
import com.midavel.ag.graphics.g2d.BitmapFont;
import com.midavel.ag.graphics.g2d.SpriteBatch;
import com.midavel.ag.scenes.scene2d.Actor;

/**
 * Text drawn with a bitmap font, one line per '\n', the top line at y + height. The text keeps
 * the font scale it was set with, even if the shared font is rescaled later; scaleX and scaleY
 * are not applied.
 */
public class Label extends Actor {
	/**
	 * Distance between baselines, in text heights.
	 */
	private static final float LINE_SPACING = 1.2f;

	private final BitmapFont font;
	private String[] lines = new String[0];
	private float fontScale = 1;
	private float lineHeight;

	public Label(String name, BitmapFont font) {
		super(name);
		this.font = font;
	}

	/**
	 * Sets the text and measures it at the font's current scale: width is the widest line, height
	 * covers all lines. For example three lines 20 high give a height of 20 + 2 * 24 = 68.
	 */
	public void setMultiLineText(String text) {
		// A limit of -1 keeps trailing empty lines, so "a\n" is two lines and both count in the
		// height; an empty text is one empty line.
		lines = text.split("\n", -1);
		float maxWidth = 0;
		float textHeight = 0;
		String tallest = lines[0];
		for (int i = 0; i < lines.length; i++) {
			final float w = font.getBounds(lines[i]).width;
			final float h = font.getBounds(lines[i]).height;
			maxWidth = Math.max(maxWidth, w);
			if (h > textHeight) {
				textHeight = h;
				tallest = lines[i];
			}
		}
		// The font tells no scale, so it is found from the height at scale 1, then put back.
		font.setScale(1);
		final float unscaled = font.getBounds(tallest).height;
		fontScale = unscaled > 0 ? textHeight / unscaled : 1;
		// Puts the font back to the scale the text was measured at.
		font.setScale(fontScale);

		lineHeight = textHeight * LINE_SPACING;
		width = maxWidth;
		height = textHeight + lineHeight * (lines.length - 1);
	}

	@Override
	protected void draw(SpriteBatch batch, float parentAlpha) {
		// The font may be shared, so this label's scale and colour are applied before drawing.
		font.setScale(fontScale);
		// Alpha is multiplied by the parent's alpha, as in the other actors.
		font.setColor(Color.toFloatBits(color.r, color.g, color.b, color.a * parentAlpha));
		float top = y + height;
		for (int i = 0; i < lines.length; i++) {
			font.draw(batch, lines[i], x, top, 0, lines[i].length());
			top -= lineHeight;
		}
	}
}
