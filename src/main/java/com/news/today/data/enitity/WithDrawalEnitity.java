/*
 * Holds a withdrawal price, status and creation time; getters exist only for price and createTime,
 * and no setters are declared.
 */
package com.news.today.data.enitity;

import com.framework.base.BaseEnitity;

public class WithDrawalEnitity extends BaseEnitity {

	private static final long serialVersionUID = 1720580786026513897L;

	private double price;
	private int status;
	private long createTime;

	public double getPrice() {
		return price;
	}

	public long getCreateTime() {
		return createTime;
	}

}
