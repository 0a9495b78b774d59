/*
 * Holds the game's three sound effects as statics. load must run before play or dispose: play
 * reads the game's sound setting, and dispose releases each loaded sound.
 */
package com.valleno.android.bow;

import com.midavel.ag.Files;
import com.midavel.ag.Gdx;
import com.midavel.ag.audio.Sound;

public class Sounds {
	private static Game game;
	public static Sound hitTarget;
	public static Sound hitGround;
	public static Sound shoot;

	private static Sound newSound(final String path) {
		return Gdx.audio.newSound(Gdx.files.getFileHandle("sound/" + path, Files.FileType.Internal));
	}

	public static void load(final Game game) {
		Sounds.game = game;
		hitTarget = newSound("hit.man.ogg");
		hitGround = newSound("hit.ground.ogg");
		shoot = newSound("shoot.ogg");
	}

	public static void play(Sound sound) {
		if (!game.mSoundOn) {
			return;
		}
		if (null != sound) {
			// Every effect plays at 30% volume, and a null sound is skipped.
			sound.play(0.3f);
		}
	}

	public static void dispose() {
		hitTarget.dispose();
		hitGround.dispose();
		shoot.dispose();
	}
}
