/*
 * Declares a one-method callback that receives four ints: l, t, oldl and oldt.
 */
package com.drarerix.android.impl;

public interface OnCustomScrollViewChangedListener {
	public void onScrollChanged(int l, int t, int oldl, int oldt);
}
