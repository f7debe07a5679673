/*
 * Typed get and put wrappers over one private SharedPreferences file, named DEFAULT_CACHE_NAME
 * unless the caller gives another. Missing keys read as "", 0 or false, so a stored zero cannot be
 * told apart from an absent key.
 */
package com.news.today.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * BaseDataCache：基于SharedPreferences的键值缓存
 * 
 */
public class BaseDataCache {

	private static final String DEFAULT_CACHE_NAME = "BaseDataCache";

	private SharedPreferences mPreferences;

	public BaseDataCache(Context appContext) {
		this(appContext, DEFAULT_CACHE_NAME);
	}

	public BaseDataCache(Context appContext, String cacheName) {
		mPreferences = appContext.getSharedPreferences(cacheName, Context.MODE_PRIVATE);
	}

	protected void putString(String key, String value) {
		// commit writes to disk before returning, so each put blocks the calling thread.
		mPreferences.edit().putString(key, value).commit();
	}

	/** 不存在时返回"" */
	protected String getString(String key) {
		return mPreferences.getString(key, "");
	}

	protected void putInt(String key, int value) {
		mPreferences.edit().putInt(key, value).commit();
	}

	/**
	 * A key must be read with the getter of the type it was stored with; SharedPreferences throws
	 * ClassCastException otherwise.
	 */
	protected int getInt(String key) {
		return mPreferences.getInt(key, 0);
	}

	protected void putBoolean(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).commit();
	}

	protected boolean getBoolean(String key) {
		return mPreferences.getBoolean(key, false);
	}

	/** double以字符串保存 */
	protected void putDouble(String key, double value) {
		putString(key, String.valueOf(value));
	}

	/** 不存在或为空时返回0 */
	protected double getDouble(String key) {
		try {
			// A missing key reads as "", which fails to parse and gives 0; a double round-trips
			// exactly through its string form.
			return Double.parseDouble(getString(key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	protected void remove(String key) {
		mPreferences.edit().remove(key).commit();
	}
}
