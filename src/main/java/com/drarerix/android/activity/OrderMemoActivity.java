/*
 * Lists the memos attached to one order, whose number and name arrive as the "orderId" and "name"
 * extras. onCreate sets up the views, then doGetOrderMemo posts a GetOrderMemo action and fills
 * the adapter from the response items. The add button starts OrderMemoAddActivity for a result
 * with request code CODE_ADD_MEMO; when that screen returns IContents.RESULTCODE, the list is
 * fetched again. Tapping a row opens OrderMemoDetailActivity with the chosen OrderMemo passed as a
 * serializable extra, so the detail screen needs no request of its own.
 */
package com.drarerix.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;
import com.drarerix.android.uitils.HttpConfigUtils;
import com.drarerix.android.adapter.OrderMemoAdapter;
import com.drarerix.android.model.OrderMemo;
import com.drarerix.android.model.ResposeData;
import com.drarerix.android.model.ResultOrderMemo;
import com.drarerix.android.parameter.HeaderParameter;
import com.drarerix.android.parameter.MemoParameter;
import com.drarerix.android.parameter.RequestParameters;
import com.drarerix.android.uitils.DialogUtils;
import com.drarerix.android.uitils.IContents;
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

import me.maxwin.view.XListView;

public class OrderMemoActivity extends FragmentActivity implements View.OnClickListener {
	// 备注列表
	private XListView orderMemoList;
	private OrderMemoAdapter memoAdapter;
	private Dialog mDialog;
	
	/**
	 * Order number from the launching intent, reused both for the add-memo screen and for the
	 * refetch after it returns.
	 */
	private String orderNo ;
	private String name;
	private Button btn_AddMemo;
	private Button back_btn;
	private DialogUtils dialogUtils;
	

	/**
	 * Given to the adapter at construction; onSuccess replaces this reference and passes the new
	 * list to the adapter via setDatas, so row taps read the same list the adapter shows.
	 */
	private List<OrderMemo> memos = new ArrayList<OrderMemo>();
	/**
	 * Request code checked in onActivityResult; any other request code leaves the list as it is.
	 */
	private final int CODE_ADD_MEMO = 2561;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogUtils = new DialogUtils(OrderMemoActivity.this);
		
		setContentView(R.layout.order_memo_main);
		initView();
		// The launching intent must carry extras, because the bundle is read without a null check.
		Bundle bundle = this.getIntent().getExtras();
		orderNo = bundle.getString("orderId");
		name = bundle.getString("name");
		doGetOrderMemo(orderNo);
	}

	private void initView() {
		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		
		btn_AddMemo = (Button) findViewById(R.id.btn_AddMemo);
		btn_AddMemo.setOnClickListener(this);
		orderMemoList = (XListView) findViewById(R.id.orderRemarksList);
		// Both pull gestures are turned off, so the list changes only through doGetOrderMemo.
		orderMemoList.disablePullLoad();
		orderMemoList.disablePullRefreash();
		memoAdapter = new OrderMemoAdapter(OrderMemoActivity.this, memos);
		orderMemoList.setAdapter(memoAdapter);
		orderMemoList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(OrderMemoActivity.this, OrderMemoDetailActivity.class);
				
				// 列表头部占一个位置，所以减一
				intent.putExtra("orderMemoOnid", memos.get(position-1).getOnId());
				// The whole OrderMemo is passed as well; for example, tapping position 3 sends
				// memos.get(2) under both keys.
				intent.putExtra("OrderMemoDetail", memos.get(position-1));
				
				OrderMemoActivity.this.startActivity(intent);
			}
		});
	}
	
	/**
	 * Public so it can run again after a memo is added; the order number is the only parameter,
	 * and the header carries the saved user id, session token and last request GUID.
	 */
	public void doGetOrderMemo(String orderNo) {
		RequestParameters<MemoParameter> pData = new RequestParameters<MemoParameter>();
		HeaderParameter header = new HeaderParameter();
		header.setRequestGuid(DrareRixApp.getLastRequestGuid());
		header.setUserId(DrareRixApp.getSavedUserId());
		header.setSessionToken(StringUtils.getSeesionToken());
		pData.setHeader(header);

		MemoParameter pram = new MemoParameter();
		pram.setOrderNo(orderNo);
		pData.setParameterData(pram);

		Gson gson = new Gson();
		String jsonDataString = gson.toJson(pData);

		String[][] pramArrs = new String[][] { { "action", "GetOrderMemo" }, { "parameter", jsonDataString } };

		RequestParams reqParams = new RequestParams();
		for (int i = 0; i < pramArrs.length; i++) {
			LG.e(getClass(), "names : " + pramArrs[i][0]);
			reqParams.addBodyParameter(pramArrs[i][0], pramArrs[i][1]);
		}

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpConfigUtils.URL_PREFIX, reqParams, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				LG.e(getClass(), "doGetOrderMemo : onFailure==" + msg);
				dialogUtils.dissmissDialog(mDialog);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LG.e(getClass(), "doGetOrderMemo : onSuccess==" + responseInfo.result);
				Gson gson = new Gson();
				// Parse errors are not caught in this callback, so only a body that parses to null
				// reaches the toast branch.
				ResposeData<ResultOrderMemo<OrderMemo>> resposeData = gson.fromJson(responseInfo.result, new TypeToken<ResposeData<ResultOrderMemo<OrderMemo>>>() {
				}.getType());
				// Dismissed before the result is checked, so the dialog closes whatever the exec
				// result.
				dialogUtils.dissmissDialog(mDialog);
				if (resposeData != null) {
					int retCode = resposeData.getHeader().getExecResult();
					if (retCode == 0) {
						ResultOrderMemo<OrderMemo> orderMemos = resposeData.getData();
						if (orderMemos != null) {
							// When data is absent, the previous list stays on screen; otherwise
							// the field is replaced and the adapter is given the new list, since
							// it still holds the old reference.
							memos = orderMemos.getItems();
							memoAdapter.setDatas(memos);
							memoAdapter.notifyDataSetChanged();
						}

						// Here the GUID is saved only on a zero exec result, so a failed call
						// leaves the previous GUID for the next request.
						DrareRixApp.saveLastRequestGuid(resposeData.getHeader().getRequestGuid());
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
				mDialog = dialogUtils.createLoadingDialog(OrderMemoActivity.this, "");
				mDialog.show();
			}
		});

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a return from the add screen with IContents.RESULTCODE triggers a fresh fetch,
		// which also reopens the loading dialog.
		if(requestCode == CODE_ADD_MEMO && resultCode == IContents.RESULTCODE ){
			
			doGetOrderMemo(orderNo);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			this.finish();
			break;
		case R.id.btn_AddMemo:
			Intent intent = new Intent();
			intent.setClass(OrderMemoActivity.this, OrderMemoAddActivity.class);
			// The order number goes out under the key "orderID", spelled differently from the
			// "orderId" key this screen reads on creation.
			intent.putExtra("orderID", orderNo);
			intent.putExtra("name", name);
			startActivityForResult(intent,CODE_ADD_MEMO);
			break;
		default:
			break;
		}
	}
	
}
