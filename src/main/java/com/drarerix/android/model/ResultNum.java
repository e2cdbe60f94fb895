/*
 * Holds a single integer result taken from a server reply.
 */
package com.drarerix.android.model;

public class ResultNum {

	private int result;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}
}
