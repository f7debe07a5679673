/*
 * Process-wide list of live activities: BaseFragmentActivity adds itself on create and removes
 * itself on destroy, and finishAllActivity closes every listed one. initActivityManager must run
 * before any activity registers.
 */
package com.news.today.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录已打开的Activity（由BaseFragmentActivity登记），用于退出时全部关闭
 */
public class FragmentActivityManager {

	private static FragmentActivityManager sActivityManager;

	private final List<Activity> mActivities = new ArrayList<Activity>();

	public static void initActivityManager() {
		if (sActivityManager == null) {
			sActivityManager = new FragmentActivityManager();
		}
	}

	public static FragmentActivityManager getActivityManager() {
		// Null until initActivityManager has run.
		return sActivityManager;
	}

	public synchronized void addActivity(Activity activity) {
		mActivities.add(activity);
	}

	public synchronized void removeActivity(Activity activity) {
		mActivities.remove(activity);
	}

	/**
	 * 关闭所有已记录的Activity
	 */
	public synchronized void finishAllActivity() {
		// Iterates over a copy, so changes to mActivities during the loop cannot break it;
		// activities already finishing are not finished again.
		for (Activity activity : new ArrayList<Activity>(mActivities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// After this, later removeActivity calls from onDestroy find nothing and have no effect.
		mActivities.clear();
	}
}
