/*
 * Reads and writes one SharedPreferences file, which AndroidApplication.getPreferences opens in
 * private mode. Each put, clear and map put opens its own editor and commits synchronously, so the
 * call waits for the disk write. get hands back the whole map of stored keys and values.
 */
package com.midavel.ag.backends.android;

import android.content.SharedPreferences;

import com.midavel.ag.Preferences;

import java.util.Map;

/**
 * {@link Preferences} on Android's SharedPreferences. Every put is committed at once, since the
 * game never calls {@link #flush()}; a missing key reads as false, 0 or "".
 */
public class AndroidPreferences implements Preferences {
	private final SharedPreferences sharedPrefs;

	AndroidPreferences(SharedPreferences sharedPrefs) {
		this.sharedPrefs = sharedPrefs;
	}

	@Override
	public boolean getBoolean(String key) {
		// A key stored under another type makes SharedPreferences throw ClassCastException here
		// instead of returning the default.
		return sharedPrefs.getBoolean(key, false);
	}

	@Override
	public int getInteger(String key) {
		return sharedPrefs.getInt(key, 0);
	}

	@Override
	public long getLong(String key) {
		return sharedPrefs.getLong(key, 0);
	}

	@Override
	public float getFloat(String key) {
		return sharedPrefs.getFloat(key, 0);
	}

	@Override
	public String getString(String key) {
		return sharedPrefs.getString(key, "");
	}

	@Override
	public boolean getBoolean(String key, boolean defValue) {
		return sharedPrefs.getBoolean(key, defValue);
	}

	@Override
	public int getInteger(String key, int defValue) {
		return sharedPrefs.getInt(key, defValue);
	}

	@Override
	public long getLong(String key, long defValue) {
		return sharedPrefs.getLong(key, defValue);
	}

	@Override
	public float getFloat(String key, float defValue) {
		return sharedPrefs.getFloat(key, defValue);
	}

	@Override
	public String getString(String key, String defValue) {
		return sharedPrefs.getString(key, defValue);
	}

	@Override
	public void putBoolean(String key, boolean val) {
		sharedPrefs.edit().putBoolean(key, val).commit();
	}

	@Override
	public void putInteger(String key, int val) {
		sharedPrefs.edit().putInt(key, val).commit();
	}

	@Override
	public void putLong(String key, long val) {
		sharedPrefs.edit().putLong(key, val).commit();
	}

	@Override
	public void putFloat(String key, float val) {
		sharedPrefs.edit().putFloat(key, val).commit();
	}

	@Override
	public void putString(String key, String val) {
		sharedPrefs.edit().putString(key, val).commit();
	}

	@Override
	public boolean contains(String key) {
		return sharedPrefs.contains(key);
	}

	@Override
	public void clear() {
		// Removes every key of this file in one synchronous commit.
		sharedPrefs.edit().clear().commit();
	}

	/**
	 * Stores each value by its type (Boolean, Integer, Long, Float or Double, anything else as its
	 * string) in one commit.
	 */
	@Override
	public void put(Map<String, ?> vals) {
		final SharedPreferences.Editor editor = sharedPrefs.edit();
		for (Map.Entry<String, ?> entry : vals.entrySet()) {
			final String key = entry.getKey();
			final Object val = entry.getValue();
			if (val instanceof Boolean) {
				editor.putBoolean(key, (Boolean) val);
			} else if (val instanceof Integer) {
				editor.putInt(key, (Integer) val);
			} else if (val instanceof Long) {
				editor.putLong(key, (Long) val);
			} else if (val instanceof Float || val instanceof Double) {
				// A Double is narrowed to float, so 0.1d reads back through getFloat as about
				// 0.100000001.
				editor.putFloat(key, ((Number) val).floatValue());
			} else if (val == null) {
				// A null value removes the key.
				editor.remove(key);
			} else {
				// Other types, such as a Short or a String, are kept as their toString text, so a
				// Short of 5 reads back through getString as "5".
				editor.putString(key, val.toString());
			}
		}
		// All entries land in one commit, and an empty map commits an empty edit.
		editor.commit();
	}

	@Override
	public Map<String, ?> get() {
		// getAll gives the stored values keyed by name, each boxed by the type it was put with.
		return sharedPrefs.getAll();
	}

	/**
	 * Puts are already written; this only commits an empty edit.
	 */
	@Override
	public void flush() {
		sharedPrefs.edit().commit();
	}
}
