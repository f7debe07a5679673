/*
 * Bean for one dictionary entry as SelectHelper reads it, plus an isSelect flag for selection
 * state that SelectHelper never fills.
 */
package com.news.today.data.enitity;

import com.framework.base.BaseEnitity;

public class SelectDirEnitity extends BaseEnitity {

	private static final long serialVersionUID = -3509630840702437818L;
	
	private int id;
	private String typcls;
	private String typval;
	/**
	 * 父id
	 */
	private int parentid;
	private String typnam;
	/**
	 * SelectHelper does not set createTime, so the entries it returns keep 0 here.
	 */
	private long createTime;
	
	private boolean isSelect;
	
	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public SelectDirEnitity(){
		
	}
	
	/**
	 * The isSelect argument is unboxed on assignment, so passing null throws NullPointerException;
	 * id, typcls, parentid and createTime keep their defaults.
	 */
	public SelectDirEnitity(String typnam,String typval,Boolean isSelect){
		this.typnam=typnam;
		this.typval=typval;
		this.isSelect=isSelect;
	}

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
	
	

}
