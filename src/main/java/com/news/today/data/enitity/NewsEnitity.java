/*
 * Holds one resource as shown in lists: id, first-level type, pictures, title, publisher, view and
 * phone counts, publish time, a status marker and a selection flag. Plain getters and setters
 * store and return each value unchanged, with no range checks on the coded ints.
 */
package com.news.today.data.enitity;

import com.framework.base.BaseEnitity;
import java.util.List;

/**
 * 资源
 */
public class NewsEnitity extends BaseEnitity {

	private static final long serialVersionUID = -4391795813283388634L;

	private String id;
	private int firstTypeKey; // 一级类型
	/**
	 * The list is kept by reference; the setter accepts null and the getter then returns null, so
	 * check before indexing it.
	 */
	private List<String> imgPath; // 图片
	private int bigflg; // 大图：1
	private String title; // 标题
	private String userName; // 发布人
	private int viewCount; // 浏览数
	private int phoneCount; // 电话数
	private long createTime; // 发布时间
	/**
	 * Only 0 to 3 are named in the comment; the setter does not reject other values.
	 */
	private int status; // 0 无，1 热，2 荐，3 推
	private int isCheck; // 是否选中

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

	public List<String> getImgPath() {
		return imgPath;
	}

	public void setImgPath(List<String> imgPath) {
		this.imgPath = imgPath;
	}

	public int getBigflg() {
		return bigflg;
	}

	public void setBigflg(int bigflg) {
		this.bigflg = bigflg;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public int getPhoneCount() {
		return phoneCount;
	}

	public void setPhoneCount(int phoneCount) {
		this.phoneCount = phoneCount;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}

}
