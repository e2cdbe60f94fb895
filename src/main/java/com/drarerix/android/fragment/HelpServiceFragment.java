/*
 * Requests the "HelpCenter" action from the server when its view is created, then shows the
 * response's cmarticleList in a ListView. The response's cmarticleInfoList is kept in questions,
 * where other code can read it through getQuestions. The header carries the last request GUID, the
 * user id and the session token, and the response GUID is saved for the next call. A loading
 * dialog shows while the request runs. Tapping a row passes the item's id to
 * CommonHttpPost.doHelpCenterDetail.
 */
package com.drarerix.android.fragment;

import android.app.Dialog;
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
import com.drarerix.android.uitils.HttpConfigUtils;
import com.drarerix.android.adapter.HelpServiceAdapter;
import com.drarerix.android.model.HelpCenterInfo;
import com.drarerix.android.model.ResposeData;
import com.drarerix.android.model.ResultHelpCenterList;
import com.drarerix.android.parameter.HeaderParameter;
import com.drarerix.android.parameter.HelpCenterParameter;
import com.drarerix.android.parameter.RequestParameters;
import com.drarerix.android.uitils.CommonHttpPost;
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

public class HelpServiceFragment extends Fragment {
	private ListView mListView;
	private DialogUtils dialogUtils;
	private Dialog mDialog;
	private HelpServiceAdapter mHelpServiceAdapter;
	/**
	 * Empty until a successful response; afterwards it is whatever cmarticleInfoList held, which
	 * may be null.
	 */
	List<HelpCenterInfo> questions = new ArrayList<HelpCenterInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate so the request sent from onCreateView can show and dismiss its
		// loading dialog.
		dialogUtils = new DialogUtils(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.help_service, container, false);
		// The request starts before initContentVeiw sets mListView, and showServiceListView needs
		// mListView set by the time the response arrives.
		doHelpCenter();
		initContentVeiw(view);
		return view;
	}

	private void initContentVeiw(View view) {
		mListView = (ListView) view.findViewById(R.id.listview_help_service);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				HelpCenterInfo help = (HelpCenterInfo) arg0
						.getItemAtPosition(arg2);
				CommonHttpPost.doHelpCenterDetail(getActivity(),help.getId());
			}
		});

	}

	private void doHelpCenter() {
		RequestParameters<HelpCenterParameter> pData = new RequestParameters<HelpCenterParameter>();
		HeaderParameter header = new HeaderParameter();
		header.setRequestGuid(DrareRixApp.getLastRequestGuid());
		
		header.setUserId(DrareRixApp.getSavedUserId());
		header.setSessionToken(StringUtils.getSeesionToken());
		pData.setHeader(header);
		HelpCenterParameter pram = new HelpCenterParameter();
		pData.setParameterData(pram);
		Gson gson = new Gson();
		String jsonDataString = gson.toJson(pData);
		// The body sends the action name plus the full request serialized as JSON under
		// "parameter".
		String[][] pramArrs = { { "action", "HelpCenter" },
				{ "parameter", jsonDataString } };

		RequestParams reqParams = new RequestParams();
		for (int i = 0; i < pramArrs.length; i++) {
			// the parameter value carries the session token, so only the name is logged
			LG.e(getClass(), "names : " + pramArrs[i][0]);
			reqParams.addBodyParameter(pramArrs[i][0], pramArrs[i][1]);
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, HttpConfigUtils.URL_PREFIX, reqParams,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LG.e(getClass(), "doHelpCenter ： onFailure=="
								+ arg1.toString());
						dialogUtils.dissmissDialog(mDialog);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LG.e(getClass(), "doHelpCenter ： onSuccess=="
								+ arg0.result);
						Gson gson = new Gson();
						// fromJson is not inside a try here, so a JsonSyntaxException leaves
						// onSuccess before the dialog dismissal below.
						ResposeData<ResultHelpCenterList<HelpCenterInfo>> resposeData = gson
								.fromJson(
										arg0.result,
										new TypeToken<ResposeData<ResultHelpCenterList<HelpCenterInfo>>>() {
										}.getType());
						dialogUtils.dissmissDialog(mDialog);
						if (resposeData != null) {
							int retCode = resposeData.getHeader()
									.getExecResult();
							// The GUID is stored whatever retCode turns out to be; only 0 counts
							// as success.
							DrareRixApp.saveLastRequestGuid(resposeData.getHeader()
									.getRequestGuid());
							if (retCode == 0) {
								ResultHelpCenterList<HelpCenterInfo> data = resposeData
										.getData();
								if (data!=null) {
									List<HelpCenterInfo> services=data.getCmarticleList();
									// Only a list with at least one entry is shown; a null or
									// empty list leaves the ListView with no adapter, or with the
									// one it had before.
									if (services!=null&&    services.size()>=1) {
										showServiceListView(services);
										
									}
									
									// Assigned even when null, replacing the earlier empty list.
									questions= data.getCmarticleInfoList();
								}
								
							} else {
								LG.e(getClass(),
										StringUtils.getCallBackMsgByCode(retCode));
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

	public List<HelpCenterInfo> getQuestions() {
		return questions;
	}

	private void showServiceListView(List<HelpCenterInfo> services) {

		// A new adapter is built on every successful load, with no reuse of the previous one.
		mHelpServiceAdapter= new HelpServiceAdapter(getActivity(), services);
		mListView.setAdapter(mHelpServiceAdapter);
	}

	
}
