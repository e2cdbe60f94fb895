/*
 * Signs a worker in with a phone number and password. A valid click while connected builds a JSON
 * request with an MD5 access token and posts it with xUtils. On a successful reply it copies the
 * user's fields into the DrareRixApp statics and the saved preferences, then opens the home screen
 * and closes itself. Every failure path ends in a toast, and a loading dialog covers the request
 * from onStart until a callback dismisses it.
 */
package com.drarerix.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;
import com.drarerix.android.model.ResposeData;
import com.drarerix.android.model.UserInfo;
import com.drarerix.android.parameter.HeaderParameter;
import com.drarerix.android.parameter.LoginParameter;
import com.drarerix.android.parameter.RequestParameters;
import com.drarerix.android.uitils.DialogUtils;
import com.drarerix.android.uitils.HttpConfigUtils;
import com.drarerix.android.uitils.LG;
import com.drarerix.android.uitils.MD5;
import com.drarerix.android.uitils.SharedPreferencesUtils;
import com.drarerix.android.uitils.StringUtils;
import com.drarerix.android.uitils.ToastUtils;
import com.drarerix.android.uitils.Utility;
import com.drarerix.android.uitils.ValidateCheck;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 登录
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	private EditText userNameEt;
	private EditText userPwdEt;
	private Button loginBtn;
	private Button forgetPwdBtn;
	private Button registerBtn;
	private DialogUtils dialogUtils;
	private Dialog mDialog;
	private SharedPreferencesUtils preferencesUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		dialogUtils = new DialogUtils(this);
		preferencesUtils = new SharedPreferencesUtils(this);
		initViewAndAddClickListener();
	}

	private void initViewAndAddClickListener() {
		userNameEt = (EditText) findViewById(R.id.et_user_name);
		userPwdEt = (EditText) findViewById(R.id.et_user_pwd);
		loginBtn = (Button) findViewById(R.id.btn_login);
		forgetPwdBtn = (Button) findViewById(R.id.btn_forgetpwd);
		registerBtn = (Button) findViewById(R.id.btn_register);
		loginBtn.setOnClickListener(this);
		forgetPwdBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		// 上次登录的用户名
		userNameEt.setText(preferencesUtils.getLoginUserName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// The name is trimmed but the password is taken as typed, so spaces inside or around a
			// password are part of it.
			String userName = userNameEt.getText().toString().trim();
			String userPwd = userPwdEt.getText().toString();
			if (ValidateCheck.validateTelNo(userName)
					&& ValidateCheck.validatePassword(userPwd)) {
				// Input is validated first and connectivity second, so the no-network toast
				// appears only for well-formed input.
				if (Utility.isConnecting(getApplicationContext())) {
					doLogin(userName, userPwd);
				} else {
					ToastUtils.showToastShort(R.string.tip_netconnect_no);
				}
			}
			break;
		case R.id.btn_forgetpwd:
			new DialogUtils(this).showFindVPwdDialog(this,
					getString(R.string.find_password));
			break;
		case R.id.btn_register:
			Intent registerIntent = new Intent(LoginActivity.this,
					RegisterActivity.class);
			startActivity(registerIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * 登录
	 */
	private void doLogin(final String userName, final String userPwd) {
		RequestParameters<LoginParameter> pData = new RequestParameters<LoginParameter>();
		HeaderParameter header = new HeaderParameter();
		// The login header carries fixed values instead of the saved guid and user id, because
		// those are filled from server replies such as this one.
		header.setRequestGuid("b6c23192-9ca3-4e8d-b1e0-baa22e8099ee");
		header.setUserId("0");
		header.setSessionToken("D418CD98F00B204E9800998ECF8427E");
		pData.setHeader(header);

		LoginParameter pram = new LoginParameter();
		pram.setUserName(userName);
		// The access token is the MD5 of the user name followed directly by the password, so only
		// this digest, not the password, goes into the request.
		String accessToken = MD5.getMD5(userName + userPwd);
		pram.setAccessToken(accessToken);
		pData.setParameterData(pram);

		Gson gson = new Gson();
		String jsonDataString = gson.toJson(pData);
		// The server takes two form fields: the action name, and the whole request serialized as
		// JSON.
		String[][] pramArrs = new String[][] { { "action", "Login" },
				{ "parameter", jsonDataString } };
		RequestParams reqParams = new RequestParams();
		for (int i = 0; i < pramArrs.length; i++) {
			// the parameter value carries the access token, so only the name is logged
			LG.e(getClass(), "names : " + pramArrs[i][0]);
			reqParams.addBodyParameter(pramArrs[i][0], pramArrs[i][1]);
		}

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, HttpConfigUtils.URL_PREFIX, reqParams,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						mDialog = dialogUtils.createLoadingDialog(
								LoginActivity.this,
								getString(R.string.logining));
						mDialog.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LG.e(getClass(), "doLogin ：onSuccess=="
								+ responseInfo.result);
						dialogUtils.dissmissDialog(mDialog);
						Gson gson = new Gson();
						ResposeData<UserInfo> resposeData = gson.fromJson(
								responseInfo.result,
								new TypeToken<ResposeData<UserInfo>>() {
								}.getType());
						// Gson returns null for an empty body, which lands in the generic data
						// error below.
						if (resposeData != null) {
							int retCode = resposeData.getHeader()
									.getExecResult();
							// The guid is stored from every parsed reply, even one with an error
							// code, so the next request always echoes the newest guid.
							DrareRixApp.saveLastRequestGuid(resposeData
									.getHeader().getRequestGuid());
							if (retCode == 0) {
								UserInfo user = resposeData.getData();
								if (user != null) {
									// Accounts with status 2 are refused: nothing is stored and
									// the user stays on this screen.
									if (user.getStatus() != 2) {
										DrareRixApp.saveUserPwd(userPwd);// 保存密码
										DrareRixApp.saveUserId(user.getSmid());
										DrareRixApp.setUserPhone(user
												.getUserName());
										DrareRixApp.setName(user.getName());
										DrareRixApp.setOrderNum(user
												.getServiceOrderCount());
										DrareRixApp.setInCome(user.getInCome());
										DrareRixApp.setImgName(user
												.getImgName());
										DrareRixApp.setStatus(user.getStatus());

										// Version info goes on the application instance rather
										// than into the statics, so it is read back through
										// getApplication.
										DrareRixApp app = DrareRixApp
												.getApplication();
										app.setNewVersionCode(user
												.getAppVersion());
										app.setNewVersionUrl(user
												.getAppVersionName());

										// 保存登录信息,下次启动自动登录
										preferencesUtils
												.saveLoginUserName(userName);
										preferencesUtils
												.saveLoginUserPwd(userPwd);
										// postIntentData runs last, so the statics and preferences
										// are complete before the home screen reads them.
										postIntentData(user);
									} else {
										ToastUtils.showToastShort("该账号暂不能登录");
									}
								} else {
									ToastUtils
											.showToastShort(R.string.getdata_error);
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
						LG.e(getClass(), "doLogin ：onFailure==" + msg);
						// On failure the dialog shown in onStart is dismissed and a generic
						// network error is toasted; no session state changes.
						dialogUtils.dissmissDialog(mDialog);
						ToastUtils.showToastShort(R.string.execResult_neterror);
					}
				});
	}

	private void postIntentData(UserInfo userInfo) {
		// The login activity is finished after the home screen starts, so Back from there does not
		// return to the login form.
		DrareRixApp.setUserInfo(userInfo);
		Intent intent = new Intent(LoginActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}
}
