/*
 * Generic wrapper holding one list of items of type T.
 */
package com.drarerix.android.model;

import java.util.List;

public class ResultOrderMemo<T> {

	private List<T> items;

	public List<T> getItems() {
		return items;
	}

	public void setItems(List<T> items) {
		this.items = items;
	}
}
