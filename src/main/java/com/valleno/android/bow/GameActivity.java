/*
 * Hosts the game inside the base activity and manages one ad view that sits in the right corner of
 * the base layout, starting at the bottom. onCreate builds two sets of layout rules, top-right and
 * bottom-right. It removes any ad view the base class already added and places a view from a new
 * BowmanAdManager at the bottom. adToTop and adToBottom move that view between the two corners on
 * the UI thread, and the adAtBottom flag makes repeated calls to either one do nothing.
 */
package com.valleno.android.bow;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.midavel.ag.BaseActivity;
import com.midavel.ag.BaseGame;
import com.midavel.ag.common.ErrorHandler;

public class GameActivity extends BaseActivity {
	private static final String adId = "YOUR_AD_ID";

	static {
		ErrorHandler.setReportUri(Uri.parse("mailto:reports@mail.example"));
	}

	/**
	 * Tracks the corner the ad was last sent to. It flips before the move is posted, so it already
	 * shows the requested corner while the UI-thread task is still pending.
	 */
	boolean adAtBottom = true;
	RelativeLayout.LayoutParams adTopParams;
	RelativeLayout.LayoutParams adBottomParams;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adTopParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adBottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adTopParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		adTopParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		adBottomParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		adBottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

		if (null != adManager) {
			View ad = adManager.getView();
			if (null != ad) {
				baseLayout.removeView(ad);
			}
		}
		adManager = new BowmanAdManager(this, adId);
		baseLayout.addView(adManager.getView(), adBottomParams);
	}

	@Override
	protected String getAdId() {
		return adId;
	}

	@Override
	protected String getTrackerId() {
		return "";
	}

	@Override
	protected BaseGame getGame() {
		return new Game();
	}

	@Override
	protected void dispose() {
		Sounds.dispose();
	}

	protected void adToTop() {
		if (adAtBottom) {
			adAtBottom = false;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					View ad = adManager.getView();
					baseLayout.removeView(ad);
					baseLayout.addView(ad, adTopParams);
				}
			});
		}
	}

	protected void adToBottom() {
		if (!adAtBottom) {
			adAtBottom = true;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					View ad = adManager.getView();
					baseLayout.removeView(ad);
					baseLayout.addView(ad, adBottomParams);
				}
			});
		}
	}
}
