/*
 * Generic wrapper around one list of T, read and replaced through getItems and setItems.
 */
package com.drarerix.android.model;

import java.util.List;

 /**
  * The accessors are named items, but the backing field is named proList.
  */
 public class ResposeItemData<T>{
	 /**
	  * Has no access modifier, so classes in the same package can read or assign it directly.
	  */
	 List<T> proList;

	public List<T> getItems() {
		return proList;
	}

	/**
	 * Keeps the caller's list itself, so later changes to it show here.
	 */
	public void setItems(List<T> items) {
		this.proList = items;
	}
}
