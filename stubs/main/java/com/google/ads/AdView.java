// Stand-in for the ad SDK's AdView (the ad service is not rebuilt here): a plain banner-sized view
// that never loads an ad; each request is only logged.
package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class AdView extends View implements Ad {
	private static final String TAG = "AdView";
	private final AdSize size;
	private AdListener listener;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		this.size = size;
		Log.i(TAG, "created for " + adUnitId);
	}

	/**
	 * Never fetches an ad or calls the listener, unlike the SDK.
	 */
	public void loadAd(AdRequest request) {
		Log.i(TAG, "loadAd: no ad is served by this stand-in");
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (size.width * density), (int) (size.height * density));
	}
}
