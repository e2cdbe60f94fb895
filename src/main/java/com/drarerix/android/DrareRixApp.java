/*
 * Holds the signed-in worker's session in static fields, so any screen can read it without passing
 * data between screens. Login fills these fields from the server's reply, and the home screen
 * reads them again on each resume. The single instance is recorded in onCreate, which Android runs
 * before any activity, so getApplication returns null only if it is called before that. All of
 * this is in memory only: it is lost when the process is killed and is refilled by logging in
 * again.
 */
package com.drarerix.android;

import android.app.Activity;
import android.app.Application;

import com.drarerix.android.model.AreaInfo;
import com.drarerix.android.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class DrareRixApp extends Application {

	private static DrareRixApp instance;

	/** 退出登录时关闭的界面 */
	public static List<Activity> activities = new ArrayList<Activity>();
	/** 图片选择界面选中的图片路径 */
	public static String[] selectImgs;

	/**
	 * Server id of the user, saved from the login reply and sent as the header user id on later
	 * requests.
	 */
	private static String userId;
	private static String userPhone;
	private static String userPwd;
	private static String name;
	private static int orderNum;
	private static double inCome;
	private static String imgName;
	private static int status;
	/**
	 * Request guid from the most recent parsed server reply; later requests echo it in their
	 * header, and each new reply overwrites it.
	 */
	private static String lastRequestGuid;
	private static int screenWidth;
	private static int screenHeight;
	private static List<AreaInfo> areaInfos;
	private static UserInfo userInfo;

	private int newVersionCode;
	private String newVersionUrl;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static DrareRixApp getApplication() {
		return instance;
	}

	public static void saveUserId(String id) {
		userId = id;
	}

	public static String getSavedUserId() {
		return userId;
	}

	public static void setUserPhone(String phone) {
		userPhone = phone;
	}

	public static String getUserPhone() {
		return userPhone;
	}

	public static void saveUserPwd(String pwd) {
		userPwd = pwd;
	}

	public static String getUserPwd() {
		return userPwd;
	}

	public static void setName(String n) {
		name = n;
	}

	public static String getName() {
		return name;
	}

	public static void setOrderNum(int num) {
		orderNum = num;
	}

	public static int getOrderNum() {
		return orderNum;
	}

	public static void setInCome(double income) {
		inCome = income;
	}

	public static double getInCome() {
		return inCome;
	}

	public static void setImgName(String img) {
		imgName = img;
	}

	public static String getImgName() {
		return imgName;
	}

	public static void setStatus(int s) {
		status = s;
	}

	public static int getStatus() {
		return status;
	}

	public static void saveLastRequestGuid(String guid) {
		lastRequestGuid = guid;
	}

	public static String getLastRequestGuid() {
		return lastRequestGuid;
	}

	public static void setScreenWidth(int width) {
		screenWidth = width;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static void setScreenHeight(int height) {
		screenHeight = height;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static void setAreaInfos(List<AreaInfo> infos) {
		areaInfos = infos;
	}

	public static void setUserInfo(UserInfo info) {
		userInfo = info;
	}

	public void setNewVersionCode(int newVersionCode) {
		this.newVersionCode = newVersionCode;
	}

	public String getNewVersionUrl() {
		return newVersionUrl;
	}

	public void setNewVersionUrl(String newVersionUrl) {
		this.newVersionUrl = newVersionUrl;
	}
}
