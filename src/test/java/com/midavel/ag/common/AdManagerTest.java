/*
 * Exercises the banner ad manager through the launched activity. The banner is requested at
 * launch, hide and show swap slide animations, a delayed hide moves the banner after the promo
 * timeout, and entering bird hunting pins the banner to the top until the statistics scene. A
 * second test sets the paid flag and checks that a new manager neither requests nor hides an ad.
 * Ad requests are detected from log lines that the ad view writes under its tag.
 */
package com.midavel.ag.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RelativeLayout;

import com.midavel.ag.BaseActivity;
import com.midavel.ag.promo.PromoScene;
import com.valleno.android.bow.BowmanAdManager;
import com.valleno.android.bow.GameTest;
import com.valleno.android.bow.scenes.BirdHuntingChooseScene;
import com.valleno.android.bow.scenes.BirdHuntingScene;
import com.valleno.android.bow.scenes.BirdHuntingStatisticsScene;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdManagerTest extends GameTest {
	private int adRule(int verb) {
		// getRules holds one anchor per verb: RelativeLayout.TRUE when set, 0 when not.
		return ((RelativeLayout.LayoutParams) activity.adManager.getView().getLayoutParams()).getRules()[verb];
	}

	private static int topMargin(AdManager ads) {
		return ((RelativeLayout.LayoutParams) ads.adView.getLayoutParams()).topMargin;
	}

	private static boolean adRequested() {
		return ShadowLog.getLogsForTag("AdView").stream().anyMatch(l -> l.msg.startsWith("loadAd"));
	}

	/** The banner is requested, slides out and in (also delayed), and bird hunting moves it to the top and back. */
	@Test
	public void bannerSlidesAndMovesForBirdHunting() {
		launch();
		final AdManager ads = activity.adManager;
		assertTrue(adRequested());
		assertTrue(ads.isAdEnabled());
		activity.hideAd();
		assertFalse(ads.isAdEnabled());
		// Hiding starts outSet on the ad view and showing starts inSet.
		assertSame(ads.outSet, ads.adView.getAnimation());
		activity.showAd();
		assertTrue(ads.isAdEnabled());
		assertSame(ads.inSet, ads.adView.getAnimation());

		ads.hideAd(2);
		// hideAd with a delay posts the re-enable runnable; a later showAd must remove it so it
		// cannot fire.
		assertTrue(ads.adHandler.hasCallbacks(ads.adEnableRunnable));
		activity.showAd();
		assertFalse(ads.adHandler.hasCallbacks(ads.adEnableRunnable));
		activity.hideAdDelayed();
		// The delayed hide disables the ad at once, but the top margin stays 0 until the looper
		// time passes.
		assertFalse(ads.isAdEnabled());
		assertEquals(0, topMargin(ads));
		// Advancing the main looper by the ad timeout plus 1500 ms runs the due callbacks, after
		// which the top margin is -50.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PromoScene.adTimeout * 1000L + 1500));
		assertEquals(-50, topMargin(ads));
		activity.showAd();
		assertEquals(0, topMargin(ads));

		assertEquals(RelativeLayout.TRUE, adRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
		// The tap positions pick menu entries that lead to the bird hunting chooser and then the
		// hunt itself.
		device.tap(420, 233);
		framesUntil(BirdHuntingChooseScene.class, 40);
		device.tap(100, 56);
		framesUntil(BirdHuntingScene.class, 40);
		assertTrue(scene() instanceof BirdHuntingScene);
		assertEquals(RelativeLayout.TRUE, adRule(RelativeLayout.ALIGN_PARENT_TOP));
		assertEquals(0, adRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
		device.back();
		framesUntil(BirdHuntingStatisticsScene.class, 40);
		assertTrue(scene() instanceof BirdHuntingStatisticsScene);
		assertEquals(RelativeLayout.TRUE, adRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
		assertEquals(0, adRule(RelativeLayout.ALIGN_PARENT_TOP));
	}

	/** With isPaid an AdManager requests no ad and ignores show/hide (the package-name switch itself is not testable here). */
	@Test
	public void paidBuildRequestsNoAdAndNeverToggles() {
		launch();
		try {
			// isPaid is static, so the finally block clears it to keep later tests unaffected.
			BaseActivity.isPaid = true;
			ShadowLog.clear();
			final AdManager ads = new BowmanAdManager(activity, "id");
			assertFalse(adRequested());
			ads.hideAd();
			// Under the paid flag, hiding leaves the ad enabled and starts no animation.
			assertTrue(ads.isAdEnabled());
			assertNull(ads.adView.getAnimation());
		} finally {
			BaseActivity.isPaid = false;
		}
	}
}
