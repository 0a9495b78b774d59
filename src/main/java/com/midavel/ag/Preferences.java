/*
 * Declares a typed key-value store. It offers getters by key, overloads that take a default value,
 * matching putters, contains and clear, bulk put and get through a Map, and flush.
 */
package com.midavel.ag;

import java.util.Map;

public interface Preferences {

	public boolean getBoolean(String key);

	public int getInteger(String key);

	public long getLong(String key);

	public float getFloat(String key);

	public String getString(String key);

	public boolean getBoolean(String key, boolean defValue);

	public int getInteger(String key, int defValue);

	public long getLong(String key, long defValue);

	public float getFloat(String key, float defValue);

	public String getString(String key, String defValue);

	public void putBoolean(String key, boolean val);

	public void putInteger(String key, int val);

	public void putLong(String key, long val);

	public void putFloat(String key, float val);

	public void putString(String key, String val);
	public boolean contains(String key);

	public void clear();

	/**
	 * put has no public modifier, but interface members are public anyway.
	 */
	void put(Map<String, ?> vals);

	public Map<String, ?> get();

	public void flush();
}
