package com.valleno.android.bow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valleno.android.bow.scenes.MenuScene;
import com.valleno.android.bow.scenes.VSScene;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

public class MenuTest extends GameTest {
	/** More Games opens the publisher's page in the browser and tracks /more. */
	@Test
	public void moreGamesOpensThePublisherPage() {
		launch();
		// The More Games button sits at (420, 338) on the menu.
		device.tap(420, 338);
		final Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://api.publisher.example/more?f=com.valleno.android.bow", intent.getDataString());
		assertTrue(ShadowLog.getLogsForTag("GoogleAnalyticsTracker").stream()
				.anyMatch(l -> l.msg.equals("trackPageView /more")));
	}

	/** Back in a play scene returns straight to the menu (no promo due); back on the menu exits. */
	@Test
	public void backGoesToTheMenuThenExits() {
		launch();
		device.tap(420, 128);
		framesUntil(VSScene.class, 40);
		assertTrue(scene() instanceof VSScene);
		// No promo server runs, so back goes straight to the menu.
		device.back();
		framesUntil(MenuScene.class, 40);
		assertTrue(scene() instanceof MenuScene);
		// Back from play must not finish the activity; only back on the menu does.
		assertFalse(activity.isFinishing());
		device.back();
		assertTrue(activity.isFinishing());
	}
}
