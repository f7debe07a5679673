/*
 * Plain bean holding the weixin_ name, content and address strings, a people count, a price and a
 * logo, each behind a getter and setter with no further logic.
 */
package com.news.today.data.enitity;

import com.framework.base.BaseEnitity;

public class PersonalWeixinEnitity extends BaseEnitity {


	private static final long serialVersionUID = -2145413076240173648L;
	private String weixin_name;
	
	private String weixin_content;
	
	private String weixin_address;
	
	private int people;
	
	private double price;
	
	private String logo;

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * The accessors keep the underscored field spelling, as in getWeixin_name and setWeixin_name,
	 * rather than camel case.
	 */
	public String getWeixin_name() {
		return weixin_name;
	}

	public void setWeixin_name(String weixin_name) {
		this.weixin_name = weixin_name;
	}

	public String getWeixin_content() {
		return weixin_content;
	}

	public void setWeixin_content(String weixin_content) {
		this.weixin_content = weixin_content;
	}

	public String getWeixin_address() {
		return weixin_address;
	}

	public void setWeixin_address(String weixin_address) {
		this.weixin_address = weixin_address;
	}

	public int getPeople() {
		return people;
	}

	public void setPeople(int people) {
		this.people = people;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
