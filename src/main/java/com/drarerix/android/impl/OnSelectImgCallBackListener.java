/*
 * Declares a one-method callback that is handed a single String path.
 */
package com.drarerix.android.impl;

public interface OnSelectImgCallBackListener {
	void onSelectImgReceiver(String path);
}
