/*
 * Describes one self-media channel tile: a title, a description and two int references, one for
 * the icon and one for the tile background. All four are plain fields with getters and setters,
 * and the int references are not checked here.
 */
package com.news.today.data.enitity;

import com.framework.base.BaseEnitity;

/**
 * 自媒体频道
 */
public class PersonalFragmentEnitity extends BaseEnitity {

	private static final long serialVersionUID = -1784031284370792898L;

	private String title; // 名称
	private String content; // 描述
	private int resId; // 图标
	private int itemResId; // 背景

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public int getItemResId() {
		return itemResId;
	}

	public void setItemResId(int itemResId) {
		this.itemResId = itemResId;
	}

}
