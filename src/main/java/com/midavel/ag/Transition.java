/*
 * Contract for scene transitions, with LEFT, TOP, RIGHT and BOTTOM direction codes.
 */
package com.midavel.ag;

public interface Transition {
	public static final int LEFT=0,TOP=1,RIGHT=2,BOTTOM=3;
    void render(float delta, Scene currentScene, Scene nextScene);
    boolean finished();
    void reset();
}
