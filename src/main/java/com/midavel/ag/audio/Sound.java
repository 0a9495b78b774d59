package com.midavel.ag.audio;

import com.midavel.ag.utils.Disposable;

/**
 * A short sound effect loaded fully into memory.
 */
public interface Sound extends Disposable {
	/**
	 * Plays the sound once at the given volume, 0 to 1.
	 */
	public void play(float volume);
}
