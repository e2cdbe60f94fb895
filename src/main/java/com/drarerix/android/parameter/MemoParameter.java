/*
 * Request parameter with an order number and an int onid, which has a setter only.
 */
package com.drarerix.android.parameter;

public class MemoParameter {

	private String orderNo;
	private int onid;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setOnid(int onid) {
		this.onid = onid;
	}
}
