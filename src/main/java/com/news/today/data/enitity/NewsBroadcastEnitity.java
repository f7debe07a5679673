/*
 * Resource record for broadcast entries, adding six text fields to NewsBaseEnitity and overriding
 * toString and getExplain. getExplain takes the base lines first. It then appends a labelled line
 * for each non-empty field in a fixed order: material (labelled 电台), channel, price standard,
 * coverage area, agency mode and industry limits. Finally it removes the last newline.
 */
package com.news.today.data.enitity;

import com.framework.util.StringUtil;

public class NewsBroadcastEnitity extends NewsBaseEnitity {

	private static final long serialVersionUID = -7362325817842682192L;
	private String mediaMaterial;// 节目素材
	private String mediaType;// 频道
	private String priceStandard;// 收费标准
	private String AdAgencyTyp;// 广告代理方式
	private String overlapArea;// 覆盖区域
	private String rejectType;// 行业限制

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

	public String getOverlapArea() {
		return overlapArea;
	}

	public void setOverlapArea(String overlapArea) {
		this.overlapArea = overlapArea;
	}

	public String getRejectType() {
		return rejectType;
	}

	public void setRejectType(String rejectType) {
		this.rejectType = rejectType;
	}

	/**
	 * Lists only this class's six fields; base fields such as title, phone or status are not
	 * included.
	 */
	@Override
	public String toString() {
		return "NewsBroadcastEnitity [mediaMaterial=" + mediaMaterial
				+ ", mediaType=" + mediaType + ", priceStandard="
				+ priceStandard + ", AdAgencyTyp=" + AdAgencyTyp
				+ ", overlapArea=" + overlapArea + ", rejectType=" + rejectType
				+ "]";
	}

	@Override
	public String getExplain() {
		StringBuffer explain = new StringBuffer();
		// The base class's lines come first, each ending in a newline, so they appear above the
		// broadcast-specific lines.
		explain.append(super.getExplain());
		if (!StringUtil.isEmpty(mediaMaterial)) {
			explain.append("电台: " + mediaMaterial + "\n");
		}

		if (!StringUtil.isEmpty(mediaType)) {
			explain.append("频道: " + mediaType + "\n");
		}

		if (!StringUtil.isEmpty(priceStandard)) {
			explain.append("收费标准: " + priceStandard + "\n");
		}

		if (!StringUtil.isEmpty(overlapArea)) {
			explain.append("覆盖区域: " + overlapArea + "\n");
		}

		// Agency mode comes after coverage area here, even though the fields are declared the
		// other way round; the order of these blocks sets the order of the displayed lines.
		if (!StringUtil.isEmpty(AdAgencyTyp)) {
			explain.append("广告代理方式: " + AdAgencyTyp + "\n");
		}

		if (!StringUtil.isEmpty(rejectType)) {
			explain.append("行业限制: " + rejectType + "\n");
		}
		// 去掉末尾的换行符
		int length = explain.length();
		// Needed because the buffer can be empty when every field is empty. Example: only
		// rejectType 烟草 set gives "行业限制: 烟草\n", which is trimmed to "行业限制: 烟草".
		if (length > 0) {
			explain.delete(length - 1, length);
		}
		return explain.toString();
	}

}
