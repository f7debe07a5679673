/*
 * Detail record for one resource: a flat bag of properties in which fields for many listing kinds
 * (goods, outdoor screens, broadcast, app, web) sit side by side. Nearly every value is held as a
 * String, including the id, counts and status; firstTypeKey is the only int. Unlike
 * NewsBaseEnitity, it has single-string image paths. It holds no logic, only getters and setters
 * that store and return values unchanged, and it declares no serialVersionUID.
 */
package com.news.today.data.enitity;

import com.framework.base.BaseEnitity;

/**
 * 资源管理信息详情实体类
 */
public class NewsDetailEnitity extends BaseEnitity {
	/**
	 * A String flag here, whereas NewsBaseEnitity keeps colflg as an int. The capitalised field
	 * name differs in case from the colflg property its accessors expose, which matters to any
	 * tool that maps by field name.
	 */
	private String Colflg; // 收藏标记
	/**
	 * Held as a String, while NewsBaseEnitity keeps resourceId as an int, so moving a value
	 * between the two needs a conversion by the caller.
	 */
	private String resourceId; // 信息的id
	private String userName; // 用户的名字
	private String title; // 名称
	/**
	 * The only numeric field. NewsBaseEnitity.getExplain compares the same key to 20, but nothing
	 * in this class reads it.
	 */
	private int firstTypeKey; // 资源类型
	private String firstType; // 中文资源类型
	/**
	 * These two counts are strings; arithmetic on them needs parsing, with null or non-numeric
	 * text handled by the caller.
	 */
	private String isrequest; // 我的求订个数
	private String isreced; // 我的接订个数
	private String phone; // 电话
	private String address; // 地址
	private String city; // 城市
	private String content; // 内容描述（次处形式存在）
	/**
	 * The status codes listed beside this field are stored as text, so comparisons must use string
	 * values such as "2", not ints.
	 */
	private String status; // 信息状态 0待发布 1待审核 2已发布 3 重传待审核 4 驳回 5 暂停 6 删除 7到期
	/**
	 * A single string, not the List used by NewsBaseEnitity; the same holds for imgPathBig below.
	 */
	private String imgPath; // 图片路径
	private String imgPathBig;//图片大图路径
	private String afterServce;// 售后服务
	private String brand;// 品牌
	private String expressType;// 快递类型
	private String leastCount;// 起订量
	private String propEndDate;// 有效期
	private String unit;// 单位
	private String weight;// 重量
	private String packServce;// 包邮服务
	private String versionType;// 版本类型
	/**
	 * Like Colflg, EarlistDate, Income and AdAgencyTyp, this field name starts with a capital
	 * letter while its accessor-derived property name does not.
	 */
	private String InstallFlg;// 是否安装
	private String transportDes;// 交通描述
	private String price;// 买入价
	private String mediaHight;// 媒体高度
	private String screenShap;// 屏幕形状
	private String screenSize;// 屏幕尺寸
	private String lightType;// 亮灯方式
	private String mediaState;// 媒体状态
	private String pubCycle;// 发布周期
	private String receiveUser;// 接订户
	private String rejectType;// 行业限制
	private String visualAngle;// 视觉角度
	/**
	 * Times, dates and periods in this group are kept as raw strings; nothing here parses or
	 * checks their format.
	 */
	private String lightTime;// 亮灯终止时间
	private String lightTo;// 重播刊次
	private String endestCycle;// 最长刊例周期
	private String leastPut;// 最短投放周期
	private String EarlistDate;// 最早投放日期
	private String evaluateSteam;// 预估车流量
	private String evaluateCars;// 预估车数量
	private String materialLength;// 素材时长
	private String visualRange;// 单人最长视距
	private String columnNam;// 栏目名称
	private String priceStandard;// 收费标准
	private String overlapArea;// 覆盖范围
	private String adFormat;// 广告形式
	private String addStandard;// 添加费用
	private String webUrl;// 网址
	private String educationLevel;// 教育程度
	private String professScatter;// 职业分散度
	private String Income;// 月收入
	private String pubCount;// 最少发布数量
	private String mediaMaterial;// 媒体素材
	private String mediaType;// 媒体类型
	private String AdAgencyTyp;// 广告代理方式
	private String priceDesc;// 刊例价
	private String frequency;// 广告出现频率

	private String nedtyp;// 展示方式
	/**
	 * Has no description here. In NewsBaseEnitity a field of the same name becomes the media type
	 * line when firstTypeKey is 20.
	 */
	private String secondType;
	private String mateColor;// 账簿颜色

	public String getMateColor() {
		return mateColor;
	}

	public void setMateColor(String mateColor) {
		this.mateColor = mateColor;
	}

	/**
	 * This getter sits apart from its setter, which comes after setFirstTypeKey further down.
	 */
	public String getFirstType() {
		return firstType;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getImgPathBig() {
		return imgPathBig;
	}

	public void setImgPathBig(String imgPathBig) {
		this.imgPathBig = imgPathBig;
	}

	

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNedtyp() {
		return nedtyp;
	}

	public void setNedtyp(String nedtyp) {
		this.nedtyp = nedtyp;
	}

	

	/**
	 * Returns the capitalised field Colflg; the String value is handed back as stored.
	 */
	public String getColflg() {
		return Colflg;
	}

	/**
	 * The parameter differs from the field Colflg only in case, so no this. prefix is needed.
	 * Renaming the parameter to match the field exactly would make this line assign the parameter
	 * to itself and leave the field unset.
	 */
	public void setColflg(String colflg) {
		Colflg = colflg;
	}

	public int getFirstTypeKey() {
		return firstTypeKey;
	}

	public void setFirstTypeKey(int firstTypeKey) {
		this.firstTypeKey = firstTypeKey;
	}

	/**
	 * Sets only the text label. Nothing keeps it in step with firstTypeKey, so callers must set
	 * both when the type changes.
	 */
	public void setFirstType(String firstType) {
		this.firstType = firstType;
	}

	/**
	 * Returns the status code as text, or null if it was never set; no default code is applied.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	

	public String getPriceDesc() {
		return priceDesc;
	}

	public void setPriceDesc(String priceDesc) {
		this.priceDesc = priceDesc;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSecondType() {
		return secondType;
	}

	public void setSecondType(String secondType) {
		this.secondType = secondType;
	}

	public String getExpressType() {
		return expressType;
	}

	public void setExpressType(String expressType) {
		this.expressType = expressType;
	}

	public String getIsreced() {
		return isreced;
	}

	public void setIsreced(String isreced) {
		this.isreced = isreced;
	}

	/**
	 * Returned as stored; an unset count is null rather than "0".
	 */
	public String getIsrequest() {
		return isrequest;
	}

	public void setIsrequest(String isrequest) {
		this.isrequest = isrequest;
	}

	public String getAddStandard() {
		return addStandard;
	}

	public void setAddStandard(String addStandard) {
		this.addStandard = addStandard;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getMediaMaterial() {
		return mediaMaterial;
	}

	public void setMediaMaterial(String mediaMaterial) {
		this.mediaMaterial = mediaMaterial;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public String getMediaState() {
		return mediaState;
	}

	public void setMediaState(String mediaState) {
		this.mediaState = mediaState;
	}

	public String getAdAgencyTyp() {
		return AdAgencyTyp;
	}

	/**
	 * Assigns without this. because the parameter name differs in case from the field; the same
	 * pattern appears in setEarlistDate, setIncome and setInstallFlg.
	 */
	public void setAdAgencyTyp(String adAgencyTyp) {
		AdAgencyTyp = adAgencyTyp;
	}

	public String getLightType() {
		return lightType;
	}

	public void setLightType(String lightType) {
		this.lightType = lightType;
	}

	public String getLightTime() {
		return lightTime;
	}

	public void setLightTime(String lightTime) {
		this.lightTime = lightTime;
	}

	public String getLightTo() {
		return lightTo;
	}

	public void setLightTo(String lightTo) {
		this.lightTo = lightTo;
	}

	public String getEndestCycle() {
		return endestCycle;
	}

	public void setEndestCycle(String endestCycle) {
		this.endestCycle = endestCycle;
	}

	public String getLeastPut() {
		return leastPut;
	}

	public void setLeastPut(String leastPut) {
		this.leastPut = leastPut;
	}

	public String getEarlistDate() {
		return EarlistDate;
	}

	/**
	 * Stores the date text unchanged into the capitalised field EarlistDate.
	 */
	public void setEarlistDate(String earlistDate) {
		EarlistDate = earlistDate;
	}

	/**
	 * The validity end date is returned exactly as set; no date comparison or expiry check happens
	 * in this class.
	 */
	public String getPropEndDate() {
		return propEndDate;
	}

	public void setPropEndDate(String propEndDate) {
		this.propEndDate = propEndDate;
	}

	public String getEvaluateSteam() {
		return evaluateSteam;
	}

	public void setEvaluateSteam(String evaluateSteam) {
		this.evaluateSteam = evaluateSteam;
	}

	public String getEvaluateCars() {
		return evaluateCars;
	}

	public void setEvaluateCars(String evaluateCars) {
		this.evaluateCars = evaluateCars;
	}

	public String getScreenSize() {
		return screenSize;
	}

	public void setScreenSize(String screenSize) {
		this.screenSize = screenSize;
	}

	public String getScreenShap() {
		return screenShap;
	}

	public void setScreenShap(String screenShap) {
		this.screenShap = screenShap;
	}

	public String getMediaHight() {
		return mediaHight;
	}

	public void setMediaHight(String mediaHight) {
		this.mediaHight = mediaHight;
	}

	public String getMaterialLength() {
		return materialLength;
	}

	public void setMaterialLength(String materialLength) {
		this.materialLength = materialLength;
	}

	public String getFrequency() {
		return frequency;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public String getVisualAngle() {
		return visualAngle;
	}

	public void setVisualAngle(String visualAngle) {
		this.visualAngle = visualAngle;
	}

	public String getVisualRange() {
		return visualRange;
	}

	public void setVisualRange(String visualRange) {
		this.visualRange = visualRange;
	}

	public String getColumnNam() {
		return columnNam;
	}

	public void setColumnNam(String columnNam) {
		this.columnNam = columnNam;
	}

	public String getPriceStandard() {
		return priceStandard;
	}

	public void setPriceStandard(String priceStandard) {
		this.priceStandard = priceStandard;
	}

	public String getOverlapArea() {
		return overlapArea;
	}

	public void setOverlapArea(String overlapArea) {
		this.overlapArea = overlapArea;
	}

	public String getAdFormat() {
		return adFormat;
	}

	public void setAdFormat(String adFormat) {
		this.adFormat = adFormat;
	}

	public String getRejectType() {
		return rejectType;
	}

	public void setRejectType(String rejectType) {
		this.rejectType = rejectType;
	}

	/**
	 * The URL string is stored and returned as given; it is not validated or normalised.
	 */
	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public String getReceiveUser() {
		return receiveUser;
	}

	public void setReceiveUser(String receiveUser) {
		this.receiveUser = receiveUser;
	}

	public String getEducationLevel() {
		return educationLevel;
	}

	public void setEducationLevel(String educationLevel) {
		this.educationLevel = educationLevel;
	}

	public String getProfessScatter() {
		return professScatter;
	}

	public void setProfessScatter(String professScatter) {
		this.professScatter = professScatter;
	}

	/**
	 * The field is Income, but the getter name makes the bean property income, the same case
	 * mismatch as the other capitalised fields.
	 */
	public String getIncome() {
		return Income;
	}

	/**
	 * Writes the capitalised field directly, relying on the parameter name income differing in
	 * case from the field.
	 */
	public void setIncome(String income) {
		Income = income;
	}

	public String getPubCount() {
		return pubCount;
	}

	public void setPubCount(String pubCount) {
		this.pubCount = pubCount;
	}

	public String getPubCycle() {
		return pubCycle;
	}

	public void setPubCycle(String pubCycle) {
		this.pubCycle = pubCycle;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getPackServce() {
		return packServce;
	}

	public void setPackServce(String packServce) {
		this.packServce = packServce;
	}

	public String getLeastCount() {
		return leastCount;
	}

	public void setLeastCount(String leastCount) {
		this.leastCount = leastCount;
	}

	public String getAfterServce() {
		return afterServce;
	}

	public void setAfterServce(String afterServce) {
		this.afterServce = afterServce;
	}

	public String getVersionType() {
		return versionType;
	}

	public void setVersionType(String versionType) {
		this.versionType = versionType;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	/**
	 * The install flag is a String, not a boolean, so its values are whatever text the source
	 * supplies.
	 */
	public String getInstallFlg() {
		return InstallFlg;
	}

	/**
	 * Same case-based assignment as setColflg; the parameter installFlg must stay distinct from
	 * the field InstallFlg.
	 */
	public void setInstallFlg(String installFlg) {
		InstallFlg = installFlg;
	}

	public String getTransportDes() {
		return transportDes;
	}

	public void setTransportDes(String transportDes) {
		this.transportDes = transportDes;
	}

	/**
	 * Returns the price text as stored, with no numeric parsing; formatting and empty values are
	 * left to the caller.
	 */
	public String getPrice() {
		return price;
	}

	/**
	 * Stores the price string unchanged; nothing here checks that it is numeric or non-negative.
	 */
	public void setPrice(String price) {
		this.price = price;
	}

}
