/*
 * Keeps a fixed pool of blood drop actors in static state shared by all callers. manBleeding and
 * birdBleeding take drops from the free list, or reclaim the oldest drop still in use once that
 * list is empty. Each drop then gets a new position, speed, size, start delay and stopping height
 * and is queued as in use. Each drop's act hides it until its delay runs out, then moves it until
 * it falls below its stopping height. setScene must run before any bleeding call, since both
 * return early while no group is set.
 */
package com.valleno.android.bow;

import com.midavel.ag.math.MathUtils;
import com.midavel.ag.scenes.scene2d.Group;
import com.valleno.android.bow.scenes.BaseScene;

import java.util.ArrayList;

public class Blood extends GameObject {

	/**
	 * Free drops. The static block fills it with TOTAL_BLOOD drops, and a drop is added to the
	 * group only when it is taken out.
	 */
	static ArrayList<Blood> mAvailableBlood=new ArrayList<Blood>(Blood.TOTAL_BLOOD);
	static FixedSizeQueue<Blood> mInuseBlood=new FixedSizeQueue<Blood>(Blood.TOTAL_BLOOD);
	private static int id=0;
	static final int TOTAL_BLOOD=80;
	
	static{
		for(int i=0;i<TOTAL_BLOOD;i++){
			mAvailableBlood.add(new Blood());
		}
	}
	
	static Group group;	
	static float horizentalLineY;
	
	float velocityX,velocityY,accelerationX,accelerationY;
	float groundY;
	float delay;

	public Blood() {
		super("blood."+(id++), 0, 0, 24, 12, Assets.blood);
	}

	void velocity(float x,float y){
		velocityX=x;
		velocityY=y;
	}

	void accelerate(float x,float y){
		accelerationX=x;
		accelerationY=y;
	}
	
	void width(float w){
		width=w;
		height=w*0.5f;
	}
	
	public static void setScene(BaseScene scene,Group group,float y){
		recycle();
		Blood.group=group;
		Blood.horizentalLineY=y;
	}

	static void manBleeding(int blood,float x,float y,float vx,float vy){
		if(group==null)return;
		ArrayList<Blood> available=mAvailableBlood;
		FixedSizeQueue<Blood> inuse=mInuseBlood;
		Blood b;
				
		// Drops stop 3*R, i.e. 14.4 units, below the horizontal line, minus a random extra so they
		// settle at different heights.
		final float groundY=horizentalLineY-3*Constant.R;
		
		for(int i=0;i<blood;i++){
			b=null;
			if(available.size()>0){
				b=available.remove(available.size()-1);
				group.addActor(b);
			}else{
				// pool exhausted: reuse the oldest drop still in use
				b=inuse.poll();
			}
			if(b!=null){
				b.visible=false;
				b.groundY=groundY-MathUtils.random(24f);
				b.delay=MathUtils.random(0.3f);
				b.position(x, y);
				// The horizontal speed is 0.1, 0.2, 0.3 or 0.4 times vx, and the vertical speed
				// is the negated vy.
				b.velocity(0.1f*vx*(MathUtils.random(3)+1), -vy);
				b.width(Constant.R*(1+MathUtils.random(5f)));
				inuse.offer(b);
			}
		}
	}
	
	public static void birdBleeding(float x,float y,float vx,float vy){
		final int num=MathUtils.random(4)+2;
		if(group==null)return;
		ArrayList<Blood> available=mAvailableBlood;
		FixedSizeQueue<Blood> inuse=mInuseBlood;
				
		final float groundY=horizentalLineY-3*Constant.R;
		
		for(int i=0;i<num;i++){
			Blood b=null;
			if(available.size()>0){
				b=available.remove(available.size()-1);
				group.addActor(b);
			}else{
				b=inuse.poll();
			}
			if(b!=null){
				b.visible=false;
				b.groundY=groundY-Constant.R*MathUtils.random(5f);
				b.delay=0;
				b.position(x, y);
				// The random factor minus 0.5 spreads drops around vx and sends them backward when
				// it is below 0.5.
				b.velocity((MathUtils.random(2f)-0.5f)*vx, -vy);
				b.accelerationY=-Math.abs(Constant.GRAVITY);
				b.width(Constant.R*(1+MathUtils.random(3f)));
				inuse.offer(b);
			}
		}
	}
	
	static void recycle(){
		ArrayList<Blood> available=mAvailableBlood;
		FixedSizeQueue<Blood> inuse=mInuseBlood;
		
		while(true){
			Blood b=inuse.poll();
			if(b==null)break;
			available.add(b);
			b.remove();
		}
	}
	
	@Override
	protected void act(float delta) {
		super.act(delta);
		
		if(delay>0){
			delay-=delta;
			return;
		}
		visible=true;

		// Once a drop has fallen below its stopping height, speed and acceleration are zeroed so
		// it stays where it landed.
		if(y<groundY){
			velocity(0, 0);
			accelerate(0, 0);
		}else{
			if(accelerationX!=0)velocityX+=accelerationX*delta;
			if(accelerationY!=0)velocityY+=accelerationY*delta;
			if(velocityX!=0)x+=velocityX*delta;
			if(velocityY!=0)y+=velocityY*delta;
		}
	}

}
