/*
 * Request parameter pairing an order number with an int status; the class gives status values no
 * meaning.
 */
package com.drarerix.android.parameter;

public class ActionOrderParameter {

	private String orderNo;
	private int status;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
