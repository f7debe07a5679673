/*
 * Holds the listing fields of a hardware material item as plain strings and turns them into
 * multi-line display text. The setters only store values and do no checking or conversion, so
 * whatever is set is shown as it is. getExplain starts with the text from
 * NewsBaseEnitity.getExplain. It then adds one "label: value" line for each field it covers that
 * is not empty, in a fixed order, and finally drops the last character. toString is a separate
 * one-line form of the fields for logging.
 */
package com.news.today.data.enitity;

import com.framework.util.StringUtil;

/**
 * 物料-硬件列表Enitit
 */
public class NewsDeviceEnitity extends NewsBaseEnitity {

	/**
	 * 价格描述
	 */
	private String priceDesc;

	/**
	 * 详细地址
	 */
	private String address;

	/**
	 * 规格
	 */
	private String mediaType;

	/**
	 * 品牌
	 */
	private String brand;

	/**
	 * 型号
	 */
	private String versionType;

	/**
	 * 重量
	 */
	private String weight;

	/**
	 * 最小起订量
	 */
	private String leastCount;

	/**
	 * 安装FLag
	 */
	private String InstallFlg;

	/**
	 * 发货时间
	 */
	private String EarlistDate;

	/**
	 * 信息类型
	 */
	private String adFormat;

	/**
	 * 产品描述
	 */
	private String des;

	/**
	 * 包装服务
	 */
	private String packServce;

	/**
	 * 售后服务
	 */
	private String afterServce;

	/**
	 * 运货描述
	 */
	private String transportDes;

	private static final long serialVersionUID = -3803533087851395022L;

	public String getPriceDesc() {
		return priceDesc;
	}

	public void setPriceDesc(String priceDesc) {
		this.priceDesc = priceDesc;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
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

	public String getLeastCount() {
		return leastCount;
	}

	public void setLeastCount(String leastCount) {
		this.leastCount = leastCount;
	}

	public String getInstallFlg() {
		return InstallFlg;
	}

	/**
	 * The field name starts with an uppercase letter, so the parameter does not shadow it and no
	 * this. prefix is needed; the same holds for the EarlistDate setter below.
	 */
	public void setInstallFlg(String installFlg) {
		InstallFlg = installFlg;
	}

	public String getEarlistDate() {
		return EarlistDate;
	}

	public void setEarlistDate(String earlistDate) {
		EarlistDate = earlistDate;
	}

	public String getAdFormat() {
		return adFormat;
	}

	public void setAdFormat(String adFormat) {
		this.adFormat = adFormat;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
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

	public String getTransportDes() {
		return transportDes;
	}

	public void setTransportDes(String transportDes) {
		this.transportDes = transportDes;
	}

	@Override
	public String toString() {
		// Java string concatenation prints an unset field as "null" here, whereas getExplain
		// leaves unset fields out.
		return "NewsDeviceEnitity [priceDesc=" + priceDesc + ", address="
				+ address + ", mediaType=" + mediaType + ", brand=" + brand
				+ ", versionType=" + versionType + ", weight=" + weight
				+ ", leastCount=" + leastCount + ", InstallFlg=" + InstallFlg
				+ ", EarlistDate=" + EarlistDate + ", adFormat=" + adFormat
				+ ", des=" + des + ", packServce=" + packServce
				+ ", afterServce=" + afterServce + ", transportDes="
				+ transportDes + "]";
	}

	/**
	 * 组装显示数据
	 */
	@Override
	public String getExplain() {

		// The base class text goes in first, so the shared lines come before the device lines.
		StringBuffer explain = new StringBuffer();
		explain.append(super.getExplain());

		// Each block appends only when StringUtil.isEmpty reports the value as not empty, so an
		// unset field leaves no bare label. For example, brand "X" and weight "2kg" with every
		// other field empty add "品牌: X\n重量: 2kg\n".
		if (!StringUtil.isEmpty(priceDesc)) {
			explain.append("价格描述: " + priceDesc + "\n");
		}

		if (!StringUtil.isEmpty(address)) {
			explain.append("详细地址: " + address + "\n");
		}

		if (!StringUtil.isEmpty(mediaType)) {
			explain.append("规格: " + mediaType + "\n");
		}

		if (!StringUtil.isEmpty(brand)) {
			explain.append("品牌: " + brand + "\n");
		}

		if (!StringUtil.isEmpty(versionType)) {
			explain.append("型号: " + versionType + "\n");
		}

		if (!StringUtil.isEmpty(weight)) {
			explain.append("重量: " + weight + "\n");
		}

		if (!StringUtil.isEmpty(leastCount)) {
			explain.append("最小起订量: " + leastCount + "\n");
		}

		if (!StringUtil.isEmpty(InstallFlg)) {
			explain.append("安装FLg: " + InstallFlg + "\n");
		}

		if (!StringUtil.isEmpty(EarlistDate)) {
			explain.append("发货时间: " + EarlistDate + "\n");
		}

		if (!StringUtil.isEmpty(adFormat)) {
			explain.append("信息类型: " + adFormat + "\n");
		}

		// packServce is shown under the 包装描述 label, while its field comment calls it a packing
		// service; change the label here if the wording must match.
		if (!StringUtil.isEmpty(packServce)) {
			explain.append("包装描述: " + packServce + "\n");
		}

		if (!StringUtil.isEmpty(afterServce)) {
			explain.append("售后服务: " + afterServce + "\n");
		}

		if (!StringUtil.isEmpty(transportDes)) {
			explain.append("运货描述: " + transportDes + "\n");
		}

		// 剔除字符串末尾的换行符
		int length = explain.length();
		// This removes the buffer's last character. In the example above that is the newline after
		// "重量: 2kg", so the text does not end with a line break. If no field line was appended,
		// the last character of the base text goes instead. An empty buffer is left unchanged.
		if (length > 0) {
			explain.delete(length - 1, length);
		}

		return explain.toString();
	}

}
