/*
 * Order record filled from the order list JSON and shown by OrderStartedFragment. Fields without
 * setters get values only from deserialization, since Gson writes private fields directly. orderNo
 * is marked as the xUtils database id. OrderStartedFragment uses it both to leave completed orders
 * out and to open the detail screen.
 */
package com.drarerix.android.model;

import com.lidroid.xutils.db.annotation.Id;

public class OrderInfo {

	/**
	 * Compared by exact string equality when orders are matched against the completed list.
	 */
	@Id
	private String orderNo;
	private String title;
	private String buyTime;
	// 支付状态（数字文本）
	private String payStatus;
	// 订单状态（数字文本）
	private String orderStatus;
	// 服务状态：0未开始 1服务中 2已完成
	private int modeStatus;
	/**
	 * Start and end times, like the actual service dates below, are kept as text and never parsed
	 * here.
	 */
	private String startTime;
	private String endTime;
	// 实际开始、结束服务时间
	private String serviceStartDate;
	private String serviceEndDate;
	// 服务次数（时数）
	private String fwCount;
	private String servicePeriod;
	// 单价
	private double dfee;
	/**
	 * fee is an int while the unit price dfee is a double; only fee has a setter, and nothing here
	 * relates the two.
	 */
	private int fee;
	private String name;
	private String address;
	private String phone;
	private String age;
	private String historyDisease;
	// 服务区域Id
	private String areaId;
	// 接单的服务人员Id
	private String smid;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBuyTime() {
		return buyTime;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public int getModeStatus() {
		return modeStatus;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getServiceStartDate() {
		return serviceStartDate;
	}

	public String getServiceEndDate() {
		return serviceEndDate;
	}

	public String getFwCount() {
		return fwCount;
	}

	public String getServicePeriod() {
		return servicePeriod;
	}

	public double getDfee() {
		return dfee;
	}

	public int getFee() {
		return fee;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getAge() {
		return age;
	}

	public String getHistoryDisease() {
		return historyDisease;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getSmid() {
		return smid;
	}

	public void setSmid(String smid) {
		this.smid = smid;
	}
}
