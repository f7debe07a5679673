/*
 * Fragment base with two message queues. One is on the main looper and feeds handleUiMessage. The
 * other runs on a per-fragment HandlerThread, started in onCreate and quit in onDestroy, and feeds
 * handleBackgroundMessage, so background messages only work between those two callbacks. Toasts
 * are skipped while the fragment has no activity.
 */
package com.framework.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * 带后台线程的Fragment基类：UI线程消息与后台线程消息
 */
public class BaseWorkerFragment extends Fragment
{
	private HandlerThread mWorkerThread;
	private Handler mBackgroundHandler;

	private Handler mUiHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			handleUiMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The thread is named after the concrete subclass, e.g. a subclass MyFragment gets
		// "MyFragment-worker".
		mWorkerThread = new HandlerThread(getClass().getSimpleName() + "-worker");
		mWorkerThread.start();
		// getLooper waits until the started thread has created its looper, so start must come
		// before this line.
		mBackgroundHandler = new Handler(mWorkerThread.getLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				handleBackgroundMessage(msg);
			}
		};
	}

	@Override
	public void onDestroy()
	{
		mUiHandler.removeCallbacksAndMessages(null);
		// Null when onCreate never ran; quit discards pending messages, but a handler call already
		// in progress finishes on the worker thread.
		if (mBackgroundHandler != null)
		{
			mBackgroundHandler.removeCallbacksAndMessages(null);
			mWorkerThread.quit();
		}
		super.onDestroy();
	}

	/**
	 * 处理UI线程消息，子类按需覆盖
	 */
	protected void handleUiMessage(Message msg)
	{
	}

	/**
	 * 处理后台线程消息，子类按需覆盖
	 */
	protected void handleBackgroundMessage(Message msg)
	{
	}

	protected void sendUiMessage(Message msg)
	{
		mUiHandler.sendMessage(msg);
	}

	protected void sendUiMessageDelayed(Message msg, long delayMillis)
	{
		mUiHandler.sendMessageDelayed(msg, delayMillis);
	}

	protected void sendEmptyUiMessageDelayed(int what, long delayMillis)
	{
		mUiHandler.sendEmptyMessageDelayed(what, delayMillis);
	}

	protected void sendEmptyBackgroundMessage(int what)
	{
		// mBackgroundHandler is null before onCreate, and after onDestroy its thread has quit, so
		// the message is not handled.
		mBackgroundHandler.sendEmptyMessage(what);
	}

	protected void showToast(String text)
	{
		// getActivity is null while the fragment is detached; the toast is then skipped instead of
		// failing.
		Activity activity = getActivity();
		if (activity != null)
		{
			Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
		}
	}

	protected void showToast(int resId)
	{
		Activity activity = getActivity();
		if (activity != null)
		{
			showToast(activity.getString(resId));
		}
	}
}
