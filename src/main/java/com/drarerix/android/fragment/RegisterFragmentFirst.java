/*
 * Collects a phone number, SMS code and password for the first registration step and sends the
 * Register request. Tapping the code button validates the phone, asks CommonHttpPost to send a
 * code, and starts a countdown on that button. Tapping next validates all fields and calls
 * doRegister. On a successful reply, the returned smid, the phone and the password are saved in
 * DrareRixApp, and the listener given to setRegisterStepListener is told nextPage(1). That
 * listener must be set before a successful reply arrives.
 */
package com.drarerix.android.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;
import com.drarerix.android.inter.IRegisterStepChange;
import com.drarerix.android.model.ResposeData;
import com.drarerix.android.model.UserInfo;
import com.drarerix.android.parameter.CheckCodeParameter;
import com.drarerix.android.parameter.HeaderParameter;
import com.drarerix.android.parameter.RequestParameters;
import com.drarerix.android.uitils.CommonHttpPost;
import com.drarerix.android.uitils.DialogUtils;
import com.drarerix.android.uitils.HttpConfigUtils;
import com.drarerix.android.uitils.LG;
import com.drarerix.android.uitils.MD5;
import com.drarerix.android.uitils.MyCountDownTimer;
import com.drarerix.android.uitils.StringUtils;
import com.drarerix.android.uitils.ToastUtils;
import com.drarerix.android.uitils.ValidateCheck;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 注册第一步：手机号、验证码、密码
 */
public class RegisterFragmentFirst extends Fragment implements View.OnClickListener {
	private IRegisterStepChange mIRegisterStepChange;
	private EditText nameEt;
	private EditText authCodeEt;
	private EditText pwdEt;
	private EditText confirmPwdEt;
	private Button btn_getvc;
	private TextView nextTv;
	/**
	 * Built on the first code request and reused afterwards, so later taps start the same timer
	 * again.
	 */
	private MyCountDownTimer timer;
	private DialogUtils dialogUtils;
	private Dialog mDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A new DialogUtils is made each time the view is created.
		dialogUtils = new DialogUtils(getActivity());
		View view = inflater.inflate(R.layout.register_1, container, false);
		initContentVeiw(view);
		return view;
	}

	public void setRegisterStepListener(IRegisterStepChange intter) {
		mIRegisterStepChange = intter;
	}

	private void initContentVeiw(View view) {
		nameEt = (EditText) view.findViewById(R.id.register_name);
		authCodeEt = (EditText) view.findViewById(R.id.et_user_vc);
		pwdEt = (EditText) view.findViewById(R.id.register_pwd);
		confirmPwdEt = (EditText) view.findViewById(R.id.register_confirmpwd);
		btn_getvc = (Button) view.findViewById(R.id.btn_getvc);
		nextTv = (TextView) view.findViewById(R.id.tv_next);
		btn_getvc.setOnClickListener(this);
		nextTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_getvc:
			String phone = nameEt.getText().toString().trim();
			if (ValidateCheck.validateTelNo(phone)) {
				// The code request is fired without waiting for its result; the countdown and the
				// disabled button follow at once. When validateTelNo returns false, nothing else
				// happens here.
				CommonHttpPost.doGetCode(phone);
				onDownTime();
				btn_getvc.setClickable(false);
			}
			break;
		case R.id.tv_next:
			String userName = nameEt.getText().toString().trim();
			String vcode = authCodeEt.getText().toString().trim();
			// Passwords are taken untrimmed, unlike the phone and code, so spaces count as part of
			// the password.
			String userPwd = pwdEt.getText().toString();
			String confrimUserPwd = confirmPwdEt.getText().toString();
			// Checks run left to right and stop at the first false result, so doRegister is
			// reached only when all five pass.
			if (ValidateCheck.validateTelNo(userName)
					&& ValidateCheck.validateVcode(vcode)
					&& ValidateCheck.validatePassword(userPwd)
					&& ValidateCheck.validatePassword(confrimUserPwd)
					&& ValidateCheck.validateConfrimPassword(userPwd,
							confrimUserPwd)) {
				doRegister(userName, userPwd, vcode);
			}
			break;
		default:
			break;
		}
	}

	private void onDownTime() {
		if (timer == null) {
			// Counts 60000 ms in 1000 ms steps, that is 60 ticks, on the code button.
			timer = new MyCountDownTimer(btn_getvc, 60000, 1000);
		}
		timer.start();
	}

	/**
	 * 注册
	 */
	private void doRegister(final String userName, final String userPwd,
			String checkCode) {
		RequestParameters<CheckCodeParameter> pData = new RequestParameters<CheckCodeParameter>();
		HeaderParameter header = new HeaderParameter();
		// This header is built from fixed literal values with user id 0, rather than the saved
		// guid, user id and session token that later requests use.
		header.setRequestGuid("b6c23192-9ca3-4e8d-b1e0-baa22e8099ee");
		header.setUserId("0");
		header.setSessionToken("D418CD98F00B204E9800998ECF8427E");
		pData.setHeader(header);

		CheckCodeParameter pram = new CheckCodeParameter();
		pram.setUserName(userName);
		// The access token is the MD5 of the phone followed directly by the password; for example,
		// phone 12345 and password abc hash the string 12345abc.
		pram.setAccessToken(MD5.getMD5(userName + userPwd));
		pram.setCheckCode(checkCode);
		pData.setParameterData(pram);

		Gson gson = new Gson();
		String jsonDataString = gson.toJson(pData);
		String[][] pramArrs = new String[][] { { "action", "Register" },
				{ "parameter", jsonDataString } };
		RequestParams reqParams = new RequestParams();
		for (int i = 0; i < pramArrs.length; i++) {
			// the parameter value carries the access token, so only the name is logged
			LG.e(getClass(), "names : " + pramArrs[i][0]);
			reqParams.addBodyParameter(pramArrs[i][0], pramArrs[i][1]);
		}

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpConfigUtils.URL_PREFIX,
				reqParams, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						// Created here, so the dialog exists by the time onSuccess or onFailure
						// dismisses it.
						mDialog = dialogUtils.createLoadingDialog(getActivity(),
								getString(R.string.registering));
						mDialog.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LG.e(getClass(), "doRegister : onSuccess=="
								+ responseInfo.result);
						dialogUtils.dissmissDialog(mDialog);
						Gson gson = new Gson();
						ResposeData<UserInfo> resposeData = gson.fromJson(
								responseInfo.result,
								new TypeToken<ResposeData<UserInfo>>() {
								}.getType());
						if (resposeData != null) {
							int retCode = resposeData.getHeader()
									.getExecResult();
							// Saved for every parsed reply, since later requests put the last guid
							// in their header.
							DrareRixApp.saveLastRequestGuid(resposeData
									.getHeader().getRequestGuid());
							// Success needs both retCode 0 and a data body; a 0 with no data gets
							// the generic data error toast instead.
							if (retCode == 0 && resposeData.getData() != null) {
								// The returned smid becomes the saved user id that the later steps
								// send in their request header.
								DrareRixApp.saveUserId(resposeData.getData()
										.getSmid());
								DrareRixApp.setUserPhone(userName);
								// The password is saved as typed, alongside the phone, before the
								// step changes.
								DrareRixApp.saveUserPwd(userPwd);
								// What page 1 shows is left to the listener.
								mIRegisterStepChange.nextPage(1);
							} else if (retCode == 0) {
								ToastUtils.showToastShort(R.string.getdata_error);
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
						LG.e(getClass(), "doRegister : onFailure==" + msg);
						dialogUtils.dissmissDialog(mDialog);
						// A network failure shows the registration error toast and leaves the user
						// on this step.
						ToastUtils.showToastShort(R.string.rigester_error);
					}
				});
	}
}
