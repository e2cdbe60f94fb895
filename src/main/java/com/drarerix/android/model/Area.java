package com.drarerix.android.model.register;

public class RegisterAreaInfo {
	
	/**
	 * areaId is public, so it can be changed without going through the setter.
	 */
	public String areaId;

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}	
}
