// Stand-in for xUtils 2's BitmapUtils: display() shows the loading image at once, reads the image
// off the main thread from an http(s) URL (HttpURLConnection, so the proxy setting applies) or a
// file path, decodes it with BitmapFactory and sets it on the main looper; on any failure it sets
// the load-failed image.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapUtils {

	private static final int TIMEOUT = 15 * 1000;

	private static final ExecutorService LOADER = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "BitmapUtils");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** The uri each view was last asked to show, so an older load does not overwrite a newer one. */
	private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
	private final int maxSide;
	private int loadingImage;
	private int loadFailedImage;
	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

	public BitmapUtils(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		maxSide = Math.max(dm.widthPixels, dm.heightPixels);
	}

	public void configDefaultLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
	}

	public void configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
	}

	public void display(final ImageView view, final String uri) {
		pending.put(view, uri);
		if (uri == null || uri.length() == 0) {
			view.setImageResource(loadFailedImage);
			return;
		}
		view.setImageResource(loadingImage);
		final Bitmap.Config config = bitmapConfig;
		final int failedImage = loadFailedImage;
		// Nothing is cached here: each display() reads and decodes the image again. xUtils 2
		// instead keeps decoded bitmaps in a memory cache and downloads in a disk cache.
		LOADER.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri, config);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!uri.equals(pending.get(view))) {
							return;
						}
						pending.remove(view);
						if (bitmap != null) {
							view.setImageBitmap(bitmap);
						} else {
							view.setImageResource(failedImage);
						}
					}
				});
			}
		});
	}

	/** Reads and decodes the image, scaled down to fit the screen; null when it cannot. */
	private Bitmap load(String uri, Bitmap.Config config) {
		try {
			byte[] data;
			if (uri.startsWith("http://") || uri.startsWith("https://")) {
				HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				try {
					int code = conn.getResponseCode();
					if (code < 200 || code > 299) {
						return null;
					}
					data = readAll(conn.getInputStream());
				} finally {
					conn.disconnect();
				}
			} else {
				data = readAll(new FileInputStream(uri));
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int sample = 1;
			while (maxSide > 0 && Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			options.inPreferredConfig = config;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (IOException e) {
			return null;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[16 * 1024];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			return bytes.toByteArray();
		} finally {
			in.close();
		}
	}
}
