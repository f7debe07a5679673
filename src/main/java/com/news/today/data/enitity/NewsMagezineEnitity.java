/*
 * Holds the listing fields of a magazine advertising item and turns them into display text.
 * getExplain puts the NewsBaseEnitity text first. It then adds a "label: value" line for each
 * field that is not empty, in the order name, coverage area, circulation, publication cycle, price
 * standard, agency method and industry restriction. Finally it drops the last character.
 */
package com.news.today.data.enitity;

import com.framework.util.StringUtil;

/**
 * 物料-杂志列表Enitity
 */
public class NewsMagezineEnitity extends NewsBaseEnitity {
	
	private static final long serialVersionUID = 8452201269938797659L;
	
	/**
	 * 杂志名称
	 */
	private String columnNam;
	
	/**覆盖地区
	 * 
	 */
	private String overlapArea;
	
	/**
	 * 发行量
	 */
	private String pubCount;
	
	/**
	 * 发行周期
	 */
	private String pubCycle;
	
	/**收费标准
	 * 
	 */
	private String priceStandard;
	
	/**广告代理方式
	 * 
	 */
	private String AdAgencyTyp;
	
	/**行业限制
	 * 
	 */
	private String rejectType;
	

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

	public String getPriceStandard() {
		return priceStandard;
	}

	public void setPriceStandard(String priceStandard) {
		this.priceStandard = priceStandard;
	}

	public String getAdAgencyTyp() {
		return AdAgencyTyp;
	}

	public void setAdAgencyTyp(String adAgencyTyp) {
		AdAgencyTyp = adAgencyTyp;
	}

	public String getRejectType() {
		return rejectType;
	}

	public void setRejectType(String rejectType) {
		this.rejectType = rejectType;
	}

	@Override
	public String toString() {
		// A one-line debug form that lists all seven fields, with unset ones printed as "null";
		// getExplain does not use it.
		return "NewsMagezineEnitity [columnNam=" + columnNam
				+ ", overlapArea=" + overlapArea + ", pubCount=" + pubCount
				+ ", pubCycle=" + pubCycle + ", priceStandard=" + priceStandard
				+ ", AdAgencyTyp=" + AdAgencyTyp + ", rejectType=" + rejectType
				+ "]";
	}
	
	/**
	 * 组装显示数据
	 */
	@Override
	public String getExplain() {

		// The base text is appended first, so the magazine lines follow the shared ones.
		StringBuffer explain = new StringBuffer();
		explain.append(super.getExplain());

		if (!StringUtil.isEmpty(columnNam)) {
			explain.append("杂志名称: " + columnNam + "\n");
		}

		if (!StringUtil.isEmpty(overlapArea)) {
			explain.append("覆盖地区: " + overlapArea + "\n");
		}

		if (!StringUtil.isEmpty(pubCount)) {
			explain.append("发行量: " + pubCount + "\n");
		}
		
		if (!StringUtil.isEmpty(pubCycle)) {
			explain.append("发行周期: " + pubCycle + "\n");
		}
		
		if (!StringUtil.isEmpty(priceStandard)) {
			explain.append("收费标准: " + priceStandard + "\n");
		}
		
		// The same rule holds for every block: a value that StringUtil.isEmpty treats as empty is
		// skipped. For example, pubCycle "weekly" set on its own adds just "发行周期: weekly\n".
		if (!StringUtil.isEmpty(AdAgencyTyp)) { 
			explain.append("广告代理方式: " + AdAgencyTyp + "\n");
		}
		
		if (!StringUtil.isEmpty(rejectType)) {
			explain.append("行业限制: " + rejectType + "\n");
		}
		
		// 剔除字符串末尾的换行符
		int length = explain.length();
		// This drops the final character, which is the trailing newline when at least one line was
		// appended, so the result does not end with a line break.
		if (length > 0) {
			explain.delete(length - 1, length);
		}

		return explain.toString();
	}	
}
