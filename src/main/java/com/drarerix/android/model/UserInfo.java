/*
 * Holds a signed-in user's summary: smid, user name and name, a service order count, income, image
 * name, status and app version fields. serviceOrderCount, appVersion and appVersionName have
 * getters only, so nothing in this class can change them. The other fields are plain get/set pairs
 * with no checks.
 */
package com.drarerix.android.model;

public class UserInfo {

	/**
	 * Named like the smid that OrderParameter and OrderMemoDetailParameter send with requests.
	 */
	private String smid;
	private String userName;
	private String name;
	private int serviceOrderCount;
	/**
	 * A double, so income amounts carry binary floating-point rounding.
	 */
	private double inCome;
	private String imgName;
	private int status;
	private int appVersion;
	private String appVersionName;

	public String getSmid() {
		return smid;
	}

	public void setSmid(String smid) {
		this.smid = smid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getServiceOrderCount() {
		return serviceOrderCount;
	}

	public double getInCome() {
		return inCome;
	}

	public void setInCome(double inCome) {
		this.inCome = inCome;
	}

	public String getImgName() {
		return imgName;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getAppVersion() {
		return appVersion;
	}

	public String getAppVersionName() {
		return appVersionName;
	}

}
