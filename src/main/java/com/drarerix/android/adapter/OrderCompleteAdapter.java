/*
 * Renders completed orders as rows with title, purchase time and fee. The list comes from the
 * constructor or setData and is read on every getCount, getItem and getView call, so it must be
 * non-null. setData does not trigger a redraw on its own.
 */
package com.drarerix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;
import com.drarerix.android.model.OrderInfo;

import java.util.List;

public class OrderCompleteAdapter extends BaseAdapter {

	private List<OrderInfo> allOrders;
	Context mContext;
	private LayoutInflater mInflater;

	public OrderCompleteAdapter(Context context, List<OrderInfo> orders) {
		mContext = context;
		allOrders = orders;
		// A null context is swapped for the application context before building the inflater.
		if (context == null) {
			mContext = DrareRixApp.getApplication();
		}
		mInflater = LayoutInflater.from(mContext);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		OrderInfo order = getItem(position);
		
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating against the parent without attaching keeps the row's layout parameters
			// suited to the list.
			convertView = mInflater.inflate(R.layout.order_complete_item, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.order_item_title);
			holder.date = (TextView) convertView.findViewById(R.id.order_item_date);
			holder.cost = (TextView) convertView.findViewById(R.id.order_item_cost);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(order.getTitle());
		holder.date.setText(order.getBuyTime());
		// The fee follows the currency sign and a space, so a fee of 30 shows as "￥ 30".
		holder.cost.setText("￥ " + order.getFee());
		return convertView;
	}

	@Override
	public int getCount() {
		return allOrders.size();
	}

	@Override
	public OrderInfo getItem(int position) {
		return allOrders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Swaps the reference only, so notifyDataSetChanged must be called afterwards.
	 */
	public void setData(List<OrderInfo> orders) {
		allOrders = orders;
	}


	class ViewHolder {

		TextView title;
		TextView date;
		TextView cost;

	}

}
