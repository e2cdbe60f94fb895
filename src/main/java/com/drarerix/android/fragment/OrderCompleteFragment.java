/*
 * Lists completed orders. It starts with an empty adapter that is filled through setOrderList, and
 * tapping a row opens the order detail screen with that order's number.
 */
package com.drarerix.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarerix.android.R;
import com.drarerix.android.activity.OrderDetailActivity;
import com.drarerix.android.adapter.OrderCompleteAdapter;
import com.drarerix.android.model.OrderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：已完成的订单
 */
public class OrderCompleteFragment extends Fragment {

	private ListView mListView;
	private OrderCompleteAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_complete, container, false);
		initContentVeiw(view);
		return view;
	}

	private void initContentVeiw(View view) {
		mListView = (ListView) view.findViewById(R.id.lv_order);
		adapter = new OrderCompleteAdapter(getActivity(), new ArrayList<OrderInfo>());
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The clicked item is read back from the adapter by position, so it always matches
				// the list that was last set.
				OrderInfo order = (OrderInfo) arg0.getItemAtPosition(arg2);
				Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
				Bundle bundle = new Bundle();
				// The detail screen receives the order number under the key order_id.
				bundle.putString("order_id", order.getOrderNo());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	public void setOrderList(List<OrderInfo> orders) {
		// The adapter is created in onCreateView, so this must not be called before the view
		// exists; the list is replaced and then redrawn.
		adapter.setData(orders);
		adapter.notifyDataSetChanged();
	}
}
