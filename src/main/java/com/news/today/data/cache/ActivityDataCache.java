/*
 * Keeps one string per screen class and per user in the shared cache named ActivityDataCache,
 * which getInstance builds on first use. Save, get and clear all build the same key from the
 * class's simple name followed by the user id from AppDataCache, so they only reach one entry
 * while that user id stays the same.
 */
package com.news.today.data.cache;

import android.content.Context;

import com.news.today.app.TodayApplication;

/**
 * 
 * ActivityDataCache
 * 
 */
public class ActivityDataCache extends BaseDataCache {

    private static final String CACHE_NAME = "ActivityDataCache";
    public static ActivityDataCache sDataCache;

    /**
     * Builds the single shared cache on the first call and throws if the application instance is
     * not yet available.
     */
    public synchronized static ActivityDataCache getInstance() {
        if (sDataCache == null) {
            Context context = TodayApplication.getInstance();
            if (context == null) {
                throw new IllegalArgumentException("context is null!");
            }
            sDataCache = new ActivityDataCache(context, CACHE_NAME);
        }

        return sDataCache;
    }

    public ActivityDataCache(Context appContext) {
        super(appContext);
    }

    public ActivityDataCache(Context appContext, String cacheName) {
        super(appContext, cacheName);
    }

    public void saveAvtivityData(Class mClass, String value) {
	// For a class named NewsActivity and user id 42 the key is NewsActivity42; a null user id is
	// appended as the text null.
	String key =  new StringBuilder(mClass.getSimpleName()).append(AppDataCache.getInstance().getUserId()).toString();
	putString(key, value);
    }
    
    public String getActivityData(Class mClass) {
	String key =  new StringBuilder(mClass.getSimpleName()).append(AppDataCache.getInstance().getUserId()).toString();
	return getString(key);
    }

    public void clearActivityData(Class mClass) {
	String key =  new StringBuilder(mClass.getSimpleName()).append(AppDataCache.getInstance().getUserId()).toString();
	remove(key);
    }

}
