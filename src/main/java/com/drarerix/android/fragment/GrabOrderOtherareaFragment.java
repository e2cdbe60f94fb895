/*
 * Shows grab orders that are handed in through setGrabOrderList; this fragment sends no request of
 * its own. Tapping a row remembers the order in mInfo and opens the detail screen for a result. A
 * result code of 1 removes that remembered order locally. overLook also removes an order whose
 * number matches the given key.
 */
package com.drarerix.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarerix.android.R;
import com.drarerix.android.activity.GrabOrderDetailActivity;
import com.drarerix.android.adapter.GrabOrdersOtherAreaAdapter;
import com.drarerix.android.impl.OnOverLookListener;
import com.drarerix.android.model.OrderInfo;

import java.util.List;

public class GrabOrderOtherareaFragment extends Fragment implements OnOverLookListener {
	private ListView mListView;
	/**
	 * The last tapped order; onActivityResult uses it to know which row to remove.
	 */
	public OrderInfo mInfo;
	/**
	 * Stays null until setGrabOrderList runs, and overLook and updateData need it set.
	 */
	List<OrderInfo> othersAreaGrabOrders;
	private GrabOrdersOtherAreaAdapter adapter;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.grab_order_other_area, container, false);
		initContentVeiw(view);
		return view;

	}
	
	private void initContentVeiw(View view) {
		mListView = (ListView) view.findViewById(R.id.listview_otherarea);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				OrderInfo grabOrder = (OrderInfo) arg0.getItemAtPosition(arg2);
				mInfo=grabOrder;
				postIntentData(grabOrder.getOrderNo());

			}
		});
	}
	
	private void postIntentData(String orderNo) {
		Intent intent = new Intent(getActivity(), GrabOrderDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("order_id", orderNo);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	/**
	 * Must be called after onCreateView, because showListView uses the mListView set there.
	 */
	public void setGrabOrderList(List<OrderInfo> othersAreaGrabOrders) {
		this.othersAreaGrabOrders = othersAreaGrabOrders;
		showListView();
	}
	
	public void showListView() {
		// Each call builds a new adapter over the current list, with this fragment as its
		// listener.
		adapter = new GrabOrdersOtherAreaAdapter(
				getActivity(), othersAreaGrabOrders,this);
		mListView.setAdapter(adapter);
	}

	@Override
	public void overLook(String key) {
		for (int i = 0; i < othersAreaGrabOrders.size(); i++) {
			OrderInfo orderInfo = othersAreaGrabOrders.get(i);
			if (orderInfo.getOrderNo().equals(key)) {
				updateData(orderInfo);
			}
		}
	}

	private void updateData(OrderInfo orderInfo) {
		othersAreaGrabOrders.remove(orderInfo);
		adapter.setData(othersAreaGrabOrders);
		adapter.notifyDataSetChanged();
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("执行result", "执行result");
		if (resultCode == 1) {
			// The tapped order is removed from the local list instead of the list being fetched
			// again.
			updateData(mInfo);
		}
	}

}
