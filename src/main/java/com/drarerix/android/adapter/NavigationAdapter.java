/*
 * Supplies the four fixed entries of a home-page grid, each with a title from a built-in array and
 * an icon picked by position. Only the context is passed in, so all of the grid's content lives in
 * this class.
 */
package com.drarerix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;

public class NavigationAdapter extends BaseAdapter {
	Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Must match the length of the title array and the cases in getView, because a larger count
	 * would make getItem read past the array.
	 */
	private final int NAVIGATIONCOUNT = 4;
	private String[] NAVIGATIONTITTLE = { "我的订单", "我要抢单", "我的资料", "帮助中心" };

	public NavigationAdapter(Context context) {
		this.mContext = context;

		// Uses the application context when none is given, so the inflater is always built.
		if (context == null) {
			mContext = DrareRixApp.getApplication();
		}
		mInflater = LayoutInflater.from(mContext);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		String tInfo = getItem(position);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_gridview_homepage,
					parent, false);
			holder.imageIv = (ImageView) convertView
					.findViewById(R.id.image_iv);
			holder.title = (TextView) convertView.findViewById(R.id.tittle_tv);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(tInfo);

		// The icon is chosen by position, so the order of the cases must follow the order of the
		// titles. A position outside 0 to 3 keeps whatever background the recycled view already
		// had.
		switch (position) {
		case 0:
			holder.imageIv.setBackgroundResource(R.drawable.action_order);
			break;
		case 1:
			holder.imageIv.setBackgroundResource(R.drawable.action_qiangdan);
			break;
		case 2:
			holder.imageIv.setBackgroundResource(R.drawable.action_ziliao);
			break;
		case 3:
			holder.imageIv.setBackgroundResource(R.drawable.action_help);
			break;
		}

		return convertView;
	}

	@Override
	public int getCount() {
		return NAVIGATIONCOUNT;
	}

	@Override
	public String getItem(int position) {
		return NAVIGATIONTITTLE[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		ImageView imageIv;
		TextView title;
	}
}
