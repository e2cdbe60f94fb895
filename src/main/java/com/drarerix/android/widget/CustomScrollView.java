/*
 * A ScrollView that forwards every scroll-position change to at most one registered listener,
 * after its own handling.
 */
package com.drarerix.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.drarerix.android.impl.OnCustomScrollViewChangedListener;

/**
 * 可监听滚动的ScrollView
 */
public class CustomScrollView extends ScrollView {

	private OnCustomScrollViewChangedListener scrollChangedListener;

	public CustomScrollView(Context context) {
		super(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollChangedListener(
			OnCustomScrollViewChangedListener scrollChangedListener) {
		// Replaces any earlier listener; passing null stops the callbacks.
		this.scrollChangedListener = scrollChangedListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Super runs first, so the view's own scroll handling is done before the listener sees the
		// new l,t and previous oldl,oldt offsets.
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollChangedListener != null) {
			scrollChangedListener.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
