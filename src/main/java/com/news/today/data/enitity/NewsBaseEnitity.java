/*
 * Shared base for resource records, holding the poster's id, name and avatar, title, type key and
 * label, request and receive counts, status code, content, image path lists, and like, collect and
 * follow flags as plain properties. Subclasses add type-specific fields and call getExplain
 * through super to get the common summary lines. Those lines come only from secondType and phone.
 * Each line keeps its trailing newline, so trimming the last one is left to the overriding method.
 */
package com.news.today.data.enitity;

import com.framework.base.BaseEnitity;
import com.framework.util.StringUtil;

import java.util.List;

/**
 * 资源管理基本类
 */
public class NewsBaseEnitity extends BaseEnitity {


	private static final long serialVersionUID = 1L;
	private int resourceId; // 信息的ID
	private int userId; // 用户ID
	private String userName; // 用户的名字
	private String avator; // 用户的头像
	private String title; // 名称
	/**
	 * getExplain compares this key to 20 to decide whether secondType is shown.
	 */
	private int firstTypeKey; // 资源类型
	private String firstType; // 中文资源类型
	private int isrequest; // 我的求订个数
	private int isreced; // 我的接订个数
	private String phone; // 电话
	private int status; // 信息状态 0待发布 1待审核 2已发布 3 重传待审核 4 驳回 5 暂停 6 删除 7到期
	/**
	 * Shown by getExplain, as the media type line, only when firstTypeKey is 20.
	 */
	private String secondType; // 二级栏目
	
	private String content;//描述

	/**
	 * The getter returns this list reference itself and the setter stores the caller's list, so
	 * changes on either side are shared.
	 */
	private List<String> imgPath; // 图片路径
	private List<String> imgPathBig;//图片大图路径
	
	private int focusflg; //关注标志 0 没有关注 1 关注
	
	private String sign;//关注签名
	
	/**
	 * lowCount and zanCount are separate counters set by their setters; nothing here increments
	 * them or ties them to zanflg.
	 */
	private int lowCount;//踩的个数
	private int zanCount;//赞的个数
	private int  colflg;//收藏标志 0没有收藏 1收藏
	
	private int  zanflg;//标志 0没有点赞 1 点赞
	
	public List<String> getImgPath() {
		return imgPath;
	}

	public void setImgPath(List<String> imgPath) {
		this.imgPath = imgPath;
	}

	public int getZanCount() {
		return zanCount;
	}

	public void setZanCount(int zanCount) {
		this.zanCount = zanCount;
	}



	public int getLowCount() {
		return lowCount;
	}

	public void setLowCount(int lowCount) {
		this.lowCount = lowCount;
	}

	



	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getFocusflg() {
		return focusflg;
	}

	public void setFocusflg(int focusflg) {
		this.focusflg = focusflg;
	}

	

	public List<String> getImgPathBig() {
		return imgPathBig;
	}

	public void setImgPathBig(List<String> imgPathBig) {
		this.imgPathBig = imgPathBig;
	}

	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAvator() {
		return avator;
	}

	public void setAvator(String avator) {
		this.avator = avator;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	

	public int getIsrequest() {
		return isrequest;
	}

	public void setIsrequest(int isrequest) {
		this.isrequest = isrequest;
	}

	public String getFirstType() {
		return firstType;
	}

	public void setFirstType(String firstType) {
		this.firstType = firstType;
	}

	public int getFirstTypeKey() {
		return firstTypeKey;
	}

	public void setFirstTypeKey(int firstTypeKey) {
		this.firstTypeKey = firstTypeKey;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSecondType() {
		return secondType;
	}

	public void setSecondType(String secondType) {
		this.secondType = secondType;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getIsreced() {
		return isreced;
	}

	public void setIsreced(int isreced) {
		this.isreced = isreced;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getZanflg() {
		return zanflg;
	}

	public void setZanflg(int zanflg) {
		this.zanflg = zanflg;
	}

	public int getColflg() {
		return colflg;
	}

	public void setColflg(int colflg) {
		this.colflg = colflg;
	}

	
	/**
	 * Builds zero, one or two lines, each ending in a newline. Example: with firstTypeKey 20,
	 * secondType 报纸 and phone 123, it returns "媒体类型 :报纸\n电话 :123\n". If both fields are empty, or
	 * the key is not 20 and phone is empty, it returns an empty string.
	 */
	public String getExplain() {
		StringBuffer explain = new StringBuffer();
		// 资源类型 20 时显示二级栏目作为媒体类型
		if(!StringUtil.isEmpty(secondType)&&firstTypeKey == 20){
			explain.append("媒体类型 :"+secondType+"\n");
		}
		// Phone is added regardless of the type key, after the media type line when both are
		// present.
		if(!StringUtil.isEmpty(phone)){
			explain.append("电话 :"+phone+"\n");
		}
		return explain.toString();
	}
	
	

}
