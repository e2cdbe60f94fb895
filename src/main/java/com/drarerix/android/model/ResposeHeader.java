/*
 * Carries a response guid and an int exec result; the accessors named requestGuid read and write
 * the responseGuid field.
 */
package com.drarerix.android.model;

public class ResposeHeader {
	public String responseGuid;
	public int execResult;

	public String getRequestGuid() {
		return responseGuid;
	}

	public void setRequestGuid(String requestGuid) {
		this.responseGuid = requestGuid;
	}

	public int getExecResult() {
		return execResult;
	}

	public void setExecResult(int execResult) {
		this.execResult = execResult;
	}

}
