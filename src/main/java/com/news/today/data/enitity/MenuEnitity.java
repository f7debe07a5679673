/*
 * Holds one menu entry: its display text and an int icon reference, each stored and returned as
 * given by plain getters and setters.
 */
package com.news.today.data.enitity;

import com.framework.base.BaseEnitity;

/**
 * 菜单项
 */
public class MenuEnitity extends BaseEnitity {

	private static final long serialVersionUID = -5166410481283063632L;

	private String menu; // 名称
	private int resId; // 图标

	public String getMenu() {
		return menu;
	}

	public void setMenu(String menu) {
		this.menu = menu;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

}
