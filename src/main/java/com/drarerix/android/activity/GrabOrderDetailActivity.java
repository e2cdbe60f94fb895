/*
 * Shows one open order fetched from the server and lets the signed-in user grab it. onCreate reads
 * the order id from the launching intent and, when online, doGetOrderDetail posts a GetOrderDetail
 * action whose JSON reply fills the views through showOrderDetail and is kept in oreder. Tapping
 * the grab view posts a GrabList action through doGrabList; on success it bumps the app's order
 * counter, stores the cached order with a new status in the local database, sets result 1 and
 * shows a dialog leading to OrderDetailActivity. Both requests chain the request guid: they send
 * the last saved one and store the one the reply carries.
 */
package com.drarerix.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;
import com.drarerix.android.uitils.HttpConfigUtils;
import com.drarerix.android.model.OrderInfo;
import com.drarerix.android.model.ResposeData;
import com.drarerix.android.model.ResultNum;
import com.drarerix.android.parameter.GrabOrderParameter;
import com.drarerix.android.parameter.HeaderParameter;
import com.drarerix.android.parameter.OrderParameter;
import com.drarerix.android.parameter.RequestParameters;
import com.drarerix.android.uitils.DialogUtils;
import com.drarerix.android.uitils.LG;
import com.drarerix.android.uitils.StringUtils;
import com.drarerix.android.uitils.ToastUtils;
import com.drarerix.android.uitils.Utility;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class GrabOrderDetailActivity extends FragmentActivity implements View.OnClickListener{ 
	private Button backBtn;
	private TextView orderNo, serviceTime, serviceProject, serviceAddress, servicePrice,
						serviceName, serviceAge, servicePhone, serviceCishu, serviceCishuTip, serviceZhouqi;
	private TextView grep_order_tv;
	private String ORDER_NO;
	/**
	 * Holds the order from the last successful detail reply; it stays null until then, so a grab
	 * that succeeds before the detail arrives skips the local database update.
	 */
	private OrderInfo oreder; 
	private DialogUtils dialogUtils ;
	/**
	 * Loading dialog created in the detail request's onStart and dismissed on both failure and
	 * success.
	 */
	private Dialog mDialog;
	/* 历史疾病与服务起止时间控件 */
	private TextView grab_order_service_history, grab_order_service_start_time, grab_order_service_end_time;
	private DbUtils db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogUtils = new DialogUtils(this);
		// Local database handle used only after a successful grab, to save the order with its new
		// status.
		db = DbUtils.create(this);
		db.configAllowTransaction(true);
		db.configDebug(true);
		setContentView(R.layout.grab_order_details);
		initViewAndAddClickListener();
		// The launching intent must carry extras with the order_id string; the same id is reused
		// for the grab request and passed on to OrderDetailActivity.
		ORDER_NO = getIntent().getExtras().getString("order_id");
		// Without a connection no request is made and the views keep their layout defaults, though
		// the grab view stays clickable and rechecks the connection itself.
		if ( Utility.isConnecting(getApplicationContext())){
			doGetOrderDetail(ORDER_NO);
		} else {
			ToastUtils.showToastShort(R.string.tip_netconnect_no);
		}
	}
	/* 初始化控件与注册点击监听器 */
	private void initViewAndAddClickListener() {
		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		orderNo = (TextView) findViewById(R.id.grab_order_details_no);
		serviceTime = (TextView) findViewById(R.id.grab_order_service_time);
		serviceProject = (TextView) findViewById(R.id.grab_order_service_prj);
		serviceAddress = (TextView) findViewById(R.id.grab_order_service_address);
		servicePrice = (TextView) findViewById(R.id.grab_order_service_price);
		serviceName = (TextView) findViewById(R.id.grab_order_service_name);
		grab_order_service_history = (TextView)findViewById(R.id.grab_order_service_history);
		grab_order_service_start_time = (TextView)findViewById(R.id.grab_order_service_start_time);
		grab_order_service_end_time = (TextView)findViewById(R.id.grab_order_service_end_time);
		serviceAge = (TextView) findViewById(R.id.grab_order_service_age);
		servicePhone = (TextView) findViewById(R.id.grab_order_service_phone);
		servicePhone.setOnClickListener(this);
		serviceCishuTip = (TextView) findViewById(R.id.message_cishu_tip);
		serviceCishu = (TextView) findViewById(R.id.message_cishu);
		serviceZhouqi = (TextView) findViewById(R.id.message_zhouqi);
		grep_order_tv = (TextView) findViewById(R.id.order_grep_submit);
		grep_order_tv.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.grab_order_service_phone:
			// Dials whatever text the phone view shows, which is the value showOrderDetail put
			// there.
			call(servicePhone.getText().toString());
			break;
		case R.id.order_grep_submit:
			if ( Utility.isConnecting(getApplicationContext())){
				doGrabList(this, ORDER_NO);
			} else {
				ToastUtils.showToastShort(R.string.tip_netconnect_no);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Builds the same envelope as doGetOrderDetail: a header with the saved request guid, user id
	 * and session token plus the order number, serialized with Gson into the parameter form field
	 * next to the GrabList action, and posted to the common URL prefix.
	 */
	public void doGrabList(final Context context , String orderNo) {
		RequestParameters<GrabOrderParameter> pData = new RequestParameters<GrabOrderParameter>();
		HeaderParameter header = new HeaderParameter();
		header.setRequestGuid(DrareRixApp.getLastRequestGuid());
		header.setUserId(DrareRixApp.getSavedUserId());
		header.setSessionToken(StringUtils.getSeesionToken());
		pData.setHeader(header);
		GrabOrderParameter pram = new GrabOrderParameter();
		pram.setOrderNo(orderNo);
		pData.setParameterData(pram);
		Gson gson = new Gson();
		String jsonDataString = gson.toJson(pData);
		String[][] pramArrs = {
									{"action", "GrabList"},
									{"parameter", jsonDataString}
							 };
		RequestParams params = new RequestParams();
		for (int i = 0; i < pramArrs.length; i++) {
			params.addBodyParameter(pramArrs[i][0], pramArrs[i][1]);
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, HttpConfigUtils.URL_PREFIX, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String message) {
						// A transport failure only logs the exception code; the user sees no toast
						// and the grab view stays enabled.
						LG.e(getClass(), "doGrabList : onFailure==" + 
											exception.getExceptionCode());
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LG.e(getClass(), "doGrabList : onSuccess==" + 
								responseInfo.result);
						Gson gson = new Gson();
						ResposeData<ResultNum> resposeData = null;
						try {
							// A malformed body leaves resposeData null, which falls through to the
							// generic data-error toast below.
							resposeData = gson.fromJson(
									responseInfo.result,
									new TypeToken<ResposeData<ResultNum>>() {
									}.getType());
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						if (resposeData != null) {
							// A null header or data object makes one of these calls throw; the
							// catch turns that into the same data-error toast.
							try {
								int retCode = resposeData.getHeader().getExecResult();
								// The new guid is saved before the result is checked, so the next
								// request carries it whether the grab worked or not.
								DrareRixApp.saveLastRequestGuid(resposeData.getHeader().getRequestGuid());
								if (resposeData.getHeader().execResult == 0) {
									// The data result tells the outcome: 0 grabbed, 1 already
									// taken by someone else, 2 clashing in time with an unfinished
									// order; any other value changes nothing and shows nothing.
									if ( resposeData.getData().getResult() == 0 ) {
										/* 以下操作的是将订单的接单次数加1 */
										DrareRixApp.setOrderNum(DrareRixApp.getOrderNum() + 1);
										Log.e("接单次数  ", "接单次数...." + DrareRixApp.getOrderNum());
										// Disabling the grab view keeps the same order from being
										// submitted a second time.
										grep_order_tv.setEnabled(false);
										grep_order_tv.setText("已抢单");
										showDialog();
										if (oreder != null) {
											// Status "2" is written to the local copy only; a
											// failed save is printed and otherwise ignored.
											oreder.setOrderStatus("2");
											try {
												db.saveOrUpdate(oreder);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
										// Result code 1 tells the launching screen that this order
										// was grabbed.
										setResult(1);
									} else if (resposeData.getData().getResult() == 1) {
										LG.e(getClass(), StringUtils.getCallBackMsgByCode(retCode));
										ToastUtils.showToastShort("抢单失败，该订单已经被抢！");
									} else if (resposeData.getData().getResult() == 2) {
										LG.e(getClass(), StringUtils.getCallBackMsgByCode(retCode));
										ToastUtils.showToastShort("抢单失败，时间与未完成的订单有冲突，您不能获取该订单");
									}
								} else {
									// A non-zero header result is turned into a message by
									// StringUtils.getCallBackMsgByCode and toasted.
									ToastUtils.showToastShort(StringUtils.getCallBackMsgByCode(retCode));
								}
							} catch (Exception e) {
								e.printStackTrace();
								ToastUtils.showToastShort(R.string.getdata_error);
							}
						} else {
							ToastUtils.showToastShort(R.string.getdata_error);
						}
					}
					@Override
					public void onStart() {
						super.onStart();
					}
				});
	}

	/**
	 * Copies the order fields into the views; the fee gets a currency suffix appended.
	 */
	private void showOrderDetail(OrderInfo oreder) {
		orderNo.setText(oreder.getOrderNo());
		serviceTime.setText(oreder.getBuyTime());
		serviceProject.setText(oreder.getTitle());
		serviceAddress.setText(oreder.getAddress());
		servicePrice.setText(oreder.getFee()+" 元");
		serviceName.setText(oreder.getName());
		serviceAge.setText(oreder.getAge());
		servicePhone.setText(oreder.getPhone());
		grab_order_service_start_time.setText(oreder.getStartTime()) ;
		grab_order_service_end_time.setText(oreder.getEndTime());
		grab_order_service_history.setText(oreder.getHistoryDisease()) ;	
		// The tip label depends on the service title: the two care-level titles count hours, every
		// other title counts times, and the number shown below comes from getFwCount either way.
		if ("健康照护(陪护级)".equals(oreder.getTitle()) || "健康照护(专护级)".equals(oreder.getTitle())) {
			serviceCishuTip.setText("服务时数");
		} 
		else serviceCishuTip.setText("服务次数");
		serviceCishu.setText(oreder.getFwCount());
		serviceZhouqi.setText(oreder.getServicePeriod());
	}

	/**
	 * Fetches one order's details; the loading dialog appears in onStart and is dismissed before
	 * the reply is examined, so it closes even when parsing fails.
	 */
	private void doGetOrderDetail(String orderNo) {
		RequestParameters<OrderParameter> pData = new RequestParameters<OrderParameter>();
		HeaderParameter header = new HeaderParameter();
		header.setRequestGuid(DrareRixApp.getLastRequestGuid());
		header.setUserId(DrareRixApp.getSavedUserId());
		header.setSessionToken(StringUtils.getSeesionToken());
		pData.setHeader(header);
		OrderParameter pram = new OrderParameter();
		pram.setOrderNo(orderNo);
		pData.setParameterData(pram);
		Gson gson = new Gson();
		String jsonDataString = gson.toJson(pData);
		String[][] pramArrs = {
									{"action", "GetOrderDetail"},
									{"parameter", jsonDataString}
							  };
		RequestParams reqParams = new RequestParams();
		for (int i = 0; i < pramArrs.length; i++) {
			// only the name is logged; the value carries the session token
			LG.e(getClass(), "names : " + pramArrs[i][0]);
			reqParams.addBodyParameter(pramArrs[i][0], pramArrs[i][1]);
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, HttpConfigUtils.URL_PREFIX, reqParams,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String message) {
						// Failure dismisses the loading dialog and logs the message; no toast is
						// shown.
						LG.e(getClass(), "doGetOrderDetail : onFailure==" + message.toString());
						dialogUtils.dissmissDialog(mDialog);
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LG.e(getClass(), "doGetOrderDetail : onSuccess==" + 
								responseInfo.result);
						Gson gson = new Gson();
						ResposeData<OrderInfo> resposeData = null;
						try {
							resposeData = gson.fromJson(
									responseInfo.result,
									new TypeToken<ResposeData<OrderInfo>>() {
									}.getType());
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						dialogUtils.dissmissDialog(mDialog);
						if (resposeData != null) {
							int retCode = resposeData.getHeader().getExecResult();
							DrareRixApp.saveLastRequestGuid(resposeData.getHeader().getRequestGuid());
							// Only a zero header result fills the views and keeps the order for a
							// later grab; otherwise the mapped error message is logged and
							// toasted.
							if (retCode == 0) {
								showOrderDetail(resposeData.getData());
								oreder = resposeData.getData();
							} else {
								LG.e(getClass(), StringUtils.getCallBackMsgByCode(retCode));
								ToastUtils.showToastShort(StringUtils.getCallBackMsgByCode(retCode));
							}
						} else {
							ToastUtils.showToastShort(R.string.getdata_error);
						}
					}
					@Override
					public void onStart() {
						super.onStart();
						// The loading dialog has an empty message and uses this activity as its
						// context.
						mDialog = dialogUtils.createLoadingDialog(GrabOrderDetailActivity.this,"");
						mDialog.show();
					}
				});
	}

	private void call(String tel) {
		String Phoneto = "tel:" + tel;
		// ACTION_DIAL opens the dialer with the number filled in rather than placing the call, so
		// no call permission is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(Phoneto));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	/**
	 * Builds the success dialog from the tipdialog layout, centered and sized to 85 percent of the
	 * display width; for a 1080-pixel-wide display that is (int)(1080 * 0.85) = 918 pixels.
	 */
	private void showDialog() {
		LayoutInflater flater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mView = flater.inflate(R.layout.tipdialog, null);
		TextView txtTitle = (TextView) mView.findViewById(R.id.tipdialog_txt_title);
		TextView txtDes = (TextView) mView.findViewById(R.id.tipdialog_txt_des);
		Button btnSure = (Button) mView.findViewById(R.id.btn_sure);
		txtTitle.setText("抢单成功");
		txtDes.setText("抢单成功，请联系客户！");
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(mView);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		Point size = new Point();
		d.getSize(size);
		p.width = (int) (size.x * 0.85);
		dialogWindow.setAttributes(p);
		dialog.show();
		// Confirming closes the dialog, opens OrderDetailActivity for the same order id and
		// finishes this screen, so back does not return to the grab page.
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(GrabOrderDetailActivity.this, OrderDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("order_id", ORDER_NO);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
	}
}
