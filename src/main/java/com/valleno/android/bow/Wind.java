/*
 * Wind gauge that draws a light frame and a bar anchored at the frame's centre, its width scaled
 * to the current wind. randomWind picks a strength in [-1, 1]; the distance-aware version retries
 * until canHitInWind accepts it, and disabled forces zero wind.
 */
package com.valleno.android.bow;

import android.util.FloatMath;

import com.midavel.ag.graphics.g2d.SpriteBatch;
import com.midavel.ag.math.MathUtils;

public class Wind extends GameObject{

	private float maxWidth;
	private float maxWind;
	private float currentWind;
	
	private float frameX;
	private float frameY;
	private float frameW;
	private float frameH;
	
	public boolean disabled = false;
	
	public Wind(float x, float y, float width, float height, float maxWind) {
		// The bar starts at the frame centre with zero width; maxWidth is half the frame.
		super("wind", x + width * 0.5f, y, 0, height, Assets.white);
		color.set(0.1f, 0.1f, 0.1f, 1.0f);
		frameX = x;
		frameY = y;
		frameW = width;
		frameH = height;
		maxWidth = width * 0.5f;
		this.maxWind = maxWind;
	}
	
	@Override
	public void position(float x, float y) {
		this.x = maxWidth + x;
		this.y = y;
		frameX = x;
		frameY = y;
	}
	
	@Override
	protected void doDraw(SpriteBatch batch) {
		batch.setColor(0.8f, 0.8f, 0.8f, 1);
		batch.draw(Assets.white, frameX, frameY, 1, frameH);
		batch.draw(Assets.white, frameX + frameW, frameY, 1, frameH);
		batch.draw(Assets.white, frameX, frameY, frameW, 1);
		batch.draw(Assets.white, frameX, frameY + frameH, frameW, 1);
		
		super.doDraw(batch);
	}
	
	private final void setWind(float value){
		// With maxWidth 50, maxWind 4 and value -0.5, width becomes -25 and wind -2.
		width = maxWidth * value;
		currentWind = maxWind * value;
	}
	
	public final float randomWind(){
		if(disabled){
			setWind(0);
			return 0;
		}
		final float value = MathUtils.random(-1f, 1f);
		setWind(value);
		return currentWind;
	}
	
	public final float randomWind(float playerDistance){
		if(disabled){
			setWind(0);
			return 0;
		}
		int times = 0;
		float value = 0;
		while(times < 10f){
			value = randomWind();
			if(canHitInWind(playerDistance, value)){
				break;
			}
			times++;
		}
		// Ten rejected tries fall back to zero wind.
		if(times == 10f){
			setWind(0);
			value = currentWind;
		}
		return value;
	}
	
	// Whether a shot can still reach the given distance against a headwind.
	private boolean canHitInWind(float distance, float wind){
		// A zero wind or one blowing the same way as the shot always passes; only headwinds are
		// tested.
		if(wind == 0 || (distance > 0 && wind > 0) || (distance < 0 && wind < 0)){
			return true;
		}
		distance = Math.abs(distance);
		wind = -Math.abs(wind);
		float arrowSpeed = Constant.MAX_DISTANCE;
		final float g = -Math.abs(Constant.GRAVITY);
		float t = Helper.distanceToStrength(arrowSpeed);
		float utwo = 2f * t * t;
		float p = (g * distance)/(utwo);
		float q = (wind/g);
		float tP = q - 2 * p;
		float tQ = FloatMath.sqrt(q*q + 1);
		final float result = tP/tQ;
		// Signs are normalised so g and wind are negative, making q positive and p negative; q 0.5
		// and p -0.1 give 0.7 over about 1.118, roughly 0.63, which passes.
		if(result > 1 || result < 0){
			return false;
		}
		return true;
	}
	
	public float getWind(){
		// Reports zero while disabled even if currentWind holds an earlier value.
		return disabled ? 0 : currentWind;
	}
	
	@Override
	public void reset() {
		currentWind = 0;
		width = 0;
	}
	
}
