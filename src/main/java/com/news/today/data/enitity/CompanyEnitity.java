/*
 * Data holder for a followed person or company as listed in the app: an id, display name, avatar,
 * resource count, account kind and a selection flag. Each field has a plain getter and setter that
 * stores the value as given, with no checks.
 */
package com.news.today.data.enitity;

import com.framework.base.BaseEnitity;

/**
 * 公司（或关注的人）
 */
public class CompanyEnitity extends BaseEnitity {

	private static final long serialVersionUID = 2279146638374591910L;

	private int uid;
	private String nickname; // 昵称
	private String avatarUrl; // 头像
	private int resCount; // 资源数
	private int accTyp; // 0 个人，1 公司
	/**
	 * Sex is kept as a String here but as an int in UserEnitity, so compare it with "0"/"1" text,
	 * not numbers.
	 */
	private String sex; // 性别："0"/"1"
	/**
	 * An int rather than a boolean, and nothing here limits it to 0 or 1.
	 */
	private int isCheck; // 是否选中

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public int getResCount() {
		return resCount;
	}

	public void setResCount(int resCount) {
		this.resCount = resCount;
	}

	public int getAccTyp() {
		return accTyp;
	}

	public void setAccTyp(int accTyp) {
		this.accTyp = accTyp;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}

}
