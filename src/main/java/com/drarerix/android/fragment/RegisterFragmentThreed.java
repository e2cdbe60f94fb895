/*
 * Final registration step: picks service areas and offered services, adds nursing experience, and
 * submits everything in one UpdateSerMember request together with step two's details. Services
 * come from the local xUtils database through loadProList. Areas come from the address dialog
 * through SelectAreaImpl, which swaps in a new area adapter each time. Next requires at least one
 * area and one selected service. doUpdate then takes the parameter object from
 * RegisterFragmentSecond, adds comma-joined ids and the experience text, and posts it with the
 * saved session header. When both the reply header and its result are 0, the listener gets
 * nextPage(3).
 */
package com.drarerix.android.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;
import com.drarerix.android.adapter.AreaShowAdapter;
import com.drarerix.android.adapter.SelectProAdapter;
import com.drarerix.android.inter.IRegisterStepChange;
import com.drarerix.android.model.AreaInfo;
import com.drarerix.android.model.ProInfo;
import com.drarerix.android.model.ResposeData;
import com.drarerix.android.model.ResultNum;
import com.drarerix.android.parameter.HeaderParameter;
import com.drarerix.android.parameter.RequestParameters;
import com.drarerix.android.parameter.UpdateSerMemberParameter;
import com.drarerix.android.uitils.AddressDialogUtils;
import com.drarerix.android.uitils.DialogUtils;
import com.drarerix.android.uitils.HttpConfigUtils;
import com.drarerix.android.uitils.LG;
import com.drarerix.android.uitils.ScrollList;
import com.drarerix.android.uitils.StringUtils;
import com.drarerix.android.uitils.ToastUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册第三步：服务区域、可提供服务、陪护经验，与第二步的个人资料一起提交
 */
public class RegisterFragmentThreed extends Fragment implements View.OnClickListener {
	private IRegisterStepChange mIRegisterStepChange;
	private TextView chooseServAreaTv;
	private ListView lvArea;
	private ListView lvServer;
	private EditText experienceEt;
	private TextView nextTv;
	private AreaShowAdapter areaAdapter;
	private SelectProAdapter serverAdapter;
	/**
	 * Same list object held by serverAdapter, so loadProList refills it in place.
	 */
	private List<ProInfo> proList = new ArrayList<ProInfo>();
	private DbUtils db;
	private DialogUtils dialogUtils;
	private Dialog mDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Database handle made with transactions allowed and debug on, created again each time the
		// view is built.
		db = DbUtils.create(getActivity());
		db.configAllowTransaction(true);
		db.configDebug(true);
		dialogUtils = new DialogUtils(getActivity());
		View view = inflater.inflate(R.layout.register_3, container, false);
		initContentVeiw(view);
		return view;
	}

	public void setRegisterStepListener(IRegisterStepChange intter) {
		mIRegisterStepChange = intter;
	}

	private void initContentVeiw(View view) {
		chooseServAreaTv = (TextView) view
				.findViewById(R.id.chosose_servarea_tv);
		lvArea = (ListView) view.findViewById(R.id.area_listview);
		lvServer = (ListView) view.findViewById(R.id.pro_listview);
		experienceEt = (EditText) view.findViewById(R.id.userinfo_3_experience);
		nextTv = (TextView) view.findViewById(R.id.tv_next);
		chooseServAreaTv.setOnClickListener(this);
		nextTv.setOnClickListener(this);

		// Starts with no areas and an empty city, so next refuses to submit until an area is
		// chosen.
		areaAdapter = new AreaShowAdapter(getActivity(),
				new ArrayList<AreaInfo>(), "");
		lvArea.setAdapter(areaAdapter);

		serverAdapter = new SelectProAdapter(getActivity(), proList);
		lvServer.setAdapter(serverAdapter);
		lvServer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Flips the tapped item's selection; getListSelect later returns the selected
				// items for the request.
				serverAdapter.setPositionSelect(position, !serverAdapter
						.getList().get(position).mIsSelected);
			}
		});
		// Runs at view creation; if the list is still empty then, onHiddenChanged reads again when
		// this step is shown.
		loadProList();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// 服务项目在启动时下载,显示本步时若还没有读到则重新读取
		if (!hidden && proList.isEmpty()) {
			loadProList();
		}
	}

	/**
	 * 从本地数据库读取可提供的服务
	 */
	private void loadProList() {
		try {
			// Every stored ProInfo except the two titles listed, which are never offered at this
			// step.
			List<ProInfo> list = db.findAll(Selector.from(ProInfo.class)
					.where("title", "!=", "私人照护(陪护级)")
					.and("title", "!=", "私人照护(专护级)"));
			// Cleared only after the query returns, so a DbException leaves the previous list in
			// place.
			proList.clear();
			proList.addAll(list);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// The adapter is refreshed even after a failed query, and then the list view is passed to
		// ScrollList.childitem.
		serverAdapter.notifyDataSetChanged();
		ScrollList.childitem(lvServer);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chosose_servarea_tv:
			AddressDialogUtils addressDialogUtils = new AddressDialogUtils(
					getActivity());
			// The listener is attached right after the dialog is shown; chosen areas arrive later
			// through SelectAreaImpl.onArea.
			addressDialogUtils.showChooseAddressDialog(getActivity(), "服务区域");
			addressDialogUtils.setOnSelectArea(new SelectAreaImpl());
			break;
		case R.id.tv_next:
			// The area check comes first, so with neither chosen only the area message appears.
			if (areaAdapter.getList().size() == 0) {
				Toast.makeText(getActivity(), "请选择可服务区域", Toast.LENGTH_LONG)
						.show();
			} else if (serverAdapter.getListSelect().size() == 0) {
				Toast.makeText(getActivity(), "请选择可提供服务", Toast.LENGTH_LONG)
						.show();
			} else {
				doUpdate();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 提交第二步的个人资料和本步的服务信息
	 */
	private void doUpdate() {
		StringBuffer proinfo = new StringBuffer();
		for (ProInfo item : serverAdapter.getListSelect()) {
			// Each id is followed by a comma, so ids 3 and 7 give 3,7, with a trailing comma; area
			// ids are joined the same way.
			proinfo.append(item.getId()).append(",");
		}
		StringBuffer areainfo = new StringBuffer();
		for (AreaInfo item : areaAdapter.getList()) {
			areainfo.append(item.getAreaId()).append(",");
		}

		// Requires step two's fragment to be attached under R.id.userinfo_fragment_2 and to have
		// passed its next check; otherwise getMemberParameter returns null. The object is changed
		// in place, so step two's copy also gains the area, service and experience values.
		final UpdateSerMemberParameter pram = ((RegisterFragmentSecond) getFragmentManager()
				.findFragmentById(R.id.userinfo_fragment_2))
				.getMemberParameter();
		pram.setAreaIds(areainfo.toString());
		pram.setPids(proinfo.toString());
		pram.setNursingExperience(experienceEt.getText().toString());

		RequestParameters<UpdateSerMemberParameter> pData = new RequestParameters<UpdateSerMemberParameter>();
		HeaderParameter header = new HeaderParameter();
		// Uses the guid and user id saved after step one's Register reply.
		header.setRequestGuid(DrareRixApp.getLastRequestGuid());
		header.setUserId(DrareRixApp.getSavedUserId());
		header.setSessionToken(StringUtils.getSeesionToken());
		pData.setHeader(header);
		pData.setParameterData(pram);

		Gson gson = new Gson();
		String jsonDataString = gson.toJson(pData);
		String[][] pramArrs = new String[][] {
				{ "action", "UpdateSerMember" },
				{ "parameter", jsonDataString } };
		RequestParams reqParams = new RequestParams();
		for (int i = 0; i < pramArrs.length; i++) {
			// only the name is logged, the value carries the session token and personal data
			LG.e(getClass(), "names : " + pramArrs[i][0]);
			reqParams.addBodyParameter(pramArrs[i][0], pramArrs[i][1]);
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, HttpConfigUtils.URL_PREFIX,
				reqParams, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						mDialog = dialogUtils.createLoadingDialog(getActivity(),
								getString(R.string.registering));
						mDialog.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LG.e(getClass(), "doUpdate : onSuccess=="
								+ responseInfo.result);
						dialogUtils.dissmissDialog(mDialog);
						Gson gson = new Gson();
						ResposeData<ResultNum> resposeData = gson.fromJson(
								responseInfo.result,
								new TypeToken<ResposeData<ResultNum>>() {
								}.getType());
						if (resposeData != null) {
							int retCode = resposeData.getHeader()
									.getExecResult();
							// The guid is saved for any parsed reply, so the next request can send
							// it.
							DrareRixApp.saveLastRequestGuid(resposeData
									.getHeader().getRequestGuid());
							if (retCode == 0) {
								// Two codes must be 0: the header's execResult and the body's
								// result. A non-zero body result, or a missing body, shows the
								// registration error.
								if (resposeData.getData() != null
										&& resposeData.getData().getResult() == 0) {
									// The name saved is the one entered in step two.
									DrareRixApp.setName(pram.getName());
									mIRegisterStepChange.nextPage(3);
								} else {
									ToastUtils.showToastShort(R.string.rigester_error);
								}
							} else {
								ToastUtils.showToastShort(StringUtils
										.getCallBackMsgByCode(retCode));
							}
						} else {
							ToastUtils.showToastShort(R.string.getdata_error);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LG.e(getClass(), "doUpdate : onFailure==" + msg);
						dialogUtils.dissmissDialog(mDialog);
						ToastUtils.showToastShort(R.string.rigester_error);
					}
				});
	}

	private class SelectAreaImpl implements AddressDialogUtils.SelectArea {

		@Override
		public void onArea(List<AreaInfo> list, String city) {
			// 重新选择时替换原有的区域
			areaAdapter = new AreaShowAdapter(getActivity(), list, city);
			areaAdapter.setmOnDelete(new AreaShowAdapter.OnDelete() {
				@Override
				public void delete() {
					ScrollList.childitem(lvArea);
				}
			});
			lvArea.setAdapter(areaAdapter);
			ScrollList.childitem(lvArea);
		}
	}
}
