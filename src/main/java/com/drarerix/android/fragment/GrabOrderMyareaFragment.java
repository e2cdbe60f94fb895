/*
 * Fetches the grab-order list from the server each time its view is created, and shows the "my
 * area" orders newest-reversed in a ListView. The request is a POST with two form fields, an
 * action name and the JSON-serialized request. The request header carries the last request GUID,
 * the user id and the session token, and the GUID from each response is saved for the next
 * request. The response's complete list is kept reversed in otherAreaGrabOrders, where other code
 * can read it through getOtherAreaGrabOrders. Tapping a row opens the detail screen for a result,
 * and a result code of 1 reloads everything. overLook drops a row by order number without
 * contacting the server.
 */
package com.drarerix.android.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;
import com.drarerix.android.uitils.HttpConfigUtils;
import com.drarerix.android.activity.GrabOrderDetailActivity;
import com.drarerix.android.adapter.GrabOrdersMyAreaAdapter;
import com.drarerix.android.impl.OnOverLookListener;
import com.drarerix.android.model.OrderInfo;
import com.drarerix.android.model.ResposeData;
import com.drarerix.android.model.ResultGrabOrderList;
import com.drarerix.android.parameter.GrabOrderParameter;
import com.drarerix.android.parameter.HeaderParameter;
import com.drarerix.android.parameter.RequestParameters;
import com.drarerix.android.uitils.DialogUtils;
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
import java.util.Collections;
import java.util.List;

public class GrabOrderMyareaFragment extends Fragment implements
		OnOverLookListener {
	private ListView mListView;
	private DialogUtils dialogUtils;
	private Dialog mDialog;
	private GrabOrdersMyAreaAdapter mGrabOrdersMyAreaAdapter;
	/**
	 * Stays an empty list until a successful response carries a complete list, which then replaces
	 * it rather than being appended.
	 */
	List<OrderInfo> otherAreaGrabOrders = new ArrayList<OrderInfo>();
	/**
	 * Holds the same list object that the current adapter shows, so removals here and in the
	 * adapter stay in step.
	 */
	private List<OrderInfo> orders=new ArrayList<OrderInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate so it exists before onCreateView sends the request, whose callbacks
		// show and dismiss the loading dialog.
		dialogUtils = new DialogUtils(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.grab_order_my_area, container,
				false);
		// The request is sent before initContentVeiw assigns mListView; showOrderListView depends
		// on mListView already being set by the time the response is handled.
		doGetGrabOrderList();
		initContentVeiw(view);
		return view;
	}

	private void initContentVeiw(View view) {
		mListView = (ListView) view.findViewById(R.id.listview_myarea);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The item comes from the adapter at the tapped position, and only its order
				// number is passed on.
				OrderInfo grabOrder = (OrderInfo) arg0.getItemAtPosition(arg2);
				postIntentData(grabOrder.getOrderNo());

			}
		});
		
	}

	private void postIntentData(String orderNo) {
		Intent intent = new Intent(getActivity(), GrabOrderDetailActivity.class);
		Bundle bundle = new Bundle();
		// The detail screen reads the order number under "order_id"; request code 0 is not checked
		// in onActivityResult.
		bundle.putString("order_id", orderNo);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	}

	private void doGetGrabOrderList() {
		RequestParameters<GrabOrderParameter> pData = new RequestParameters<GrabOrderParameter>();
		HeaderParameter header = new HeaderParameter();
		// The GUID comes from the previous response, stored by saveLastRequestGuid in onSuccess.
		header.setRequestGuid(DrareRixApp.getLastRequestGuid());
		
		header.setUserId(DrareRixApp.getSavedUserId());
		header.setSessionToken(StringUtils.getSeesionToken());
		pData.setHeader(header);
		GrabOrderParameter pram = new GrabOrderParameter();
		pData.setParameterData(pram);

		Gson gson = new Gson();
		String jsonDataString = gson.toJson(pData);
		// The server gets the action name plus the whole header-and-parameter object as a single
		// JSON string.
		String[][] pramArrs = { 
				{ "action", "GetGrabOrderList" },
				{ "parameter", jsonDataString } };

		RequestParams reqParams = new RequestParams();
		for (int i = 0; i < pramArrs.length; i++) {
			// the parameter value carries the session token, so only the name is logged
			LG.e(getClass(), "names : " + pramArrs[i][0]);
			reqParams.addBodyParameter(pramArrs[i][0], pramArrs[i][1]);
		}

		HttpUtils http = new HttpUtils();
		// onStart shows a loading dialog, and both onFailure and onSuccess dismiss it.
		http.send(HttpRequest.HttpMethod.POST, HttpConfigUtils.URL_PREFIX, reqParams,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LG.e(getClass(), "doGetGrabOrderList : onFailure=="
								+ arg1.toString());
						dialogUtils.dissmissDialog(mDialog);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LG.e(getClass(),
								"doGetGrabOrderList : onSuccess=="
										+ arg0.result);
						Gson gson = new Gson();
						ResposeData<ResultGrabOrderList<OrderInfo>> resposeData = null;
						// Malformed JSON is caught and leaves resposeData null, which leads to the
						// error toast below.
						try {
							resposeData = gson
									.fromJson(
											arg0.result,
											new TypeToken<ResposeData<ResultGrabOrderList<OrderInfo>>>() {
											}.getType());
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						dialogUtils.dissmissDialog(mDialog);
						if (resposeData != null) {
							// The GUID is saved before retCode is checked, so failed calls still
							// advance it; only code 0 is treated as success.
							int retCode = resposeData.getHeader().getExecResult();
							DrareRixApp.saveLastRequestGuid(resposeData.getHeader().getRequestGuid());
							if (retCode == 0) {
								ResultGrabOrderList<OrderInfo> data = resposeData
										.getData();
								if (data!=null) {
									List<OrderInfo> myAreaOrders=data.getOrderInfoList(); 
									if (myAreaOrders!=null) {
										
										// This passes the same list as myAreaOrders;
										// showOrderListView reverses it in place.
										showOrderListView(resposeData.getData()
												.getOrderInfoList());
									}
									
									if (data.getOrderInfoCompleteList()!=null) {
										// Reversed in place, so a server order of [A, B, C] is
										// stored as [C, B, A].
										otherAreaGrabOrders=data.getOrderInfoCompleteList();
										Collections.reverse(otherAreaGrabOrders);
									}
								}
							} else {
								LG.e(getClass(), StringUtils.getCallBackMsgByCode(retCode));
							}
						} else {
							ToastUtils.showToastShort(R.string.getdata_error);
						}
						
					}
					
					
					@Override
					public void onStart() {
						super.onStart();
						mDialog = dialogUtils.createLoadingDialog(
								getActivity(), "");
						mDialog.show();
					}
				});

	}

	public List<OrderInfo> getOtherAreaGrabOrders() {
		return otherAreaGrabOrders;
	}

	/**
	 * Reverses the given list in place, keeps it as orders, and builds a fresh adapter that
	 * reports back to this fragment through OnOverLookListener.
	 */
	private void showOrderListView(List<OrderInfo> orders) {
		if (orders!=null) {
			
				Collections.reverse(orders);
		}
		this.orders=orders;
		mGrabOrdersMyAreaAdapter = new GrabOrdersMyAreaAdapter(getActivity(),
				orders, this);
		mListView.setAdapter(mGrabOrdersMyAreaAdapter);
	}

	@Override
	public void overLook(String key) {
		
		// Order numbers are compared with equals against key, and a matching order is passed to
		// updateData.
		for (int i = 0; i < orders.size(); i++) {
			OrderInfo orderInfo = orders.get(i);
			if (orderInfo.getOrderNo().equals(key)) {
				updateData(orderInfo);
			}
		}

	}

	private void updateData(OrderInfo orderInfo) {
		// The order is removed by object equality, then the adapter gets the same list and
		// redraws.
		orders.remove(orderInfo);
		mGrabOrdersMyAreaAdapter.setData(orders);
		mGrabOrdersMyAreaAdapter.notifyDataSetChanged();
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.e("执行result", "执行result");
		// A result code of 1 triggers a full reload, which builds a new adapter from the fresh
		// server list.
		if (resultCode == 1) {
			doGetGrabOrderList();
		}
	}



}
