/*
 * Holds one "maybe you like" suggestion: a String id, an int first-level type and a title, with
 * plain getters and setters. Its fields and types are the same as RecdlistEnitity's.
 */
package com.news.today.data.enitity;

import com.framework.base.BaseEnitity;

/**
 * 猜你喜欢
 */
public class MaybeLikeEnitity extends BaseEnitity {

	private static final long serialVersionUID = -1279352751780327568L;

	private String id;
	private int firstTypeKey; // 一级类型
	private String title; // 标题

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getFirstTypeKey() {
		return firstTypeKey;
	}

	public void setFirstTypeKey(int firstTypeKey) {
		this.firstTypeKey = firstTypeKey;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
