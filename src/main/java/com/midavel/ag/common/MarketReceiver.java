/*
 * Handles a broadcast that carries a "referrer" extra. It first passes the same intent to each
 * receiver class named in this receiver's manifest meta-data, then reports the package, version
 * and URL-encoded referrer in a GET request sent on a background thread. Any exception, including
 * absent meta-data or a forwarded receiver that fails, ends processing and prints the stack trace,
 * so the request is skipped.
 */
package com.midavel.ag.common;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.net.URI;
import java.net.URLEncoder;
import java.util.Set;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MarketReceiver extends BroadcastReceiver {

	private static final String URL_FORMAT = "http://promo.example/static/promo/log.jpg?f=%s&version=%s&market_referrer=%s";

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
		    Log.d(MarketReceiver.class.getSimpleName(), "receive broadcast");
			final PackageManager pm = context.getPackageManager();
			ComponentName cmpName = new ComponentName(context,	MarketReceiver.class);
			// GET_META_DATA is needed or metaData would not be filled in. Each value must be a
			// fully qualified BroadcastReceiver class name with a no-argument constructor.
			ActivityInfo ai = pm.getReceiverInfo(cmpName,PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			final Set<String> keys = bundle.keySet();
			// Forward the broadcast to every receiver class listed in the meta-data
			for (String k : keys) {
				String v = bundle.getString(k);
				BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(v).newInstance();
				receiver.onReceive(context, intent);
				Log.d(MarketReceiver.class.getSimpleName(), "send broadcast to " + v);
			}
			String referrer = intent.getStringExtra("referrer");
			if (referrer != null) {
				// Encoding keeps the referrer's own "&" and "=" from breaking the query. A missing
				// referrer is formatted as the text "null".
				referrer = URLEncoder.encode(referrer, "UTF-8");
			}
			final String url = String.format(URL_FORMAT, context.getPackageName(), Constants.getVersionNumber(context), referrer);
			// onReceive runs on the main thread, so the network call is moved off it.
			new Thread() {
				@Override
				public void run() {
					sendRequest(url);
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}

	/**
	 * The response is ignored; only failures are printed.
	 */
	protected void sendRequest(String url) {
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet();
			request.setURI(new URI(url));
			client.execute(request);
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}
}
