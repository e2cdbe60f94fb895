/*
 * Shows one message. The id passed in under FLAG_DELIVERY is sent in a GetNewsDetail request, and
 * the reply's title, time and content fill the three text views. The request reuses the session
 * kept in DrareRixApp, echoing the last request guid, the saved user id and the session token, and
 * it stores the new guid from each parsed reply. A loading dialog is shown in onStart and
 * dismissed in both callbacks.
 */
package com.drarerix.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;
import com.drarerix.android.model.NewsInfo;
import com.drarerix.android.model.ResposeData;
import com.drarerix.android.parameter.HeaderParameter;
import com.drarerix.android.parameter.MessageParameter;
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

/**
 * 消息详情
 */
public class MessageDetailActivity extends Activity {

	/** 传入的消息id */
	public static final String FLAG_DELIVERY = "news_id";

	private TextView tvMsgTitle;
	private TextView tvMsgTime;
	private TextView tvMsgContent;

	private DialogUtils dialogUtils;
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_detail);
		dialogUtils = new DialogUtils(this);

		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tvMsgTitle = (TextView) findViewById(R.id.tvMsgTitle);
		tvMsgTime = (TextView) findViewById(R.id.tvMsgTime);
		tvMsgContent = (TextView) findViewById(R.id.tvMsgContent);

		// If the starter passed no id, getStringExtra returns null, and Gson, which skips null
		// fields by default, leaves the id out of the request.
		doGetNewsDetail(getIntent().getStringExtra(FLAG_DELIVERY));
	}

	/**
	 * 获取消息详情
	 */
	private void doGetNewsDetail(String id) {
		RequestParameters<MessageParameter> pData = new RequestParameters<MessageParameter>();
		HeaderParameter header = new HeaderParameter();
		// The header echoes the guid from the previous reply, so this screen depends on a login
		// having already stored one.
		header.setRequestGuid(DrareRixApp.getLastRequestGuid());
		header.setUserId(DrareRixApp.getSavedUserId());
		header.setSessionToken(StringUtils.getSeesionToken());
		pData.setHeader(header);
		MessageParameter pram = new MessageParameter();
		pram.setId(id);
		pData.setParameterData(pram);
		Gson gson = new Gson();
		String jsonDataString = gson.toJson(pData);

		// Same form layout as login: the action name, plus the whole request as one JSON field.
		String[][] pramArrs = { { "action", "GetNewsDetail" }, { "parameter", jsonDataString } };

		RequestParams reqParams = new RequestParams();
		for (int i = 0; i < pramArrs.length; i++) {
			LG.e(getClass(), "names : " + pramArrs[i][0]);
			reqParams.addBodyParameter(pramArrs[i][0], pramArrs[i][1]);
		}

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpConfigUtils.URL_PREFIX, reqParams, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String message) {
				// A network failure is only logged and the dialog closed; the user sees no message
				// and the views stay empty.
				LG.e(getClass(), "doGetNewsDetail ：onFailure==" + message);
				dialogUtils.dissmissDialog(mDialog);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LG.e(getClass(), "doGetNewsDetail ：onSuccess==" + responseInfo.result);
				Gson gson = new Gson();
				ResposeData<NewsInfo> resposeData = gson.fromJson(responseInfo.result, new TypeToken<ResposeData<NewsInfo>>() {
				}.getType());
				// The dialog is dismissed after parsing but before any branch, so it closes
				// whatever the reply contains.
				dialogUtils.dissmissDialog(mDialog);
				if (resposeData != null) {
					int retCode = resposeData.getHeader().getExecResult();
					DrareRixApp.saveLastRequestGuid(resposeData.getHeader().getRequestGuid());
					// A non-zero result code is only logged here, whereas login shows its message
					// in a toast.
					if (retCode == 0) {
						NewsInfo newsInfo = resposeData.getData();
						// A successful reply without data leaves the text views unchanged.
						if (newsInfo != null) {
							tvMsgTitle.setText(newsInfo.getTitle());
							tvMsgTime.setText(newsInfo.getAddTime());
							tvMsgContent.setText(newsInfo.getContent());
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
				// An empty message is passed, so the loading dialog shows no text.
				mDialog = dialogUtils.createLoadingDialog(MessageDetailActivity.this, "");
				mDialog.show();
			}
		});
	}
}
