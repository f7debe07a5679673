/*
 * Holds the listing fields of an LED screen advertising item and builds its display text. Most
 * fields are free strings. The play start and end times are long values, and screenShap holds a
 * code that getExplain turns into a shape name. getExplain begins with NewsBaseEnitity.getExplain,
 * adds a "label: value" line for each set field in a fixed order, then drops the final character.
 * A time of zero and an empty string both count as unset and produce no line.
 */
package com.news.today.data.enitity;

import com.framework.util.StringUtil;
import com.framework.util.TimeUtil;

/**
 * 物料-LED_Enitity
 * 
 */
public class NewsLEDEnitity extends NewsBaseEnitity {

	/**
	 * 价格描述
	 */
	private String priceDesc;
	
	/**
	 * 所在地区
	 */
	private String address;
	
	/**
	 * 屏幕尺寸
	 */
	private String screenSize;
	
	/**
	 * 广告代理方式
	 */
	private String AdAgencyTyp;
	
	/**
	 * 屏幕形状
	 */
	private String screenShap;
	
	/**
	 * 播放开始时间
	 */
	private long lightTime;
	
	/**
	 * 截止时间
	 */
	private long lightTo;
	
	/**
	 * 素材时间长
	 */
	private String materialLength;
	
	/**
	 * 播放频率
	 */
	private String frequency;
	
	/**
	 * 可视角度
	 */
	private String visualAngle;

	/**
	 * 可视距离
	 */
	private String visualRange;
	
	/**
	 * 离地高度
	 */
	private String mediaHight;
	
	/**
	 * 估计人流
	 */
	private String evaluateSteam;
	
	/**
	 * 估计车流
	 */
	private String evaluateCars;	
	
	private static final long serialVersionUID = 6562588457567223218L;

	public long getLightTime() {
		return lightTime;
	}

	public void setLightTime(long lightTime) {
		this.lightTime = lightTime;
	}

	public long getLightTo() {
		return lightTo;
	}

	public void setLightTo(long lightTo) {
		this.lightTo = lightTo;
	}
	
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * The accessor pair is spelled getPricedesc/setPricedesc, unlike the field name priceDesc and
	 * the getPriceDesc used by the device and material entities, so callers must use this
	 * spelling.
	 */
	public String getPricedesc() {
		return priceDesc;
	}

	public void setPricedesc(String pricedesc) {
		this.priceDesc = pricedesc;
	}

	public String getScreenSize() {
		return screenSize;
	}

	public void setScreenSize(String screenSize) {
		this.screenSize = screenSize;
	}


	public String getAdAgencyTyp() {
		return AdAgencyTyp;
	}

	public void setAdAgencyTyp(String adAgencyTyp) {
		this.AdAgencyTyp = adAgencyTyp;
	}

	public String getScreenShap() {
		return screenShap;
	}

	public void setScreenShap(String screenShap) {
		this.screenShap = screenShap;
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

	public String getMediaHight() {
		return mediaHight;
	}

	public void setMediaHight(String mediaHight) {
		this.mediaHight = mediaHight;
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

	@Override
	public String toString() {
		// This one-line form starts at screenSize and does not include priceDesc or address; it is
		// independent of the display text from getExplain.
		return "NewsLEDEnitity [screenSize=" + screenSize + ", AdAgencyTyp="
				+ AdAgencyTyp + ", screenShap=" + screenShap + ", lightTime="
				+ lightTime + ", lightTo=" + lightTo + ", materialLength="
				+ materialLength + ", frequency=" + frequency
				+ ", visualAngle=" + visualAngle + ", visualRange="
				+ visualRange + ", mediaHight=" + mediaHight
				+ ", evaluateSteam=" + evaluateSteam + ", evaluateCars="
				+ evaluateCars + "]";
	}
	
	/**
	 * 组装显示数据
	 */
	@Override
	public String getExplain() {

		// The base class text comes first, so the LED lines follow the shared ones.
		StringBuffer explain = new StringBuffer();
		explain.append(super.getExplain());

		if (!StringUtil.isEmpty(priceDesc)) {
			explain.append("Led价格: " + priceDesc + "\n");
		}

		if (!StringUtil.isEmpty(address)) {
			explain.append("地区: " + address + "\n");
		}

		if (!StringUtil.isEmpty(screenSize)) {
			explain.append("屏幕尺寸: " + screenSize + "\n");
		}

		if (!StringUtil.isEmpty(AdAgencyTyp)) {
			// Unlike the other labels, this one has no space after the colon, so the value follows
			// it directly.
			explain.append("广告代理方式:" + AdAgencyTyp + "\n");
		}

		// screenShap is a code: only "0", "1" and "2" map to shape labels. Any other value that is
		// not empty adds no line at all. For example, "1" appends "屏幕形状: 弧形\n".
		if (!StringUtil.isEmpty(screenShap)) {
			if (screenShap.equals("0")) {
				explain.append("屏幕形状: 矩形" + "\n");
			}

			if (screenShap.equals("1")) {
				explain.append("屏幕形状: 弧形" + "\n");
			}
			if (screenShap.equals("2")) {
				explain.append("屏幕形状: 方形" + "\n");
			}
		}
		
		// Zero means the start time was never set, so no line is written; any other value is
		// formatted by TimeUtil.getTime.
		if ( lightTime != 0) {
			explain.append("播放开始时间: " + TimeUtil.getTime(lightTime)
					+ "\n");
		}

		// The end time follows the same rule: zero is skipped, anything else is formatted by
		// TimeUtil.getTime.
		if ( lightTo !=  0) {
			explain.append("截止时间: " + TimeUtil.getTime(lightTo)
					+ "\n");
		}

		if (!StringUtil.isEmpty(materialLength)) {
			explain.append("素材时间长: " + materialLength + "\n");
		}

		if (!StringUtil.isEmpty(frequency)) {
			explain.append("播放频率: " + frequency + "\n");
		}

		if (!StringUtil.isEmpty(visualAngle)) {
			explain.append("可视角度: " + visualAngle + "\n");
		}

		if (!StringUtil.isEmpty(visualRange)) {
			explain.append("可视距离: " + visualRange + "\n");
		}

		if (!StringUtil.isEmpty(mediaHight)) {
			explain.append("离地高度: " + mediaHight + "\n");
		}

		if (!StringUtil.isEmpty(evaluateSteam)) {
			explain.append("估计人流: " + evaluateSteam + "\n");
		}

		if (!StringUtil.isEmpty(evaluateCars)) {
			explain.append("估计车流: " + evaluateCars + "\n");
		}

		// 剔除字符串末尾的换行符
		int length = explain.length();
		// This removes the last character, which is the newline of the final line when any line
		// was appended. For example, a lone screenSize "5m" leaves the text ending in "屏幕尺寸: 5m"
		// with no line break after it.
		if (length > 0) {
			explain.delete(length - 1, length);
		}

		return explain.toString();
	}
}
