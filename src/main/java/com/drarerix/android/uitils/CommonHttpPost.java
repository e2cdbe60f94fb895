/*
 * Sends three form POSTs to HttpConfigUtils.URL_PREFIX: request a check code, reset a password,
 * and fetch a help-center entry. Each one is an action name plus a Gson-encoded RequestParameters
 * body. Every request carries a header built from the last saved request GUID, the saved user id
 * and the session token, and every parsed reply saves its own GUID back, so calls pass the GUID
 * along in turn. Replies are parsed into ResposeData, and an execResult of 0 counts as success.
 * Other codes are turned into text by StringUtils.getCallBackMsgByCode.
 */
package com.drarerix.android.uitils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;
import com.drarerix.android.model.HelpCenterInfo;
import com.drarerix.android.model.ResposeData;
import com.drarerix.android.model.ResultNum;
import com.drarerix.android.parameter.CheckCodeParameter;
import com.drarerix.android.parameter.HeaderParameter;
import com.drarerix.android.parameter.HelpCenterParameter;
import com.drarerix.android.parameter.LoginParameter;
import com.drarerix.android.parameter.RequestParameters;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 公用的网络请求：获取验证码、找回密码、帮助详情
 */
public class CommonHttpPost {

	/**
	 * Reads the stored GUID at build time, so a request sent before the previous reply arrives
	 * reuses the older GUID.
	 */
	private static HeaderParameter getHeader() {
		HeaderParameter header = new HeaderParameter();
		header.setRequestGuid(DrareRixApp.getLastRequestGuid());
		header.setUserId(DrareRixApp.getSavedUserId());
		header.setSessionToken(StringUtils.getSeesionToken());
		return header;
	}

	private static void send(String action, String jsonDataString,
			RequestCallBack<String> callBack) {
		// Two form fields: action names the server operation and parameter holds the whole JSON
		// request.
		String[][] pramArrs = { { "action", action },
				{ "parameter", jsonDataString } };
		RequestParams reqParams = new RequestParams();
		for (int i = 0; i < pramArrs.length; i++) {
			// the parameter value carries the session token, so only the name is logged
			LG.e(CommonHttpPost.class, "names : " + pramArrs[i][0]);
			reqParams.addBodyParameter(pramArrs[i][0], pramArrs[i][1]);
		}
		// A new HttpUtils is made per call; send runs asynchronously, so this method returns at
		// once and the callback fires later.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpConfigUtils.URL_PREFIX,
				reqParams, callBack);
	}

	/**
	 * Toasts a ResultNum reply: the success text, the refusal's message, or the failure text.
	 */
	private static RequestCallBack<String> toastResult(final String name, final String successMsg,
			final int failureMsg) {
		// Shared by the two calls whose reply is a ResultNum; only the header is read, never the
		// payload.
		return new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LG.e(CommonHttpPost.class, name + " : onFailure==" + arg1);
				ToastUtils.showToastShort(failureMsg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LG.e(CommonHttpPost.class, name + " : onSuccess==" + responseInfo.result);
				Gson gson = new Gson();
				ResposeData<ResultNum> resposeData = gson.fromJson(
						responseInfo.result,
						new TypeToken<ResposeData<ResultNum>>() {
						}.getType());
				// Gson gives null for an empty body, which leads to the generic error toast;
				// malformed JSON makes fromJson throw instead.
				if (resposeData != null) {
					int retCode = resposeData.getHeader().getExecResult();
					// Saved before the result check, so even a refused request passes its GUID on
					// to the next call.
					DrareRixApp.saveLastRequestGuid(resposeData.getHeader().getRequestGuid());
					if (retCode == 0) {
						ToastUtils.showToastShort(successMsg);
					} else {
						ToastUtils.showToastShort(StringUtils.getCallBackMsgByCode(retCode));
					}
				} else {
					ToastUtils.showToastShort(R.string.getdata_error);
				}
			}
		};
	}

	/**
	 * 获取验证码
	 */
	public static void doGetCode(String userName) {
		// Only the user name goes in; the LoginParameter access token stays null.
		RequestParameters<LoginParameter> pData = new RequestParameters<LoginParameter>();
		pData.setHeader(getHeader());
		LoginParameter pram = new LoginParameter();
		pram.setUserName(userName);
		pData.setParameterData(pram);
		Gson gson = new Gson();
		// The success text is a literal string and the failure text is a resource id, matching
		// toastResult's parameter types.
		send("GetCheckCode", gson.toJson(pData), toastResult("doGetCode", "验证码已发送，请注意查收", R.string.vcode_send_err));
	}

	/**
	 * 找回密码（设置新密码）
	 */
	public static void doFindPassWord(String userName, String userPwd, String checkCode) {
		RequestParameters<CheckCodeParameter> pData = new RequestParameters<CheckCodeParameter>();
		pData.setHeader(getHeader());
		CheckCodeParameter pram = new CheckCodeParameter();
		pram.setUserName(userName);
		// The token is the uppercase hex MD5 of the user name followed directly by the password;
		// for example, user "a" and password "b" hash the string "ab".
		pram.setAccessToken(MD5.getMD5(userName + userPwd));
		pram.setCheckCode(checkCode);
		pData.setParameterData(pram);
		Gson gson = new Gson();
		send("FindPassWord", gson.toJson(pData), toastResult("doFindPassWord", "密码修改成功，请使用新密码登录", R.string.modify_pwd_err));
	}

	/**
	 * 帮助中心详情，以对话框显示
	 */
	public static void doHelpCenterDetail(final Context context, String id) {
		RequestParameters<HelpCenterParameter> pData = new RequestParameters<HelpCenterParameter>();
		pData.setHeader(getHeader());
		HelpCenterParameter pram = new HelpCenterParameter();
		pram.setId(id);
		pData.setParameterData(pram);
		Gson gson = new Gson();
		// Uses its own callback, because success here opens a dialog instead of a toast.
		send("HelpCenterDetail", gson.toJson(pData), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A network failure is only logged here, with no toast, unlike the two calls
				// above.
				LG.e(CommonHttpPost.class, "doHelpCenterDetail : onFailure==" + arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LG.e(CommonHttpPost.class, "doHelpCenterDetail : onSuccess==" + responseInfo.result);
				Gson gson = new Gson();
				ResposeData<HelpCenterInfo> resposeData = gson.fromJson(
						responseInfo.result,
						new TypeToken<ResposeData<HelpCenterInfo>>() {
						}.getType());
				if (resposeData != null) {
					int retCode = resposeData.getHeader().getExecResult();
					DrareRixApp.saveLastRequestGuid(resposeData.getHeader().getRequestGuid());
					if (retCode == 0) {
						HelpCenterInfo info = resposeData.getData();
						// A result of 0 with no data body is still shown to the user as a data
						// error.
						if (info != null) {
							// The captured context is used when the reply arrives, after this
							// method has returned.
							new DialogUtils(context).showContentDialog(context,
									info.getTitle(), info.getContent());
						} else {
							ToastUtils.showToastShort(R.string.getdata_error);
						}
					} else {
						ToastUtils.showToastShort(StringUtils.getCallBackMsgByCode(retCode));
					}
				} else {
					ToastUtils.showToastShort(R.string.getdata_error);
				}
			}
		});
	}
}
