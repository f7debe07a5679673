/*
 * Holds the fields of a personal page item as a plain bean extending BaseEnitity, with a getter
 * and setter per field, and renders some of them as labelled text in getExplain. getExplain reads
 * the current field values on every call, so it reflects whatever the setters last stored; nothing
 * is cached.
 */
package com.news.today.data.enitity;

import com.framework.base.BaseEnitity;
import com.framework.util.StringUtil;

import java.util.List;

public class PersonalPageItemDetailEnitity extends BaseEnitity {

	private static final long serialVersionUID = 2749736749507532304L;

	private int type;

	private String detail;

	private int config;

	private String twoDim;

	private int numbers;

	private String userPah;
	private List<String> headPath;

	private String nickName;

	private String name, phone;

	private List<String> descPath;

	private int accountType;

	private String rejectType;

	private int zanflg;

	private int lowCount, noteCount;

	private int zanCount, readCount;

	/** 报价 */
	private double price;

	/** 地区 */
	private String address;

	// 导出详情
	public String getExplain() {
		// Builds the text as one labelled line per field, each ending in a newline, in a fixed
		// order: name, numbers, price, numbers under a second label, rejectType, accountType,
		// address. String fields are skipped when StringUtil.isEmpty rejects them. The int and
		// double fields are first turned into text by concatenation with an empty string, so the
		// check sees strings such as "0" or "0.0" rather than the numbers.
		StringBuffer explain = new StringBuffer();
		if (!StringUtil.isEmpty(name)) {
			explain.append("群名称 :" + name + "\n");
		}
		if (!StringUtil.isEmpty(numbers + "")) {
			explain.append("群人数 :" + numbers + "\n");
		}
		if (!StringUtil.isEmpty(price + "")) {
			explain.append("报价 :" + price + "\n");
		}
		if (!StringUtil.isEmpty(numbers + "")) {
			explain.append("账号标签 :" + numbers + "\n");
		}
		if (!StringUtil.isEmpty(rejectType)) {
			explain.append("行业限制 :" + rejectType + "\n");
		}
		if (!StringUtil.isEmpty(accountType + "")) {
			explain.append("账号类型 :" + accountType + "\n");
		}
		if (!StringUtil.isEmpty(address)) {
			explain.append("地区:" + address + "\n");
		}

		// 去掉末尾的换行
		int length = explain.length();
		// Each appended line ends in "\n", so deleting the last character strips the newline after
		// the final line; for example "a\nb\n" of length 4 loses index 3 and becomes "a\nb". The
		// length check keeps delete from running on an empty builder, and the result is then "".
		if (length > 0) {
			explain.delete(length - 1, length);
		}

		return explain.toString();
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getNumbers() {
		return numbers;
	}

	public void setNumbers(int numbers) {
		this.numbers = numbers;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public List<String> getHeadPath() {
		return headPath;
	}

	public void setHeadPath(List<String> headPath) {
		this.headPath = headPath;
	}

	public int getAccountType() {
		return accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public String getRejectType() {
		return rejectType;
	}

	public void setRejectType(String rejectType) {
		this.rejectType = rejectType;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public int getNoteCount() {
		return noteCount;
	}

	public void setNoteCount(int noteCount) {
		this.noteCount = noteCount;
	}

	public List<String> getDescPath() {
		return descPath;
	}

	public void setDescPath(List<String> descPath) {
		this.descPath = descPath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getTwoDim() {
		return twoDim;
	}

	public void setTwoDim(String twoDim) {
		this.twoDim = twoDim;
	}

	public int getReadCount() {
		return readCount;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

	public int getConfig() {
		return config;
	}

	public void setConfig(int config) {
		this.config = config;
	}

	public String getUserPah() {
		return userPah;
	}

	public void setUserPah(String userPah) {
		this.userPah = userPah;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getZanflg() {
		return zanflg;
	}

	public void setZanflg(int zanflg) {
		this.zanflg = zanflg;
	}

}
