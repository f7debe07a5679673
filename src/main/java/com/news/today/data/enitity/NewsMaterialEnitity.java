/*
 * Holds the listing fields of a brochure material item and renders them as display text.
 * getExplain appends the NewsBaseEnitity text, then one "label: value" line for each field that is
 * not empty, in the order the fields are declared. It then removes the last character.
 */
package com.news.today.data.enitity;

import com.framework.util.StringUtil;

/**物料-画册列表Enitity
 * 
 */
public class NewsMaterialEnitity extends NewsBaseEnitity {

	/**价格描述
	 * 
	 */
	private String priceDesc;
	
	/**品牌
	 * 
	 */
	private String brand;

	/**产品型号
	 * 
	 */
	private String versionType;

	/**重量
	 * 
	 */
	private String weight;

	/**信息类型
	 * 
	 */
	private String adFormat;

	/**运货描述
	 * 
	 */
	private String transportDes;

	/**运费描述
	 * 
	 */
	private String columnNam;

	/**包装描述
	 * 
	 */
	private String packServce;

	/**售后服务
	 * 
	 */
	private String afterServce;

	/**发货时间
	 * 
	 */
	private String EarlistDate;
	
	/**材料颜色
	 * 
	 */
	private String mateColor;

	private static final long serialVersionUID = -1368891133501587601L;

	public String getPriceDesc() {
		return priceDesc;
	}

	public void setPriceDesc(String priceDesc) {
		this.priceDesc = priceDesc;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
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

	public String getAdFormat() {
		return adFormat;
	}

	public void setAdFormat(String adFormat) {
		this.adFormat = adFormat;
	}

	public String getTransportDes() {
		return transportDes;
	}

	public void setTransportDes(String transportDes) {
		this.transportDes = transportDes;
	}

	/**
	 * In this class columnNam stores the freight description and is shown under the 运费描述 label,
	 * whereas in the magazine entity the same field name holds the magazine title.
	 */
	public String getColumnNam() {
		return columnNam;
	}

	public void setColumnNam(String columnNam) {
		this.columnNam = columnNam;
	}

	public String getPackServce() {
		return packServce;
	}

	public void setPackServce(String packServce) {
		this.packServce = packServce;
	}

	public String getAfterServce() {
		return afterServce;
	}

	public void setAfterServce(String afterServce) {
		this.afterServce = afterServce;
	}

	public String getEarlistDate() {
		return EarlistDate;
	}

	/**
	 * The field name is capitalized, so the parameter does not shadow it and no this. prefix is
	 * needed.
	 */
	public void setEarlistDate(String earlistDate) {
		EarlistDate = earlistDate;
	}
	
	public String getMateColor() {
		return mateColor;
	}

	public void setMateColor(String mateColor) {
		this.mateColor = mateColor;
	}
	
	/**
	 * 组装显示数据
	 */
	@Override
	public String getExplain() {

		// The base text is appended first, so the material lines follow the shared ones.
		StringBuffer explain = new StringBuffer();
		explain.append(super.getExplain());

		if (!StringUtil.isEmpty(priceDesc)) {
			explain.append("价格描述: " + priceDesc + "\n");
		}

		if (!StringUtil.isEmpty(brand)) {
			explain.append("品牌: " + brand + "\n");
		}

		if (!StringUtil.isEmpty(versionType)) {
			explain.append("产品型号: " + versionType + "\n");
		}

		if (!StringUtil.isEmpty(weight)) {
			explain.append("重量: " + weight + "\n");
		}

		if (!StringUtil.isEmpty(adFormat)) {
			explain.append("信息类型: " + adFormat + "\n");
		}

		if (!StringUtil.isEmpty(transportDes)) {
			explain.append("运货描述: " + transportDes + "\n");
		}
		
		// The freight line sits right after the shipping description, so the two transport-related
		// lines appear together.
		if (!StringUtil.isEmpty(columnNam)) {
			explain.append("运费描述: " + columnNam + "\n");
		}

		if (!StringUtil.isEmpty(packServce)) {
			explain.append("包装描述: " + packServce + "\n");
		}

		if (!StringUtil.isEmpty(afterServce)) {
			explain.append("售后描述: " + afterServce + "\n");
		}

		if (!StringUtil.isEmpty(EarlistDate)) { 
			explain.append("发货时间: " + EarlistDate + "\n");
		}

		// mateColor is appended last. For example, with only brand "A" and mateColor "red" set,
		// the buffer gains "品牌: A\n材料颜色: red\n".
		if (!StringUtil.isEmpty(mateColor)) {
			explain.append("材料颜色: " + mateColor + "\n");
		}

		// 剔除字符串末尾的换行符
		int length = explain.length();
		// Continuing that example, this deletes the newline after "red", so the text ends on the
		// colour line with no line break.
		if (length > 0) {
			explain.delete(length - 1, length);
		}

		return explain.toString();
	}
}
