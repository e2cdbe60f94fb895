/*
 * Wraps a list of NewsInfo; the list has only a getter.
 */
package com.drarerix.android.model;

import java.util.List;

public class NewsInfos {

	private List<NewsInfo> newsInfoList;

	public List<NewsInfo> getNewsInfoList() {
		return newsInfoList;
	}

}
