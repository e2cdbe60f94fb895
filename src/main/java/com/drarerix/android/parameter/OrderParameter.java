/*
 * Request parameter pairing an order number with smid, both Strings, each with a getter and
 * setter.
 */
package com.drarerix.android.parameter;

public class OrderParameter {

	private String orderNo;
	private String smid;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getSmid() {
		return smid;
	}

	public void setSmid(String smid) {
		this.smid = smid;
	}
}
