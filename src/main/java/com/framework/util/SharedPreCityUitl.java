/*
 * Keeps the chosen city, its id and an address in the private "city" preferences file. setInitCity
 * seeds defaults once, setCity overwrites them, and the getters read them back, falling back to
 * the same defaults when nothing is stored.
 */
package com.framework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SharedPreCityUitl {
	/**
	 * Writes the same "广东省" and 19000000 values that getCity and getCityId fall back to, unless a
	 * city is already stored. Keep these three in step.
	 */
	public static void setInitCity(Context mContext){
	    SharedPreferences mSharedPreferences = mContext.getSharedPreferences("city", Context.MODE_PRIVATE);
	    if (mSharedPreferences.contains("cityId")) return; // 已选或已定位的城市保留
	     Editor editor = mSharedPreferences.edit();
	     editor.putString("city", "广东省");
	     editor.putInt("cityId", 19000000);
	     // commit writes to disk synchronously; its boolean result is not checked.
	     editor.commit();
	}
	/**
	 * Writes both keys every time. Once it has run, cityId is present, so setInitCity returns
	 * early.
	 */
	public static void setCity(Context mContext,String city,int cityId){
	     SharedPreferences mSharedPreferences = mContext.getSharedPreferences("city", Context.MODE_PRIVATE);
	     Editor editor = mSharedPreferences.edit();
	     editor.putString("city", city);
	     editor.putInt("cityId", cityId);
	     editor.commit();
	}
	public static int getCityId(Context mContext){
	    SharedPreferences mSharedPreferences = mContext.getSharedPreferences("city", Context.MODE_PRIVATE);
	    return mSharedPreferences.getInt("cityId", 19000000);
	}
	public static String getCity(Context mContext){
	    SharedPreferences mSharedPreferences = mContext.getSharedPreferences("city", Context.MODE_PRIVATE);
	    String city = mSharedPreferences.getString("city", "广东省");
	    // A stored empty city, as StringUtil.isEmpty judges it, also falls back to 广东省. getCityId
	    // has no matching check and returns whatever int is stored.
	    if(StringUtil.isEmpty(city)){
	    	city = "广东省";
	    }
	    return city;
	}
	public static String getAddress(Context mContext){
	    SharedPreferences mSharedPreferences = mContext.getSharedPreferences("city", Context.MODE_PRIVATE);
	    // The address is kept in the same file but setInitCity does not seed it, so it reads as
	    // empty until setAddress runs.
	    return mSharedPreferences.getString("address", "");
	}
	public static void setAddress(Context mContext,String address){
	     SharedPreferences mSharedPreferences = mContext.getSharedPreferences("city", Context.MODE_PRIVATE);
	     Editor editor = mSharedPreferences.edit();
	     editor.putString("address", address);
	     editor.commit();
	}
}
