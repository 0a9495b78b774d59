/*
 * Holds game-wide constants and static 2D geometry helpers. lineSegmentsIntersect first rejects
 * segments whose bounding boxes do not overlap, then runs a straddle test with cross products.
 * multiply reuses two static scratch vectors for this.
 */
package com.valleno.android.bow;

import com.midavel.ag.math.Vector2;

public class Constant {

	public static final float GRAVITY=-720f;
	/**
	 * Degrees per radian and radians per degree.
	 */
	public static final float TO_DEGREE=57.295776f;
	public static final float TO_RADIANT=0.017453294f;
	
	public static final float R=4.8f;
	public static final float GAME_HEIGHT=480f;
	public static final float MAX_DISTANCE=240.00002f;
	

	public static final char[] NUMBERS;
	public static final char[] CHARS;
	
	static{
		NUMBERS=new char[]{'0','1','2','3','4','5','6','7','8','9'};
		// Holds 62 characters: lowercase letters, then uppercase letters, then digits.
		CHARS=new char[26*2+10];
		int index=0;
		for(int i=0;i<26;i++,index++){
			CHARS[index]=(char)('a'+i);
		}
		for(int i=0;i<26;i++,index++){
			CHARS[index]=(char)('A'+i);
		}
		for(int i=0;i<10;i++,index++){
			CHARS[index]=(char)('0'+i);
		}
	}
	
	public static final int MAN_DISABLED=0,MAN_READY=1,MAN_AIMING=2,MAN_SHOOTING=3;
	
	public static boolean lineSegmentsIntersect(float p1X,float p1Y,float p2X,float p2Y,float q1X,float q1Y,float q2X,float q2Y){
		if ( rectsIntersect( p1X, p1Y, p2X, p2Y, q1X, q1Y, q2X, q2Y ) ) {
			float d1 = multiply( p1X, p1Y, q1X, q1Y, q2X, q2Y );
			float d2 = multiply( p2X, p2Y, q1X, q1Y, q2X, q2Y );
			// Both ends on the same side of line q means no crossing, while a zero, an end lying
			// on the line, counts as touching. Example: p (0,0)-(2,2) against q (0,2)-(2,0) gives
			// d1=4 and d2=-4, so the test goes on.
			if ( ( d1 < 0 && d2 < 0 ) || ( d1 > 0 && d2 > 0 ) ) return false;
			d1 = multiply( q1X, q1Y, p1X, p1Y, p2X, p2Y );
			d2 = multiply( q2X, q2Y, p1X, p1Y, p2X, p2Y );
			if( ( d1 < 0 && d2 < 0 ) || ( d1 > 0 && d2 > 0 ) ) return false;
			return true;
		} else {
			return false;
		} 
	}
	/**
	 * determine whether two rectangle intersect
	 */
	public static boolean rectsIntersect(float px1,float py1,float px2,float py2,float qx1,float qy1,float qx2,float qy2){
		if(max(px1, px2)< min(qx1, qx2))return false;
		if(min(px1, px2) > max(qx1, qx2))return false;
		if(max(py1, py2) < min(qy1, qy2))return false;
		if(min(py1, py2) > max(qy1, qy2))return false;
		return true;
	}
	private static final float min(float a,float b){
		return Math.min(a, b);
	}
	private static final float max(float a,float b){
		return Math.max(a, b);
	}
	private static float multiply(float px, float py, float fx1, float fy1, float fx2, float fy2 )
	{	
		v1.set(px-fx1, py-fy1);
		v2.set(fx2-fx1, fy2-fy1);
		return crossProduct( v1, v2 );
	}
	private static Vector2 v1=new Vector2(),v2=new Vector2();
	public static float crossProduct( Vector2 a, Vector2 b ) {
		// The sign tells which side of b the vector a lies on, and zero means they are collinear.
		return a.x*b.y - b.x*a.y;
	}

	public static void main(String[] args) {
		System.out.println("----------->");
	}
}
