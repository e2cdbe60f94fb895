/*
 * Holds an id and title plus a public mIsSelected flag; the xUtils @Id annotation marks id as the
 * record key.
 */
package com.drarerix.android.model;

import com.lidroid.xutils.db.annotation.Id;

public class ProInfo {

	@Id
	private String id;
	private String title;
	public boolean mIsSelected;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
