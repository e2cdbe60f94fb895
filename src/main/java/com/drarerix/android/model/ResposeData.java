/*
 * Generic reply envelope that pairs a ResposeHeader with a payload of type T, which callers name
 * through a Gson TypeToken.
 */
package com.drarerix.android.model;

public class ResposeData<T> {

	private ResposeHeader header;
	private T data;

	public ResposeHeader getHeader() {
		return header;
	}

	public void setHeader(ResposeHeader header) {
		this.header = header;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
