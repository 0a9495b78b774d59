/*
 * Android activity base that puts a game into a full-screen layout with an ad view overlaid in one
 * corner, and adds analytics, score server calls, sharing and stored key-value data. onCreate
 * builds everything in a fixed order: game.properties is read first, so DEBUG and CHANNEL_NAME are
 * settled before the error-handler choice and download tracking use them. Subclasses supply the
 * game, tracker id and dispose logic, and may override the ad unit id, ad corner and
 * configuration. Game code calls the public methods to reach scores, ads, sharing and persistent
 * data, all through fields created in onCreate.
 */
package com.midavel.ag;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.midavel.ag.backends.android.AndroidApplication;
import com.midavel.ag.backends.android.AndroidApplicationConfiguration;
import com.midavel.ag.common.AdManager;
import com.midavel.ag.common.MidavelData;
import com.midavel.ag.common.AppRater;
import com.midavel.ag.common.Constants;
import com.midavel.ag.common.ErrorHandler;
import com.midavel.ag.common.ServerUtility;
import com.midavel.ag.files.FileHandle;
import com.midavel.ag.promo.PromoScene;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

public abstract class BaseActivity extends AndroidApplication {
	/**
	 * Stays true unless game.properties is found; when it is found without a debug key,
	 * parseBoolean of null makes this false. BaseGame also uses it to gate FPS logging.
	 */
	public static boolean DEBUG = true;
	public static boolean isPaid;
	public static String CHANNEL_NAME = "unknown";

	public static final String KEY_RUN_COUNT = "KEY_RUN_COUNT";

	public AdManager adManager;
	public BaseGame game;
	public GoogleAnalyticsTracker tracker;
	public ServerUtility serverUtility;

	protected RelativeLayout baseLayout;

	private MidavelData data;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isPaid = getPackageName().endsWith(".paid");

		// Must run before the DEBUG check below and before trackDownload reads CHANNEL_NAME.
		initProperties();

		if (!DEBUG) {
			new ErrorHandler().register(this);
		}

		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.start(getTrackerId(), this);
		tracker.trackPageView(Constants.PAGE_ONCREATE);

		data = new MidavelData(this);
		serverUtility = new ServerUtility(this, "api.publisher.example");

		adManager = new AdManager(this, getAdId());

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.touchSleepTime = 50;
		config.useCompass = false;
		config.useAccelerometer = false;
		// The hook runs after the defaults above, so a subclass can override any of them.
		configGame(config);
		game = getGame();

		View gameView = initializeForView(game, config);
		gameView.setKeepScreenOn(true);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		RelativeLayout layout = new RelativeLayout(this);
		// The game view fills the width and the ad view is added after it, so the ad is laid out
		// over the game in the corner chosen by getAdLayoutParamX and getAdLayoutParamY (bottom
		// right by default).
		addContentView(layout, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));

		layout.addView(gameView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));

		View adLayout = adManager.getView();

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(getAdLayoutParamX(), RelativeLayout.TRUE);
		params.addRule(getAdLayoutParamY(), RelativeLayout.TRUE);
		layout.addView(adLayout, params);

		baseLayout = layout;

		// The count is incremented before tracking, so the first launch reads a run count of
		// exactly 1.
		collectRunCount();
		trackDownload();
		AppRater.appLaunched(this);
	}

	protected int getAdLayoutParamX() {
		return RelativeLayout.ALIGN_PARENT_RIGHT;
	}

	protected int getAdLayoutParamY() {
		return RelativeLayout.ALIGN_PARENT_BOTTOM;
	}

	protected String getAdId() {
		return "YOUR_AD_UNIT_ID";
	}

	protected void configGame(AndroidApplicationConfiguration config) {
	}

	@Override
	protected void onDestroy() {
		// All cleanup shares one try, so an exception in an early step skips the later ones;
		// super.onDestroy still runs.
		try {
			saveData();
			dispose();
			AppRater.dismissDialog();
			tracker.dispatch();
			tracker.stop();
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
		super.onDestroy();
	}

	protected abstract void dispose();

	protected abstract String getTrackerId();

	protected abstract BaseGame getGame();

	public void submitHighscore(int score) {
		tracker.trackPageView(Constants.PAGE_SUBMIT_SCORE);
		serverUtility.submitScore(score);
	}

	public void showHighscore() {
		tracker.trackPageView(Constants.PAGE_SHOW_SCORE);
		serverUtility.showHighscore();
	}

	public void showMore() {
		tracker.trackPageView(Constants.PAGE_MORE);
		serverUtility.showMore();
	}

	public void showAd() {
		adManager.showAd();
	}

	public void hideAd() {
		adManager.hideAd();
	}

	public void hideAdDelayed() {
		adManager.hideAd(PromoScene.adTimeout);
	}

	public void share() {
		tracker.trackPageView(Constants.PAGE_SHARE);

		String marketRef = String.format(Constants.PROMO_URL,
				getPackageName(), "share", "m", "c");

		String shareText = String.format(Constants.PROMO_TEXT,
				Constants.getAppName(this), marketRef);

		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
		sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
		startActivity(Intent.createChooser(sendIntent, "Share via"));
	}

	public void likeFb() {
		tracker.trackPageView(Constants.PAGE_FB_LIKE);
		Constants.goUrl(this, "http://www.facebook.com/examplestudio");
	}

	public void goTwitter() {
		tracker.trackPageView(Constants.PAGE_TWITTER);
		Constants.goUrl(this, "http://twitter.com/examplestudio");
	}

	Runnable rateRunnable = new Runnable() {

		@Override
		public void run() {
			AppRater.showRateDialog(BaseActivity.this, false);
		}
	};

	/**
	 * Posted to the UI thread because the dialog must be shown there, which lets game code call
	 * this from the rendering thread.
	 */
	public void tryRateIt() {
		runOnUiThread(rateRunnable);
	}

	public int getData(String key, int defaultData) {
		return data.get(key, defaultData);
	}

	public long getData(String key, long defaultData) {
		return data.get(key, defaultData);
	}

	public boolean getData(String key, boolean defaultData) {
		return data.get(key, defaultData);
	}

	public String getData(String key, String defaultData) {
		return data.get(key, defaultData);
	}

	public void putData(String key, Object value) {
		data.put(key, value);
	}

	public void saveData() {
		// The null check tolerates a call made before onCreate has created data.
		if (data != null) {
			data.save();
		}
	}

	/**
	 * Reads game.properties from the classpath root; backslashes from File.getPath become slashes
	 * to form a resource path. With no file the defaults stay; an exception is printed and leaves
	 * whatever was already set.
	 */
	private void initProperties() {
		try {
			Class c = FileHandle.class;
			File file = new File("game.properties");
			InputStream input = c.getResourceAsStream("/"
					+ file.getPath().replace('\\', '/'));

			if (input != null) {
				Properties p = new Properties();
				try {
					p.load(input);
				} finally {
					input.close();
				}

				DEBUG = Boolean.parseBoolean(p.getProperty("debug"));
				CHANNEL_NAME = p.getProperty("channel.name", CHANNEL_NAME);
			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}

	private void collectRunCount() {
		putData(KEY_RUN_COUNT, getData(KEY_RUN_COUNT, 0) + 1);
	}

	private void trackDownload() {
		// Sends the download event only on the first recorded run, tagged with the channel name
		// and version.
		if (getData(KEY_RUN_COUNT, 0) == 1) {
			tracker.trackEvent(
					CHANNEL_NAME,
					"download",
					Constants.getVersionNumber(this),
					1
					);
		}
	}
}
