/*
 * Storage helpers that build a path under external storage, empty a directory tree and sum its
 * file sizes, recursing through listFiles.
 */
package com.framework.util;

import android.os.Environment;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 外部存储根目录下的目录，如getDir("/today/log/")即SdcardConfig.LOG_FOLDER
	 */
	public static File getDir(String path) {
		// Plain string concatenation, so path must start with a separator.
		return new File(Environment.getExternalStorageDirectory().toString() + path);
	}

	/**
	 * 删除目录下的所有文件和子目录，保留目录本身
	 */
	public static void cleanDir(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		// listFiles returns null on an I/O error, and nothing is deleted then.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// File.delete cannot remove a non-empty directory, so its contents are cleared
				// first.
				cleanDir(file);
			}
			file.delete();
		}
	}

	/**
	 * 目录（含子目录）下所有文件的字节数，目录不存在时为0
	 */
	public static long dirSize(File dir) {
		if (dir == null || !dir.exists()) {
			return 0;
		}
		if (dir.isFile()) {
			return dir.length();
		}
		long size = 0;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				// Directories count only through their contents; a path that is a plain file
				// returns its own length.
				size += dirSize(file);
			}
		}
		return size;
	}
}
