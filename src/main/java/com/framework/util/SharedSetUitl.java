/*
 * Applies two display settings kept in the private "todaySet" preferences file. A font code picks
 * one of three text sizes, and an isShowImage flag decides whether an ImageLoader gets the real
 * url. The setters commit straight away; the getters default to 0 and false.
 */
package com.framework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SharedSetUitl {
	/**-----------字体大小设置-----------*/
	public static float SIZE_BIG = 18;//大号字体
	public static float SIZE_SMALL = 14;//小号字体
	public static float SIZE_MIDDLE = 16;//中号字体
	/**
	 * The size fields are public and not final and are read at call time, so reassigning SIZE_BIG
	 * changes every later call. TextView.setTextSize(float) treats the value as sp.
	 */
	public static void setSizeBig(TextView view){
		view.setTextSize(SIZE_BIG);
	}
	public static void setSizeSmall(TextView view){
		view.setTextSize(SIZE_SMALL);
	}
	public static void setSizeMiddle(TextView view){
		view.setTextSize(SIZE_MIDDLE);
	}
	public static void setShowImage(Context mContext,
			ImageView view,ImageLoader mImageLoader,
			DisplayImageOptions mOptions,
			String url){
		// A true flag passes an empty url instead of the real one, so the image at url is only
		// loaded while the flag is false, which is also the default.
		if(getIsShowImage(mContext)){
			mImageLoader.displayImage("", view, mOptions);
		}else{
			mImageLoader.displayImage(url, view, mOptions);
		}
	}
	public static void setTextViewSize(Context mContext,TextView view){
		// Codes 1, 2 and 3 pick small, middle and big. Any other code, including the default 0,
		// leaves the view at its current size. getFont reads the preferences again for each branch
		// it tests.
		if(getFont(mContext) == 1){
			setSizeSmall(view);
		}else if(getFont(mContext) == 2){
			setSizeMiddle(view);
		}else if(getFont(mContext) == 3){
			setSizeBig(view);
		}
	}
	
	
	/**-----------字体大小----------------*/
	
	/**---------是否显示图片-------------*/
	public static void setFont(Context mContext,int font){
	     SharedPreferences mSharedPreferences = mContext.getSharedPreferences("todaySet", Context.MODE_PRIVATE);
	     Editor editor = mSharedPreferences.edit();
	     editor.putInt("font", font);
	     editor.commit();
	}
	public static void setIsShowImage(Context mContext,Boolean mBoolean){
	     SharedPreferences mSharedPreferences = mContext.getSharedPreferences("todaySet", Context.MODE_PRIVATE);
	     Editor editor = mSharedPreferences.edit();
	     editor.putBoolean("isShowImage", mBoolean);
	     editor.commit();
	}
	public static int getFont(Context mContext){
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences("todaySet", Context.MODE_PRIVATE);
	    return mSharedPreferences.getInt("font", 0);
	}
	public static Boolean getIsShowImage(Context mContext){
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences("todaySet", Context.MODE_PRIVATE);
	    return mSharedPreferences.getBoolean("isShowImage", false);
	}
	
	/**---------是否显示图片-------------*/
}
