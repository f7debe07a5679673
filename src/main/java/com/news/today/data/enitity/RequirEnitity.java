/*
 * Extends NewsBaseEnitity with address, priceDesc, nedtyp and des strings, and overrides
 * getExplain to append them as labelled lines after the inherited explanation text.
 */
package com.news.today.data.enitity;

import com.framework.util.StringUtil;

public class RequirEnitity extends NewsBaseEnitity {

	private String address, priceDesc;

	private String nedtyp, des;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPriceDesc() {
		return priceDesc;
	}

	public void setPriceDesc(String priceDesc) {
		this.priceDesc = priceDesc;
	}

	public String getNedtyp() {
		return nedtyp;
	}

	public void setNedtyp(String nedtyp) {
		this.nedtyp = nedtyp;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	private static final long serialVersionUID = -4716808166198147531L;

	// 导出详情
	@Override
	public String getExplain() {
		StringBuffer explain = new StringBuffer();

		// The inherited text comes first, and nothing is inserted between it and the first line
		// added below.
		explain.append(super.getExplain());

		if (!StringUtil.isEmpty(priceDesc)) {
			explain.append("价格: " + priceDesc + "\n");
		}

		// 0是自有 1转租 2转让

		if (!StringUtil.isEmpty(nedtyp)) {
			// Only "0", "1" and "2" produce a line; any other non-empty value adds nothing.
			if (nedtyp.equals("0")) {
				explain.append("所属人: " + "自有" + "\n");
			}
			if (nedtyp.equals("1")) {
				explain.append("所属人: " + "转租" + "\n");
			}
			if (nedtyp.equals("2")) {
				explain.append("所属人: " + "转让" + "\n");
			}
		}

		if (!StringUtil.isEmpty(address)) {
			explain.append("地址: " + address + "\n");
		}

		if (!StringUtil.isEmpty(des)) {

			explain.append("公司详情: " + des + "\n");

		}

		// Drops the last character, which is normally the newline of the last line added here; if
		// no line was added, it is the last character of the inherited text instead.
		int length = explain.length();
		if (length > 0) {
			explain.delete(length - 1, length);
		}

		return explain.toString();
	}

}
