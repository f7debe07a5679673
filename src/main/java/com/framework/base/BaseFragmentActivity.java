/*
 * Activity base that registers itself with FragmentActivityManager on create and unregisters on
 * destroy. It routes main-thread messages through handleUiMessage and wraps toasts and activity
 * starts or finishes with a fade transition. Subclasses override handleUiMessage and onClick as
 * needed.
 */
package com.framework.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.news.today.R;
import com.news.today.app.FragmentActivityManager;
import com.news.today.ui.widget.dialog.LoadingDialog;

/**
 * Activity基类：UI线程消息、Toast、切换动画，并登记到FragmentActivityManager
 */
public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener
{
	/**加载框*/
	protected LoadingDialog mLoadingDialog;

	/**
	 * Bound to the main looper, so handleUiMessage runs on the UI thread whichever thread calls
	 * sendUiMessage.
	 */
	private Handler mUiHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			handleUiMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// getActivityManager returns null until FragmentActivityManager.initActivityManager has
		// run, so that call must come before the first activity is created.
		FragmentActivityManager.getActivityManager().addActivity(this);
	}

	@Override
	protected void onDestroy()
	{
		// Dropping every pending and delayed message here means messages queued before destruction
		// never reach handleUiMessage on a destroyed activity.
		mUiHandler.removeCallbacksAndMessages(null);
		// A dialog still showing when its activity goes away leaks its window, so it is dismissed
		// before the activity finishes tearing down.
		if (mLoadingDialog != null && mLoadingDialog.isShowing())
		{
			mLoadingDialog.dismiss();
		}
		FragmentActivityManager.getActivityManager().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Empty default, so subclasses can pass this activity as a click listener and override it only
	 * when they need to.
	 */
	@Override
	public void onClick(View v)
	{
	}

	/**
	 * 处理UI线程消息，子类按需覆盖
	 */
	protected void handleUiMessage(Message msg)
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

	protected void removeUiMessages(int what)
	{
		mUiHandler.removeMessages(what);
	}

	protected void showToast(String text)
	{
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	protected void showToast(int resId)
	{
		showToast(getString(resId));
	}

	public void startAnimationActivity(Intent intent)
	{
		startActivity(intent);
		// overridePendingTransition has to follow startActivity or finish directly to replace the
		// system animation for that transition; opening and closing use the same fade pair.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	public void startAnimationActivityForResult(Intent intent, int requestCode)
	{
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	public void finishAnimationActivity()
	{
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
}
