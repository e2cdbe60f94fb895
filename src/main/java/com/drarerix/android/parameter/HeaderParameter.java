/*
 * Header attached to every request built in CommonHttpPost: request GUID, user id and session
 * token. userId and sessionToken are write-only in this class.
 */
package com.drarerix.android.parameter;

public class HeaderParameter {

	private String requestGuid;
	private String userId;
	private String sessionToken;

	public String getRequestGuid() {
		return requestGuid;
	}

	public void setRequestGuid(String requestGuid) {
		this.requestGuid = requestGuid;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}
}
