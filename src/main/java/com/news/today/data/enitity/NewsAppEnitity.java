/*
 * Resource record that adds price, ad format, agency mode and description text to NewsBaseEnitity.
 * Its getExplain override builds a summary with one labelled line per non-empty field. The base
 * class's lines come first, then this class's lines, and the final trailing newline is cut off.
 */
package com.news.today.data.enitity;

import com.framework.util.StringUtil;

public class NewsAppEnitity extends NewsBaseEnitity {

	private static final long serialVersionUID = 6394328916804069602L;
	private String priceDesc;// 刊例价
	private String priceStandard;// 收费标准
	private String adFormat;// 广告形式
	private String AdAgencyTyp;// 广告代理方式
	private String des; // app描述值

	public String getPriceDesc() {
		return priceDesc;
	}

	public void setPriceDesc(String priceDesc) {
		this.priceDesc = priceDesc;
	}

	public String getPriceStandard() {
		return priceStandard;
	}

	public void setPriceStandard(String priceStandard) {
		this.priceStandard = priceStandard;
	}

	public String getAdFormat() {
		return adFormat;
	}

	public void setAdFormat(String adFormat) {
		this.adFormat = adFormat;
	}

	public String getAdAgencyTyp() {
		return AdAgencyTyp;
	}

	public void setAdAgencyTyp(String adAgencyTyp) {
		AdAgencyTyp = adAgencyTyp;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	@Override
	public String toString() {
		return "NewsAppEnitity [priceDesc=" + priceDesc + ", priceStandard="
				+ priceStandard + ", adFormat=" + adFormat + ", AdAgencyTyp="
				+ AdAgencyTyp + ", des=" + des + "]";
	}

	@Override
	public String getExplain() {
		StringBuffer explain = new StringBuffer();
		
		 // The base lines each end in a newline, so the lines appended below start on their own
		 // lines.
		 explain.append(super.getExplain());

		// Only these four fields are added to the summary; priceStandard appears in toString but
		// not here.
		if (!StringUtil.isEmpty(priceDesc)) {
			explain.append("刊列价: " + priceDesc+"\n");
		}
		
		
		if (!StringUtil.isEmpty(adFormat)) {
			explain.append("广告形式: " + adFormat+"\n");
		}

		if (!StringUtil.isEmpty(AdAgencyTyp)) {
			explain.append("广告代理方式: " + AdAgencyTyp+"\n");
		}

		if (!StringUtil.isEmpty(des)) {
			explain.append("App描述: " + des+"\n");
		}
		// 去掉末尾的换行符
		int length=explain.length();
		// The buffer is empty when every field, including the base ones, is empty, and then
		// nothing is deleted. Example: only phone 123 set gives "电话 :123\n", which is trimmed to
		// "电话 :123".
		if(length>0){
			explain.delete(length-1, length);
		}

		return explain.toString();
	}
	
	

}
