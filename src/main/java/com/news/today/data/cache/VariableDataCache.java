/*
 * Stores login values (session, password, name, login user and user type) in a separate shared
 * cache named VariableDataCache, built lazily by getInstance. Each getter and setter pair uses one
 * fixed key from the instance fields below, with no user id prefix.
 */
package com.news.today.data.cache;

import android.content.Context;

import com.news.today.app.TodayApplication;

/**
 * 
 * VariableDataCache
 * 
 */
public class VariableDataCache extends BaseDataCache {

    private static final String CACHE_NAME = "VariableDataCache";

    public VariableDataCache(Context appContext) {
	super(appContext);
    }

    public VariableDataCache(Context appContext, String cacheName) {
	super(appContext, cacheName);
    }

    /**
     * Key strings are instance fields, so each instance carries its own copy; several are not read
     * by any method here.
     */
    private String ADDRESS = "address";
    private String AREA_ID = "area_id";
    private String CITY_ID = "city_id";
    private String COMPANY_NAME = "company_name";
    private String EMAIL = "email";
    private String LOGIN_SESSION_ID = "login_session_id";
    private String LOGIN_TIME = "login_name";
    private String LOGIN_USER = "login_user";
    private String NAME = "name";
    private String PROV_ID = "prov_id";
    private String QQ = "qq";
    private String TELEPHONE = "telephone";
    private String USER_TYPE = "user_type";
    private String PASSWORD = "password";

    public static VariableDataCache sDataCache;

    /**
     * Created once from the application context and throws IllegalArgumentException when that
     * context is not yet available.
     */
    public synchronized static VariableDataCache getInstance() {
	if (sDataCache == null) {
	    Context context = TodayApplication.getInstance();
	    if (context == null) {
		throw new IllegalArgumentException("context is null!");
	    }
	    sDataCache = new VariableDataCache(context, CACHE_NAME);
	}
	return sDataCache;
    }

    /**
     * Read from this cache's own login_session_id entry, not from the sessionId entry kept by
     * AppDataCache.
     */
    public String getSession() {
	return super.getString(LOGIN_SESSION_ID);
    }

    public void setSession(String session) {
	super.putString(LOGIN_SESSION_ID, session);
    }

    public String getPassword() {
	return super.getString(PASSWORD);
    }
    
    public void setPassword(String password) {
	super.putString(PASSWORD, password);
    }
    
    public String getName() {
	return super.getString(NAME);
    }

    public void setName(String name) {
	super.putString(NAME, name);
    }

    public String getLoginUser() {
	return super.getString(LOGIN_USER);
    }

    public void setLoginUser(String loginUser) {
	super.putString(LOGIN_USER, loginUser);
    }

    /**
     * The user type is stored as an int under user_type, so the setter and getter must agree on
     * that type.
     */
    public int getUserType() {
	return super.getInt(USER_TYPE);
    }

    public void setUserType(int userType) {
	super.putInt(USER_TYPE, userType);
    }
}
