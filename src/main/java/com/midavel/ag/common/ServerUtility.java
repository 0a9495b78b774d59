/*
 * Builds URLs on a given score server domain and opens them in a viewer activity. Three actions
 * exist: submitting a score, viewing the high-score list and viewing more games. A score is signed
 * with an MD5 hex code over the score text, a 16-character random token and a fixed key. The
 * server gets the score, the token and the code, so it can check the code if it holds the same
 * key. The token is drawn once per instance.
 */
package com.midavel.ag.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.midavel.ag.math.MathUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class ServerUtility {
	/**
	 * Filled below with a-z, A-Z and 0-9, 62 characters in all.
	 */
	static final char[] CHARS = new char[62];
	private Activity context;
	private String domain;
	private static final String SECRET_KEY = "SECRET_KEY_PLACEHOLDER";
	static {
		int i = 0;
		int j = 0;
		for (i = 0; i < 26; i++) {
			CHARS[j++] = (char) (i + 'a');
		}
		for (i = 0; i < 26; i++) {
			CHARS[j++] = (char) (i + 'A');

		}
		for (i = 0; i < 10; i++) {
			CHARS[j++] = (char) (i + '0');
		}

	}

	public ServerUtility(Activity context, String domain) {
		this.context = context;
		this.domain = domain;
		// Field initializers run before the constructor body, so mRandomStringChars already exists
		// here. Every submitScore call on this instance reuses the token.
		mRandomString = getRandomString();
	}

	private char[] mRandomStringChars = new char[16];

	/**
	 * Draws 16 characters uniformly from CHARS using the shared Random from MathUtils.
	 */
	private String getRandomString() {
		Random r = MathUtils.random;
		for (int i = 0; i < mRandomStringChars.length; i++) {
			mRandomStringChars[i] = CHARS[r.nextInt(CHARS.length)];
		}
		return new String(mRandomStringChars);
	}


	private String mRandomString;

	/**
	 * Data is digested in argument order and then the key, so swapping the arguments changes the
	 * code. String bytes use the platform default charset. If MD5 is unavailable the result is
	 * "wrong".
	 */
	private String genCode(String... ss) {
		String ret = "wrong";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			for (String s : ss) {
				md5.update(s.getBytes());

			}
			md5.update(SECRET_KEY.getBytes());
			byte[] digestBytes = md5.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < digestBytes.length; i++) {
				// %02x prints a byte as two lowercase hex digits without sign extension, e.g.
				// (byte)-1 gives "ff", so the code is always 32 characters long.
				hexString.append(String.format("%02x", digestBytes[i]));
			}
			ret = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace(System.err);
		}
		return ret;
	}

	public void submitScore(int score) {
		String scoreStr = String.valueOf(score);
		String gameName = context.getString(Constants.getResId(context, "app_name",	"string"));
		String code = genCode(scoreStr, mRandomString);
		Intent i = new Intent(Intent.ACTION_VIEW);
		String url = String.format("http://%s/score/%s?score=%s&t=%s&code=%s&n=%s",domain,context.getPackageName(), scoreStr, mRandomString, code, gameName);
		Uri u = Uri.parse(url);
		i.setData(u);
		try {
			context.startActivity(i);
		} catch (ActivityNotFoundException e) {
		}
	}

	public void showHighscore() {
		String gameName = context.getString(Constants.getResId(context, "app_name",	"string"));
		Intent i = new Intent(Intent.ACTION_VIEW);
		// Opens page 1 of this package's score list.
		String url = String.format("http://%s/score/%s/list/1?n=%s",domain,context.getPackageName(), gameName);
		Uri u = Uri.parse(url);
		i.setData(u);
		try {
			context.startActivity(i);
		} catch (ActivityNotFoundException e) {	}
	}

	public void showMore() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// The f parameter tells the server which package sent the request.
		Uri u = Uri.parse(String.format("http://%s/more?f=%s", domain, context.getPackageName()));
		i.setData(u);
		try {
			context.startActivity(i);
		} catch (ActivityNotFoundException e) {
		}
	}
}
