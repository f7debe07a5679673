/*
 * Holds one hot-search entry: a keyword and an integer search type, each stored and returned
 * unchanged by plain getters and setters.
 */
package com.news.today.data.enitity;

import com.framework.base.BaseEnitity;

/**
 * 热门搜索
 */
public class HotSearchEnitity extends BaseEnitity {

	private static final long serialVersionUID = -6036426766360289990L;

	private int type; // 搜索类型
	private String name; // 关键词

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
