/*
 * Request parameter for the password reset call: user name, access token and check code.
 * doFindPassWord in CommonHttpPost fills all three; checkCode has a setter only.
 */
package com.drarerix.android.parameter;

public class CheckCodeParameter {

	private String userName;
	private String accessToken;
	private String checkCode;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}
}
