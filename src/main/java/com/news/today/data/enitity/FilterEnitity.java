/*
 * Plain data holder for one filter entry: an id, a type class and value, a display name, a parent
 * id, a creation time in a long, and a selection flag. It extends BaseEnitity and has only paired
 * getters and setters that store values as given, with no checks.
 */
package com.news.today.data.enitity;

import com.framework.base.BaseEnitity;

public class FilterEnitity extends BaseEnitity {
	private static final long serialVersionUID = -4686776588336895560L;
	private int id;// 主键
	private String typcls; // 类型
	private String typval;// 值
	private int parentid;// 父节点
	private String typnam;// 名称
	private long createTime;// 创建时间
	/**
	 * Unlike the fields above, this flag has no comment. Its accessors are isSelect and setSelect,
	 * so bean-style tools see the property as select, not isSelect.
	 */
	private boolean isSelect;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public String getTypcls() {
		return typcls;
	}
	public void setTypcls(String typcls) {
		this.typcls = typcls;
	}
	
	public String getTypval() {
		return typval;
	}
	public void setTypval(String typval) {
		this.typval = typval;
	}
	public int getParentid() {
		return parentid;
	}
	public void setParentid(int parentid) {
		this.parentid = parentid;
	}
	public String getTypnam() {
		return typnam;
	}
	public void setTypnam(String typnam) {
		this.typnam = typnam;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

}
