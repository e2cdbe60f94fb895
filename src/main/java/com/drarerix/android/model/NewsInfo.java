/*
 * Plain data holder for a news item's id, title, add time and content. All are kept as strings, so
 * addTime is neither parsed nor checked here.
 */
package com.drarerix.android.model;

public class NewsInfo {

	private String id;
	private String title;
	private String addTime;
	private String content;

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

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
