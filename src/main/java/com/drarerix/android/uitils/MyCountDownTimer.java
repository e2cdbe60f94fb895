/*
 * Counts down on a button: on each tick it disables the button and shows the whole seconds left,
 * then on finish it restores the text captured at construction and enables the button again.
 */
package com.drarerix.android.uitils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮倒计时
 */
public class MyCountDownTimer extends CountDownTimer {

	private Button button;
	private CharSequence originalText;

	public MyCountDownTimer(Button button, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.button = button;
		this.originalText = button.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setEnabled(false);
		button.setClickable(false);
		// Integer division floors, so 59500 ms left shows 59.
		button.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		button.setText(originalText);
		button.setEnabled(true);
		button.setClickable(true);
	}
}
