/*
 * Runs the settings screen: back, change password, update check and log off. The update check
 * posts an UpdateVersion request and compares the server's version number with this app's
 * versionCode; it then either reports the app is current, or stores the download address and
 * version on the application instance and opens the update dialog from AppVersionUpdate. Log off
 * clears the saved password, finishes every activity in DrareRixApp.activities (this screen joins
 * that list in onCreate) and opens the login screen. A loading dialog created in the request's
 * onStart is dismissed by both result callbacks.
 */
package com.drarerix.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;
import com.drarerix.android.uitils.HttpConfigUtils;
import com.drarerix.android.parameter.HeaderParameter;
import com.drarerix.android.parameter.RequestParameters;
import com.drarerix.android.parameter.VersionParmeter;
import com.drarerix.android.uitils.AppVersionUpdate;
import com.drarerix.android.uitils.DialogUtils;
import com.drarerix.android.uitils.LG;
import com.drarerix.android.uitils.SharedPreferencesUtils;
import com.drarerix.android.uitils.StringUtils;
import com.drarerix.android.uitils.ToastUtils;
import com.drarerix.android.widget.HnitDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 程序设置
 * 
 */
public class SettingsActivity extends FragmentActivity implements
		View.OnClickListener {

	private RelativeLayout layout_update;
	private Button backBtn, logoffBtn;
	private RelativeLayout modifypwdRl; // 修改密码布局
	private HnitDialog hnitDialog;
	private SharedPreferencesUtils preferencesUtils;
	/**
	 * Holds the download address from the last successful update check; showHnitDialog hands it to
	 * the application instance.
	 */
	private String downloadUrl = "";
	private DialogUtils dialogUtils;
	private Dialog mDialog;
	private CheckBox mcCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Joining the shared list lets the log-off loop finish this screen along with the others.
		DrareRixApp.activities.add(this);
		preferencesUtils = new SharedPreferencesUtils(this);
		dialogUtils = new DialogUtils(this);
		setContentView(R.layout.settings_main);
		initViewAndAddClickListener();
	}

	private void initViewAndAddClickListener() {
		layout_update = (RelativeLayout) findViewById(R.id.layout_update);
		layout_update.setOnClickListener(this);

		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);

		logoffBtn = (Button) findViewById(R.id.btn_logoff);
		logoffBtn.setOnClickListener(this);

		modifypwdRl = (RelativeLayout) findViewById(R.id.modifypwd_rl);
		modifypwdRl.setOnClickListener(this);
		mcCheckBox = (CheckBox)findViewById(R.id.switch_cb);
		mcCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			SettingsActivity.this.finish();
			break;
		case R.id.modifypwd_rl:
			Intent finderIntent = new Intent(SettingsActivity.this,
					FindPwdActivity.class);
			startActivity(finderIntent);
			break;
		case R.id.layout_update:
			checkVersion();
			break;
		case R.id.btn_logoff:
			// Only the saved password is cleared; nothing else in the preferences is touched here.
			preferencesUtils.saveLoginUserPwd("");
			// Closes every tracked activity, this one included, and the login screen is started
			// only after the loop.
			for (Activity act : DrareRixApp.activities) {
				act.finish();
			}
			Intent intent = new Intent(SettingsActivity.this,
					LoginActivity.class);
			startActivity(intent);
			SettingsActivity.this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 向服务器查询最新版本,有新版本时提示更新
	 */
	private void checkVersion() {
		// The header is filled from the saved guid, user id and session token; an empty
		// VersionParmeter is serialized as the "parameter" field next to the action
		// "UpdateVersion".
		RequestParameters<VersionParmeter> pData = new RequestParameters<VersionParmeter>();
		HeaderParameter header = new HeaderParameter();
		header.setRequestGuid(DrareRixApp.getLastRequestGuid());
		header.setUserId(DrareRixApp.getSavedUserId());
		header.setSessionToken(StringUtils.getSeesionToken());
		pData.setHeader(header);

		VersionParmeter pram = new VersionParmeter();
		pData.setParameterData(pram);
		Gson gson = new Gson();
		String jsonDataString = gson.toJson(pData);

		String[][] pramArrs = {
				{ "action", "UpdateVersion" },
				{ "parameter", jsonDataString },
		};

		RequestParams reqParams = new RequestParams();
		for (int i = 0; i < pramArrs.length; i++) {
			LG.e(this.getClass(), "names : " + pramArrs[i][0] + "="
					+ pramArrs[i][1]);
			reqParams.addBodyParameter(pramArrs[i][0], pramArrs[i][1]);
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpConfigUtils.URL_PREFIX, reqParams,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LG.e(this.getClass(), "doUpdateVersion ： onFailure=="
								+ arg1.toString());
						dialogUtils.dissmissDialog(mDialog);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LG.e(this.getClass(), "doUpdateVersion ： onSuccess=="
								+ responseInfo.result);
						dialogUtils.dissmissDialog(mDialog);
						// Read before parsing; getNativeVersion gives 0 when the package info
						// cannot be read, so any positive server version then counts as newer.
						int version = getNativeVersion();
						JSONObject jsonObject = null;
						// An empty reply body is treated as "no update available", not as an
						// error.
						if (!"".equals(responseInfo.result)) {
							try {
								jsonObject = new JSONObject(
										responseInfo.result);
							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtils.showToastShort(R.string.getdata_error);
								return;
							}

							// The guid saved for the next request is read from the "responseGuid"
							// key of the reply's header object.
							String responseGuid = ((JSONObject) jsonObject
									.opt("header")).optString("responseGuid");
							DrareRixApp.saveLastRequestGuid(responseGuid);
							JSONObject jso = jsonObject.optJSONObject("data");
							// A reply without a "data" object shows the data error toast, and
							// nothing is stored.
							if (jso == null) {
								ToastUtils.showToastShort(R.string.getdata_error);
								return;
							}
							String newVersion = jso.optString("version");
							String newVersionName = (String) jso
									.opt("versionName");
							downloadUrl = (String) jso.opt("downloadUrl");
							LG.i(this.getClass(), "本地应用  version" + version);
							LG.i(this.getClass(), "获取server端 应用程序------"
									+ "responseGuid = " + responseGuid
									+ "   version = " + newVersion
									+ " versionName = " + newVersionName
									+ "  downloadUrl = " + downloadUrl);
							try { // 判断版本
								// For example, a local versionCode of 5 and a server version "7"
								// give 5 < 7, so the download address and code 7 are stored and
								// the update dialog opens; a server version of "5" or lower shows
								// the up-to-date toast. A version that is not a number makes
								// Integer.valueOf throw, and the catch shows the data error toast.
								int code = Integer.valueOf(newVersion);
								if (version >= code) {
									Toast.makeText(SettingsActivity.this,
											"当前已是最新版本!", Toast.LENGTH_SHORT).show();
								} else {
									DrareRixApp instance = DrareRixApp
											.getApplication();
									instance.setNewVersionUrl(downloadUrl);
									instance.setNewVersionCode(code);
									AppVersionUpdate
											.showUpdataDialog(SettingsActivity.this);
								}
							} catch (Exception e) {
								e.printStackTrace();
								ToastUtils.showToastShort(R.string.getdata_error);
							}
						} else {
							Toast.makeText(SettingsActivity.this, "当前已是最新版本!",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						// Created when the request starts, so mDialog is assigned before either
						// result callback dismisses it.
						mDialog = dialogUtils.createLoadingDialog(
								SettingsActivity.this, "");
						mDialog.show();
					}
				});
	}

	/**
	 * 获取本地程序版本号
	 * 
	 * @return
	 */
	private int getNativeVersion() {
		// Starts at 0 so that a failed lookup returns 0 instead of throwing.
		int version = 0;
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Asks whether to update. The dialog is built once and reused, but its button listeners are
	 * set again on every call. The positive button stores downloadUrl on the application instance
	 * and opens the update dialog, while the negative button only dismisses it.
	 */
	void showHnitDialog() {
		if (hnitDialog == null) {
			hnitDialog = new HnitDialog(this, "提示:", new String[] { "是否更新版本?" });
		}
		hnitDialog.positive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DrareRixApp instance = DrareRixApp.getApplication();
				instance.setNewVersionUrl(downloadUrl);
				AppVersionUpdate.showUpdataDialog(SettingsActivity.this);
				hnitDialog.dismiss();
			}
		});
		hnitDialog.negative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hnitDialog.dismiss();
			}
		});
		hnitDialog.show();
	}
}
