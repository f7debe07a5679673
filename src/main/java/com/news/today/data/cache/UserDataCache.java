/*
 * Keeps free-form string values per user in the shared cache named UserDataCache. Save, get and
 * clear each prefix the caller's key with the current user id from AppDataCache, so one caller key
 * maps to a separate entry for each user.
 */
package com.news.today.data.cache;

import android.content.Context;

import com.news.today.app.TodayApplication;

/**
 * 
 * UserDataCache
 * 
 */
public class UserDataCache extends BaseDataCache {

	private static final String CACHE_NAME = "UserDataCache";
	public static UserDataCache sDataCache;

	public synchronized static UserDataCache getInstance() {
		if (sDataCache == null) {
			Context context = TodayApplication.getInstance();
			if (context == null) {
				throw new IllegalArgumentException("context is null!");
			}
			sDataCache = new UserDataCache(context, CACHE_NAME);
		}

		return sDataCache;
	}

	public UserDataCache(Context appContext) {
		super(appContext);
	}

	public UserDataCache(Context appContext, String cacheName) {
		super(appContext, cacheName);
	}

	public void saveUserData(String key, String value) {
		// For user id 42 and key draft the stored key is 42draft; after clearUserEnitity the id is
		// empty and the key stays draft.
		key = AppDataCache.getInstance().getUserId() + key;
		putString(key, value);
	}

	public String getUserData(String key) {
		key = AppDataCache.getInstance().getUserId() + key;
		return getString(key);
	}

	public void clearUserData(String key) {
		key = AppDataCache.getInstance().getUserId() + key;
		remove(key);
	}

}
