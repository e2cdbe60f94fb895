/*
 * Checks login and profile form input one field at a time. Each method toasts the string resource
 * of the first failing rule and returns false, so callers can chain them and stop at the first
 * false.
 */
package com.drarerix.android.uitils;

import android.text.TextUtils;

import com.drarerix.android.R;

/**
 * 输入校验，不通过时提示原因并返回false
 */
public class ValidateCheck {

	public static boolean validateTelNo(String telNo) {
		if (TextUtils.isEmpty(telNo)) {
			ToastUtils.showToastShort(R.string.chk_username_not_null);
			return false;
		}
		// Must also match StringUtils.isMobileNO: a 1 followed by ten digits.
		if (!StringUtils.isMobileNO(telNo)) {
			ToastUtils.showToastShort(R.string.chk_username_is_telno);
			return false;
		}
		return true;
	}

	public static boolean validateVcode(String vcode) {
		if (TextUtils.isEmpty(vcode)) {
			ToastUtils.showToastShort(R.string.chk_vcode_not_null);
			return false;
		}
		return true;
	}

	/**
	 * 密码6-16位
	 */
	public static boolean validatePassword(String pwd) {
		if (TextUtils.isEmpty(pwd)) {
			ToastUtils.showToastShort(R.string.chk_userpwd_not_null);
			return false;
		}
		// Counts chars: 5 fails, 6 and 16 pass, 17 fails.
		if (pwd.length() < 6 || pwd.length() > 16) {
			ToastUtils.showToastShort(R.string.chk_userpwd_len);
			return false;
		}
		return true;
	}

	public static boolean validateConfrimPassword(String pwd, String confrimPwd) {
		// Exact, case-sensitive comparison only; emptiness and length are left to
		// validatePassword, so run that first.
		if (!pwd.equals(confrimPwd)) {
			ToastUtils.showToastShort(R.string.chk_pwd_value_is_equls);
			return false;
		}
		return true;
	}

	public static boolean validateUserName(String name) {
		if (TextUtils.isEmpty(name)) {
			ToastUtils.showToastShort(R.string.chk_name_not_null);
			return false;
		}
		return true;
	}

	public static boolean validateBirthday(String birthday) {
		if (TextUtils.isEmpty(birthday)) {
			ToastUtils.showToastShort(R.string.chk_user_birthday_not_null);
			return false;
		}
		return true;
	}

	/**
	 * 身份证号：15位数字，或17位数字加一位数字或X
	 */
	public static boolean validateIdCard(String idCard) {
		if (TextUtils.isEmpty(idCard)) {
			ToastUtils.showToastShort(R.string.chk_user_idcard_not_null);
			return false;
		}
		// Accepts 15 digits, or 18 characters whose last is a digit, X or x; only length and
		// characters are checked.
		if (!idCard.matches("^(\\d{15}|\\d{17}[\\dXx])$")) {
			ToastUtils.showToastShort(R.string.chk_user_idcard_format_error);
			return false;
		}
		return true;
	}
}
