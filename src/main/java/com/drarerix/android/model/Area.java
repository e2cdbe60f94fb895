/*
 * Holds a single area id string with a getter and setter.
 */
package com.drarerix.android.model;

public class Area {
	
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
