/*
 * Order summary holding order number, fee, title and buy time, all as strings; unlike OrderInfo's
 * int fee, the fee here is text.
 */
package com.drarerix.android.model;

public class OrderMoneyInfo {

	private String orderNo;
	private String fee;
	private String title;
	private String buyTime;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getTitle() {
		return title;
	}

	public String getBuyTime() {
		return buyTime;
	}
}
