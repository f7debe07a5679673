/*
 * Loads images from disk at a bounded size, re-encodes them as JPEG under a byte limit, and
 * converts them to Base64 through PhotoUtil.
 */
package com.framework.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 图片工具：读取、压缩、转Base64
 */
public class BitmapUtil {

	/**读取图片时的最大边长*/
	private static final int MAX_SIZE = 1280;
	/**压缩后的最大字节数*/
	private static final int MAX_BYTES = 200 * 1024;

	/**
	 * 按路径读取图片，边长超过MAX_SIZE时按比例缩小采样；读取失败返回null
	 */
	public static Bitmap getBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass only reads the dimensions into options without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the sample size until both sides fit, e.g. 4000x3000: 4000 and 2000 exceed 1280
		// but 1000 does not, so sampleSize is 4 and the image decodes at about 1000x750.
		while (options.outWidth / sampleSize > MAX_SIZE || options.outHeight / sampleSize > MAX_SIZE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 降低JPEG质量直到不超过MAX_BYTES，返回压缩后的图片
	 */
	public static Bitmap compressImage(Bitmap image) {
		if (image == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality steps down by 10 from 100 and stops at 10 even if the image is still over
		// MAX_BYTES, so there are at most ten encodes.
		while (baos.size() > MAX_BYTES && quality > 10) {
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		// The returned bitmap is decoded from the JPEG bytes and so carries the compression loss.
		return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
	}

	/**
	 * 图片转Base64，同PhotoUtil.bitmapToBase64
	 */
	public static String Base64(Bitmap bitmap) {
		return PhotoUtil.bitmapToBase64(bitmap);
	}
}
