/*
 * Shows the user's orders that are still in progress and keeps the completed ones for another page
 * to read. Each onResume posts a GetOrderList request carrying the saved user id as smid and the
 * saved session header. The reply is parsed with Gson and handed to showOrders, which stores the
 * completed list and shows every other order whose number is not in it. The adapter is built once
 * in onCreateView over startedOrderInfos. A loading dialog opened in the request's onStart is
 * closed in both onSuccess and onFailure, and tapping a row opens the order detail screen.
 */
package com.drarerix.android.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;
import com.drarerix.android.activity.OrderDetailActivity;
import com.drarerix.android.adapter.OrderStartedAdapter;
import com.drarerix.android.model.OrderInfo;
import com.drarerix.android.model.ResposeData;
import com.drarerix.android.model.ResultOrderList;
import com.drarerix.android.parameter.HeaderParameter;
import com.drarerix.android.parameter.OrderParameter;
import com.drarerix.android.parameter.RequestParameters;
import com.drarerix.android.uitils.DialogUtils;
import com.drarerix.android.uitils.HttpConfigUtils;
import com.drarerix.android.uitils.LG;
import com.drarerix.android.uitils.StringUtils;
import com.drarerix.android.uitils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：进行中的订单（同时保留已完成的订单）
 */
public class OrderStartedFragment extends Fragment {

	private ListView mListView;
	private DialogUtils dialogUtils;
	private Dialog mDialog;
	private OrderStartedAdapter mOrderStartedAdapter;
	/**
	 * Same object that was handed to the adapter, so showOrders clears and refills it instead of
	 * reassigning it.
	 */
	private List<OrderInfo> startedOrderInfos = new ArrayList<OrderInfo>();
	/**
	 * Replaced with a fresh list on every successful load, so a reference taken earlier from
	 * getCompleteOrderInfos keeps the old contents.
	 */
	private List<OrderInfo> completeOrderInfos = new ArrayList<OrderInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here, before onResume starts the first request whose callbacks use it for the
		// loading dialog.
		dialogUtils = new DialogUtils(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_started, container, false);
		initContentVeiw(view);
		return view;
	}

	private void initContentVeiw(View view) {
		mListView = (ListView) view.findViewById(R.id.listview_stared);
		mOrderStartedAdapter = new OrderStartedAdapter(getActivity(), startedOrderInfos);
		mListView.setAdapter(mOrderStartedAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The row's OrderInfo; only its order number is passed on, under the key order_id.
				OrderInfo order = (OrderInfo) arg0.getItemAtPosition(arg2);
				Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("order_id", order.getOrderNo());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * 每次回到界面都重新获取，抢到的或刚结束服务的订单随之更新
	 */
	@Override
	public void onResume() {
		super.onResume();
		doGetOrderList();
	}

	/**
	 * Returns the list from the latest successful load, or an empty list before one has arrived.
	 */
	public List<OrderInfo> getCompleteOrderInfos() {
		return completeOrderInfos;
	}

	private void doGetOrderList() {
		RequestParameters<OrderParameter> pData = new RequestParameters<OrderParameter>();
		HeaderParameter header = new HeaderParameter();
		// The header carries the request guid saved from the previous reply, so every reply has to
		// save its guid back for the next call.
		header.setRequestGuid(DrareRixApp.getLastRequestGuid());
		header.setUserId(DrareRixApp.getSavedUserId());
		header.setSessionToken(StringUtils.getSeesionToken());
		pData.setHeader(header);

		OrderParameter pram = new OrderParameter();
		pram.setSmid(DrareRixApp.getSavedUserId());
		pData.setParameterData(pram);

		Gson gson = new Gson();
		String jsonDataString = gson.toJson(pData);

		// Sent as two form fields: the action name and the whole request serialized as JSON.
		String[][] pramArrs = new String[][] { { "action", "GetOrderList" }, { "parameter", jsonDataString } };

		RequestParams reqParams = new RequestParams();
		for (int i = 0; i < pramArrs.length; i++) {
			LG.e(getClass(), "names : " + pramArrs[i][0]);
			reqParams.addBodyParameter(pramArrs[i][0], pramArrs[i][1]);
		}

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpConfigUtils.URL_PREFIX, reqParams, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure only logs the code and closes the dialog; the list on screen
				// stays as it was.
				LG.e(getClass(), "doGetOrderList : onFailure==" + error.getExceptionCode());
				dialogUtils.dissmissDialog(mDialog);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LG.e(getClass(), "doGetOrderList : onSuccess==" + responseInfo.result);
				Gson gson = new Gson();
				ResposeData<ResultOrderList<OrderInfo>> resposeData = gson.fromJson(responseInfo.result,
						new TypeToken<ResposeData<ResultOrderList<OrderInfo>>>() {
						}.getType());
				// Closed before the result is checked, so the dialog goes away whatever the reply
				// holds.
				dialogUtils.dissmissDialog(mDialog);
				if (resposeData != null) {
					int retCode = resposeData.getHeader().getExecResult();
					// The guid is saved whenever the reply parses, even when retCode is not 0.
					DrareRixApp.saveLastRequestGuid(resposeData.getHeader().getRequestGuid());
					if (retCode == 0) {
						ResultOrderList<OrderInfo> data = resposeData.getData();
						if (data != null) {
							showOrders(data.getOrderInfoList(), data.getOrderInfoCompleteList());
						}
					} else {
						// A non-zero retCode is only logged; no toast is shown and the list is
						// left unchanged.
						LG.e(getClass(), StringUtils.getCallBackMsgByCode(retCode));
					}
				} else {
					ToastUtils.showToastShort(R.string.getdata_error);
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				mDialog = dialogUtils.createLoadingDialog(getActivity(), "");
				mDialog.show();
			}
		});
	}

	/**
	 * 已完成的订单留给“已完成”页，其余的列为进行中
	 */
	private void showOrders(List<OrderInfo> orders, List<OrderInfo> completeOrders) {
		completeOrderInfos = new ArrayList<OrderInfo>();
		if (completeOrders != null) {
			completeOrderInfos.addAll(completeOrders);
		}
		// Cleared even when orders is null, so a reply without an order list empties the page.
		startedOrderInfos.clear();
		if (orders != null) {
			for (OrderInfo order : orders) {
				// Each order is checked against every completed order. For example, orders A, B, C
				// with completed B leaves A and C on this page.
				if (!isComplete(order.getOrderNo())) {
					startedOrderInfos.add(order);
				}
			}
		}
		mOrderStartedAdapter.notifyDataSetChanged();
	}

	/**
	 * Matches on exact order number string equality; any number found in the completed list hides
	 * that order here.
	 */
	private boolean isComplete(String orderNo) {
		for (OrderInfo order : completeOrderInfos) {
			if (order.getOrderNo().equals(orderNo)) {
				return true;
			}
		}
		return false;
	}
}
