/*
 * Request parameter with a user name and access token; doGetCode sets only the user name, so
 * accessToken stays null there.
 */
package com.drarerix.android.parameter;

public class LoginParameter {

	private String userName;
	private String accessToken;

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
}
