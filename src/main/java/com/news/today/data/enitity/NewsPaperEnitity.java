/*
 * Holds the fields of a newspaper advertising listing and renders them as display text through
 * getExplain. After the base class's text, getExplain appends labelled lines for the newspaper
 * name, region, the Income field (printed under the page layout label), circulation, publishing
 * cycle, agency mode and industry limits. The getters and setters store strings unchanged and do
 * no checking.
 */
package com.news.today.data.enitity;

import com.framework.util.StringUtil;

public class NewsPaperEnitity extends NewsBaseEnitity {

	private static final long serialVersionUID = -1287424406689266972L;

	/* 报纸名称 */
	private String columnNam;

	/* 地区 */
	private String overlapArea;

	/* 版面 */
	private String Income;

	/* 发行量 */
	private String pubCount;

	/*发行周期*/
	private String pubCycle;

	/* 广告代理方式 */
	private String AdAgencyTyp;

	/* 行业限制 */
	private String rejectType;

	/* 收费标准说明*/
	private String priceStandard;

	public String getPriceStandard() {
		return priceStandard;
	}

	public void setPriceStandard(String priceStandard) {
		this.priceStandard = priceStandard;
	}

	public String getRejectType() {
		return rejectType;
	}

	public void setRejectType(String rejectType) {
		this.rejectType = rejectType;
	}

	public String getColumnNam() {
		return columnNam;
	}

	public void setColumnNam(String columnNam) {
		this.columnNam = columnNam;
	}

	public String getOverlapArea() {
		return overlapArea;
	}

	public void setOverlapArea(String overlapArea) {
		this.overlapArea = overlapArea;
	}

	/**
	 * getExplain shows Income under the page layout label 版面, not as income.
	 */
	public String getIncome() {
		return Income;
	}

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

	public String getAdAgencyTyp() {
		return AdAgencyTyp;
	}

	public void setAdAgencyTyp(String adAgencyTyp) {
		AdAgencyTyp = adAgencyTyp;
	}

	@Override
	public String getExplain() {
		// Base text first, then each field that StringUtil.isEmpty does not flag becomes a "label:
		// value" line. priceStandard has a getter and setter but adds no line here.
		StringBuffer explain = new StringBuffer();
		explain.append(super.getExplain());
		if (!StringUtil.isEmpty(columnNam)) {
			explain.append("报纸名称: " + columnNam + "\n");
		}
		if (!StringUtil.isEmpty(overlapArea)) {
			explain.append("地区: " + overlapArea + "\n");
		}
		if (!StringUtil.isEmpty(Income)) {
			explain.append("版面: " + Income + "\n");
		}
		if (!StringUtil.isEmpty(pubCount)) {
			explain.append("发行量: " + pubCount + "\n");
		}
		if (!StringUtil.isEmpty(pubCycle)) {
			explain.append("发行周期: " + pubCycle + "\n");
		}
		if (!StringUtil.isEmpty(AdAgencyTyp)) {
			explain.append("广播代理方式：" + AdAgencyTyp + "\n");
		}
		if (!StringUtil.isEmpty(rejectType)) {
			explain.append("行业限制：" + rejectType + "\n");
		}
		// Removes the last character, which is the newline after the final appended line when one
		// was added. The step is skipped when the buffer is empty.
		int length = explain.length();
		if (length > 0) {
			explain.delete(length - 1, length);
		}
		return explain.toString();
	}

}
