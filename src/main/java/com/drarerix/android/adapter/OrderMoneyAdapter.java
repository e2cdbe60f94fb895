/*
 * Binds a list of income records to list rows, reusing row views through a ViewHolder kept in each
 * row's tag.
 */
package com.drarerix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarerix.android.R;
import com.drarerix.android.model.OrderMoneyInfo;

import java.util.List;

/**
 * 收入列表：订单号、服务、日期、金额
 */
public class OrderMoneyAdapter extends BaseAdapter {

	private List<OrderMoneyInfo> list;
	private LayoutInflater mInflater;

	public OrderMoneyAdapter(Context context, List<OrderMoneyInfo> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setList(List<OrderMoneyInfo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must not be null, since size is called on it directly.
		return list.size();
	}

	@Override
	public OrderMoneyInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated and its four text views are looked up once; recycled rows reuse
		// the holder from their tag, so every field is rewritten below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.ordermoney_item, parent, false);
			holder.orderNo = (TextView) convertView.findViewById(R.id.txt_orderno);
			holder.title = (TextView) convertView.findViewById(R.id.txt_title);
			holder.date = (TextView) convertView.findViewById(R.id.txt_date);
			holder.fee = (TextView) convertView.findViewById(R.id.txt_fee);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderMoneyInfo info = getItem(position);
		holder.orderNo.setText(info.getOrderNo());
		holder.title.setText(info.getTitle());
		holder.date.setText(info.getBuyTime());
		// The fee is joined to the currency prefix by string concatenation, so it appears exactly
		// as its own string form.
		holder.fee.setText("￥ " + info.getFee());
		return convertView;
	}

	class ViewHolder {
		TextView orderNo;
		TextView title;
		TextView date;
		TextView fee;
	}
}
