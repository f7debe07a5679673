/*
 * Writes a Bitmap to a file path as full-quality JPEG and reports success as a boolean.
 */
package com.framework.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件读写帮助类
 */
public class FileHelper {

	public FileHelper() {
	}

	/**
	 * 把图片以JPEG保存到fullPath，成功返回true
	 */
	public boolean SavePicInSdcard(Bitmap bmp, String fullPath) {
		if (bmp == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			File file = new File(fullPath);
			// If the directories cannot be created, opening the stream throws and the method
			// returns false.
			if (file.getParentFile() != null && !file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			out = new FileOutputStream(file);
			// compress reports an encoding failure as false; the stream is closed in finally on
			// every path.
			return bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
