/*
 * Request parameter carrying just one order number string.
 */
package com.drarerix.android.parameter;

public class GrabOrderParameter {

	private String orderNo;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
}
