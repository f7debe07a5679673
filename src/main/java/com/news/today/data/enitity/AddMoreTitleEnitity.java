/*
 * News column entity that Gson fills by field name, so renaming a field stops that JSON key from
 * being read; ints absent from the JSON stay 0.
 */
package com.news.today.data.enitity;

import com.framework.base.BaseEnitity;

/**
 * 新闻栏目（标签页）
 */
public class AddMoreTitleEnitity extends BaseEnitity {

	/**
	 * Changing this value makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1087215269739730331L;

	private int id;
	private String name; // 名称
	private int first_typ; // 一级类型
	private int second_typ; // 二级类型
	private int def; // 是否已添加：1 已添加，0 未添加

	public AddMoreTitleEnitity() {
		super();
	}

	/**
	 * Sets only the name; id, both types and def stay 0, so the column reads as not added.
	 */
	public AddMoreTitleEnitity(String name) {
		super();
		this.name = name;
	}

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

	public int getFirst_typ() {
		return first_typ;
	}

	public void setFirst_typ(int first_typ) {
		this.first_typ = first_typ;
	}

	public int getSecond_typ() {
		return second_typ;
	}

	public void setSecond_typ(int second_typ) {
		this.second_typ = second_typ;
	}

	public int getDef() {
		return def;
	}

	public void setDef(int def) {
		this.def = def;
	}

}
