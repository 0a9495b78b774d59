/*
 * Checks that launching installs the crash reporter as the default uncaught exception handler, and
 * that an install referrer broadcast given to the market receiver is passed on to the analytics
 * receiver, as seen in its log.
 */
package com.midavel.ag.common;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valleno.android.bow.GameTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class CrashAndReferrerTest extends GameTest {
	/** Launch registers the crash reporter; the install referrer reaches the receivers named in the manifest. */
	@Test
	public void crashHandlerIsRegisteredAndReferrerIsForwarded() {
		final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		try {
			// Clearing the handler first means the check can pass only if launch set it; the saved
			// handler is restored afterwards.
			Thread.setDefaultUncaughtExceptionHandler(null);
			launch();
			assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ErrorHandler);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		final Intent intent = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test");
		new MarketReceiver().onReceive(activity, intent);
		assertTrue(ShadowLog.getLogsForTag("AnalyticsReceiver").stream().anyMatch(l -> l.msg.equals("referrer utm_source=test")));
	}
}
