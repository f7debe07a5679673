/*
 * Ad entry holding an image address and a link, filled by Gson by field name; keys absent from the
 * JSON leave the fields null.
 */
package com.news.today.data.enitity;

import com.framework.base.BaseEnitity;

/**
 * 广告
 */
public class BroadCastEnitity extends BaseEnitity {

	private static final long serialVersionUID = -6432473712518530408L;

	private String imageUrl; // 图片
	private String link; // 链接

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

}
