// Stand-in for xUtils 2's HttpUtils: sends one HTTP request per send() with HttpURLConnection
// (so Java's http(s).proxyHost/proxyPort settings apply) on a background thread. String fields
// go form-urlencoded (UTF-8); any File field makes the body multipart/form-data. onStart runs on
// the calling thread; onLoading (multipart upload progress), onSuccess (the body as UTF-8) and
// onFailure (a non-2xx status or an I/O error) are posted to the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class HttpUtils {

	private static final int DEFAULT_TIMEOUT = 15 * 1000;
	private static final int CHUNK = 16 * 1024;
	private static final String CRLF = "\r\n";

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private int timeout = DEFAULT_TIMEOUT;

	public HttpUtils() {
	}

	/** Connect and read timeout, in milliseconds. */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * Returns nothing, unlike xUtils's send, which returns an HttpHandler that can cancel the
	 * request, so a request made here cannot be cancelled.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<String> callBack) {
		callBack.onStart();
		// Each request gets a new thread, where xUtils runs requests on a shared thread pool.
		new Thread(new Runnable() {
			@Override
			public void run() {
				execute(method, url, params, callBack);
			}
		}, "HttpUtils").start();
	}

	private void execute(HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<String> callBack) {
		HttpURLConnection conn = null;
		try {
			// The request goes through HttpURLConnection, whereas xUtils 2 sends through Apache
			// HttpClient, so its retry handler and response cache play no part here.
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(method.name());
			conn.setDoOutput(true);
			if (params.isMultipart()) {
				writeMultipart(conn, params, callBack);
			} else {
				writeForm(conn, params);
			}
			final int code = conn.getResponseCode();
			if (code < 200 || code > 299) {
				final String msg = code + " " + conn.getResponseMessage();
				postFailure(callBack, new HttpException(code, msg), msg);
				return;
			}
			final String body = readBody(conn.getInputStream());
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callBack.onSuccess(new ResponseInfo<String>(body));
				}
			});
		} catch (IOException e) {
			String msg = e.getMessage() != null ? e.getMessage() : e.toString();
			postFailure(callBack, new HttpException(0, msg, e), msg);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void writeForm(HttpURLConnection conn, RequestParams params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (RequestParams.Field field : params.getBodyParams()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(field.name, "UTF-8")).append('=')
					.append(URLEncoder.encode((String) field.value, "UTF-8"));
		}
		byte[] body = sb.toString().getBytes(StandardCharsets.UTF_8);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		conn.setFixedLengthStreamingMode(body.length);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body);
		}
	}

	private void writeMultipart(HttpURLConnection conn, RequestParams params,
			RequestCallBack<String> callBack) throws IOException {
		String boundary = "----HttpUtils" + UUID.randomUUID().toString().replace("-", "");
		int count = params.getBodyParams().size();
		byte[][] heads = new byte[count][];
		long total = 0;
		for (int i = 0; i < count; i++) {
			RequestParams.Field field = params.getBodyParams().get(i);
			StringBuilder head = new StringBuilder();
			head.append("--").append(boundary).append(CRLF);
			if (field.value instanceof File) {
				File file = (File) field.value;
				head.append("Content-Disposition: form-data; name=\"").append(field.name)
						.append("\"; filename=\"").append(file.getName()).append('"').append(CRLF)
						.append("Content-Type: application/octet-stream").append(CRLF);
				total += file.length();
			} else {
				head.append("Content-Disposition: form-data; name=\"").append(field.name)
						.append('"').append(CRLF)
						.append("Content-Type: text/plain; charset=UTF-8").append(CRLF);
				total += ((String) field.value).getBytes(StandardCharsets.UTF_8).length;
			}
			head.append(CRLF);
			heads[i] = head.toString().getBytes(StandardCharsets.UTF_8);
			total += heads[i].length + CRLF.length();
		}
		byte[] tail = ("--" + boundary + "--" + CRLF).getBytes(StandardCharsets.UTF_8);
		total += tail.length;

		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		conn.setFixedLengthStreamingMode(total);
		long current = 0;
		try (OutputStream out = conn.getOutputStream()) {
			for (int i = 0; i < count; i++) {
				RequestParams.Field field = params.getBodyParams().get(i);
				out.write(heads[i]);
				current += heads[i].length;
				if (field.value instanceof File) {
					try (InputStream in = new FileInputStream((File) field.value)) {
						byte[] buf = new byte[CHUNK];
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
							current += n;
							postLoading(callBack, total, current);
						}
					}
				} else {
					byte[] value = ((String) field.value).getBytes(StandardCharsets.UTF_8);
					out.write(value);
					current += value.length;
				}
				out.write(CRLF.getBytes(StandardCharsets.UTF_8));
				current += CRLF.length();
			}
			out.write(tail);
			current += tail.length;
		}
		postLoading(callBack, total, current);
	}

	private static String readBody(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[CHUNK];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	private void postLoading(final RequestCallBack<String> callBack, final long total, final long current) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, true);
			}
		});
	}

	private void postFailure(final RequestCallBack<String> callBack, final HttpException error,
			final String msg) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, msg);
			}
		});
	}
}
