/*
 * Shows text as a sprite built on TextButton that ignores touches and keeps its alignment anchor
 * fixed when the text changes. setContinuousText reveals the text step by step as act advances
 * textEnd. doDraw splits the text on newlines and draws each line through the parent's drawing,
 * moving y down by height plus multilineGap after each line.
 */
package com.valleno.android.bow;

import com.midavel.ag.common.CharArraySequence;
import com.midavel.ag.graphics.g2d.BitmapFont;
import com.midavel.ag.graphics.g2d.SpriteBatch;

public class TextSprite extends TextButton{

	/**
	 * Extra vertical space added between lines when the text holds newlines.
	 */
	public float multilineGap;
	
	private CharArraySequence chars = new CharArraySequence(30);
	
	public TextSprite(String name, BitmapFont font, float x, float y,
			float height) {
		super(name, font, x, y, height);
	}

	public TextSprite(String name, BitmapFont font, float x, float y,
			float height, Align align) {
		super(name, font, x, y, height, align);
	}
	
	public void setText(int num){
		setText(chars.intToChars(num));
	}
	
	/**
	 * Recomputes width at the current scale and shifts x so the anchor stays put: CENTER with old
	 * width 100 at x 50 and new width 60 gives x 70, keeping the centre at 100.
	 */
	public void setText(CharSequence text){
		this.text = text;
		float oldWidth = width;
		font.setScale(scale);
		width = font.getBounds(this.text).width;
		switch(align){
		case CENTER:
			x = x + oldWidth * 0.5f;
			x = x - width * 0.5f;
			break;
		case RIGHT:
			x = x + oldWidth;
			x = x - width;
			break;
		case LEFT:
		default:
			break;
		}
		textEnd = text.length();
	}
	
	private float continuousDuration;
	private float continuousTimer;
	/**
	 * Starts with nothing revealed; duration is the delay before each reveal step.
	 */
	public void setContinuousText(CharSequence text, float duration){
		setText(text);
		textEnd = 0;
		continuousDuration = duration;
		continuousTimer = continuousDuration;
	}
	
	@Override
	protected void act(float delta) {
		super.act(delta);
		if(continuousDuration > 0f){
			if(textEnd == text.length()){
				// A negative duration stops further reveal steps once the whole text is shown.
				continuousDuration = -1f;
			}else{
				continuousTimer -= delta;
				if(continuousTimer < 0f){
					int r = textEnd + 1;
					final int length = text.length();
					// Skips runs of spaces so each step ends past them: in "a  b" textEnd moves
					// from 0 to 3.
					for(;r < length && text.charAt(r) == ' ';++r);
					textEnd = r;
					continuousTimer = continuousDuration;
				}
			}
		}
		
	}
	
	private int index(char c){
		return index(c, 0);
	}
	
	// Position of the (offset + 1)-th occurrence of c in the text, or -1.
	private int index(char c, int offset){
		int i = 0;
		int length = text.length();
		boolean exist = false;
		while(i < length){
			if(text.charAt(i) == c){
				--offset;
				if(offset < 0){
					exist = true;
					break;
				}
			}
			++i;
		}
		return exist ? i : -1;
	}
	
	@Override
	protected void doDraw(SpriteBatch batch) {
		// Only a newline after position 0 enables splitting; a leading newline draws the text in
		// one piece.
		final int index = index('\n');
		if(index > 0){
			float oy = y;
			
			int oEnd = textEnd;
			int oStart = 0;
			
			int lineCount = 1;
			textStart = 0;
			int r = Math.min(index, oEnd);
			while(true){
				textEnd = r;
				super.doDraw(batch);
				y -= (height + multilineGap);
				textStart = r + 1;
				// Position of the next newline, or -1 when none remain, which ends the loop; the
				// last line then runs to the saved end.
				r = Math.min(index('\n', lineCount), oEnd);
				if(r <= 0 || r >= oEnd){
					break;
				}
				++lineCount;
			}
			textEnd = oEnd;
			super.doDraw(batch);
			
			// Restores textEnd, textStart and y so the line split does not carry into the next
			// frame.
			textEnd = oEnd;
			textStart = oStart;
			y = oy;
			return;
		}
		
		super.doDraw(batch);
	}

	/**
	 * Every touch callback returns false, so the sprite reports touches as unhandled.
	 */
	@Override
	public boolean touchDown(float x, float y, int pointer) {
		return false;
	}

	@Override
	public boolean touchDragged(float x, float y, int pointer) {
		return false;
	}

	@Override
	public boolean touchUp(float x, float y, int pointer) {
		return false;
	}
	
}
