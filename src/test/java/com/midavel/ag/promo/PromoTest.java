/*
 * Drives cross-promotion end to end against a PromoServer serving a temp folder that holds a JSON
 * game list and its image. The game fetches both at launch, and leaving a duel shows PromoScene.
 * One round closes the promo, and after a relaunch the next round taps the image and must open the
 * store page. Without a server, leaving the duel must end on the menu.
 */
package com.midavel.ag.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valleno.android.bow.GameTest;
import com.valleno.android.bow.scenes.MenuScene;
import com.valleno.android.bow.scenes.VSScene;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PromoTest extends GameTest {
	/**
	 * Taps the spot that opens the duel and then presses back, waiting up to 40 frames each time.
	 * framesUntil asserts nothing, so callers check the scene themselves.
	 */
	private void leaveDuel() {
		device.tap(420, 128);
		framesUntil(VSScene.class, 40);
		device.back();
		framesUntil(PromoScene.class, 40);
	}

	/**
	 * True once any message captured under the tag contains the text.
	 */
	private static boolean logged(String tag, String text) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
	}

	/** Promo fetched and image downloaded at launch, shown when leaving the duel; close and download. */
	@Test
	public void promoIsFetchedShownClosedAndOpened() throws Exception {
		final File dir = Files.createTempDirectory("promo").toFile();
		Files.copy(Paths.get("stubs/promo/other_game.png"), new File(dir, "other_game.png").toPath());
		Files.write(new File(dir, "promo.json").toPath(), ("{\"games\":[{\"pkgname\":\"com.example.othergame\","
				+ "\"priority\":1,\"interval\":0,\"promo_image\":\"other_game.png\"}]}").getBytes());
		final PromoServer server = new PromoServer(dir);
		try {
			launch();
			// Polls up to 200 frames for the download log line instead of assuming a fixed number
			// of frames is enough.
			for (int i = 0; i < 200 && !logged("gamestudio", "promo image downloaded"); i++) {
				device.frames(1);
			}
			assertTrue(activity.getData("KEY_PROMO", "").contains("com.example.othergame"));
			assertTrue(PromoScene.getImageFile("other_game.png").exists());
			leaveDuel();
			assertTrue(scene() instanceof PromoScene);
			// Tapping this spot closes the promo, and the game must go on to the menu.
			device.tap(210, 135);
			framesUntil(MenuScene.class, 40);
			assertTrue(scene() instanceof MenuScene);

			relaunch();
			leaveDuel();
			assertTrue(scene() instanceof PromoScene);
			// This tap on the promo must start a VIEW intent for the game's store details page
			// with a referrer, and log the /promo_goto page view.
			device.tap(600, 345);
			final Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertTrue(intent.getDataString().contains("details?id=com.example.othergame&referrer="));
			assertTrue(logged("GoogleAnalyticsTracker", "trackPageView /promo_goto"));
			framesUntil(MenuScene.class, 40);
			assertTrue(scene() instanceof MenuScene);
		} finally {
			// Stopped in finally, so a failed assertion does not leave the server running for
			// later tests.
			server.stop();
		}
	}

	/** Without a promo server the game starts and leaving the duel goes straight to the menu. */
	@Test
	public void withoutServerLeavingTheDuelGoesToTheMenu() {
		launch();
		assertTrue(scene() instanceof MenuScene);
		leaveDuel();
		framesUntil(MenuScene.class, 40);
		assertTrue(scene() instanceof MenuScene);
	}
}
