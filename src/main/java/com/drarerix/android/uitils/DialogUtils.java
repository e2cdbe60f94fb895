/*
 * Builds and shows the app's dialogs: a loading dialog with an animated image, a password recovery
 * form, and a titled dialog that renders HTML content. The two form dialogs share the static
 * mAlertDialog and mWindow, so each new call replaces the dialog that the close and confirm
 * handlers dismiss. In the recovery form, the code button sends the entered phone number to
 * CommonHttpPost and starts a countdown on btn_getvc through onDownTime.
 */
package com.drarerix.android.uitils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;

public class DialogUtils {
	private static AlertDialog mAlertDialog;
	private static Window mWindow;
	/**
	 * Created on the first code request in a recovery dialog and reused for later requests in that
	 * same dialog.
	 */
	private MyCountDownTimer timer;
	private Button btn_getvc;

	public DialogUtils(Context context) {

	}

	/**
	 * Returns the dialog without showing it; the caller shows it and can close it later through
	 * dissmissDialog.
	 */
	public Dialog createLoadingDialog(Context context, String msg) {

		View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog,
				null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.loading_animation);
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(msg);// 设置加载信息

		Dialog loadingDialog = new Dialog(context, R.style.LoadingDialog);// 创建自定义样式dialog

		loadingDialog.setCancelable(true);// 可以用"返回键"取消
		// Only the dialog_view layout taken from the inflated view becomes the content, and it
		// fills the dialog's window.
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;

	}

	public void dissmissDialog(Dialog dialog) {
		// Skips null or already hidden dialogs, so callers need not check the dialog's state
		// first.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 忘记密码
	 * 
	 * @param context
	 * 
	 * @param tittle
	 */
	public void showFindVPwdDialog(Context context, String tittle) {
		mAlertDialog = new AlertDialog.Builder(context).create();
		// A view holding an EditText is set before show so that the window accepts keyboard input
		// for the text fields that setContentView places later.
		mAlertDialog.setView(new EditText(context));
		mAlertDialog.setCanceledOnTouchOutside(false);
		// show must run first, because content set on the window afterwards replaces the layout
		// the dialog installs when it is shown.
		mAlertDialog.show();
		mWindow = mAlertDialog.getWindow();
		mWindow.setGravity(Gravity.CENTER);
		mWindow.setContentView(R.layout.findpwd);
		Button closeBtn = (Button) mWindow
				.findViewById(R.id.close_btn);
		TextView okBtn = (TextView) mWindow
				.findViewById(R.id.confirm_tv);
		TextView tittleTv = (TextView) mWindow.findViewById(R.id.dialog_tittle_tv);	
		tittleTv.setText(tittle);	
		btn_getvc=(Button)mWindow.findViewById(R.id.btn_getvc);
		timer = null; // the countdown belongs to this dialog's button
		final EditText nameEt=(EditText)mWindow.findViewById(R.id.register_name);
		final EditText pwdEt=(EditText)mWindow.findViewById(R.id.register_pwd);
		final EditText confirmPwd=(EditText)mWindow.findViewById(R.id.register_confirmpwd);
		final EditText authCodeEt=(EditText)mWindow.findViewById(R.id.et_user_vc);
		btn_getvc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String userName = nameEt.getText().toString();
				// A code is requested only when the number passes validateTelNo, and the button is
				// then made unclickable.
				if (ValidateCheck.validateTelNo(userName)) {
					CommonHttpPost.doGetCode(userName);
					onDownTime();
					btn_getvc.setClickable(false);
				}
			}
		});
		closeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				String userName = nameEt.getText().toString();
				String vcode = authCodeEt.getText().toString();
				String userPwd =pwdEt.getText().toString();
				String confrimUserPwd = confirmPwd.getText().toString();
				// All five checks must pass, including the password and its confirmation matching,
				// before the request is sent and the dialog closes; if any check fails, the dialog
				// stays open.
				if (ValidateCheck.validateTelNo(userName)
						&& ValidateCheck.validateVcode(vcode)
						&& ValidateCheck.validatePassword(userPwd)
						&& ValidateCheck.validatePassword(confrimUserPwd)
						&& ValidateCheck.validateConfrimPassword(userPwd,
								confrimUserPwd)) {
					CommonHttpPost
							.doFindPassWord(userName, userPwd, vcode);
					mAlertDialog.dismiss();
				}

			}
		});

	}

	/** 常用显示内容 */
	public void showContentDialog(Context context, String tittle, String content) {
		mAlertDialog = new AlertDialog.Builder(context).create();
		mAlertDialog.setView(new EditText(context));
		mAlertDialog.setCanceledOnTouchOutside(false);
		mAlertDialog.show();
		mWindow = mAlertDialog.getWindow();
		mWindow.setGravity(Gravity.CENTER);
		mWindow.setContentView(R.layout.dialog_content);
		WindowManager.LayoutParams listAttr = mWindow
				.getAttributes();
		// Stretches the dialog to the full screen width reported by DrareRixApp.
		listAttr.width = DrareRixApp.getScreenWidth();
		mWindow.setAttributes(listAttr);
		mWindow.findViewById(R.id.view_dialog_forgetpwd);
		Button closeBtn = (Button) mWindow.findViewById(R.id.close_btn);
		Button okBtn = (Button) mWindow.findViewById(R.id.dialog_confirm_btn);
		TextView tittleTv = (TextView) mWindow.findViewById(R.id.dialog_tittle_tv);		
		TextView contentTv=(TextView) mWindow.findViewById(R.id.dialog_content_tv);
		tittleTv.setText(tittle);			
		// The content is parsed as HTML, so markup such as line break tags is rendered instead of
		// shown as text.
		contentTv.setText(Html.fromHtml(content));
		closeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
	}

	private void onDownTime() {
		// Lazy creation gives each dialog one timer, because showFindVPwdDialog clears timer
		// whenever it binds a new btn_getvc.
		if (timer == null) {
			timer = new MyCountDownTimer(btn_getvc, 60000, 1000);
		}
		timer.start();

	}
}
