/*
 * Decides when to show a rate-the-app dialog, keeping its counters in the "apprater"
 * SharedPreferences. appLaunched stores the title and package name that the dialog text and store
 * link use, counts launches and records the first-launch time. increasePlayCount counts plays.
 * showRateDialog(app, false) shows the dialog once a threshold is met, while a forced call skips
 * the checks. Once the never-show flag is saved, the counting calls and unforced showRateDialog
 * calls return early.
 */
package com.midavel.ag.common;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midavel.ag.BaseActivity;
import com.midavel.ag.Gdx;

public class AppRater {
	private final static String APP_RATER = "apprater";
	private final static String KEY_DATE_FIRST_RUN = "key_dateFirstRun";
	private final static String KEY_RUN_COUNT = "key_runCount";
	private final static String KEY_PLAY_COUNT = "key_playCount";
	private final static String KEY_NEVER_SHOW = "key_neverShow";

	private final static int LAUNCHES_UNTIL_PROMPT = 4;
	private final static int DAYS_UNTIL_PROMPT = 2;
	private final static int PLAY_UNTIL_PROMPT = 7;
	static String appTitle;
	static String appPkgName;
	static Dialog dialog;

	public static void appLaunched(BaseActivity app) {
		// Set before the never-show check, so a forced dialog still has the title and package
		// name.
		appTitle = Constants.getAppName(app);
		appPkgName = app.getPackageName();

		SharedPreferences prefs = app.getSharedPreferences(APP_RATER, 0);
		if (prefs.getBoolean(KEY_NEVER_SHOW, false)) {
			return;
		}

		SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong(KEY_RUN_COUNT, 0) + 1;
		editor.putLong(KEY_RUN_COUNT, launch_count);

		// Get date of first launch
		Long date_firstLaunch = prefs.getLong(KEY_DATE_FIRST_RUN, 0);
		// Written only once, so the day count runs from the earliest recorded launch.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong(KEY_DATE_FIRST_RUN, date_firstLaunch);
		}
		editor.commit();
	}

	public static void increasePlayCount(BaseActivity app) {
		// Get SharedPreferences object
		SharedPreferences prefs = app.getSharedPreferences(APP_RATER, 0);
		if (prefs.getBoolean(KEY_NEVER_SHOW, false)) {
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();
		long play_count = prefs.getLong(KEY_PLAY_COUNT, 0) + 1;
		editor.putLong(KEY_PLAY_COUNT, play_count);
		editor.commit();
	}

	public static void showRateDialog(BaseActivity app, boolean forceShow) {
		if (forceShow) {
			showRateDialog(app, null);
		} else {
			SharedPreferences prefs = app.getSharedPreferences(APP_RATER, 0);
			if (prefs.getBoolean(KEY_NEVER_SHOW, false)) {
				return;
			}

			SharedPreferences.Editor editor = prefs.edit();
			long launch_count = prefs.getLong(KEY_RUN_COUNT, 0);
			Long date_firstLaunch = prefs.getLong(KEY_DATE_FIRST_RUN, 0);
			Long play_count = prefs.getLong(KEY_PLAY_COUNT, 0);

			boolean enoughLaunchCount = launch_count >= LAUNCHES_UNTIL_PROMPT;
			// Two days is 172,800,000 ms, which fits in an int. A stored time of 0, meaning
			// appLaunched never ran, makes this true at once.
			boolean enoughDays = System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000);
			boolean enoughPlayCount = play_count >= PLAY_UNTIL_PROMPT;
			// For example, 5 launches over 3 days qualify, and so do 7 plays on day one; 5
			// launches within a day with 3 plays do not.
			if ((enoughLaunchCount && enoughDays) || enoughPlayCount) {
				showRateDialog(app, editor);
			}

		}

	}

	public static void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * The editor is null for a forced dialog, so its buttons then save nothing. The never-show
	 * flag and the counter reset apply only to dialogs reached through the thresholds.
	 */
	private static void showRateDialog(final BaseActivity app, final SharedPreferences.Editor editor) {
		app.tracker.trackPageView(Constants.PAGE_RATE_SHOWN);
		// Only one dialog is held in the static field, so an older one is dismissed before a new
		// one replaces it.
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = new Dialog(app);
		dialog.setTitle("Please rate our game, thanks!");

		LinearLayout ll = new LinearLayout(app);
		ll.setOrientation(LinearLayout.VERTICAL);

		TextView tv = new TextView(app);
		tv.setText("If you enjoy playing " + appTitle + ", please take a moment to rate it. It would help us a lot. Thanks for your support!");
		// On an 800-pixel-wide screen this is 400; below 480 pixels it stays at the 240 minimum.
		int width = Math.max(240, Gdx.graphics.getWidth() / 2);
		tv.setWidth(width);
		tv.setPadding(4, 0, 4, 10);
		ll.addView(tv);

		Button b1 = new Button(app);
		b1.setText("Yes, sure!");
		b1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				app.tracker.trackPageView(Constants.PAGE_RATE_YES);
				saveNeverShow(editor);
				app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=" + appPkgName)));
				dialog.dismiss();
			}
		});
		ll.addView(b1);

		Button b2 = new Button(app);
		b2.setText("Remind me later");
		b2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				app.tracker.trackPageView(Constants.PAGE_RATE_LATER);
				// editor is null when the dialog was forced
				if (editor != null) {
					// The counters restart but the first-launch time stays. The next prompt
					// therefore comes after 4 more launches, since the days have already passed,
					// or after 7 more plays.
					editor.putLong(KEY_RUN_COUNT, 0);
					editor.putLong(KEY_PLAY_COUNT, 0);
					editor.commit();
				}
				dialog.dismiss();
			}
		});
		ll.addView(b2);

		Button b3 = new Button(app);
		b3.setText("No, thanks");
		b3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				app.tracker.trackPageView(Constants.PAGE_RATE_NEVER);
				saveNeverShow(editor);
				dialog.dismiss();
			}
		});
		ll.addView(b3);

		dialog.setContentView(ll);
		dialog.show();
	}

	protected static void saveNeverShow(SharedPreferences.Editor editor) {
		if (editor != null) {
			editor.putBoolean(KEY_NEVER_SHOW, true);
			editor.commit();
		}
	}
}
