// Stand-in for xUtils 2's RequestParams: the body fields of an HttpUtils request, in the order
// they were added. A File field makes the request multipart/form-data.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds body fields only, where xUtils's RequestParams also takes headers and query-string
 * parameters.
 */
public class RequestParams {

	/** One body field; value is a String or a File. */
	public static class Field {
		public final String name;
		public final Object value;

		Field(String name, Object value) {
			this.name = name;
			this.value = value;
		}
	}

	private final List<Field> bodyParams = new ArrayList<Field>();
	private boolean multipart;

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new Field(name, value));
	}

	public void addBodyParameter(String name, File file) {
		bodyParams.add(new Field(name, file));
		multipart = true;
	}

	public List<Field> getBodyParams() {
		return bodyParams;
	}

	public boolean isMultipart() {
		return multipart;
	}
}
