/*
 * Checks that the settings scene's five option toggles change the game's flags, are written to
 * preferences when the player backs out to the menu, and come back on a fresh launch, both as
 * flags and as checked buttons.
 */
package com.valleno.android.bow.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valleno.android.bow.OptionButton;

import org.junit.Test;

public class SettingSceneTest extends PlayTest {
	/** Tapping Wind, Wall, Blood, Sound and Index flips each; leaving saves them; the next launch reads them back. */
	@Test
	public void togglesAreSavedAndReadAtTheNextLaunch() {
		launch();
		final SettingScene settings = open(1, SettingScene.class);
		for (int i = 0; i < 5; i++) {
			tapHud(settings.buttons.get(i));
		}
		final boolean[] on = { game.mWindOn, game.mWallOn, game.mBleedingOn, game.mSoundOn, game.mIndexOn };
		// After one tap on each button, only the wall flag is on.
		assertEquals("[false, true, false, false, false]", java.util.Arrays.toString(on));
		device.back();
		framesUntil(MenuScene.class, 40);
		assertTrue(scene() instanceof MenuScene);
		// Each default is the opposite of the expected value, so these checks fail if the keys
		// were never written.
		assertFalse(game.prefs.getBoolean("WIND_ON", true));
		assertTrue(game.prefs.getBoolean("WALL_ON", false));
		relaunch();
		assertEquals(java.util.Arrays.toString(on), java.util.Arrays.toString(
				new boolean[] { game.mWindOn, game.mWallOn, game.mBleedingOn, game.mSoundOn, game.mIndexOn }));
		final SettingScene again = open(1, SettingScene.class);
		for (int i = 0; i < 5; i++) {
			assertEquals(on[i], ((OptionButton) again.buttons.get(i)).isChecked());
		}
	}
}
