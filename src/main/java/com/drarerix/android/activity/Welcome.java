/*
 * Shows the splash layout fading in, records the screen size, opens the local database and reads
 * the stored login name and password, then picks the next screen when the fade ends. With no
 * stored credentials it fires the area and pro-info requests and opens LoginActivity straight
 * away. With credentials and a network it posts a Login request and, depending on the reply, opens
 * MainActivity or LoginActivity. All three requests are POSTs to HttpConfigUtils.URL_PREFIX with
 * an "action" field and a Gson-built JSON "parameter" field, and their callbacks run after the
 * fade, often after this activity has already called finish().
 */
package com.drarerix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;
import com.drarerix.android.uitils.HttpConfigUtils;
import com.drarerix.android.model.AreaInfo;
import com.drarerix.android.model.ProInfo;
import com.drarerix.android.model.ResposeData;
import com.drarerix.android.model.ResposeItemData;
import com.drarerix.android.model.UserInfo;
import com.drarerix.android.parameter.AreaParmeter;
import com.drarerix.android.parameter.HeaderParameter;
import com.drarerix.android.parameter.LoginParameter;
import com.drarerix.android.parameter.RequestParameters;
import com.drarerix.android.uitils.LG;
import com.drarerix.android.uitils.MD5;
import com.drarerix.android.uitils.SharedPreferencesUtils;
import com.drarerix.android.uitils.StringUtils;
import com.drarerix.android.uitils.ToastUtils;
import com.drarerix.android.uitils.Utility;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

/**
 * 
 * 欢迎屏幕画面跳转
 * 
 */

public class Welcome extends Activity implements AnimationListener {
	/**
	 * logo图片控件
	 */
	private ImageView logoIv;

	/**
	 * 文字信息控件
	 */
	private ImageView textIv;

	/**
	 * 定义一个动画对象
	 */
	private Animation alphaAnimation = null;

	/**
	 * Read once in onCreate from SharedPreferencesUtils. If either is null or empty, the
	 * login-screen path is taken when the animation ends; otherwise doLogin sends them.
	 */
	private String userName;
	private String userPwd;
	private ImageView imageView;

	/**
	 * Created in onCreate and shared by the doGetArea and doGetProInfo callbacks, which write
	 * downloaded items through it.
	 */
	private DbUtils db;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView, so this call
		// comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The inflated root view is kept in a local variable so the fade below can animate the
		// whole layout at once.
		View view = View.inflate(this, R.layout.welcome, null);
		setContentView(view);
		
		 // The screen's pixel width and height are stored in DrareRixApp's static setters so other
		 // screens can read them.
		 DisplayMetrics dm = new DisplayMetrics();
		 getWindowManager().getDefaultDisplay().getMetrics(dm);
		  
		  int screenWidth = dm.widthPixels;
		  int screenHeight = dm.heightPixels;
		  DrareRixApp.setScreenHeight(screenHeight);
		  DrareRixApp.setScreenWidth(screenWidth);

		
		db = DbUtils.create(this);
		db.configAllowTransaction(true);
		db.configDebug(true);
		
		SharedPreferencesUtils preferencesUtils = new SharedPreferencesUtils(
				Welcome.this);
		userName = preferencesUtils.getLoginUserName();
		userPwd = preferencesUtils.getLoginUserPwd();
		
		// Fades from 30% to full opacity over 2000 ms. The listener is attached after
		// startAnimation and still fires, because the animation only begins on a later frame.
		AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
		aa.setDuration(2000);
		view.startAnimation(aa);

		aa.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				
				// TextUtils.isEmpty is true for both null and "". For example, a first launch with
				// nothing saved takes this branch.
				if(TextUtils.isEmpty(userName)||TextUtils.isEmpty(userPwd)){
					// Both requests are only started here; finish() runs at once, and their
					// results are handled later in their callbacks.
					doGetArea();
					doGetProInfo();
					Intent intent = new Intent(Welcome.this, LoginActivity.class);
					startActivity(intent);
					finish();
				}else{
					// Offline with stored credentials, the app shows a short toast and goes to
					// login instead of sending the request.
					if(Utility.isConnecting(getApplicationContext())){
						doLogin();
					}else{
						ToastUtils.showToastShort(R.string.tip_netconnect_no);
						Intent intent = new Intent(Welcome.this, LoginActivity.class);
						startActivity(intent);
						finish();
					}
				}
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
	}

	/**
	 * The activity's own listener methods are empty and are never attached to the fade; the
	 * anonymous listener in onCreate does the routing.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	
	/**
	 * Posts the stored name and a derived token, then routes on the reply. Every outcome,
	 * including failure, ends in either MainActivity or LoginActivity, except a successful result
	 * with null data.
	 */
	private void doLogin(){
		RequestParameters<LoginParameter> pData = new RequestParameters<LoginParameter>();
		HeaderParameter header = new HeaderParameter();
		// The same fixed GUID, user id and session token are sent in all three requests.
		header.setRequestGuid("b6c23192-9ca3-4e8d-b1e0-baa22e8099ee");
		header.setUserId("0");
		header.setSessionToken("D418CD98F00B204E9800998ECF8427E");
		pData.setHeader(header);
		
		LoginParameter pram = new LoginParameter();
		pram.setUserName(userName);
		// The token is MD5.getMD5 of the name followed directly by the password. For example,
		// "alice" and "pw1" give getMD5("alicepw1"). The password string itself is not placed in
		// the request.
		String accessToken = MD5.getMD5(userName+userPwd);
		pram.setAccessToken(accessToken);
		pData.setParameterData(pram);
		
		Gson gson = new Gson();
		String jsonDataString = gson.toJson(pData);
		// Each row is a form field name and value. "action" selects the server operation, and
		// "parameter" carries the JSON body.
		String[][] pramArrs = new String[][] { { "action", "Login" }, { "parameter", jsonDataString } };
		RequestParams reqParams = new RequestParams();
		for (int i = 0; i < pramArrs.length; i++) {
			LG.e(getClass(), "names : " + pramArrs[i][0]);
			reqParams.addBodyParameter(pramArrs[i][0], pramArrs[i][1]);
		}

		final HttpUtils httpUtils = new HttpUtils();
		
		httpUtils.send(HttpMethod.POST, HttpConfigUtils.URL_PREFIX, reqParams,
				new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LG.e(getClass(), "doLogin ：onSuccess==" + responseInfo.result);
				
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the full generic type, so Gson can build
				// a UserInfo inside the data field.
				ResposeData<UserInfo> resposeData = gson.fromJson(responseInfo.result, 
						new TypeToken<ResposeData<UserInfo>>(){}.getType());
				
				// Gson returns null for an empty body, which leads to the error toast and the
				// login screen.
				if(resposeData!=null){
					int retCode = resposeData.getHeader().getExecResult();
					// The reply's request GUID is saved whether or not the result code is 0.
					DrareRixApp.saveLastRequestGuid(resposeData.getHeader().getRequestGuid());
					if(retCode==0){
						
						// If the result is 0 but data is null, no branch runs, so no new screen is
						// started.
						if(resposeData.getData()!=null){
							// Status 2 sends the user back to login after refreshing areas. Any
							// other status stores the profile fields and opens MainActivity.
							if(resposeData.getData().getStatus()!=2){
								DrareRixApp.saveUserPwd(userPwd);//保存密码
								DrareRixApp.saveUserId(resposeData.getData().getSmid());
								DrareRixApp.setUserPhone(resposeData.getData().getUserName());
								DrareRixApp.setName(resposeData.getData().getName());
								DrareRixApp.setOrderNum(resposeData.getData().getServiceOrderCount());
								DrareRixApp.setInCome(resposeData.getData().getInCome());
								DrareRixApp.setImgName(resposeData.getData().getImgName());
								DrareRixApp.setStatus(resposeData.getData().getStatus());
								
								DrareRixApp app = DrareRixApp.getApplication();
								// The app version code and version name from the reply are stored
								// on the application instance through these two setters.
								app.setNewVersionCode(resposeData.getData().getAppVersion());
								app.setNewVersionUrl(resposeData.getData().getAppVersionName());
								
								postIntentData(resposeData.getData());
							}else{
								doGetArea();
								Intent intent = new Intent(Welcome.this, LoginActivity.class);
								startActivity(intent);
								finish();
							}
						}
					}else{
						String errorMsg = StringUtils.getCallBackMsgByCode(retCode);
						
						// On a non-zero result only areas are refreshed here. The product request
						// is sent only on the no-credentials path.
						doGetArea();
						Intent intent = new Intent(Welcome.this, LoginActivity.class);
						startActivity(intent);
						finish();
					}
				}else{
					ToastUtils.showToastShort(R.string.getdata_error);
					Intent intent = new Intent(Welcome.this, LoginActivity.class);
					startActivity(intent);
					finish();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LG.e(getClass(), "doLogin ：onFailure==" + msg.toString());
				
				Intent intent = new Intent(Welcome.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
	
	/**
	 * The user info is handed over through a DrareRixApp static rather than intent extras.
	 * Finishing the splash keeps Back from returning to it.
	 */
	private void postIntentData(UserInfo userInfo) {
		//数据传递
		DrareRixApp.setUserInfo(userInfo);
		Intent intent = new Intent(Welcome.this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 获取城市区域
	 */
	private void doGetArea() {

		RequestParameters<AreaParmeter> pData = new RequestParameters<AreaParmeter>();
		HeaderParameter header = new HeaderParameter();
		header.setRequestGuid("b6c23192-9ca3-4e8d-b1e0-baa22e8099ee");
		header.setUserId("0");
		header.setSessionToken("D418CD98F00B204E9800998ECF8427E");
		pData.setHeader(header);
		// The AreaParmeter is sent with no fields set, so the JSON parameter carries only the
		// header.
		AreaParmeter pram = new AreaParmeter();
		pData.setParameterData(pram);

		Gson gson = new Gson();
		String jsonDataString = gson.toJson(pData);

		String[][] pramArrs = new String[][] { { "action", "GetArea" },{ "parameter", jsonDataString } };
		RequestParams params = new RequestParams();
		for (int i = 0; i < pramArrs.length; i++) {
			LG.e(getClass(), "names : " + pramArrs[i][0] + "="+ pramArrs[i][1]);
			params.addBodyParameter(pramArrs[i][0], pramArrs[i][1]);
		}

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, HttpConfigUtils.URL_PREFIX, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("adsfasdfasdfasdfasdf", "doGetArea ：onSuccess==" + responseInfo.result);

						Gson gson = new Gson();
						ResposeData<ResposeItemData<AreaInfo>> resposeData = gson.fromJson(
								responseInfo.result,
								new TypeToken<ResposeData<ResposeItemData<AreaInfo>>>() {}.getType());

						if (resposeData != null) {
							int retCode = resposeData.getHeader().getExecResult();
							DrareRixApp.saveLastRequestGuid(resposeData.getHeader().getRequestGuid());
							if (retCode == 0) {

								// getData is not null-checked here; a result of 0 is assumed to
								// carry an item list.
								List<AreaInfo> areaInfos = resposeData.getData().getItems();
								try {
									// A DbException is only printed. The list is still stored in
									// DrareRixApp afterwards, so the in-memory areas are available
									// even if the database write fails.
									db.saveOrUpdateAll(areaInfos);
									
								} catch (DbException e) {
									e.printStackTrace();
								}
								DrareRixApp.setAreaInfos(areaInfos);
							} else {
								LG.e(getClass(),StringUtils.getCallBackMsgByCode(retCode));
							}
						} else {
							ToastUtils.showToastShort(R.string.getdata_error);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LG.e(getClass(), "doGetArea ：onFailure==" + msg.toString());
					}

				});
	}
	
	/**
	 * Builds the same request shape as doGetArea, reusing AreaParmeter with action "GetProInfo".
	 * The returned ProInfo items are written only to the database and are not kept in DrareRixApp.
	 */
	private void doGetProInfo(){
		RequestParameters<AreaParmeter> pData = new RequestParameters<AreaParmeter>();
		HeaderParameter header = new HeaderParameter();
		header.setRequestGuid("b6c23192-9ca3-4e8d-b1e0-baa22e8099ee");
		header.setUserId("0");
		header.setSessionToken("D418CD98F00B204E9800998ECF8427E");
		pData.setHeader(header);
		AreaParmeter pram = new AreaParmeter();
		pData.setParameterData(pram);

		Gson gson = new Gson();
		String jsonDataString = gson.toJson(pData);

		String[][] pramArrs = new String[][] { { "action", "GetProInfo" },{ "parameter", jsonDataString } };
		RequestParams reqParams = new RequestParams();
		for (int i = 0; i < pramArrs.length; i++) {
			LG.e(getClass(), "names : " + pramArrs[i][0] + "=" + pramArrs[i][1]);
			reqParams.addBodyParameter(pramArrs[i][0], pramArrs[i][1]);
		}

		HttpUtils httpUtils = new HttpUtils();
		
		httpUtils.send(HttpMethod.POST, HttpConfigUtils.URL_PREFIX, reqParams,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LG.e(getClass(), "doGetProInfo : onSuccess==" + responseInfo.result);

						Gson gson = new Gson();
						ResposeData<ResposeItemData<ProInfo>> resposeData = gson.fromJson(
								responseInfo.result,
								new TypeToken<ResposeData<ResposeItemData<ProInfo>>>() {}.getType());

						if (resposeData != null) {
							int retCode = resposeData.getHeader().getExecResult();
							DrareRixApp.saveLastRequestGuid(resposeData.getHeader().getRequestGuid());
							if (retCode == 0) {

								List<ProInfo> proInfos = resposeData.getData().getItems();
								try {
									db.saveOrUpdateAll(proInfos);
									
								} catch (DbException e) {
									e.printStackTrace();
								}
							} else {
								// A non-zero result code is only logged, and nothing is saved.
								LG.e(getClass(), StringUtils.getCallBackMsgByCode(retCode));
							}
						} else {
							ToastUtils.showToastShort(R.string.getdata_error);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LG.e(getClass(), "doGetProInfo : onFailure==" + msg.toString());
					}

				});
	}
}
