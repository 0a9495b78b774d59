/*
 * Lifecycle callbacks: create, resize to a new size, per-frame render, pause, resume, dispose.
 */
package com.midavel.ag;

public interface ApplicationListener {

	public void create ();

	public void resize (int width, int height);


	public void render ();


	public void pause ();


	public void resume ();


	public void dispose ();
}
