/*
 * Draws and animates the bow as a frame sequence plus a rotation about a fixed pivot. aim plays
 * frames 0 to 8 unrotated. shoot plays frames 9 to 14, then its listener jumps to frame 15 and
 * turns back to -90 degrees over 0.1 seconds. update must run each frame to advance both the
 * animation and that rotation.
 */
package com.valleno.android.bow;

import com.midavel.ag.graphics.g2d.SpriteBatch;
import com.midavel.ag.graphics.g2d.TextureAtlas;

import java.util.List;

public class Bow extends Animation {

	public float width,height;
	private float r;
	private static final float CENTER_X_R=0.36770f,CENTER_Y_R=0.33f;
	private static final int TILE_INIT=15;
	
	public float centerX,centerY;
	
	public float rotation;
	
	private static final int[] aimFrames=new int[]{0,1,2,3,4,5,6,7,8};
	/**
	 * Repeating frame 14 holds the last shot frame longer before the end listener fires.
	 */
	private static final int[] shootFrames=new int[]{9,10,11,12,13,14,14,14,14,14,14,14,14};
	
	private float rotateSpeed;
	
	private boolean rotating;
	
	private AnimationListener shootEndListener=new AnimationListener() {
		
		@Override
		public void animationEnd() {
			gotoAndStop(TILE_INIT);
			rotateTo(-90, 0.1f);
		}
	};
	
	private float rotateTo,rotateDuration;
	
	public Bow(List<TextureAtlas.AtlasRegion> regions, float h) {
		super(regions);
		TextureAtlas.AtlasRegion r=regions.get(0);
		float scale=1.0f*r.originalWidth/r.originalHeight;
		height=h;
		width=h*scale;
		this.r=h/r.originalHeight;
		this.centerX=width*CENTER_X_R;
		this.centerY=h*CENTER_Y_R;
		ready();
	}
	
	public void ready(){
		gotoAndStop(TILE_INIT);
		this.rotation=-90;
		rotating=false;
	}
	
	public void aim(){
		this.rotation=0;
		rotating=false;
		animate(aimFrames, 0.05f, false);
		listener=null;
	}
	
	private void rotateTo(float to,float duration){
		rotateTo=to;
		rotateDuration=duration;
		// Degrees per second, e.g. from 0 to -90 in 0.1 seconds gives -900.
		rotateSpeed=(to-rotation)/duration;
		rotating=true;
	}
		
	public void shoot(){
		animate(shootFrames, 0.05f, false);
		listener=shootEndListener;
	}
	
	public void update(float delta){
		super.updateAnimation(delta);
		
		if(rotating){
			rotation+=rotateSpeed*delta;
			rotateDuration-=delta;
			if(rotateDuration<=0){
				rotating=false;
				// Snapping to the target removes the overshoot of the last step.
				rotation=rotateTo;
			}
		}
	}
	
	public float x,y;
	public void position(float x,float y){
		this.x=x;
		this.y=y;
	}
	

	public void draw(SpriteBatch batch) {
		TextureAtlas.AtlasRegion r=currentRegion;
		
		float x=this.x+r.offsetX*this.r;
		float y=this.y+r.offsetY*this.r;
		// The origin is the pivot in the untrimmed image minus the trim offset, so the bow turns
		// about the same point in every frame.
		float originX=(r.originalWidth*CENTER_X_R-r.offsetX)*this.r;
		float originY=(r.originalHeight*CENTER_Y_R-r.offsetY)*this.r;
		float width=r.packedWidth*this.r;
		float height=r.packedHeight*this.r;
		
		batch.draw(r, x, y, originX, originY, width, height, 1, 1, rotation);
	}

}
