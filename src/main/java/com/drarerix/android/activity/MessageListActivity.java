/*
 * Shows a list of news messages fetched from the server and opens a detail screen for a tapped
 * item. onCreate binds a NewsAdapter to the shared newsInfos list and calls onRefresh, which
 * empties that list and posts a GetNewsInfo request. The response callback appends the returned
 * items to the same list and notifies the adapter. A loading dialog is shown when the request
 * starts and dismissed on success or failure.
 */
package com.drarerix.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;
import com.drarerix.android.uitils.HttpConfigUtils;
import com.drarerix.android.adapter.NewsAdapter;
import com.drarerix.android.model.NewsInfo;
import com.drarerix.android.model.NewsInfos;
import com.drarerix.android.model.ResposeData;
import com.drarerix.android.parameter.HeaderParameter;
import com.drarerix.android.parameter.MessageParameter;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

/**
 * 消息中心
 */
public class MessageListActivity extends Activity implements IXListViewRefreshListener, IXListViewLoadMore {

	private XListView msgListView;

	/**
	 * Backing list shared with newsAdapter: onRefresh clears it and the success callback appends
	 * to it, so the adapter always reads this same instance.
	 */
	private List<NewsInfo> newsInfos = new ArrayList<NewsInfo>();

	private DialogUtils dialogUtils = new DialogUtils(MessageListActivity.this);

	/**
	 * Loading dialog created in the request's onStart and dismissed in onFailure or onSuccess.
	 */
	private Dialog mDialog;
	private NewsAdapter newsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_list);

		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		msgListView = (XListView) findViewById(R.id.msgListView);
		newsAdapter = new NewsAdapter(MessageListActivity.this, newsInfos);
		// The adapter is attached before the first fetch, so notifyDataSetChanged in the success
		// callback updates a list already bound to the view.
		msgListView.setAdapter(newsAdapter);
		onRefresh();

		msgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// List positions run one ahead of newsInfos indices, so row position 1 maps to
				// index 0; the row at position 0 is not backed by this list.
				NewsInfo newsInfo = newsInfos.get(position - 1);
				Intent intent = new Intent();
				intent.setClass(MessageListActivity.this, MessageDetailActivity.class);
				intent.putExtra(MessageDetailActivity.FLAG_DELIVERY, newsInfo.getId());
				startActivity(intent);
			}
		});

	}

	/**
	 * 提交数据
	 */
	private void doGetNewsInfo() {

		// 数据
		RequestParameters<MessageParameter> pData = new RequestParameters<MessageParameter>();
		// The header carries the guid saved from the previous response, the saved user id and the
		// session token; MessageParameter is sent with no fields set here.
		HeaderParameter header = new HeaderParameter();
		header.setRequestGuid(DrareRixApp.getLastRequestGuid()); // 上次请求的id
		header.setUserId(DrareRixApp.getSavedUserId());
		header.setSessionToken(StringUtils.getSeesionToken());
		pData.setHeader(header);
		MessageParameter pram = new MessageParameter();
		pData.setParameterData(pram);
		Gson gson = new Gson(); // 将对象转为json格式
		// The whole request object becomes one JSON string, sent as the "parameter" form field.
		String jsonDataString = gson.toJson(pData);

		// 公种请求样式
		String[][] pramArrs = {
				{ "action", "GetNewsInfo" }, // 此接口特有

				{ "parameter", jsonDataString }, 
		};

		// 上传数据
		RequestParams reqParams = new RequestParams();

		// Each pair becomes a POST body field, name then value; only the names are logged.
		for (int i = 0; i < pramArrs.length; i++) {
			LG.e(getClass(), "names : " + pramArrs[i][0]);
			reqParams.addBodyParameter(pramArrs[i][0], pramArrs[i][1]);
		}

		HttpUtils httpUtils = new HttpUtils();
		// The URL is the same prefix for every call, so the operation is named only by the
		// "action" field.
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpConfigUtils.URL_PREFIX, reqParams, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String message) {

				LG.e(getClass(), "doGetNewsInfo ：onFailure==" + message.toString());
				dialogUtils.dissmissDialog(mDialog);

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				LG.e(getClass(), "doGetNewsInfo ：onSuccess==" + responseInfo.result);
				Gson gson = new Gson();
				Type stype = new TypeToken<ResposeData<NewsInfos>>() {
				}.getType(); // 解析json串，可处理泛型
				// Gson returns null for an empty body, which leads to the error toast below.
				ResposeData<NewsInfos> resposeData = gson.fromJson(responseInfo.result, stype);
				// Dismissed before the return code is checked, so the dialog closes for every
				// parsed response.
				dialogUtils.dissmissDialog(mDialog);
				if (resposeData != null) {

					// The response guid is saved before the code is checked, so the next request's
					// header carries it even after a nonzero code.
					int retCode = resposeData.getHeader().getExecResult();
					// 保存上次请求的guid
					DrareRixApp.saveLastRequestGuid(resposeData.getHeader().getRequestGuid());

					// Only code 0 appends data; other codes are logged and the list stays as
					// onRefresh left it.
					if (retCode == 0) {
						NewsInfos data = resposeData.getData();
						// Items are appended, not replaced; the clear in onRefresh is what keeps a
						// refresh from duplicating rows.
						newsInfos.addAll(data.getNewsInfoList());
						newsAdapter.setDatas(newsInfos);
						newsAdapter.notifyDataSetChanged();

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
				// Built when the request starts, so mDialog is set before either callback
				// dismisses it.
				mDialog = dialogUtils.createLoadingDialog(MessageListActivity.this, "");
				mDialog.show();
			}

		});

	}

	@Override
	public void onRefresh() {

		// The list is emptied before each fetch, so a refresh ends up showing only the latest
		// server result.
		if (newsInfos != null && newsInfos.size() > 0) {

			newsInfos.clear();
		}
		doGetNewsInfo();

	}

	@Override
	public void onLoadMore() {

	}
}
