/*
 * Shows one order's details loaded from the server and lets the user move it from not started to
 * in service to finished. onCreate reads the order id and posts a GetOrderDetail request; its
 * reply fills the views in showOrderDetail, which also sets flag and the action button's label
 * from the order's mode status. Tapping that button posts a CuteOrderDate request with the next
 * status, and only a successful reply advances flag and the labels. Both requests share one
 * loading dialog field, and each reply's request GUID is saved in DrareRixApp for the next
 * request's header. Finishing an order deletes its cached OrderInfo row and adds its fee to the
 * app-wide income.
 */
package com.drarerix.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;
import com.drarerix.android.uitils.HttpConfigUtils;
import com.drarerix.android.model.OrderInfo;
import com.drarerix.android.model.ResposeData;
import com.drarerix.android.model.ResutlTime;
import com.drarerix.android.parameter.ActionOrderParameter;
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
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderDetailActivity extends FragmentActivity implements
		View.OnClickListener {

	private TextView message_no, message_tittle, message_xiadan_time,
			pay_status, order_status, message_service_time, message_end_time,
			message_cishu_tip, message_cishu, message_zhouqi,
			message_service_history, message_service_price,
			message_service_oneprice, message_service_name,
			message_service_address, message_service_phone, message_service_age,
			order_tip;
	private Button backBtn;
	private TextView btnText;
	private TextView txt_start, txt_end, txt_long;
	private LinearLayout lyStart, lyEnd, lyLong;
	private RelativeLayout layoutOrderRemarks;
	private ImageView img_tel;
	/**
	 * orderNo comes from the starting intent; name stays null until a detail reply arrives and is
	 * passed to the remarks screen.
	 */
	private String orderNo, name;
	/**
	 * Shared by both requests: each request's onStart replaces it, and its callbacks dismiss it.
	 */
	private Dialog mDialog;
	private DialogUtils dialogUtils;
	/**
	 * Used only to delete the cached OrderInfo row once an order is finished.
	 */
	private DbUtils db;
	/**
	 * Fee of the loaded order, added to the app income when an end-service reply succeeds; stays 0
	 * if no detail was loaded.
	 */
	private double price = 0;
	// 0: not started, 1: in service, 2: finished
	private int flag = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogUtils = new DialogUtils(this);

		// Transactions and debug logging are turned on before the single delete that actionOrder
		// may run.
		db = DbUtils.create(this);
		db.configAllowTransaction(true);
		db.configDebug(true);

		setContentView(R.layout.order_details);
		layoutOrderRemarks = (RelativeLayout) findViewById(R.id.layoutOrderRemarks);
		layoutOrderRemarks.setOnClickListener(this);
		initViewAndAddClickListener();
		// The starting intent must carry extras with "order_id", or getExtras() is null and this
		// line throws.
		orderNo = getIntent().getExtras().getString("order_id");
		// When offline no request is sent, so the views keep their layout defaults and flag stays
		// 0.
		if (Utility.isConnecting(getApplicationContext())) {
			doGetOrderDetail(orderNo);
		} else {
			ToastUtils.showToastShort(R.string.tip_netconnect_no);
		}
	}

	private void initViewAndAddClickListener() {
		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);

		message_no = (TextView) findViewById(R.id.message_no);
		message_tittle = (TextView) findViewById(R.id.message_tittle);
		message_xiadan_time = (TextView) findViewById(R.id.message_xiadan_time);
		pay_status = (TextView) findViewById(R.id.pay_status);
		order_status = (TextView) findViewById(R.id.order_status);
		message_service_time = (TextView) findViewById(R.id.message_service_time);
		message_end_time = (TextView) findViewById(R.id.message_end_time);
		message_cishu_tip = (TextView) findViewById(R.id.message_cishu_tip);
		message_cishu = (TextView) findViewById(R.id.message_cishu);
		message_zhouqi = (TextView) findViewById(R.id.message_zhouqi);
		message_service_history = (TextView) findViewById(R.id.message_service_history);
		message_service_price = (TextView) findViewById(R.id.message_service_price);
		message_service_oneprice = (TextView) findViewById(R.id.message_service_oneprice);
		message_service_name = (TextView) findViewById(R.id.message_service_name);
		message_service_address = (TextView) findViewById(R.id.message_service_address);
		message_service_phone = (TextView) findViewById(R.id.message_service_phone);
		message_service_phone.setOnClickListener(this);
		message_service_age = (TextView) findViewById(R.id.message_service_age);

		order_tip = (TextView) findViewById(R.id.order_tip);

		img_tel = (ImageView) findViewById(R.id.img_tel);
		img_tel.setOnClickListener(this);
		btnText = (TextView) findViewById(R.id.tv_next);
		btnText.setOnClickListener(this);

		txt_start = (TextView) findViewById(R.id.txt_start);
		txt_end = (TextView) findViewById(R.id.txt_end);
		txt_long = (TextView) findViewById(R.id.txt_long);

		lyStart = (LinearLayout) findViewById(R.id.ly_start);
		lyEnd = (LinearLayout) findViewById(R.id.ly_end);
		lyLong = (LinearLayout) findViewById(R.id.ly_long);

		// The start, end and duration rows stay hidden until showOrderDetail or an action reply
		// fills them.
		lyStart.setVisibility(View.GONE);
		lyEnd.setVisibility(View.GONE);
		lyLong.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.message_service_phone:
		case R.id.img_tel:
			// Dials whatever the phone view shows; before details load this is its layout text.
			call(message_service_phone.getText().toString());
			break;
		case R.id.layoutOrderRemarks:
			Intent mIntent = new Intent(OrderDetailActivity.this,
					OrderMemoActivity.class);
			// The remarks screen gets the order id and the customer name from the last detail
			// reply, which is null if none arrived.
			mIntent.putExtra("orderId", orderNo);
			mIntent.putExtra("name", name);
			startActivity(mIntent);
			break;
		case R.id.tv_next:
			if (Utility.isConnecting(getApplicationContext())) {
				// flag changes only inside the request callback, so at most one of these two
				// checks fires per click. The button stays disabled until the reply arrives, so a
				// second tap does not send the same status again.
				if (!btnText.isEnabled())
					break;
				btnText.setEnabled(false);
				if (flag == 0) {
					actionOrder(orderNo, 1);
				}
				if (flag == 1) {
					actionOrder(orderNo, 2);
				}
			} else
				ToastUtils.showToastShort(R.string.tip_netconnect_no);
			break;
		default:
			break;
		}

	}

	/**
	 * Fills every view from the reply, then works out flag and the button state. Pay and order
	 * status strings go through Integer.parseInt, so a non-numeric value throws
	 * NumberFormatException here.
	 */
	private void showOrderDetail(com.drarerix.android.model.OrderInfo oreder) {

		message_no.setText(oreder.getOrderNo());
		message_tittle.setText(oreder.getTitle());
		message_xiadan_time.setText(oreder.getBuyTime());
		pay_status.setText(StringUtils.getPayStatusByCode(Integer
				.parseInt(oreder.getPayStatus())));
		order_status.setText(StringUtils.getOrderStatusByCode(Integer
				.parseInt(oreder.getOrderStatus())));
		message_service_time.setText(oreder.getStartTime());
		message_end_time.setText(oreder.getEndTime());
		message_cishu.setText(oreder.getFwCount());
		message_zhouqi.setText(oreder.getServicePeriod());
		message_service_oneprice.setText(oreder.getDfee() + " 元");
		message_service_price.setText(oreder.getFee() + " 元");
		price = oreder.getFee();
		message_service_name.setText(oreder.getName());
		message_service_address.setText(oreder.getAddress());
		message_service_phone.setText(oreder.getPhone());
		message_service_age.setText(oreder.getAge());
		message_service_history.setText(oreder.getHistoryDisease());
		Log.e("订单状态", "订单状态 " + oreder.getOrderStatus());
		// For order status "4" or "6" the action button and tip are hidden; the two care titles
		// also get start, end and a computed duration, other titles only the end date.
		if ("4".equals(oreder.getOrderStatus())
				|| "6".equals(oreder.getOrderStatus())) {

			btnText.setVisibility(View.GONE);
			order_tip.setVisibility(View.GONE);
			if ("健康照护(陪护级)".equals(oreder.getTitle())
					|| "健康照护(专护级)".equals(oreder.getTitle())) {
				lyStart.setVisibility(View.VISIBLE);
				txt_start.setText(oreder.getServiceStartDate());
				lyEnd.setVisibility(View.VISIBLE);
				txt_end.setText(oreder.getServiceEndDate());
				lyLong.setVisibility(View.VISIBLE);
				// For example start "2020/01/01 08:00:00" and end "2020/01/01 09:30:00" make
				// cuteLong return 1 hour 30 minutes.
				txt_long.setText(cuteLong(oreder.getServiceStartDate(),
						oreder.getServiceEndDate()));
			} else {
				lyEnd.setVisibility(View.VISIBLE);
				txt_end.setText(oreder.getServiceEndDate());
			}
		}
		name = oreder.getName();
		// flag mirrors the server's mode status, which decides which status onClick sends next.
		flag = oreder.getModeStatus();
		// Only these two titles use the three-step flow with a start step; the tip text shows only
		// while in service.
		if ("健康照护(陪护级)".equals(oreder.getTitle())
				|| "健康照护(专护级)".equals(oreder.getTitle())) {

			Log.e("Flag的值", "Flag的值" + flag);
			message_cishu_tip.setText("服务时数");
			if (flag == 0) {
				order_tip.setVisibility(View.GONE);
				btnText.setText("开始服务");

			}
			if (flag == 1) {
				order_tip.setVisibility(View.VISIBLE);
				btnText.setText("结束服务");
			}
			if (flag == 2) {
				order_tip.setVisibility(View.GONE);
				btnText.setText("已完成");
				btnText.setEnabled(false);
			}

		} else {
			message_cishu_tip.setText("服务次数");
			// Other titles skip the start step: flag is forced to 1, so the first tap sends status
			// 2, unless the server already reports 2.
			flag = 1;
			order_tip.setVisibility(View.GONE);
			if (oreder.getModeStatus() == 2) {
				flag = 2;
			}
			if (flag == 1) {
				btnText.setText("结束服务");
			}
			if (flag == 2) {
				btnText.setText("已完成");
				btnText.setEnabled(false);

			}
		}

	}

	/**
	 * Sends the detail request as a form POST with two body fields, "action" and a JSON
	 * "parameter" that wraps a header (last GUID, user id, session token) and the order number.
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

		final String[][] pramArrs = { { "action", "GetOrderDetail" },
				{ "parameter", jsonDataString } };
		RequestParams reqParams = new RequestParams();
		for (int i = 0; i < pramArrs.length; i++) {
			LG.e(getClass(), "names : " + pramArrs[i][0] + "=" + pramArrs[i][1]);
			reqParams.addBodyParameter(pramArrs[i][0], pramArrs[i][1]);
		}

		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.POST, HttpConfigUtils.URL_PREFIX, reqParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						// A network failure is only logged; the user sees no toast and the views
						// keep their defaults.
						LG.e(getClass(), "doGetOrderDetail : onFailure==" + msg.toString());
						dialogUtils.dissmissDialog(mDialog);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LG.e(getClass(), "doGetOrderDetail : onSuccess==" + responseInfo.result);
						Gson gson = new Gson();
						ResposeData<OrderInfo> resposeData = null;
						// A malformed body leaves resposeData null, which falls through to the
						// error toast below.
						try {
							resposeData = gson
									.fromJson(
											responseInfo.result,
											new TypeToken<ResposeData<OrderInfo>>() {
											}.getType());
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						dialogUtils.dissmissDialog(mDialog);
						if (null != resposeData) {

							int retCode = resposeData.getHeader()
									.getExecResult();

							// The GUID from the reply is saved even when retCode is non-zero, so
							// the next request always carries the latest one.
							DrareRixApp.saveLastRequestGuid(resposeData
									.getHeader().getRequestGuid());
							if (retCode == 0) {
								showOrderDetail(resposeData.getData());
							} else {
								// A non-zero result code is only logged; the screen stays
								// unfilled.
								LG.e(getClass(),
										StringUtils
												.getCallBackMsgByCode(retCode));
							}
						} else {
							ToastUtils.showToastShort(R.string.getdata_error);
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						mDialog = dialogUtils.createLoadingDialog(
								OrderDetailActivity.this, "");
						mDialog.show();
					}
				});
	}

	/**
	 * Posts a status change for the order, with type 1 for start and 2 for end, in the same
	 * envelope as the detail request. The button must already be disabled by onClick; every
	 * callback except a successful end re-enables it.
	 */
	private void actionOrder(String orderNo, final int type) {
		RequestParameters<ActionOrderParameter> pData = new RequestParameters<ActionOrderParameter>();
		HeaderParameter header = new HeaderParameter();
		header.setRequestGuid(DrareRixApp.getLastRequestGuid());
		header.setUserId(DrareRixApp.getSavedUserId());
		header.setSessionToken(StringUtils.getSeesionToken());
		pData.setHeader(header);
		ActionOrderParameter pram = new ActionOrderParameter();
		pram.setOrderNo(orderNo);
		pram.setStatus(type);
		pData.setParameterData(pram);

		Gson gson = new Gson();
		String jsonDataString = gson.toJson(pData);

		final String[][] pramArrs = {
				{ "action", "CuteOrderDate" },
				{ "parameter", jsonDataString } };
		RequestParams reqParams = new RequestParams();
		for (int i = 0; i < pramArrs.length; i++) {
			LG.e(getClass(), "names : " + pramArrs[i][0] + "=" + pramArrs[i][1]);
			reqParams.addBodyParameter(pramArrs[i][0], pramArrs[i][1]);
		}

		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.POST, HttpConfigUtils.URL_PREFIX, reqParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {

						LG.e(getClass(), "CuteOrderDate : onFailure==" + msg.toString());
						dialogUtils.dissmissDialog(mDialog);
						// Re-enabling lets the user retry after a network failure; flag is
						// unchanged.
						btnText.setEnabled(true);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LG.e(getClass(), "CuteOrderDate : onSuccess==" + responseInfo.result);
						Gson gson = new Gson();
						ResposeData<ResutlTime> resposeData = null;
						try {
							resposeData = gson
									.fromJson(
											responseInfo.result,
											new TypeToken<ResposeData<ResutlTime>>() {
											}.getType());
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						dialogUtils.dissmissDialog(mDialog);
						// The button is enabled again before the result is checked, so a rejected
						// reply leaves it ready to retry with the same flag.
						btnText.setEnabled(true);

						if (null != resposeData) {

							int retCode = resposeData.getHeader()
									.getExecResult();
							DrareRixApp.saveLastRequestGuid(resposeData
									.getHeader().getRequestGuid());
							if (retCode == 0) {
								// Both the header code and the data result must be 0 for the step
								// to count; otherwise flag, labels and income stay as they were.
								if (resposeData.getData().getResult() == 0) {
									// Setting flag to type makes the next tap send the following
									// step: after 1 it sends 2, and after 2 no step is sent.
									flag = type;
									if (type == 1) {
										lyStart.setVisibility(View.VISIBLE);
										txt_start.setText(resposeData.getData()
												.getServiceDate());
										btnText.setText("结束服务");
									}
									if (type == 2) {
										try {
											// Removes the cached OrderInfo rows with this order
											// number; a DbException is only printed and the screen
											// still shows the order as finished.
											db.delete(
													OrderInfo.class,
													WhereBuilder.b("orderNo",
															"=", orderNo));
										} catch (DbException e) {
											e.printStackTrace();
										}
										lyEnd.setVisibility(View.VISIBLE);
										txt_end.setText(resposeData.getData()
												.getServiceDate());
										// Income is increased by this order's fee on each
										// successful end reply.
										DrareRixApp.setInCome(DrareRixApp.getInCome()
												+ price);
										Log.e("收入  ", "收入...."
												+ DrareRixApp.getInCome());
										btnText.setText("已完成");
										btnText.setEnabled(false);
									}
								}
							} else {
								LG.e(getClass(),
										StringUtils
												.getCallBackMsgByCode(retCode));
							}
						} else {
							ToastUtils.showToastShort(R.string.getdata_error);
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						mDialog = dialogUtils.createLoadingDialog(
								OrderDetailActivity.this, "");
						mDialog.show();
					}
				});
	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in and places no call itself.
	 */
	private void call(String tel) {
		String Phoneto = "tel:" + tel;
		Intent aintent = new Intent(Intent.ACTION_DIAL, Uri.parse(Phoneto));
		aintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(aintent);
	}

	// Formats the span between two timestamps; a span of a day or more gives an empty string.
	private String cuteLong(String start, String end) {
		// Returned for a span of a day or more and for any parse failure.
		String res = "";
		// Both timestamps must match this pattern exactly, such as "2020/01/01 08:00:00"; any
		// other form throws ParseException, which is caught below.
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date d1;
		try {
			d1 = df.parse(end);
			Date d2 = df.parse(start);
			long diff = d1.getTime() - d2.getTime();
			// A span of up to one second, including a negative one when end precedes start, is
			// shown as one second.
			if (diff <= 1000)
				return "1秒";
			// For example diff 45,000 ms gives s = 45, so it returns 45 seconds.
			long s = diff / 1000;
			if (s < 60)
				return s + "秒";
			// For example diff 90,000 ms gives s = 90, which is not under 60, so m = 1 and it
			// returns 1 minute.
			long m = diff / (60 * 1000);
			if (m < 60)
				return m + "分钟";
			long h = diff / (60 * 60 * 1000);
			if (h < 24) {
				// The minutes are the remainder after whole hours: diff 5,400,000 ms gives h = 1
				// and 1,800,000 / 60,000 = 30.
				return h + "小时"
						+ ((diff % (60 * 60 * 1000)) / (60 * 1000)) + "分钟";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
}
