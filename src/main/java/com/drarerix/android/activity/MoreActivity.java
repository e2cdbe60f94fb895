/*
 * Menu screen that opens the profile, help centre and settings screens from one shared click
 * handler, and registers itself in DrareRixApp.activities when created.
 */
package com.drarerix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;
import com.drarerix.android.uitils.ToastUtils;
import com.drarerix.android.uitils.Utility;

/**
 * 更多
 */
public class MoreActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Registers this instance in the app-wide activities list before the layout is set.
		DrareRixApp.activities.add(this);
		setContentView(R.layout.more);
		initView();
	}

	/**
	 * 初始化视图
	 */
	void initView() {

		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.layout_Mydatum).setOnClickListener(this);
		findViewById(R.id.layout_HelpCenter).setOnClickListener(this);
		findViewById(R.id.layout_Setting).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;

		// 我的资料
		case R.id.layout_Mydatum:
			// The profile screen opens only when Utility.isConnecting reports a connection;
			// otherwise a short toast is shown and nothing starts. Help and settings open without
			// this check.
			if(Utility.isConnecting(getApplicationContext())){
				Intent userInfoIntent = new Intent(MoreActivity.this, UserInfoActivity.class);
				startActivity(userInfoIntent);
			}else{
				ToastUtils.showToastShort(R.string.tip_netconnect_no);
			}
			
			break;

		// 帮助中心
		case R.id.layout_HelpCenter:
			Intent helpIntent = new Intent(MoreActivity.this, HelpCenterActivity.class);
			startActivity(helpIntent);
			break;

		// 设置
		case R.id.layout_Setting:
			Intent settingIntent = new Intent(MoreActivity.this, SettingsActivity.class);
			startActivity(settingIntent);
			break;

		default:
			break;
		}
	}

}
