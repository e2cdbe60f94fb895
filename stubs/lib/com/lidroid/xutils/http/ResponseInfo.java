// Stand-in for xUtils 2's ResponseInfo: what a successful HttpUtils request hands to
// RequestCallBack.onSuccess (the response body in result).
package com.lidroid.xutils.http;

/**
 * Carries only result, with no status code or headers.
 */
public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
