/*
 * Pager adapter over a list of ready-made page views: each page is added to the container when
 * needed and removed when released. The view itself is the page key, so isViewFromObject is an
 * identity check.
 */
package com.drarerix.android.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 引导页的页卡适配器
 */
public class TransitionPagerAdapter extends PagerAdapter {

	private ArrayList<View> views = new ArrayList<View>();

	public void setViews(ArrayList<View> views) {
		// Replaces the pages and tells the pager to count them again.
		this.views = views;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
