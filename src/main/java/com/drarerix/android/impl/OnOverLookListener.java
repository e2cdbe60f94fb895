package com.drarerix.android.impl;

public interface OnOverLookListener {
	/**
	 * Any string may arrive as type; this interface puts no limit on its values.
	 */
	void overLook(String type);
}
