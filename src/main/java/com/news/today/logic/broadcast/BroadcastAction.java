/*
 * Holds four string action names, for adding or removing a column and for login success or logout,
 * so that senders and receivers use identical values.
 */
package com.news.today.logic.broadcast;

public class BroadcastAction {

	/** 添加栏目 */
	public static final String ACTION_ADD_COLUMN = "action.add.column";

	/** 删除栏目 */
	public static final String ACTION_ROMEVE_COLUMN = "action.romeve.column";
	
	/** 登录成功 */
	public static final String ACTION_LOGIN_SUCCESS = "action.login.success";
	
	/** 退出登录 */
	public static final String ACTION_LOGIN_OUT = "action.login.out";
	
}
