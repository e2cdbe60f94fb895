/*
 * Request parameter carrying the id of one help-center entry, set by doHelpCenterDetail.
 */
package com.drarerix.android.parameter;

public class HelpCenterParameter {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
