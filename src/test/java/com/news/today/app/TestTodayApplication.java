package com.news.today.app;

import android.os.Environment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.robolectric.shadows.ShadowEnvironment;

import com.news.today.data.cache.ActivityDataCache;
import com.news.today.data.cache.AppDataCache;
import com.news.today.data.cache.UserDataCache;
import com.news.today.data.cache.VariableDataCache;
import com.news.today.db.CityHelper;
import com.news.today.db.ColumnHelper;
import com.news.today.db.SelectHelper;

/**
 * Robolectric makes this in place of TodayApplication under test (its "Test" prefix rule).
 * It does the device's part only: the storage is mounted, and, as every test is a new start of
 * the app, the singletons that a previous test's application left behind are dropped.
 */
public class TestTodayApplication extends TodayApplication {

    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (Class<?> type : new Class<?>[] { AppDataCache.class, UserDataCache.class, VariableDataCache.class,
                ActivityDataCache.class, CityHelper.class, ColumnHelper.class, SelectHelper.class }) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    try {
                        field.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        super.onCreate();
    }
}
