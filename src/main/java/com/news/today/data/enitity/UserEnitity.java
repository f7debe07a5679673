/*
 * Holds a user's account profile: identity and login fields, display details, account kind,
 * company details, balance and points, payment fields, and several counters and flags. It is a
 * flat bean in which every field has a plain getter and setter that stores the value as given,
 * with no validation of the coded ints. The types differ from the other entities: uid and
 * createTime are Strings here, while CompanyEnitity keeps uid as an int and the list entities keep
 * createTime as a long.
 */
package com.news.today.data.enitity;

import com.framework.base.BaseEnitity;

/**
 * 用户
 */
public class UserEnitity extends BaseEnitity {

	private static final long serialVersionUID = 3613937560902679976L;

	private String uid;
	private String phone;
	private String password;
	private String nickname; // 昵称
	private String avatarUrl; // 头像
	/**
	 * An int here (0 male, 1 female) but a String in CompanyEnitity, so convert when moving values
	 * between the two.
	 */
	private int sex; // 0 男，1 女
	private String sign; // 签名
	/**
	 * Same 0/1 meaning as accTyp in CompanyEnitity, under a different name.
	 */
	private int accountTyp; // 0 个人，1 公司
	private int device;
	private int channel;
	private int status;
	private String address;
	/**
	 * createTime and lastAccessTime are Strings, so they must be parsed before any numeric
	 * comparison.
	 */
	private String createTime;
	private String lastAccessTime;
	/**
	 * The accessors getLastAccesslp and setLastAccesslp keep this exact spelling.
	 */
	private String lastAccesslp;
	private String city;
	private String location;
	private String tag;
	/**
	 * The balance is a double, while the integral points field below is a String, so the two are
	 * read differently.
	 */
	private double cash; // 余额
	private String cmpZz;
	private String cmpDj;
	private String cmpDm;
	private String addressDet; // 详细地址
	private String tell;
	private String cmpType; // 公司类型
	/**
	 * Points are kept as text, so any arithmetic must parse them first, and a null or non-numeric
	 * value fails at that step.
	 */
	private String integral; // 积分
	private String zhifuPay;
	private String weiCharPay;
	private int resCount; // 资源数
	/**
	 * 0 means under review and 1 reviewed; status and stat are separate ints not tied to this one.
	 */
	private int isActivity; // 0 审核中，1 已审核
	private int focusCount; // 关注数
	private int stat;
	/**
	 * Only 1 is named as signed in today; the field is 0 if never set.
	 */
	private int signflg; // 今日已签到：1

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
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

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getAccountTyp() {
		return accountTyp;
	}

	public void setAccountTyp(int accountTyp) {
		this.accountTyp = accountTyp;
	}

	public int getDevice() {
		return device;
	}

	public void setDevice(int device) {
		this.device = device;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getLastAccessTime() {
		return lastAccessTime;
	}

	public void setLastAccessTime(String lastAccessTime) {
		this.lastAccessTime = lastAccessTime;
	}

	public String getLastAccesslp() {
		return lastAccesslp;
	}

	public void setLastAccesslp(String lastAccesslp) {
		this.lastAccesslp = lastAccesslp;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public double getCash() {
		return cash;
	}

	public void setCash(double cash) {
		this.cash = cash;
	}

	public String getCmpZz() {
		return cmpZz;
	}

	public void setCmpZz(String cmpZz) {
		this.cmpZz = cmpZz;
	}

	public String getCmpDj() {
		return cmpDj;
	}

	public void setCmpDj(String cmpDj) {
		this.cmpDj = cmpDj;
	}

	public String getCmpDm() {
		return cmpDm;
	}

	public void setCmpDm(String cmpDm) {
		this.cmpDm = cmpDm;
	}

	public String getAddressDet() {
		return addressDet;
	}

	public void setAddressDet(String addressDet) {
		this.addressDet = addressDet;
	}

	public String getTell() {
		return tell;
	}

	public void setTell(String tell) {
		this.tell = tell;
	}

	public String getCmpType() {
		return cmpType;
	}

	public void setCmpType(String cmpType) {
		this.cmpType = cmpType;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getZhifuPay() {
		return zhifuPay;
	}

	public void setZhifuPay(String zhifuPay) {
		this.zhifuPay = zhifuPay;
	}

	public String getWeiCharPay() {
		return weiCharPay;
	}

	public void setWeiCharPay(String weiCharPay) {
		this.weiCharPay = weiCharPay;
	}

	public int getResCount() {
		return resCount;
	}

	public void setResCount(int resCount) {
		this.resCount = resCount;
	}

	public int getIsActivity() {
		return isActivity;
	}

	public void setIsActivity(int isActivity) {
		this.isActivity = isActivity;
	}

	public int getFocusCount() {
		return focusCount;
	}

	public void setFocusCount(int focusCount) {
		this.focusCount = focusCount;
	}

	public int getStat() {
		return stat;
	}

	public void setStat(int stat) {
		this.stat = stat;
	}

	public int getSignflg() {
		return signflg;
	}

	public void setSignflg(int signflg) {
		this.signflg = signflg;
	}

}
