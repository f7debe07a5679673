/*
 * Derives a tree of folders under the external storage root and creates it on demand.
 * TodayApplication calls initSdcard through the shared instance at startup. initUserFolder and
 * getUserFolder add a per-user subfolder named by the login user id read from VariableDataCache.
 * The folders hold cache, web cache, database, photo, log and user data.
 */
package com.news.today.app;

import android.os.Environment;

import com.framework.util.SDCardUtil;
import com.news.today.data.cache.VariableDataCache;

import java.io.File;

public class SdcardConfig {

	/**
	 * Lazily created shared instance; the class holds no other instance state.
	 */
	private static SdcardConfig sSdcardConfig;

	//-------------------------------------------------------
	// 根文件夹
	//-------------------------------------------------------
	public static final String SDCARD_FOLDER = Environment.getExternalStorageDirectory().toString();
	/**
	 * Resolved once at class load from the external storage path, so every folder constant below
	 * is fixed for the life of the process.
	 */
	public static final String ROOT_FOLDER = SDCARD_FOLDER + "/today/";
	
	//-------------------------------------------------------
	// 缓存文件夹。
	//-------------------------------------------------------
	public static final String CACHE_FOLDER = ROOT_FOLDER + "cache/";
	
	//-------------------------------------------------------
	// 浏览器缓存文件夹。
	//-------------------------------------------------------
	public static final String WEB_CACHE_FOLDER = ROOT_FOLDER + "webCache/";
	
	//-------------------------------------------------------
	// 数据缓存文件夹。
	//-------------------------------------------------------
	public static final String DB_CACHE_FOLDER = ROOT_FOLDER + "dbCache/";
	
	/**
	 * Sits inside DB_CACHE_FOLDER, so it depends on that folder having been created by initSdcard.
	 */
	public static final String ADDRESS_DB_CACHE_FILE = DB_CACHE_FOLDER + "address.db";
	//-------------------------------------------------------
	// 照片文件夹。
	//-------------------------------------------------------
	public static final String PHOTO_FOLDER = ROOT_FOLDER + "photo/";
	
	//-------------------------------------------------------
	// 日志文件夹
	//-------------------------------------------------------
	public static final String LOG_FOLDER = ROOT_FOLDER + "log/";

	//-------------------------------------------------------
	// 用户文件夹
	//-------------------------------------------------------
	public static final String USER_FOLDER = ROOT_FOLDER + "user/";

	// 用户栏目数据
	public static final String COLUMN_DB = DB_CACHE_FOLDER + "column.db";
	// 字典数据
	public static final String DIRECTION = DB_CACHE_FOLDER + "dict.db";
	// 城市数据
	public static final String CITY = DB_CACHE_FOLDER + "city.db";

	/**
	 * Synchronized so concurrent first calls cannot create two instances.
	 */
	public synchronized static SdcardConfig getInstance()
	{
		if (sSdcardConfig == null)
		{
			sSdcardConfig = new SdcardConfig();
		}
		
		return sSdcardConfig;
	}
	
	public void initSdcard()
	{
		// With no SD card nothing is created, and later writes into these folders must cope with
		// them being absent.
		if (SDCardUtil.hasSDCard())
		{
			// mkdirs also creates missing parents, so ROOT_FOLDER comes into being as a side
			// effect of the first folder made.
			File file = new File(LOG_FOLDER);
			if (!file.exists())
			{
				file.mkdirs();
			}
			
			File cacheFile = new File(CACHE_FOLDER);
			if (!cacheFile.exists())
			{
				cacheFile.mkdirs();
			}
			
			File webCacheFile = new File(WEB_CACHE_FOLDER);
			if (!webCacheFile.exists())
			{
				webCacheFile.mkdirs();
			}
			
			File photoFile = new File(PHOTO_FOLDER);
			if (!photoFile.exists())
			{
				photoFile.mkdirs();
			}
			
			File dbFile = new File(DB_CACHE_FOLDER);
			if (!dbFile.exists())
			{
				dbFile.mkdirs();
			}
			
			File userFile = new File(USER_FOLDER);
			if (!userFile.exists())
			{
				userFile.mkdirs();
			}
		}
	}
	
	/**
	 * Unlike initSdcard, this does not check for an SD card first, and the mkdirs result is
	 * ignored.
	 */
	public void initUserFolder()
	{
		String userid = VariableDataCache.getInstance().getLoginUser();
		// If the login user id were null, string concatenation would yield a folder literally
		// named "null".
		String userPathRoot = USER_FOLDER + userid + "/";
		File userRootFile = new File(userPathRoot);
		if (!userRootFile.exists())
		{
			userRootFile.mkdirs();
		}
	}
	
	/**
	 * 获得用户文件夹
	 */
	public String getUserFolder()
	{
		// Builds the same path as initUserFolder but does not create it, so initUserFolder should
		// run first for the path to exist.
		String userid = VariableDataCache.getInstance().getLoginUser();
		return USER_FOLDER + userid + "/";
	}
}
