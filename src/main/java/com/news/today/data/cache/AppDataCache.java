/*
 * Holds the signed-in user's profile and a few app flags as typed key/value entries in the shared
 * cache named AppDataCache. setUserEnitity writes each profile field under its own key,
 * getUserEnitity reads them back into a new object, and clearUserEnitity overwrites them with
 * empty strings and zeros. The user id read here also prefixes keys in ActivityDataCache and
 * UserDataCache, so changing or clearing it moves those classes onto different entries.
 */
package com.news.today.data.cache;

import android.content.Context;

import com.news.today.app.TodayApplication;
import com.news.today.data.enitity.UserEnitity;

/**
 * 
 * AppDataCache
 * 
 */
public class AppDataCache extends BaseDataCache {

	private static final String CACHE_NAME = "AppDataCache";

	private static AppDataCache sDataCache;

	/**
	 * Builds the shared instance once, under the class lock; callers must wait until
	 * TodayApplication.getInstance() returns a context, or this throws IllegalArgumentException.
	 */
	public synchronized static AppDataCache getInstance() {
		if (sDataCache == null) {
			Context context = TodayApplication.getInstance();
			if (context == null) {
				throw new IllegalArgumentException("context is null!");
			}
			sDataCache = new AppDataCache(context, CACHE_NAME);
		}
		return sDataCache;
	}

	public AppDataCache(Context appContext) {
		super(appContext);
	}

	public AppDataCache(Context appContext, String cacheName) {
		super(appContext, cacheName);
	}

	// ////////////////////////////当前用户信息/////////////////////////////////
	public final static String IS_FIRST_WELCOME = "is_first_welcome";
	
	/**
	 * Only written and read here; clearUserEnitity does not reset this flag, so it outlives a user
	 * logout.
	 */
	public void setIsFirstWelcome(boolean isFirstWelcome){
		super.putBoolean(IS_FIRST_WELCOME, isFirstWelcome);
	}
	
	public boolean getIsFirstWelcome(){
		return super.getBoolean(IS_FIRST_WELCOME);
	}
	
	/**
	 * The same string as UID below, so setUserId, setUserEnitity and clearUserEnitity all write
	 * one shared entry, and getUserId returns whatever the latest of them stored.
	 */
	public final static String USER_ID = "uid";

	public void setUserId(String userId) {
		super.putString(USER_ID, userId);
	}

	public String getUserId() {
		return super.getString(USER_ID);
	}

	/**
	 * Also written by setUserEnitity from the entity's sign flag and reset to 0 by
	 * clearUserEnitity.
	 */
	private final static String SIGNFLG = "signflg";

	public int getSignFlg() {
		return super.getInt(SIGNFLG);
	}

	public void setSignFlg(int signFlg){
		super.putInt(SIGNFLG, signFlg);
	}
	
	/**
	 * The session id is not part of the entity: setUserEnitity does not write it and
	 * clearUserEnitity leaves it as it was.
	 */
	private final static String SESSION_ID = "sessionId";

	public String getSessionId() {
		return super.getString(SESSION_ID);
	}

	public void setSessionId(String sessionId) {
		super.putString(SESSION_ID, sessionId);
	}

	/**
	 * Shared with setUserEnitity, getUserEnitity and clearUserEnitity, so setAvatarUrl changes the
	 * avatar seen in the next getUserEnitity.
	 */
	private final static String AVATARURL = "avatarUrl";

	public void setAvatarUrl(String avatarUrl) {
		super.putString(AVATARURL, avatarUrl);
	}
	
	/**
	 * PHONE is declared with the other profile keys at the end of the class and is filled only
	 * through setUserEnitity.
	 */
	public String getPhone() {
		return super.getString(PHONE);
	}

	public String getAvatarUrl() {
		return super.getString(AVATARURL);
	}

	/**
	 * Also written from the entity in setUserEnitity and set to an empty string by
	 * clearUserEnitity.
	 */
	private final static String PASSWORD = "password";

	public String getPassword() {
		return super.getString(PASSWORD);
	}
	
	public void setPassword(String password){
		super.putString(PASSWORD, password);
	}
	/**
	 * 
	 * Title：保存当前用户信息
	 * 
	 */
	public void setUserEnitity(UserEnitity mUserEnitity) {
		// Each field is written under its own key, one call at a time; the entity must not be
		// null, because its first getter runs before anything is stored.
		super.putString(LASTACCESSTIME, mUserEnitity.getLastAccessTime());
		// Writes the same entry as setUserId, so saving an entity also changes the user id prefix
		// used by the other caches.
		super.putString(UID, mUserEnitity.getUid());
		super.putString(PHONE, mUserEnitity.getPhone());
		super.putInt(DEVICE, mUserEnitity.getDevice());
		super.putInt(CHANNEL, mUserEnitity.getChannel());
		super.putInt(STATUS, mUserEnitity.getStatus());
		super.putInt(SEX, mUserEnitity.getSex());
		super.putString(ADDRESS, mUserEnitity.getAddress());
		super.putString(PASSWORD, mUserEnitity.getPassword());
		super.putString(NICKNAME, mUserEnitity.getNickname());
		super.putString(SIGN, mUserEnitity.getSign());
		super.putInt(ACCOUNTTYPE, mUserEnitity.getAccountTyp());
		super.putString(CREATETIME, mUserEnitity.getCreateTime());
		super.putString(LASTACCESSLP, mUserEnitity.getLastAccesslp());
		super.putString(CITY, mUserEnitity.getCity());
		super.putString(LOCATION, mUserEnitity.getLocation());
		super.putString(TAG, mUserEnitity.getTag());
		// Cash is the only field stored as a double, and getUserEnitity reads it back with
		// getDouble.
		super.putDouble(CASH, mUserEnitity.getCash());
		super.putString(CMPZZ, mUserEnitity.getCmpZz());
		super.putString(CMPDJ, mUserEnitity.getCmpDj());
		super.putString(CMPDM, mUserEnitity.getCmpDm());
		super.putString(ADDRESSDET, mUserEnitity.getAddressDet());
		super.putString(TELL, mUserEnitity.getTell());
		super.putString(CMPTYPE, mUserEnitity.getCmpType());
		super.putString(INTEGRAL, mUserEnitity.getIntegral());
		super.putString(ZHIFUPAY, mUserEnitity.getZhifuPay());
		super.putString(WEICHARPAY, mUserEnitity.getWeiCharPay());
		super.putInt(RESCOUNT, mUserEnitity.getResCount());
		super.putInt(ISACTIVITY, mUserEnitity.getIsActivity());
		super.putInt(FOCUSCOUNT, mUserEnitity.getFocusCount());
		super.putInt(STAT, mUserEnitity.getStat());
		super.putString(AVATARURL, mUserEnitity.getAvatarUrl());
		// Any field left out here keeps its old stored value, so a field added to the entity needs
		// a matching line here, in getUserEnitity and in clearUserEnitity.
		super.putInt(SIGNFLG, mUserEnitity.getSignflg());
	}

	/**
	 * 
	 * Title:获取当前用户
	 * 
	 */
	public UserEnitity getUserEnitity() {
		// Makes a new entity on every call, filled only from stored values, so edits to the
		// returned object are not saved until it is passed back to setUserEnitity.
		UserEnitity mUserEnitity = new UserEnitity();
		mUserEnitity.setLastAccessTime(super.getString(LASTACCESSTIME));
		mUserEnitity.setSex(super.getInt(SEX));
		mUserEnitity.setUid(super.getString(UID));
		mUserEnitity.setPhone(super.getString(PHONE));
		mUserEnitity.setChannel(super.getInt(CHANNEL));
		mUserEnitity.setDevice(super.getInt(DEVICE));
		mUserEnitity.setAddress(super.getString(ADDRESS));
		mUserEnitity.setPassword(super.getString(PASSWORD));
		mUserEnitity.setStatus(super.getInt(STATUS));
		mUserEnitity.setNickname(super.getString(NICKNAME));
		mUserEnitity.setSign(super.getString(SIGN));
		mUserEnitity.setAccountTyp(super.getInt(ACCOUNTTYPE));
		mUserEnitity.setCreateTime(super.getString(CREATETIME));
		mUserEnitity.setLastAccesslp(super.getString(LASTACCESSLP));
		mUserEnitity.setCity(super.getString(CITY));
		mUserEnitity.setLocation(super.getString(LOCATION));
		mUserEnitity.setTag(super.getString(TAG));
		mUserEnitity.setCash(super.getDouble(CASH));
		mUserEnitity.setCmpZz(super.getString(CMPZZ));
		mUserEnitity.setCmpDj(super.getString(CMPDJ));
		mUserEnitity.setCmpDm(super.getString(CMPDM));
		mUserEnitity.setAddressDet(super.getString(ADDRESSDET));
		mUserEnitity.setTell(super.getString(TELL));
		mUserEnitity.setCmpType(super.getString(CMPTYPE));
		mUserEnitity.setIntegral(super.getString(INTEGRAL));
		mUserEnitity.setZhifuPay(super.getString(ZHIFUPAY));
		mUserEnitity.setWeiCharPay(super.getString(WEICHARPAY));
		mUserEnitity.setResCount(super.getInt(RESCOUNT));
		mUserEnitity.setIsActivity(super.getInt(ISACTIVITY));
		mUserEnitity.setFocusCount(super.getInt(FOCUSCOUNT));
		mUserEnitity.setStat(super.getInt(STAT));
		mUserEnitity.setAvatarUrl(super.getString(AVATARURL));
		mUserEnitity.setSignflg(super.getInt(SIGNFLG));
		return mUserEnitity;
	}

	/**
	 * 
	 * Title:清楚当前用户
	 * 
	 */
	public void clearUserEnitity() {
		// Text fields become empty strings and number fields become 0 rather than being removed,
		// so getUserEnitity after a clear gives an entity of empty and zero values.
		super.putString(LASTACCESSTIME, "");
		// Clears the shared uid entry, so getUserId then returns an empty string and keys in
		// ActivityDataCache and UserDataCache lose their user prefix.
		super.putString(UID, "");
		super.putString(PHONE, "");
		super.putInt(DEVICE, 0);
		super.putInt(CHANNEL, 0);
		super.putInt(STATUS, 0);
		super.putInt(SEX, 0);
		super.putString(ADDRESS, "");
		super.putString(PASSWORD, "");
		super.putString(NICKNAME, "");
		super.putString(SIGN, "");
		super.putInt(ACCOUNTTYPE, 0);
		super.putString(CREATETIME, "");
		super.putString(LASTACCESSLP, "");
		super.putString(CITY, "");
		super.putString(LOCATION, "");
		super.putString(TAG, "");
		super.putString(CASH, "");
		super.putString(CMPZZ, "");
		super.putString(CMPDJ, "");
		super.putString(CMPDM, "");
		super.putString(ADDRESSDET, "");
		super.putString(TELL, "");
		super.putString(CMPTYPE, "");
		super.putString(INTEGRAL, "");
		super.putString(ZHIFUPAY, "");
		super.putString(WEICHARPAY, "");
		super.putInt(RESCOUNT, 0);
		super.putInt(ISACTIVITY, 0);
		super.putInt(FOCUSCOUNT, 0);
		super.putInt(STAT, 0);
		super.putString(AVATARURL, "");
		super.putInt(SIGNFLG, 0);
	}

	/**
	 * Cache keys for the entity fields; renaming one stops earlier saved values from being found
	 * under the new name.
	 */
	private final static String LASTACCESSTIME = "lastAccessTime";
	/**
	 * Same string as USER_ID above, so the two constants name one stored entry.
	 */
	private final static String UID = "uid";
	private final static String PHONE = "phone";
	private final static String DEVICE = "device";
	private final static String CHANNEL = "channel";
	private final static String STATUS = "status";
	private final static String SEX = "sex";
	private final static String ADDRESS = "address";
	private final static String NICKNAME = "nickname";
	private final static String SIGN = "sign";
	private final static String ACCOUNTTYPE = "accountTYPE";
	private final static String CREATETIME = "createTime";
	private final static String LASTACCESSLP = "lastAccesslp";
	private final static String CITY = "city";
	private final static String LOCATION = "location";
	private final static String TAG = "tag";
	private final static String CASH = "cash";
	private final static String CMPZZ = "cmpZz";
	private final static String CMPDJ = "cmpDj";
	private final static String CMPDM = "cmpDm";
	private final static String ADDRESSDET = "addressDet";
	private final static String TELL = "tell";
	private final static String CMPTYPE = "CmpType";
	private final static String INTEGRAL = "integral";
	private final static String ZHIFUPAY = "zhifuPay";
	private final static String WEICHARPAY = "WeiCharPay";
	private final static String RESCOUNT = "ResCount";
	private final static String ISACTIVITY = "isActivity";
	private final static String FOCUSCOUNT = "focusCount";
	private final static String STAT = "stat";

}
