/*
 * Bundles a header of type HeaderParameter with a payload of generic type T; the payload starts
 * null, and its accessors are named parameterData.
 */
package com.drarerix.android.parameter;

public class RequestParameters<T> {

	private T parameter = null;

	private HeaderParameter header;

	public T getParameterData() {
		return parameter;
	}

	public void setParameterData(T parameterData) {
		this.parameter = parameterData;
	}

	public HeaderParameter getHeader() {
		return header;
	}

	public void setHeader(HeaderParameter header) {
		this.header = header;
	}

}
