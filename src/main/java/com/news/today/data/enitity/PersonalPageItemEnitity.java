/*
 * Holds one self-media resource for a list: pid, avatar, a list of pictures, a head count, a unit
 * price, name, group, title and a selection flag. It has exactly the same fields and types as
 * MyProCarEnitity, so values can be copied field by field between the two.
 */
package com.news.today.data.enitity;

import com.framework.base.BaseEnitity;
import java.util.List;

/**
 * 自媒体资源
 */
public class PersonalPageItemEnitity extends BaseEnitity {

	private static final long serialVersionUID = 8024891124272038190L;

	private int pid;
	private String avator; // 头像
	/**
	 * Kept by reference, so the list passed to the setter and the one returned by the getter are
	 * the same object.
	 */
	private List<String> headPath; // 图片
	private int count; // 人数
	private double price; // 单价
	private String name; // 名称
	private String infoGroup; // 分组
	private String title; // 标题
	private int isCheck; // 是否选中

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getAvator() {
		return avator;
	}

	public void setAvator(String avator) {
		this.avator = avator;
	}

	public List<String> getHeadPath() {
		return headPath;
	}

	public void setHeadPath(List<String> headPath) {
		this.headPath = headPath;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInfoGroup() {
		return infoGroup;
	}

	public void setInfoGroup(String infoGroup) {
		this.infoGroup = infoGroup;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}

}
