/*
 * Holds the listing fields of a production service item and builds its display text. getExplain
 * appends the NewsBaseEnitity text, then one "label: value" line for each field that is not empty,
 * and trims the last character. The display order differs from the order the fields are declared
 * in: packServce, labeled 安装描述, comes last, after the after-sales line.
 */
package com.news.today.data.enitity;

import com.framework.util.StringUtil;

/**
 * 服务-制作列表Enitity
 */
public class NewsMakeEnitity extends NewsBaseEnitity {

	/**
	 * 计量单位
	 */
	private String unit;
	
	/**服务地区
	 * 
	 */
	private String overlapArea;

	/**
	 * 所在地区
	 */
	private String address;

	/**
	 * 品牌
	 */
	private String brand;

	/**
	 * 安装描述
	 */
	private String packServce;

	/**
	 * 最小起订量
	 */
	private String leastCount;

	/**
	 * 售后服务
	 */
	private String afterServce;

	private static final long serialVersionUID = -4326610583150918529L;

	
	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getOverlapArea() {
		return overlapArea;
	}

	public void setOverlapArea(String overlapArea) {
		this.overlapArea = overlapArea;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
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

	@Override
	public String toString() {
		// A one-line debug form in which unset fields print as "null"; it is separate from
		// getExplain.
		return "NewsMakeEnitity [unit=" + unit + ", overlapArea="
				+ overlapArea + ", address=" + address + ", brand=" + brand
				+ ", packServce=" + packServce + ", leastCount=" + leastCount
				+ ", afterServce=" + afterServce + "]";
	}
	
	/**
	 * 组装显示数据
	 */
	@Override
	public String getExplain() {

		// The shared base text comes first, and the service lines are added after it.
		StringBuffer explain = new StringBuffer();
		explain.append(super.getExplain());

		if (!StringUtil.isEmpty(unit)) {
			explain.append("计量单位: " + unit + "\n");
		}

		if (!StringUtil.isEmpty(overlapArea)) {
			explain.append("服务地区: " + overlapArea + "\n");
		}

		if (!StringUtil.isEmpty(address)) {
			explain.append("所在地区: " + address + "\n");
		}

		if (!StringUtil.isEmpty(brand)) {
			explain.append("品牌: " + brand + "\n");
		}

		if (!StringUtil.isEmpty(leastCount)) {
			explain.append("最小起订量: " + leastCount + "\n");
		}

		// afterServce is labeled 售后描述 here, and packServce follows it, so reordering these blocks
		// changes the visible layout.
		if (!StringUtil.isEmpty(afterServce)) {
			explain.append("售后描述: " + afterServce + "\n");
		}

		if (!StringUtil.isEmpty(packServce)) {
			explain.append("安装描述: " + packServce + "\n");
		}

		// 剔除字符串末尾的换行符
		int length = explain.length();
		// This removes the trailing newline of the last appended line; with no field lines, the
		// base text's own last character is dropped.
		if (length > 0) {
			explain.delete(length - 1, length);
		}

		return explain.toString();
	}

}
