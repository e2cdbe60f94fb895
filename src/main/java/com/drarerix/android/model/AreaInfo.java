/*
 * Area record with id, name, parent id and status. areaId is marked as the xUtils database id, and
 * RegisterFragmentThreed sends these ids joined by commas.
 */
package com.drarerix.android.model;

import com.lidroid.xutils.db.annotation.Id;

public class AreaInfo {

	@Id
	private String areaId;
	private String areaName;
	private String parentId;
	private String Status;
	/**
	 * Public flag kept beside the data, with no getter or setter.
	 */
	public boolean mIsSelected;

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getParentId() {
		return parentId;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String Status) {
		this.Status = Status;
	}
}
