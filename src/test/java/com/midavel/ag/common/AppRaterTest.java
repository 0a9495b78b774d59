/*
 * Follows the app rater and analytics tracking across repeated launches. The run count rises with
 * each launch, the first relaunch sends one download event, and the rating dialog appears only
 * once the launch count and elapsed days are both enough. Tracking calls are counted from log
 * lines under the tracker's tag.
 */
package com.midavel.ag.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;

import com.valleno.android.bow.GameTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class AppRaterTest extends GameTest {
	private static long count(String text) {
		return ShadowLog.getLogsForTag("GoogleAnalyticsTracker").stream().filter(l -> l.msg.startsWith(text)).count();
	}

	/** Run count, one download event, page views, and the rate prompt once launches and days are enough. */
	@Test
	public void runsAreCountedAndTheRatePromptComesOnTheFourthLaunch() {
		launch();
		assertEquals(1, activity.getData("KEY_RUN_COUNT", 0));
		assertEquals(1, count("trackPageView /on_create"));
		// The first run is backdated three days so the day condition already holds and only the
		// launch count decides.
		activity.getSharedPreferences("apprater", 0).edit()
				.putLong("key_dateFirstRun", System.currentTimeMillis() - 3 * 24 * 3600 * 1000L).commit();
		relaunch();
		assertEquals(2, activity.getData("KEY_RUN_COUNT", 0));
		assertEquals(1, count("trackEvent unknown download 1.0 1"));
		relaunch();
		// No prompt on the third launch; the fourth launch shows it.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(0, count("trackPageView /rate_shown"));
		relaunch();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(1, count("trackPageView /rate_shown"));
		final ViewGroup buttons = (ViewGroup) dialog.findViewById(android.R.id.content);
		((ViewGroup) buttons.getChildAt(0)).getChildAt(2).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(1, count("trackPageView /rate_later"));
		relaunch();
		// The fifth launch shows no new dialog, the latest one is still the old one, while the
		// launch page view has been counted five times.
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertEquals(5, count("trackPageView /on_create"));
	}
}
