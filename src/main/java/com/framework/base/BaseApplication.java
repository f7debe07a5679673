/*
 * Stores the running Application in onCreate so static code such as ScreenUtil can reach it;
 * getInstance returns null before then.
 */
package com.framework.base;

import android.app.Application;

/**
 * Application基类，保存进程内的Application实例
 */
public class BaseApplication extends Application
{
	private static BaseApplication sInstance;

	public static BaseApplication getInstance()
	{
		return sInstance;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		sInstance = this;
	}
}
