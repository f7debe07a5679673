package com.framework.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoUtil {
	public static String getPhotoFileName() {  
        Date date = new Date(System.currentTimeMillis());  
        // The name has one-second resolution, so two photos taken in the same second get the same
        // name. The time uses the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");  
        return dateFormat.format(date) + ".jpg";  
    }
	
	
	/**
	 * The file path of a picture picked from the gallery: the DATA column of the first row that
	 * the content Uri gives. Null when there is no cursor, no row or no such column.
	 */
	public static String getPickedPath(ContentResolver resolver, Uri uri) {
		String[] filePathColumns = { MediaStore.Images.Media.DATA };
		Cursor c = resolver.query(uri, filePathColumns, null, null, null);
		if (c == null) {
			return null;
		}
		try {
			int columnIndex = c.getColumnIndex(filePathColumns[0]);
			return c.moveToFirst() && columnIndex >= 0 ? c.getString(columnIndex) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * bitmap转为base64
	 * @param bitmap
	 * @return
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				// Quality 100 is the highest JPEG setting. The output is always JPEG, whatever
				// format the bitmap came from. A null bitmap returns null.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				baos.flush();
				baos.close();

				byte[] bitmapBytes = baos.toByteArray();
				// Base64.DEFAULT inserts line breaks into long output.
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (baos != null) {
				try {
					baos.flush();
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * base64转为bitmap
	 * @param base64Data
	 * @return
	 */
	public static Bitmap base64ToBitmap(String base64Data) {
		byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
		// Base64.decode throws IllegalArgumentException on malformed input. decodeByteArray
		// returns null when the bytes are not a decodable image.
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
