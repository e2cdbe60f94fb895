package com.drarerix.android.impl;

public interface OnOverLookListener {
	/**
	 * Any string may arrive as orderNo; this interface puts no limit on its values.
	 */
	void overLook(String orderNo);
}
