/*
 * Walks the user through a three-step registration held in three fragments declared in the layout,
 * then logs the new account in. Each fragment reports progress through the nextPage callback of
 * IRegisterStepChange, which shows the fragment for steps 0 to 2 and hides the other two, while
 * step 3 sends the login request instead. A successful login stores the returned user data in
 * DrareRixApp, opens MainActivity and closes this screen. The fragments are looked up by id from
 * the inflated layout, so the layout must be set before initFragmentShow runs.
 */
package com.drarerix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;
import com.drarerix.android.uitils.HttpConfigUtils;
import com.drarerix.android.fragment.RegisterFragmentFirst;
import com.drarerix.android.fragment.RegisterFragmentSecond;
import com.drarerix.android.fragment.RegisterFragmentThreed;
import com.drarerix.android.inter.IRegisterStepChange;
import com.drarerix.android.model.ResposeData;
import com.drarerix.android.model.UserInfo;
import com.drarerix.android.parameter.HeaderParameter;
import com.drarerix.android.parameter.LoginParameter;
import com.drarerix.android.parameter.RequestParameters;
import com.drarerix.android.uitils.LG;
import com.drarerix.android.uitils.MD5;
import com.drarerix.android.uitils.StringUtils;
import com.drarerix.android.uitils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Serves both as the click handler for the close button and as the step listener that every
 * registration fragment reports to.
 */
public class RegisterActivity extends FragmentActivity implements
		View.OnClickListener, IRegisterStepChange {

	private FragmentManager mFragmentManager;
	private Button closeLoginTv;
	private TextView tittleTv;
	private RegisterFragmentSecond mRegisterFragmentSecond;
	private RegisterFragmentThreed mRegisterFragmentThreed;
	private RegisterFragmentFirst nRegisterFragmentFirst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_main);
		initViewAndAddClickListener();
		initFragmentShow();
	}

	private void initViewAndAddClickListener() {
		closeLoginTv = (Button) findViewById(R.id.close_lorr_btn);
		tittleTv = (TextView) findViewById(R.id.tittle_tv);
		closeLoginTv.setOnClickListener(this);
	}

	private void initFragmentShow() {
		// Runs after setContentView because the fragments come from the inflated layout;
		// registering this activity on each one lets any step move the flow forward.
		mFragmentManager = getSupportFragmentManager();
		nRegisterFragmentFirst = (RegisterFragmentFirst) mFragmentManager
				.findFragmentById(R.id.userinfo_fragment_1);
		mRegisterFragmentSecond = (RegisterFragmentSecond) mFragmentManager
				.findFragmentById(R.id.userinfo_fragment_2);
		mRegisterFragmentThreed = (RegisterFragmentThreed) mFragmentManager
				.findFragmentById(R.id.register_fragment_3);

		nRegisterFragmentFirst.setRegisterStepListener(this);
		mRegisterFragmentSecond.setRegisterStepListener(this);
		mRegisterFragmentThreed.setRegisterStepListener(this);

		// Starts at step 0, so only the first fragment is visible when the screen opens.
		newxtFragmentShow(0);
	}

	/**
	 * Makes one fragment visible per step in a single transaction: 0, 1 and 2 show the first,
	 * second and third fragment and hide the other two, and 3 logs in. For example, nextPage(2)
	 * hides the first and second fragments and shows the third. Show is skipped when the fragment
	 * is already visible, and any other value commits nothing.
	 */
	private void newxtFragmentShow(int position) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (position == 0) {
			if (!nRegisterFragmentFirst.isVisible()) {
				ft.show(nRegisterFragmentFirst);
			}
			ft.hide(mRegisterFragmentSecond).hide(mRegisterFragmentThreed)
					.commit();
		} else if (position == 1) {
			if (!mRegisterFragmentSecond.isVisible()) {
				ft.show(mRegisterFragmentSecond);
			}
			ft.hide(nRegisterFragmentFirst).hide(mRegisterFragmentThreed)
					.commit();
		} else if (position == 2) {
			if (!mRegisterFragmentThreed.isVisible()) {
				ft.show(mRegisterFragmentThreed);
			}
			ft.hide(mRegisterFragmentSecond).hide(nRegisterFragmentFirst)
					.commit();
		} else if (position == 3) {
			doLogin();
		}
	}

	/**
	 * 登录
	 */
	private void doLogin() {

		RequestParameters<LoginParameter> pData = new RequestParameters<LoginParameter>();
		HeaderParameter header = new HeaderParameter();
		// This header uses fixed literal values for the guid, user id and token, not the saved
		// session values that the other requests send.
		header.setRequestGuid("b6c23192-9ca3-4e8d-b1e0-baa22e8099ee");
		header.setUserId("0");
		header.setSessionToken("D418CD98F00B204E9800998ECF8427E");
		pData.setHeader(header);

		LoginParameter pram = new LoginParameter();
		pram.setUserName(DrareRixApp.getUserPhone());
		// The access token is the MD5 of the stored phone and password joined with no separator,
		// so phone p and password w give MD5(p + w); the phone itself goes along as the user name.
		String accessToken = MD5.getMD5(DrareRixApp.getUserPhone()
				+ DrareRixApp.getUserPwd());
		pram.setAccessToken(accessToken);
		pData.setParameterData(pram);

		Gson gson = new Gson();
		String jsonDataString = gson.toJson(pData);
		String[][] pramArrs = {
				{ "action", "Login" },
				{ "parameter", jsonDataString },
		};

		RequestParams reqParams = new RequestParams();
		for (int i = 0; i < pramArrs.length; i++) {
			// the parameter value carries the access token, so only the name is logged
			LG.e(this.getClass(), "names : " + pramArrs[i][0]);
			reqParams.addBodyParameter(pramArrs[i][0], pramArrs[i][1]);
		}

		HttpUtils httpUtils = new HttpUtils();
		// Posts to the same server prefix as the other requests, with the action name "Login".
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpConfigUtils.URL_PREFIX, reqParams,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LG.e(this.getClass(), "doLogin ：onFailure=="
								+ arg1.toString());
						// A network failure only shows a fixed error toast, leaving the user on
						// the current step so they can try again.
						ToastUtils.showToastShort(R.string.execResult_neterror);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LG.e(this.getClass(), "doLogin ：onSuccess=="
								+ responseInfo.result);
						Gson gson = new Gson();
						ResposeData<UserInfo> resposeData = gson
								.fromJson(
										responseInfo.result,
										new TypeToken<ResposeData<UserInfo>>() {
										}.getType());
						// Any parsed reply saves its guid first; a code of 0 means success, while
						// other codes are mapped to a message by StringUtils.
						if (resposeData != null) {
							int retCode = resposeData.getHeader()
									.getExecResult();
							/* 保存当前的guid */
							DrareRixApp.saveLastRequestGuid(resposeData.getHeader()
									.getRequestGuid());
							/* 处理返回结果 */
							if (retCode == 0) {
								if (resposeData.getData() != null) {

									// A status of 2 blocks login: only the toast is shown and
									// nothing is stored. Any other status saves the user id,
									// phone, name, order count, income, image name and status,
									// plus the two version fields on the application instance,
									// before leaving the screen.
									if (resposeData.getData().getStatus() != 2) {
										/* 保存登录信息 */
										DrareRixApp.saveUserId(resposeData.getData()
												.getSmid());
										DrareRixApp.setUserPhone(resposeData.getData()
												.getUserName());
										DrareRixApp.setName(resposeData.getData()
												.getName());
										DrareRixApp.setOrderNum(resposeData.getData()
.getServiceOrderCount());
										DrareRixApp.setInCome(resposeData.getData()
												.getInCome());
										DrareRixApp.setImgName(resposeData.getData()
												.getImgName());
										DrareRixApp.setStatus(resposeData.getData()
												.getStatus());
										DrareRixApp instance = DrareRixApp
												.getApplication();
										instance.setNewVersionCode(resposeData
												.getData().getAppVersion());
										instance.setNewVersionUrl(resposeData
												.getData().getAppVersionName());
										/* 获取个人信息并启动下一界面 */
										postIntentData(resposeData.getData());
									} else {
										ToastUtils.showToastShort("该账号暂不能登录");
									}
								}
							} else {
								ToastUtils.showToastShort(StringUtils.getCallBackMsgByCode(retCode));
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

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.close_lorr_btn:
			// Closes registration without logging in, whatever step is currently shown.
			RegisterActivity.this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void nextPage(int fragmentid) {
		// Fragments call this with the next step number; passing 3 starts the login instead of
		// switching fragments.
		newxtFragmentShow(fragmentid);
	}

	/**
	 * 保存用户信息,并且同时跳转到下一界面中
	 * 
	 * @param userInfo
	 */
	private void postIntentData(UserInfo userInfo) {
		// The whole UserInfo is stored before MainActivity starts; finishing afterwards takes
		// registration off the back stack, so pressing Back in MainActivity does not return here.
		DrareRixApp.setUserInfo(userInfo);
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		RegisterActivity.this.finish();
	}
}
