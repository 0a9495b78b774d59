// Stand-in for the analytics SDK's tracker (the analytics service is not rebuilt here): it logs
// each call and sends nothing.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {
	private static final String TAG = "GoogleAnalyticsTracker";
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void start(String accountId, Context context) {
		Log.i(TAG, "start " + accountId);
	}

	public void trackPageView(String page) {
		Log.i(TAG, "trackPageView " + page);
	}

	public void trackEvent(String category, String action, String label, int value) {
		Log.i(TAG, "trackEvent " + category + " " + action + " " + label + " " + value);
	}

	/**
	 * Always false; the SDK returns whether a dispatch started.
	 */
	public boolean dispatch() {
		Log.i(TAG, "dispatch");
		return false;
	}

	public void stop() {
		Log.i(TAG, "stop");
	}
}
