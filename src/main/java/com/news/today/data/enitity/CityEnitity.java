/*
 * City entry filled by Gson by field name; ints absent from the JSON stay 0 and the name stays
 * null.
 */
package com.news.today.data.enitity;

import com.framework.base.BaseEnitity;

/**
 * 城市
 */
public class CityEnitity extends BaseEnitity {

	/**
	 * Must stay fixed for instances serialized earlier to deserialize; changing it makes them
	 * fail.
	 */
	private static final long serialVersionUID = -4853257195845332403L;

	private int id;
	private String name; // 名称
	private int level; // 级别
	private int parentId; // 父id

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

}
