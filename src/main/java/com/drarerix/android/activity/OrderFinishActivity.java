/*
 * Shows the completed orders for the saved user. onCreate wires up the back button and the list,
 * then calls doGetOrderList, which posts a GetOrderList action to HttpConfigUtils.URL_PREFIX. The
 * asynchronous callback shows a loading dialog in onStart and dismisses it on failure or success.
 * When the exec result is zero, every returned order is written to the local database and the
 * completed-order list is handed to the adapter. Tapping a row opens OrderDetailActivity with that
 * row's order number, and each parsed response header's request GUID is saved to DrareRixApp for
 * the next request's header.
 */
package com.drarerix.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;
import com.drarerix.android.uitils.HttpConfigUtils;
import com.drarerix.android.adapter.OrderCompleteAdapter;
import com.drarerix.android.model.OrderInfo;
import com.drarerix.android.model.ResposeData;
import com.drarerix.android.model.ResultOrderList;
import com.drarerix.android.parameter.HeaderParameter;
import com.drarerix.android.parameter.OrderParameter;
import com.drarerix.android.parameter.RequestParameters;
import com.drarerix.android.uitils.DialogUtils;
import com.drarerix.android.uitils.LG;
import com.drarerix.android.uitils.StringUtils;
import com.drarerix.android.uitils.ToastUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 已完成订单
 */
public class OrderFinishActivity extends Activity {

	private Button btnBack;
	private ListView mListView;
	/**
	 * Loading dialog created in the request's onStart and dismissed by both onFailure and
	 * onSuccess; it is null until the first request starts.
	 */
	private Dialog mDialog;
	private DialogUtils dialogUtils;

	private OrderCompleteAdapter adapter;

	/**
	 * Local database handle created in onCreate with transactions allowed; onSuccess saves the
	 * fetched orders through it.
	 */
	private DbUtils db;
	/**
	 * Starts empty and is given to the adapter in onCreate; onSuccess replaces this reference with
	 * the server's list, so the new list must also be passed to the adapter explicitly.
	 */
	private List<OrderInfo> allCompleteOrders = new ArrayList<OrderInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.orderfinish);

		dialogUtils = new DialogUtils(this);
		
		db = DbUtils.create(this);
		db.configAllowTransaction(true);
		db.configDebug(true);

		btnBack = (Button) super.findViewById(R.id.back_btn);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mListView = (ListView) super.findViewById(R.id.listview);
		// The list shows nothing until the response arrives, because the adapter is built around
		// the still-empty list.
		adapter = new OrderCompleteAdapter(this, allCompleteOrders);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
				// The adapter supplies the tapped row's OrderInfo, and its order number travels to
				// the detail screen as the "order_id" extra.
				OrderInfo info = (OrderInfo) arg0.getItemAtPosition(pos);

				Intent intent = new Intent(OrderFinishActivity.this, OrderDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("order_id", info.getOrderNo());
				intent.putExtras(bundle);
				OrderFinishActivity.this.startActivity(intent);
			}
		});

		// Runs once per creation; there is no refresh path on this screen.
		doGetOrderList();
	}

	/**
	 * 向服务器请求订单信息
	 */
	private void doGetOrderList() {
		// Builds the request envelope: the header carries the last saved request GUID, the saved
		// user id and the session token, and the parameter body sets smid to that same user id.
		RequestParameters<OrderParameter> pData = new RequestParameters<OrderParameter>();
		HeaderParameter header = new HeaderParameter();
		header.setRequestGuid(DrareRixApp.getLastRequestGuid());
		header.setUserId(DrareRixApp.getSavedUserId());
		header.setSessionToken(StringUtils.getSeesionToken());
		pData.setHeader(header);

		OrderParameter pram = new OrderParameter();
		pram.setSmid(DrareRixApp.getSavedUserId());
		pData.setParameterData(pram);

		// The whole envelope becomes one JSON string, sent as the "parameter" form field next to
		// "action" = "GetOrderList".
		Gson gson = new Gson();
		String jsonDataString = gson.toJson(pData);

		String[][] pramArrs = new String[][] { { "action", "GetOrderList" }, { "parameter", jsonDataString } };

		RequestParams reqParams = new RequestParams();
		for (int i = 0; i < pramArrs.length; i++) {
			LG.e(getClass(), "names : " + pramArrs[i][0]);
			reqParams.addBodyParameter(pramArrs[i][0], pramArrs[i][1]);
		}

		HttpUtils httpUtils = new HttpUtils();
		// send is asynchronous, so the callbacks below run after onCreate has already returned.
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpConfigUtils.URL_PREFIX, reqParams, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				LG.e(getClass(), "onFailure==" + error.getExceptionCode());
				dialogUtils.dissmissDialog(mDialog);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LG.e(getClass(), "onSuccess==" + responseInfo.result);
				
				Gson gson = new Gson();
				ResposeData<ResultOrderList<OrderInfo>> resposeData = null;
				// Malformed JSON is caught and leaves resposeData null, so it reaches the error
				// toast below instead of ending the callback.
				try {
					resposeData = gson.fromJson(responseInfo.result, new TypeToken<ResposeData<ResultOrderList<OrderInfo>>>() {
					}.getType());
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}

				// The dialog is dismissed before the result is inspected, so it closes on every
				// parsed or unparsed response.
				dialogUtils.dissmissDialog(mDialog);
				
				if (resposeData != null) {
					int retCode = resposeData.getHeader().getExecResult();
					// The GUID is saved whenever a response parses, even when the exec result is
					// non-zero.
					DrareRixApp.saveLastRequestGuid(resposeData.getHeader().getRequestGuid());
					if (retCode == 0) {
						ResultOrderList<OrderInfo> data = resposeData.getData();
						if (data != null) {
							List<OrderInfo> orders = data.getOrderInfoList();
							// All returned orders are saved or updated, not only completed ones; a
							// null or empty list skips the write, and a database error is only
							// printed.
							if (orders != null && orders.size() >= 1) {
								try {
									db.saveOrUpdateAll(orders);
								} catch (DbException e) {
									e.printStackTrace();
								}
							}

							// 完成订单信息列表
							if (data.getOrderInfoCompleteList() != null && data.getOrderInfoCompleteList().size() >= 1) {
								// A null or empty completed list leaves whatever the adapter
								// already shows; otherwise the new list replaces the field and is
								// pushed into the adapter, which still holds the old one.
								allCompleteOrders = data.getOrderInfoCompleteList();
								adapter.setData(allCompleteOrders);
								adapter.notifyDataSetChanged();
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
				mDialog = dialogUtils.createLoadingDialog(OrderFinishActivity.this, "");
				mDialog.show();
			}
		});

	}

}
