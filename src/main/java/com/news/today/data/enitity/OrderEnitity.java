/*
 * Holds one order taken on for a task: order id, person and task ids, task title, group and
 * content, a user's name, avatar and phone, price, creation time, status and a picture list. It
 * matches MySendOrderEnitity field for field, except that the task text is named content rather
 * than taskContent and there is no completion-screenshot list.
 */
package com.news.today.data.enitity;

import com.framework.base.BaseEnitity;
import java.util.List;

/**
 * 我接的订单
 */
public class OrderEnitity extends BaseEnitity {

	private static final long serialVersionUID = 5273561205249138245L;

	private String id; // 订单号
	private int perId;
	private int taskId;
	private String taskTitle; // 任务标题
	private String taskgrop; // 任务分组
	/**
	 * Named content here but taskContent in MySendOrderEnitity, so code that copies between the
	 * two must map these names by hand.
	 */
	private String content; // 任务内容
	private String userName;
	private String avator; // 头像
	private String phone; // 电话
	private double price; // 价格
	private long createTime;
	/**
	 * The status codes are not listed in this class; the int is stored as given.
	 */
	private int status; // 订单状态
	private List<String> img; // 图片

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getPerId() {
		return perId;
	}

	public void setPerId(int perId) {
		this.perId = perId;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public String getTaskTitle() {
		return taskTitle;
	}

	public void setTaskTitle(String taskTitle) {
		this.taskTitle = taskTitle;
	}

	public String getTaskgrop() {
		return taskgrop;
	}

	public void setTaskgrop(String taskgrop) {
		this.taskgrop = taskgrop;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAvator() {
		return avator;
	}

	public void setAvator(String avator) {
		this.avator = avator;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<String> getImg() {
		return img;
	}

	public void setImg(List<String> img) {
		this.img = img;
	}

}
