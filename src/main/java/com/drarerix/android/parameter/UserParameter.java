/*
 * Carries a single smid, held as a String, with plain accessors.
 */
package com.drarerix.android.parameter;

public class UserParameter {

	private String smid;

	public String getSmid() {
		return smid;
	}

	public void setSmid(String smid) {
		this.smid = smid;
	}
	
}
