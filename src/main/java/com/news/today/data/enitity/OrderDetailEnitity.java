/*
 * Holds the detail text of one task: its title, content and a link, each stored and returned as
 * given. The link is a plain String, never parsed or checked here.
 */
package com.news.today.data.enitity;

import com.framework.base.BaseEnitity;

/**
 * 任务详情
 */
public class OrderDetailEnitity extends BaseEnitity {

	private static final long serialVersionUID = 7786763360342163002L;

	private String taskTitle; // 标题
	private String taskContent; // 内容
	private String taskUrl; // 链接

	public String getTaskTitle() {
		return taskTitle;
	}

	public void setTaskTitle(String taskTitle) {
		this.taskTitle = taskTitle;
	}

	public String getTaskContent() {
		return taskContent;
	}

	public void setTaskContent(String taskContent) {
		this.taskContent = taskContent;
	}

	public String getTaskUrl() {
		return taskUrl;
	}

	public void setTaskUrl(String taskUrl) {
		this.taskUrl = taskUrl;
	}

}
