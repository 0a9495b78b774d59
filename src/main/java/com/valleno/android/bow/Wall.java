/*
 * Black rectangular obstacle that reports whether an arrow's head lies inside it, and never
 * reports a hit while hidden.
 */
package com.valleno.android.bow;

import com.midavel.ag.math.Vector2;

public class Wall extends GameObject{

	public Wall(String name, float x, float y, float width, float height) {
		super(name, x, y, width, height, Assets.white);
		color.set(0.0f, 0.0f, 0.0f, 1.0f);
	}
	
	public boolean arrowHit(Arrow arrow){
		if(!visible){
			return false;
		}
		Vector2 head = arrow.getArrowHead();
		return contains(head.x, head.y);
	}
	
	/**
	 * Strict bounds, so a head exactly on an edge is not a hit.
	 */
	private boolean contains(float x, float y){
		return x > this.x && x < this.x + width &&
			   y > this.y && y < this.y + height;
	}
	
}
