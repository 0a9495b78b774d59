/*
 * Static helpers that build app name and version strings, read device facts from /proc and /sys,
 * read whole streams into a String or byte array, and open URLs in a viewer. getAppNameVersion
 * joins getAppName and getVersionNumber, and getAppName finds its string resource through
 * getResId. goUrl uses isMarketInstalled to decide whether to rewrite a web market link into a
 * market: link. The device readers getKernel, getMaxCpu and getMemTotal never throw on read or
 * parse failure; they return "Unavailable" or -1 instead. The page path and promo strings are
 * plain constants with no logic attached.
 */
package com.midavel.ag.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Constants {
	private static final String TAG = "appcommon";
	public static final String PAGE_ONCREATE = "/on_create";
	public static final String PAGE_GAME = "/game";
	public static final String PAGE_SUBMIT_SCORE = "/submit_score";
	public static final String PAGE_SHOW_SCORE = "/show_score";
	public static final String PAGE_TWITTER = "/twitter";
	public static final String PAGE_FB_LIKE = "/fb.like";
	public static final String PAGE_MENU = "/menu";
	public static final String PAGE_RATE_LATER = "/rate_later";
	public static final String PAGE_RATE_NEVER = "/rate_never";
	public static final String PAGE_RATE_YES = "/rate_yes";
	public static final String PAGE_RATE_SHOWN = "/rate_shown";
	public static final String PAGE_PROMO_SHOWN = "/promo_shown";
	public static final String PAGE_PROMO_GOTO = "/promo_goto";
	public static final String PAGE_SHARE = "/share";
	public static final String PAGE_MORE = "/more";
	public static final String PAGE_ACHI = "/achievement";

	public static final String PROMO_TEXT = "try addicting game, %s from %s";
	/**
	 * In a format string "%%" prints a single "%", so the referrer comes out as
	 * "utm_source%3D..%26utm_medium%3D..", which is the URL-encoded form of "=" and "&". It has
	 * four %s slots, in order: package id, source, medium and campaign.
	 */
	public static final String PROMO_URL = "http://market.android.com/details?id=%s&referrer=utm_source%%3D%s%%26utm_medium%%3D%s%%26utm_campaign%%3D%s";

	/**
	 * Looks up the "app_name" string resource by name at runtime and turns every space into an
	 * underscore, e.g. "My Game" becomes "My_Game".
	 */
	public static final String getAppName(Context context) {
		int resId = getResId(context, "app_name",
				"string");
		return context.getString(resId).replaceAll(" ", "_");
	}

	/**
	 * Joins name and version with an underscore, e.g. "My_Game" and "1.2" give "My_Game_1.2".
	 */
	public static final String getAppNameVersion(Context context) {
		return String.format("%s_%s", getAppName(context),
				getVersionNumber(context));

	}

	public static final String getVersionNumber(Context context) {
		// Stays "?" when the package manager cannot find this package.
		String myVersionName = "?";

		try {
			String app = context.getPackageName();
			PackageInfo pInfo = context.getPackageManager()
					.getPackageInfo(app, 0);
			myVersionName = pInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {

		}
		return myVersionName;
	}

	/**
	 * Returns three lines: kernel version, builder with build number, and date. It returns
	 * "Unavailable" when the regex does not match or the file cannot be read.
	 */
	public static final String getKernel() {
		try {
			BufferedReader br = new BufferedReader(new FileReader("/proc/version"),256);
			String procVersionStr;
			try {
				procVersionStr = br.readLine();
			} finally {
				br.close();
			}

			// Groups {1,2,3,4} = {kernel version, builder, build number, date}
			final String PROC_VERSION_REGEX =
					"\\w+\\s+" + /* ignore: Linux */
							"\\w+\\s+" + /* ignore: version */
							"([^\\s]+)\\s+" + /* group 1: 2.6.16.9 */
							"\\(([^\\s@]+(?:@[^\\s.]+)?)[^)]*\\)\\s+" + /* group 2: (user@host) */
							"\\([^)]+\\)\\s+" + /* ignore: (gcc ..) */
							"([^\\s]+)\\s+" + /* group 3: #26 */
							"(?:PREEMPT\\s+)?" + /* ignore: PREEMPT (optional) */
							"(.+)"; /* group 4: date */
			String s = "Unavailable";
			Pattern p = Pattern.compile(PROC_VERSION_REGEX);

			Matcher m = p.matcher(procVersionStr);

			if (!m.matches()) {
				Log.e(TAG, "Regex did not match on /proc/version: " + procVersionStr);
			} else if (m.groupCount() < 4) {
				Log.e(TAG, "Regex match on /proc/version only returned " + m.groupCount()
						+ " groups");
			} else {
				s = (new StringBuilder(m.group(1)).append("\n").append(
						m.group(2)).append(" ").append(m.group(3)).append("\n")
						.append(m.group(4))).toString();
			}
			return s;
		} catch(IOException e) {
			Log.e(TAG, "IO Exception when getting kernel version for Device Info screen", e);

			return "Unavailable";
		}

	}

	/**
	 * Resolves a resource by name and type within this app's own package; getIdentifier returns 0
	 * when no such resource exists.
	 */
	public static final int getResId(Context context, String resName, String resType) {
		String pkg = context.getPackageName();
		Resources res = context.getResources();
		return res.getIdentifier(resName, resType, pkg);
	}


	/**
	 * Lines are appended with no separator, so "a\nb" comes back as "ab". The stream is closed
	 * after the last line.
	 */
	public static final String readString(InputStream in) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		String strLine = null;
		StringBuilder sb = new StringBuilder();
		while ((strLine = br.readLine()) != null) {
			sb.append(strLine);
		}
		in.close();
		return sb.toString();
	}

	/**
	 * Copies in 4096-byte chunks until read returns -1, then closes the input stream.
	 */
	public static final byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		byte[] data = new byte[4096];
		int len = 0;
		while ((len = in.read(data)) >= 0) {
			out.write(data, 0, len);
		}
		byte[] ret = out.toByteArray();
		in.close();
		out.close();
		return ret;
	}

	/**
	 * Reads cpu0's maximum frequency from sysfs, which the kernel reports in kHz. Any failure,
	 * including a missing file or a non-numeric line, leaves the result at -1.
	 */
	public static final int getMaxCpu() {
		int maxCpu = -1;
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"),256);

			try {
				String line = reader.readLine();
				maxCpu = Integer.parseInt(line.trim());
			} finally {
				reader.close();
			}


		}
		catch (Throwable e) {
			System.err.println("Throwable when getting max cpu info");
			e.printStackTrace(System.err);
		}
		return maxCpu;
	}

	/**
	 * Skips /proc/meminfo lines until one starts with "MemTotal", then keeps the number between
	 * the colon and the first space. For example, "MemTotal:  1024000 kB" gives 1024000 (kB). Any
	 * failure returns -1.
	 */
	public static final int getMemTotal() {
		int memTotal = -1;
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"),1024);
			try {	
				String line = reader.readLine();
				line = line.trim();
				while (!line.startsWith("MemTotal")) {
					line = reader.readLine();
					line = line.trim();
				}
				if (line.startsWith("MemTotal")) {
					String memKB = line.split(":")[1].trim();
					memKB = memKB.split(" ")[0].trim();
					memTotal = Integer.parseInt(memKB);
				}
			} finally {
				reader.close();
			}
		}
		catch (Throwable e) {
			System.err.println("Throwable when getting mem info");
			e.printStackTrace(System.err);

		}
		return memTotal;
	}

	public static boolean isMarketInstalled(Context context) {
		boolean mkInstalled = false;
		try {
			// This package name is the market app; if it is not installed, getPackageInfo throws
			// and the result stays false.
			context.getPackageManager().getPackageInfo("com.android.vending", 0);
			mkInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {}
		return mkInstalled;
	}


	/**
	 * The %s receives everything after the web host path, including its leading "?".
	 */
	private static final String MARKET_URL = "market://details%s";
	private static final String MARKET_HTTP_URL = "market.android.com/details";

	/**
	 * If the URL points at the market web page and the market app is present, it is rewritten to a
	 * market: URI. The intent is then sent, and nothing happens when no activity can view it.
	 */
	public static final void goUrl(Context context, String url) {
		if (!TextUtils.isEmpty(url) && url.contains(MARKET_HTTP_URL) && isMarketInstalled(context)) {
			String[] payload = url.split(MARKET_HTTP_URL);
			// split drops trailing empty parts, so a URL with nothing after the host path gives a
			// length of 1 and stays unchanged.
			if (payload.length == 2) {
				url = String.format(MARKET_URL, payload[1]);
			}
		}

		Intent i = new Intent(Intent.ACTION_VIEW);
		Uri u = Uri.parse(url);
		i.setData(u);
		try {
			context.startActivity(i);
		} catch (ActivityNotFoundException e) {
		}

	}
}
