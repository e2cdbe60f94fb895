/*
 * Shows a list of OrderInfo entries as rows of title, buy time and fee. Each row view keeps a
 * ViewHolder in its tag, so a recycled row skips the findViewById lookups. The adapter keeps the
 * caller's list object itself, so its size and items are read from that list on every call.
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
import com.drarerix.android.uitils.LG;

import java.util.List;

public class OrderStartedAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<OrderInfo> allOrders;
	Context mContext;
	/**
	 * A null context falls back to the application object, so the inflater below always has a
	 * context to use.
	 */
	public OrderStartedAdapter(Context context, List<OrderInfo> allOrders) {
		this.mContext = context;
		this.allOrders = allOrders;
		if (context == null) {
			mContext = DrareRixApp.getApplication();
		}
		mInflater = LayoutInflater.from(mContext);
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
		// The id is just the row position, so it changes whenever items before a row are added or
		// removed.
		return position;
	}

	class ViewHolder {
		TextView title;
		TextView date;
		TextView cost;
		TextView status;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		OrderInfo order = getItem(position);
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing the parent with false lets the row take layout params from the ListView
			// without being attached to it here.
			convertView = mInflater.inflate(R.layout.order_satarted_item,
					parent, false);
			holder.title = (TextView) convertView
					.findViewById(R.id.order_item_title);
			holder.date = (TextView) convertView
					.findViewById(R.id.order_item_date);
			holder.cost = (TextView) convertView
					.findViewById(R.id.order_item_cost);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LG.i(OrderStartedAdapter.class, "OrderStarted  data       title"
				+ order.getTitle() + "  buyTime   " +  order.getBuyTime() + "  Fee  "+order.getFee());
		holder.title.setText(order.getTitle());
		holder.date.setText(order.getBuyTime());
		// The fee is joined to a yuan sign and a space, so a fee of 25 is shown as "￥ 25".
		holder.cost.setText("￥ " + order.getFee());

		return convertView;
	}


}
