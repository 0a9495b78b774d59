// Stand-in for the analytics SDK's install-referrer receiver (the analytics service is not rebuilt
// here): it logs the referrer and sends nothing.
package com.google.android.apps.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AnalyticsReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("AnalyticsReceiver", "referrer " + intent.getStringExtra("referrer"));
	}
}
