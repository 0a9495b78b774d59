/*
 * Builds a banner ad view wrapped in a RelativeLayout, which callers add through getView, and
 * picks the ad unit id from stored promo data. Visibility lives in adEnabled. showAd and hideAd go
 * through enableAd, which sets the flag and schedules adEnableRunnable on adHandler; that runnable
 * clears the top margin and plays the matching slide animation. When the out animation ends, and
 * when an ad arrives while ads are disabled, the banner is pushed 50dp above its slot. Paid users
 * get no ad request, and their show or hide calls are ignored.
 */
package com.midavel.ag.common;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.midavel.ag.BaseActivity;
import com.midavel.ag.math.MathUtils;
import com.midavel.ag.promo.PromoScene;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告管理类
 */
public class AdManager {

	AdView adView;
	RelativeLayout adLayout;
	BaseActivity activity;
	boolean adEnabled = true;
	Animation inSet;
	Animation outSet;
	/**
	 * Runs either at once on the UI thread or later through adHandler. The margin is reset first
	 * because a hidden banner sits at a negative top margin, and both animations move the view
	 * relative to its laid-out slot.
	 */
	Runnable adEnableRunnable = new Runnable() {
		public void run() {
			Animation animation = adEnabled ? inSet : outSet;
			ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) adView.getLayoutParams();
			marginLayoutParams.topMargin = 0;
			adView.setLayoutParams(marginLayoutParams);
			adView.startAnimation(animation);
		}
	};
	Handler adHandler = new Handler();

	public AdManager(final BaseActivity activity, String adId) {
		this.activity = activity;
		adId = getAdId(adId);
		adView = new AdView(activity, AdSize.BANNER, adId);
		if (!BaseActivity.isPaid) {
			adView.loadAd(new AdRequest());
		}
		adView.setAdListener(new AdListener() {
			@Override
			public void onDismissScreen(Ad arg0) {
			}

			@Override
			public void onLeaveApplication(Ad arg0) {
			}

			@Override
			public void onPresentScreen(Ad arg0) {
			}

			@Override
			public void onReceiveAd(Ad arg0) {
				// An ad can arrive after hideAd already ran; this keeps such a late banner out of
				// sight.
				if(!adEnabled) {
					hideImmediately(activity);
				}
			}

			@Override
			public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
			}
		});
		adView.bringToFront();
		adLayout = new RelativeLayout(activity);
		adLayout.addView(adView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		inSet = moveInAnim(adView);
		outSet = moveOutAnim(adView);
	}

	public boolean isAdEnabled() {
		return adEnabled;
	}

	/**
	 * Chooses an ad unit id by a weighted random pick over the promo JSON's "ads" array. The
	 * passed adId comes back when there is no promo data, no "ads" key, no matching entry, or any
	 * exception.
	 */
	protected String getAdId(String adId) {
		try {
			String data = activity.getData(PromoScene.KEY_PROMO, null);
			if (TextUtils.isEmpty(data))
				return adId;
			JSONObject promoInfo = new JSONObject(data);
			if (!promoInfo.has("ads"))
				return adId;
			JSONArray ads = promoInfo.getJSONArray("ads");
			int length = ads.length();
			int randomValue = MathUtils.random(1, 100);
			int currentAdPercent = 0;
			// Percents accumulate over matching entries only. With entries at 30 and 50 and a roll
			// of 45, the first gives 30 (45 > 30) and the second gives 80, so the second id is
			// returned. If the percents sum below the roll, the loop ends and the fallback is
			// returned.
			for (int i = 0; i < length; i++) {
				if (ads.isNull(i)) {
					continue;
				}
				JSONObject currentAd = ads.getJSONObject(i);
				if (!currentAd.has("id") || !currentAd.has("name"))
					continue;
				String name = currentAd.getString("name");
				if ("admob".equals(name) && currentAd.has("percent")) {
					currentAdPercent += currentAd.getInt("percent");
					if (randomValue <= currentAdPercent) {
						return currentAd.getString("id");
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
		return adId;
	}

	protected void hideImmediately(Activity mContext) {
		ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) adView.getLayoutParams();
		float density = mContext.getResources().getDisplayMetrics().density;
		// 50dp is the banner height. At density 2.0 the margin is -100px, which lifts the banner
		// fully above its slot.
		marginLayoutParams.topMargin = (int) (-50 * density);
		adView.setLayoutParams(marginLayoutParams);
	}

	public View getView() {
		return adLayout;
	}

	private void enableAd(boolean enabled, long seconds) {
		// A call with the current state does nothing, so a second hideAd(seconds) does not restart
		// a pending delayed hide.
		if (BaseActivity.isPaid || this.adEnabled == enabled)
			return;
		this.adEnabled = enabled;
		// Dropping any pending run makes the latest call win; for example, showAd after hideAd(5)
		// cancels the delayed hide.
		adHandler.removeCallbacks(adEnableRunnable);
		if (seconds == 0) {
			activity.runOnUiThread(adEnableRunnable);
		} else {
			adHandler.postDelayed(adEnableRunnable, seconds * 1000);
		}
	}

	public void showAd() {
		enableAd(true, 0);
	}

	public void hideAd() {
		enableAd(false, 0);
	}

	public void hideAd(long seconds) {
		enableAd(false, seconds);
	}

	public final Animation moveOutAnim(AdView baseView) {
		final Activity app = this.activity;
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		translateAnimation.setDuration(1000);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// No fillAfter is set, so without this the view would snap back into its slot when
				// the animation ends.
				hideImmediately(app);
			}
		});
		return translateAnimation;
	}

	public final Animation moveInAnim(AdView baseView) {
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}
}
