/*
 * Adds to BaseFragmentActivity a worker HandlerThread that lives from onCreate to onDestroy and
 * delivers sendEmptyBackgroundMessage calls to handleBackgroundMessage off the UI thread.
 */
package com.framework.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * 带后台线程的Activity基类：后台消息在工作线程中处理
 */
public class BaseWorkerFragmentActivity extends BaseFragmentActivity
{
	private HandlerThread mWorkerThread;
	private Handler mBackgroundHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Built before super.onCreate, so the background handler already exists while the base
		// class sets up and registers the activity.
		mWorkerThread = new HandlerThread(getClass().getSimpleName() + "-worker");
		mWorkerThread.start();
		mBackgroundHandler = new Handler(mWorkerThread.getLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				handleBackgroundMessage(msg);
			}
		};
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy()
	{
		// Pending background messages are dropped and the thread is stopped before the base class
		// unregisters the activity.
		mBackgroundHandler.removeCallbacksAndMessages(null);
		mWorkerThread.quit();
		super.onDestroy();
	}

	/**
	 * 处理后台线程消息，子类按需覆盖
	 */
	protected void handleBackgroundMessage(Message msg)
	{
	}

	protected void sendEmptyBackgroundMessage(int what)
	{
		mBackgroundHandler.sendEmptyMessage(what);
	}
}
