// Stand-in for xUtils 2's HttpRequest: only its HttpMethod enum, naming the methods the app sends.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		/**
		 * Only POST, where xUtils also lists GET, PUT, DELETE and more.
		 */
		POST
	}
}
