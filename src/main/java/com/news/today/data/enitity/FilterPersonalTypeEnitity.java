/*
 * Small holder pairing a title with an id, plus two ints named frist and last that may be set at
 * construction or later. Unlike FilterEnitity, it has no base class and no serialVersionUID.
 */
package com.news.today.data.enitity;

public class FilterPersonalTypeEnitity {
	private String title;
	private int id;
	private int frist;
	private int last;
	/**
	 * With this constructor, frist and last keep the int default of 0 until their setters are
	 * called.
	 */
	public FilterPersonalTypeEnitity(String title, int id) {
		super();
		this.title = title;
		this.id = id;
	}
	public FilterPersonalTypeEnitity(String title, int id, int frist, int last) {
		super();
		this.frist = frist;
		this.last = last;
		this.title = title;
		this.id = id;
	}
	public int getFrist() {
		return frist;
	}
	public void setFrist(int frist) {
		this.frist = frist;
	}
	public int getLast() {
		return last;
	}
	public void setLast(int last) {
		this.last = last;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	
}
