/*
 * Defines fourteen menu label strings. The last seven repeat the first seven with a "1" inserted
 * after the first character, so each pair stays distinct but reads alike.
 */
package com.news.today.app;

public class MenuConfig {

	/**
	 * The labels are plain display strings; nothing here ties them to request parameters or
	 * endpoints.
	 */
	public static final String MENU_NEWS_1 = "推荐";
	public static final String MENU_NEWS_2 = "广州";
	public static final String MENU_NEWS_3 = "户外";
	public static final String MENU_NEWS_4 = "个人";
	public static final String MENU_NEWS_5 = "公司";
	public static final String MENU_NEWS_6 = "推广";
	public static final String MENU_NEWS_7 = "广告";
	/**
	 * The first of the repeated labels, paired with MENU_NEWS_1 by inserting "1" after its first
	 * character.
	 */
	public static final String MENU_NEWS_8 = "推1荐";
	public static final String MENU_NEWS_9 = "广1州";
	public static final String MENU_NEWS_10 = "户1外";
	public static final String MENU_NEWS_11 = "个1人";
	public static final String MENU_NEWS_12 = "公1司";
	public static final String MENU_NEWS_13 = "推1广";
	public static final String MENU_NEWS_14 = "广1告";

}
