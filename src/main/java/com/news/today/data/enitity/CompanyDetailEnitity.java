/*
 * Company detail as Gson fills it from JSON: avatar, type, address, resource count and types,
 * signature, and like count and state. Fields are matched to JSON keys by name, so renaming one
 * stops that key from being read.
 */
package com.news.today.data.enitity;

import com.framework.base.BaseEnitity;

/**
 * 公司详情
 */
public class CompanyDetailEnitity extends BaseEnitity {

	/**
	 * Kept fixed so objects serialized through BaseEnitity stay readable; a new value makes those
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 6161702799085847870L;

	private String avatarUrl; // 头像
	private String cmpType; // 公司类型
	private String addressDet; // 详细地址
	private int perResCount; // 资源数
	private String resTypList; // 资源类型
	private String sign; // 签名
	private int zanCount; // 赞数
	/**
	 * Stays 0 when the key is absent, which reads as not liked.
	 */
	private int zanflg; // 是否已赞：1 已赞

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getCmpType() {
		return cmpType;
	}

	public void setCmpType(String cmpType) {
		this.cmpType = cmpType;
	}

	public String getAddressDet() {
		return addressDet;
	}

	public void setAddressDet(String addressDet) {
		this.addressDet = addressDet;
	}

	public int getPerResCount() {
		return perResCount;
	}

	public void setPerResCount(int perResCount) {
		this.perResCount = perResCount;
	}

	public String getResTypList() {
		return resTypList;
	}

	public void setResTypList(String resTypList) {
		this.resTypList = resTypList;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getZanCount() {
		return zanCount;
	}

	public void setZanCount(int zanCount) {
		this.zanCount = zanCount;
	}

	public int getZanflg() {
		return zanflg;
	}

	public void setZanflg(int zanflg) {
		this.zanflg = zanflg;
	}

}
