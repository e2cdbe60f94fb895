/*
 * Turns the server's numeric codes into Chinese display text, checks the shape of e-mail and
 * mobile input, and builds the session token from the user held in DrareRixApp.
 */
package com.drarerix.android.uitils;

import java.util.regex.Pattern;

import com.drarerix.android.DrareRixApp;

public class StringUtils {

	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

	/**
	 * 根据返回码得到提示信息
	 */
	public static String getCallBackMsgByCode(int code) {
		// Codes outside 0–6 keep their number in the text, e.g. 9 gives 未知错误(9).
		switch (code) {
		case 0:
			return "操作成功";
		case 1:
			return "系统错误";
		case 2:
			return "用户名或密码错误";
		case 3:
			return "验证码错误";
		case 4:
			return "该手机号已注册";
		case 5:
			return "用户不存在";
		case 6:
			return "参数错误";
		default:
			return "未知错误(" + code + ")";
		}
	}

	/**
	 * 会话令牌：MD5(手机号 + 密码)，与登录的accessToken相同
	 */
	public static String getSeesionToken() {
		// Depends on DrareRixApp already holding the logged-in phone and password.
		return MD5.getMD5(DrareRixApp.getUserPhone() + DrareRixApp.getUserPwd());
	}

	/**
	 * 支付状态：0 未支付，1 已支付
	 */
	public static String getPayStatusByCode(int code) {
		switch (code) {
		case 0:
			return "未支付";
		case 1:
			return "已支付";
		default:
			return "未知状态";
		}
	}

	/**
	 * 订单状态：1 待接单，2 已接单，3 服务中，4 已完成，5 已取消，6 已结算
	 */
	public static String getOrderStatusByCode(int code) {
		switch (code) {
		case 1:
			return "待接单";
		case 2:
			return "已接单";
		case 3:
			return "服务中";
		case 4:
			return "已完成";
		case 5:
			return "已取消";
		case 6:
			return "已结算";
		default:
			return "未知状态";
		}
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/**
	 * 11位手机号，以1开头
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}
}
