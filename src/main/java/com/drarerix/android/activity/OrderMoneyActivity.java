/*
 * Shows the signed-in user's order income as a list and opens an order's detail screen when a row
 * is tapped. onCreate binds the list view to an adapter over the list field and then sends one
 * POST request for the income data. The request's onStart creates and shows a loading dialog, and
 * both onSuccess and onFailure dismiss it, so the dialog field is expected to be set before either
 * result callback runs. A successful reply replaces both the list field and the adapter's list,
 * which keeps row taps and displayed rows pointing at the same data.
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
import com.drarerix.android.adapter.OrderMoneyAdapter;
import com.drarerix.android.model.OrderMoneyInfo;
import com.drarerix.android.model.ResposeData;
import com.drarerix.android.model.ResultOrderInfoList;
import com.drarerix.android.parameter.GetIncomeParameter;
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
import java.util.List;

/**
 * 订单金额
 * 
 */
public class OrderMoneyActivity extends Activity {

	private Button btnBack;
	/**
	 * Starts empty so the adapter has something to draw before the reply arrives; a successful
	 * reply replaces this list rather than filling it.
	 */
	private List<OrderMoneyInfo> list=new ArrayList<OrderMoneyInfo>();
	private ListView listView;
	private OrderMoneyAdapter adapter;
	private DialogUtils dialogUtils;
	/**
	 * Loading dialog created in the request's onStart and dismissed by its success and failure
	 * callbacks.
	 */
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.ordermoney);
		dialogUtils = new DialogUtils(this);
		btnBack = (Button) super.findViewById(R.id.back_btn);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OrderMoneyActivity.this.finish();
			}
		});

		listView = (ListView) super.findViewById(R.id.lv_money);

		// The adapter and the item click handler both read this list, so the two must be given the
		// same list whenever it changes.
		adapter = new OrderMoneyAdapter(this, list);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int positon, long id) {
				Intent intent = new Intent(OrderMoneyActivity.this, OrderDetailActivity.class);
				Bundle bundle = new Bundle();
				// Reads the tapped order from the list field, which is always the list last handed
				// to the adapter, so the position matches the row on screen; the order number is
				// passed under the "order_id" key.
				bundle.putString("order_id", list.get(positon).getOrderNo());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		/*获取当前的收入数据 */
		doGetInCome();
	}
	/** 获取收入列表数据*/
	private void doGetInCome() {

		// The request body is a header holding the last saved guid, the saved user id and the
		// session token, wrapped around an empty income parameter; it is serialized to JSON and
		// sent as the "parameter" form field next to the "action" name.
		RequestParameters<GetIncomeParameter> pData = new RequestParameters<GetIncomeParameter>();
		HeaderParameter header = new HeaderParameter();
		header.setRequestGuid(DrareRixApp.getLastRequestGuid());
		header.setUserId(DrareRixApp.getSavedUserId());
		header.setSessionToken(StringUtils.getSeesionToken());
		pData.setHeader(header);

		GetIncomeParameter pram = new GetIncomeParameter();
		pData.setParameterData(pram);
		Gson gson = new Gson();
		String jsonDataString = gson.toJson(pData);

		String[][] pramArrs = {
				{"action","GetMyOrderInCome"},
				{"parameter",jsonDataString },};

		RequestParams reqParams = new RequestParams();
		for (int i = 0; i < pramArrs.length; i++) {
			LG.e(this.getClass(), "names : " + pramArrs[i][0] + "="+ pramArrs[i][1]);
			reqParams.addBodyParameter(pramArrs[i][0], pramArrs[i][1]);
		}
		HttpUtils httpUtils = new HttpUtils();
		// Every request goes to the same server prefix and is told apart by its "action" field;
		// the callbacks run once the reply arrives, so the screen stays usable in the meantime.
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpConfigUtils.URL_PREFIX, reqParams,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0,
							String arg1) {
						LG.e(this.getClass(), "doGetIncomeInfo : onFailure=="+ arg1.toString());
						mDialog.dismiss();
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						LG.e(this.getClass(), "doGetIncomeInfo : onSuccess=="+ responseInfo.result);
						mDialog.dismiss();
						Gson gson = new Gson();
						ResposeData<ResultOrderInfoList<OrderMoneyInfo>> resposeData = null;
						try {
							// A malformed body is only printed, which leaves resposeData null so
							// the generic data error toast below is shown.
							resposeData = gson.fromJson(responseInfo.result,
									new TypeToken<ResposeData<ResultOrderInfoList<OrderMoneyInfo>>>(){}.getType());
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						if (resposeData != null) {
							// The reply's guid is saved before the result code is checked, so the
							// next request sends it even when the server reports a failure; a code
							// of 0 means success, and any other code is turned into a message by
							// StringUtils and shown as a toast.
							int retCode = resposeData.getHeader().getExecResult();
							/*保存当前的guid*/
							DrareRixApp.saveLastRequestGuid(resposeData.getHeader().getRequestGuid());
							/*处理返回结果*/
							if (retCode == 0) {
								if (resposeData.getData()!= null && resposeData.getData().getOrderInfoList()!=null) {
									if (resposeData.getData()!= null){
										/*获取服务器返回数据*/
										list = resposeData.getData().getOrderInfoList();
										/*更新界面*/
										adapter.setList(list);
										// Needed after swapping in the new list so the list view
										// redraws with the returned rows.
										adapter.notifyDataSetChanged();
									}
								}
							} else {
								LG.e(this.getClass(),StringUtils.getCallBackMsgByCode(retCode));
								ToastUtils.showToastShort(StringUtils.getCallBackMsgByCode(retCode));
							}
						} else {
							ToastUtils.showToastShort(R.string.getdata_error);
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						// The dialog is created here, when the request actually starts, which is
						// what assigns mDialog before the result callbacks dismiss it.
						mDialog = dialogUtils.createLoadingDialog(OrderMoneyActivity.this,"");
						mDialog.show();
					}
				});
	}
}
