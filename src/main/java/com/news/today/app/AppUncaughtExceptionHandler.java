/*
 * Singleton crash handler. Each uncaught exception is logged and its stack trace written to a
 * timestamped file in SdcardConfig.LOG_FOLDER. The exception is then passed to whichever handler
 * was the default when the singleton was built.
 */
package com.news.today.app;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把异常写入SdcardConfig.LOG_FOLDER，再交给系统原来的处理器
 */
public class AppUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "AppUncaughtException";

	private static AppUncaughtExceptionHandler sInstance;

	private final Thread.UncaughtExceptionHandler mDefaultHandler;

	private AppUncaughtExceptionHandler() {
		// Captures the default handler installed at the first getInstance call, so getInstance
		// must run before this object is set as the default.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public synchronized static AppUncaughtExceptionHandler getInstance() {
		if (sInstance == null) {
			sInstance = new AppUncaughtExceptionHandler();
		}
		return sInstance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
		saveLog(ex);
		// Skipping itself prevents endless recursion if this object was already the default when
		// it was constructed.
		if (mDefaultHandler != null && mDefaultHandler != this) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveLog(Throwable ex) {
		PrintWriter writer = null;
		try {
			File folder = new File(SdcardConfig.LOG_FOLDER);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			// Names have one-second resolution, so a second crash within the same second
			// overwrites the earlier file, because FileWriter truncates.
			String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".log";
			writer = new PrintWriter(new FileWriter(new File(folder, name)));
			ex.printStackTrace(writer);
		} catch (Exception e) {
			// A write failure is only logged, so the exception still reaches the default handler.
			Log.e(TAG, "save crash log failed", e);
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}
}
