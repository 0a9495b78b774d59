/*
 * Keeps key-value settings in one JSONObject, loaded in the constructor and written back only when
 * save is called. Every value is stored as a string, and the typed get overloads parse it on read.
 * Reading prefers the app's private settings file and falls back to a copy on external storage.
 * Writing goes to external storage when it is writable and then deletes the private file;
 * otherwise it goes to the private file. Saved text passes through MidavelCipher with a version
 * key, and content that fails to read that way is retried as plain JSON.
 */
package com.midavel.ag.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MidavelData {
	// ---------------------------------------------------------------------
	// helper to read/write data to external storage, or to private internal
	// storage when external storage is not writable
	// ---------------------------------------------------------------------

	public static final JSONObject EMPTY = new JSONObject();
	private static final String SETTING_FILENAME = "settings.xml";
	/**
	 * Expands to <external dir>/Midavel/<package>/settings.xml.
	 */
	private static final String DATA_PATH = "%s/Midavel/%s/"+SETTING_FILENAME;
	private static final String KEY_VERSION = "DATA_VERSION";
	private static final String VERSION_1 = "1";
	private static final String VERSION_0 = "0";
	private static final String VERSION_LATEST = VERSION_1;
	private final Context mContext;
	// JSONObject具备了序列化和parse功能, 方便存储和解析.
	private final JSONObject mObj;

	public MidavelData(Context ctx) {
		mContext = ctx;
		mObj = readJson();
	}

	public final void save() {
		writeJson();
	}

	public final int get(String param, int defaultValue) {
		String s = get(param, null);
		// A stored non-numeric string makes parseInt throw NumberFormatException; only a missing
		// key yields the default.
		return (s == null) ? defaultValue : Integer.parseInt(s);
	}

	public final long get(String param, long defaultValue) {
		String s = get(param, null);
		return (s == null) ? defaultValue : Long.parseLong(s);
	}

	public final boolean get(String param, boolean defaultValue) {
		String s = get(param, null);
		// Any text other than true, ignoring case, reads as false.
		return (s == null) ? defaultValue : Boolean.parseBoolean(s);
	}

	public final String get(String param, String defaultValue) {
		String value;
		try {
			value = (mObj.has(param)) ? mObj.getString(param) : defaultValue;
		} catch (JSONException e) {
			e.printStackTrace(System.err);
			value = defaultValue;
		}
		return value;
	}

	public final void put(String param, Object obj) {
		try {
			// toString is called on obj, so a null value throws NullPointerException, and nested
			// objects are stored as their string form.
			mObj.put(param, obj.toString());
		} catch (JSONException e) {
			e.printStackTrace(System.err);
		}
	}

	private final JSONObject readJson() {
		final FileInputStream is;
		final String result;

		try {
			is = getInputStream();
			if (is == null) {
				// A fresh object each time, so instances without a file share no data.
				return new JSONObject();
			}
			result = Constants.readString(is);
		} catch (IOException e) {
			e.printStackTrace(System.err);
			return new JSONObject();
		}

		try {
			JSONObject obj = new JSONObject(MidavelCipher.decrypt(result));
			String version = obj.getString(KEY_VERSION);
			// A decrypted file with any other version string gives empty settings rather than the
			// stored data.
			if (VERSION_1.equals(version)) {
				return obj;
			}
			return new JSONObject();
		} catch (Exception e) {
			// Any failure in decrypting, parsing or reading the version key lands here, and the
			// raw file text is then parsed as unencrypted JSON.
			return readJson0(result, VERSION_0);
		}
	}

	private final JSONObject readJson0(String result, String version) {
		try {
			return new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace(System.err);
			return new JSONObject();
		}
	}

	private final void writeJson() {
		try {
			// The version key goes into the live object, so later get calls also see it.
			mObj.put(KEY_VERSION, VERSION_LATEST);
			String jsonString = mObj.toString();
			String encryptData = MidavelCipher.encrypt(jsonString);
			byte[] bytes = encryptData.getBytes();
			FileOutputStream fos = getOutputStream();
			// The stream is closed also when write throws.
			try {
				fos.write(bytes);
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}

	private FileInputStream getInputStream() throws FileNotFoundException {
		FileInputStream fis = null;

		try {
			// The private file wins when it exists. A save to external storage deletes it, so
			// later reads fall through to the external copy.
			fis = mContext.openFileInput(SETTING_FILENAME);
		} catch (FileNotFoundException e) {
			// empty
		}

		if (fis == null) {
			File sdcard = Environment.getExternalStorageDirectory();
			if (sdcard.canWrite()) {
				File srcFile = new File(String.format(DATA_PATH, sdcard, mContext.getPackageName()));
				if (srcFile.exists()) {
					fis = new FileInputStream(srcFile);
				}
			}

		}
		return fis;
	}

	private FileOutputStream getOutputStream() throws FileNotFoundException {
		final File sdCard = Environment.getExternalStorageDirectory();
		FileOutputStream fos;

		if (sdCard.canWrite()) {
			File dstFile = new File(String.format(DATA_PATH, sdCard, mContext.getPackageName()));
			if (!dstFile.exists()) {
				// Creates the Midavel/<package> folders on the first write.
				dstFile.getParentFile().mkdirs();
			}
			fos = new FileOutputStream(dstFile);
			mContext.deleteFile(SETTING_FILENAME);
		} else {
			fos = mContext.openFileOutput(SETTING_FILENAME, Context.MODE_PRIVATE);
		}

		return fos;
	}
}
