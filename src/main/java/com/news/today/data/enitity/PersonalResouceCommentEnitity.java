/*
 * Holds one comment on a self-media resource: the commenter's nickname, the comment text and a
 * creation time stored as a long, each passed through plain getters and setters unchanged.
 */
package com.news.today.data.enitity;

import com.framework.base.BaseEnitity;

/**
 * 自媒体资源评论
 */
public class PersonalResouceCommentEnitity extends BaseEnitity {

	private static final long serialVersionUID = -7284629190959790058L;

	private String nickName; // 评论人
	private String content; // 内容
	private long createTime;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

}
