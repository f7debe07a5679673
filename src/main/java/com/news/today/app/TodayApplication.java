/*
 * Runs process-wide startup work in a fixed order. It prepares storage folders, installs the
 * uncaught-exception handler and sets up activity tracking and the image loader. It then copies
 * the bundled databases and finally tries a silent login with stored credentials. The login result
 * lands asynchronously in AppDataCache, and a success is announced with an "action.login.success"
 * broadcast. exit closes activities through the same manager set up at start.
 */
package com.news.today.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.framework.base.BaseApplication;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.StringUtil;
import com.news.today.data.cache.AppDataCache;
import com.news.today.data.enitity.UserEnitity;
import com.news.today.db.CityHelper;
import com.news.today.db.ColumnHelper;
import com.news.today.db.SelectHelper;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.logic.business.HttpParseHelper;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

public class TodayApplication extends BaseApplication {


	@Override
	public void onCreate()
	{
		super.onCreate();

		// Runs before the image loader and database copies, which place files under these folders.
		SdcardConfig.getInstance().initSdcard();

		Thread.setDefaultUncaughtExceptionHandler(AppUncaughtExceptionHandler.getInstance());

		FragmentActivityManager.initActivityManager();
		
		// ImageLoader must be initialized before any screen loads an image, hence here in
		// onCreate.
		initImageLoader(getApplicationContext());
		
		// 数据库初始化
		ColumnHelper.getInstance().copyDB(getApplicationContext());
		SelectHelper.getInstance().copyDB(getApplicationContext());
		CityHelper.getInstance().copyDB(getApplicationContext());

		//App启动自动登录
		autoLogin();

	}
	
	public void exit()
	{
		// Relies on the manager having been set up by initActivityManager in onCreate.
		FragmentActivityManager.getActivityManager().finishAllActivity();
	}
	
	private void initImageLoader(Context context)
	{
		
		// Created again here so the disc cache has a directory even when initSdcard skipped
		// creation.
		File cacheFolder = new File(SdcardConfig.CACHE_FOLDER);
		if (!cacheFolder.exists())
		{
			cacheFolder.mkdirs();
		}
		
		// NORM_PRIORITY - 2 gives loader threads priority 3. LIFO loads the most recently
		// requested images first. Files are named by MD5 of the URI, and only one size per image
		// is kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
		.discCache(new UnlimitedDiscCache(cacheFolder)).diskCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Skips the request when either stored credential is empty, so a first launch makes no network
	 * call.
	 */
	private void autoLogin(){
		String phone = AppDataCache.getInstance().getPhone();
		final String password = AppDataCache.getInstance().getPassword();
		if (StringUtil.isEmpty(phone)||StringUtil.isEmpty(password)) {
			return;
		}
		// Uri.encode escapes characters such as "&" or "+" so they cannot break the query string.
		String loginUrl = Config.USER_LOGIN + "?phone=" + Uri.encode(phone)+"&password="+Uri.encode(password);
		AsyncHttpTask.get(loginUrl, null, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String response, HttpError error) {
				// On any request error the cached user is cleared, so a changed password leaves
				// the app logged out.
				if (HttpErrorHelper.isRequestError(response, error)) {
					AppDataCache.getInstance().clearUserEnitity();

				} else {
                    UserEnitity mUserEnitity = HttpParseHelper.getInstance().parseUser(response);
					// The stored password is put back on the parsed user before it is cached,
					// keeping it available for the next automatic login.
					mUserEnitity.setPassword(password);
					AppDataCache.getInstance().setUserEnitity(mUserEnitity);
					//发送消息
					Intent it = new Intent("action.login.success");
					// Receivers listening for this action learn that the cached user was
					// refreshed.
					sendBroadcast(it);
				}
			}
		}, false, false, true);

	}
}
