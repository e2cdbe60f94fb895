/*
 * Resets the password from the login screen's forgot dialog and from the settings screen. In both,
 * the test asks for a code, watches the countdown, submits a wrong code and expects the refusal,
 * then reopens the form and submits the backend's real code. Afterwards the old password is
 * refused and only the new one logs in.
 */
package com.drarerix.android.activity;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.drarerix.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PasswordTest extends AccountTest {

	@Test
	public void forgottenPasswordDialogFromLogin() {
		LoginActivity login = open(LoginActivity.class, startUp());
		View dialog = forgotDialog(login);
		type(dialog, R.id.register_name, PHONE);
		askCode(dialog);
		// Phone and both passwords are valid, so this submit fails on the code alone.
		change(dialog, wrong(server.checkCode(PHONE)), "abcdef");
		waitForToast("验证码错误");
		// The form is opened again for the second try; the code already sent is reused without
		// asking anew.
		dialog = forgotDialog(login);
		type(dialog, R.id.register_name, PHONE);
		change(dialog, server.checkCode(PHONE), "abcdef");
		// A successful change closes the dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		waitForToast("密码修改成功，请使用新密码登录");
		onlyNewPasswordLogsIn(login, "abcdef");
	}

	@Test
	public void changePasswordFromSettings() {
		SettingsActivity settings = openSettings();
		click(settings, R.id.modifypwd_rl);
		FindPwdActivity find = open(FindPwdActivity.class, shadowOf(settings).getNextStartedActivity());
		type(find, R.id.register_name, PHONE);
		askCode(root(find));
		change(root(find), wrong(server.checkCode(PHONE)), "abcdef");
		waitForToast("验证码错误");
		click(settings, R.id.modifypwd_rl);
		find = open(FindPwdActivity.class, shadowOf(settings).getNextStartedActivity());
		type(find, R.id.register_name, PHONE);
		change(root(find), server.checkCode(PHONE), "abcdef");
		assertTrue(find.isFinishing());
		waitForToast("密码修改成功，请使用新密码登录");
		onlyNewPasswordLogsIn(open(LoginActivity.class, startUp()), "abcdef");
	}

	private static View forgotDialog(LoginActivity login) {
		click(login, R.id.btn_forgetpwd);
		// The dialog's decor view is the root for finding its fields, as an activity's views are
		// for the settings path.
		return ((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().getDecorView();
	}

	/** The code button asks the backend for a code and counts down. */
	private void askCode(View screen) {
		click(screen, R.id.btn_getvc);
		waitFor(() -> server.checkCode(PHONE) != null);
		// The countdown is read after one second and again two seconds later; a changed text
		// ending in the retry suffix proves it is ticking.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		Button code = (Button) screen.findViewById(R.id.btn_getvc);
		String first = code.getText().toString();
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		assertTrue(first.endsWith("秒后重新获取") && !first.equals(code.getText().toString()));
		// The button stays disabled while counting down, so no second code can be requested.
		assertFalse(code.isEnabled());
	}

	private static void change(View screen, String code, String password) {
		type(screen, R.id.et_user_vc, code);
		type(screen, R.id.register_pwd, password);
		type(screen, R.id.register_confirmpwd, password);
		click(screen, R.id.confirm_tv);
	}

	private static void onlyNewPasswordLogsIn(LoginActivity login, String password) {
		type(login, R.id.et_user_name, PHONE);
		// The old password is tried first and must be refused before the new one opens main.
		type(login, R.id.et_user_pwd, PASSWORD);
		click(login, R.id.btn_login);
		waitForToast("用户名或密码错误");
		assertNull(shadowOf(login).getNextStartedActivity());
		open(MainActivity.class, logIn(login, PHONE, password));
	}
}
