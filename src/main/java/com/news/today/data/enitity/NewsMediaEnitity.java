/*
 * Holds the descriptive fields of a self-media advertising listing on top of NewsBaseEnitity and
 * turns them into display text. The getters and setters store each string as given. getExplain
 * reads all the fields at once: it starts from the base class's text and then adds one labelled
 * line for each non-empty field, in declaration order.
 */
package com.news.today.data.enitity;

import com.framework.util.StringUtil;

/**
 * 自媒体
 *
 */
public class NewsMediaEnitity extends NewsBaseEnitity {

	private static final long serialVersionUID = 8690994478714050111L;

	/*收费标准--描述*/
	private String priceDesc;

	/*覆盖区域*/
	private String overlapArea;

	/*广告代理方式*/
	private String AdAgencyTyp;

	/* 受众人群 */
	private String receiveUser;

	/* 受众教育程度-逗号隔开 */
	private String educationLevel;

	/* 受众职业分布-逗号隔开 */
	private String professScatter;

	/* 收入状况 */
	private String Income;

	public String getPriceDesc() {
		return priceDesc;
	}

	public void setPriceDesc(String priceDesc) {
		this.priceDesc = priceDesc;
	}

	public String getOverlapArea() {
		return overlapArea;
	}

	public void setOverlapArea(String overlapArea) {
		this.overlapArea = overlapArea;
	}

	public String getAdAgencyTyp() {
		return AdAgencyTyp;
	}

	public void setAdAgencyTyp(String adAgencyTyp) {
		AdAgencyTyp = adAgencyTyp;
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

	public String getIncome() {
		return Income;
	}

	public void setIncome(String income) {
		Income = income;
	}

	@Override
	public String getExplain() {
		// Builds the base text plus one "label: value" line for each field that StringUtil.isEmpty
		// does not flag. For example, with only overlapArea set to 华东, the result is the base text
		// followed by 覆盖区域: 华东, with the trailing newline cut by the step below.
		StringBuffer explain = new StringBuffer();
		explain.append(super.getExplain());
		if (!StringUtil.isEmpty(priceDesc)) {
			explain.append("刊列价: " + priceDesc + "\n");
		}
		if (!StringUtil.isEmpty(overlapArea)) {
			explain.append("覆盖区域: " + overlapArea + "\n");
		}
		if (!StringUtil.isEmpty(AdAgencyTyp)) {
			explain.append("广告代理方式: " + AdAgencyTyp + "\n");
		}
		if (!StringUtil.isEmpty(receiveUser)) {
			explain.append("受众人群: " + receiveUser + "\n");
		}
		if (!StringUtil.isEmpty(educationLevel)) {
			explain.append("教育程度: " + educationLevel + "\n");
		}
		if (!StringUtil.isEmpty(professScatter)) {
			explain.append("职业分布: " + professScatter + "\n");
		}
		if (!StringUtil.isEmpty(Income)) {
			explain.append("收入状况: " + Income + "\n");
		}
		// Cuts the last character, which is the newline of the last appended line whenever a field
		// line was added. The length check keeps delete from running on an empty buffer, where
		// length - 1 would be negative.
		int length = explain.length();
		if (length > 0) {
			explain.delete(length - 1, length);
		}
		return explain.toString();
	}

}
