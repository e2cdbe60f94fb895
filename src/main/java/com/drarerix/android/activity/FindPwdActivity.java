/*
 * Resets a password by phone verification. The user enters a phone number and asks for a code,
 * then submits the code with a new password typed twice. Both network calls go through
 * CommonHttpPost, and the screen closes as soon as the reset request is sent rather than waiting
 * for its outcome.
 */
package com.drarerix.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarerix.android.R;
import com.drarerix.android.uitils.CommonHttpPost;
import com.drarerix.android.uitils.MyCountDownTimer;
import com.drarerix.android.uitils.ValidateCheck;

/**
 * 修改密码：获取验证码后设置新密码
 */
public class FindPwdActivity extends Activity implements View.OnClickListener {

	private Button closeBtn;
	private TextView okBtn;
	private TextView tittleTv;
	private Button btn_getvc;
	private EditText nameEt;
	private EditText pwdEt;
	private EditText confirmPwd;
	private EditText authCodeEt;
	private MyCountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpwd);
		initViewAndAddClickListener();
	}

	private void initViewAndAddClickListener() {
		closeBtn = (Button) findViewById(R.id.close_btn);
		okBtn = (TextView) findViewById(R.id.confirm_tv);
		tittleTv = (TextView) findViewById(R.id.dialog_tittle_tv);
		tittleTv.setText(R.string.modify_pwd);
		btn_getvc = (Button) findViewById(R.id.btn_getvc);
		nameEt = (EditText) findViewById(R.id.register_name);
		pwdEt = (EditText) findViewById(R.id.register_pwd);
		confirmPwd = (EditText) findViewById(R.id.register_confirmpwd);
		authCodeEt = (EditText) findViewById(R.id.et_user_vc);
		closeBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		btn_getvc.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_getvc:
			String phone = nameEt.getText().toString();
			// A code is requested only for a number that passes the phone check; the button is
			// then made unclickable while the countdown runs.
			if (ValidateCheck.validateTelNo(phone)) {
				CommonHttpPost.doGetCode(phone);
				onDownTime();
				btn_getvc.setClickable(false);
			}
			break;
		case R.id.confirm_tv:
			String userName = nameEt.getText().toString();
			String vcode = authCodeEt.getText().toString();
			String userPwd = pwdEt.getText().toString();
			String confrimUserPwd = confirmPwd.getText().toString();
			// The checks run left to right and stop at the first failure, so the request is sent
			// only when the phone, the code, both passwords and their match all pass.
			if (ValidateCheck.validateTelNo(userName)
					&& ValidateCheck.validateVcode(vcode)
					&& ValidateCheck.validatePassword(userPwd)
					&& ValidateCheck.validatePassword(confrimUserPwd)
					&& ValidateCheck.validateConfrimPassword(userPwd,
							confrimUserPwd)) {
				CommonHttpPost.doFindPassWord(userName, userPwd, vcode);
				finish();
			}
			break;
		case R.id.close_btn:
			finish();
			break;
		default:
			break;
		}
	}

	private void onDownTime() {
		// One timer is created on first use and restarted on later requests, counting 60000 ms in
		// 1000 ms ticks, so each code request restarts the full sixty seconds.
		if (timer == null) {
			timer = new MyCountDownTimer(btn_getvc, 60000, 1000);
		}
		timer.start();
	}
}
