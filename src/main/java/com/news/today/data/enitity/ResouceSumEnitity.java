/*
 * Plain bean for a resource summary: a creation time as a long, and resource and view counts as
 * ints, each with a getter and setter.
 */
package com.news.today.data.enitity;

import com.framework.base.BaseEnitity;

public class ResouceSumEnitity extends BaseEnitity {

	private static final long serialVersionUID = 2488418543125524345L;

	private long createTime;
	private int ResCount;
	private int viewCount;

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getResCount() {
		return ResCount;
	}

	public void setResCount(int resCount) {
		// No this. is needed because the field ResCount and the parameter resCount differ in case.
		ResCount = resCount;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

}
