// Replacement for xUtils 2's BitmapUtils, written from the app's calls: new BitmapUtils(context),
// configDefaultLoadingImage(resId), configDefaultLoadFailedImage(resId),
// configDefaultBitmapConfig(Bitmap.Config), display(view, uri) and display(view, uri, callback).
// display is called on the main thread. It shows the loading image, then loads the uri on a
// background thread (an http(s) URL through plain URL.openConnection(), so the JVM's proxy
// settings apply; otherwise a local file path or file:// uri), decodes it with the configured
// Bitmap.Config (scaled down by powers of two while still larger than the screen), and hands it
// to the callback on the main thread (by default: set on the ImageView, or the failed image on
// failure). Decoded bitmaps are kept in a small memory cache. When a view is given a newer uri
// before an older load ends (recycled list rows), the older result is dropped.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.http.HttpHandler;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapUtils {

	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "BitmapUtils");
			t.setDaemon(true);
			return t;
		}
	});

	/** Decoded bitmaps by config and uri; used on the main thread only. */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
			(int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return Math.max(1, value.getByteCount());
		}
	};

	/** The latest display() request of each view; used on the main thread only. */
	private static final WeakHashMap<View, Object> PENDING = new WeakHashMap<View, Object>();

	private final Context context;
	private int loadingImage = 0;
	private int loadFailedImage = 0;
	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

	public BitmapUtils(Context context) {
		this.context = context;
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		this.loadingImage = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		this.loadFailedImage = resId;
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		this.bitmapConfig = config == null ? Bitmap.Config.ARGB_8888 : config;
		return this;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null);
	}

	public <T extends View> void display(final T container, final String uri, BitmapLoadCallBack<T> callBack) {
		if (container == null) {
			return;
		}
		final BitmapLoadCallBack<T> cb = callBack != null ? callBack : new DefaultBitmapLoadCallBack<T>();
		final BitmapDisplayConfig config = new BitmapDisplayConfig();
		config.setBitmapConfig(bitmapConfig);
		config.setLoadingDrawable(drawable(loadingImage));
		config.setLoadFailedDrawable(drawable(loadFailedImage));
		final Object token = new Object();
		PENDING.put(container, token);

		if (uri == null || uri.trim().length() == 0) {
			PENDING.remove(container);
			cb.onLoadFailed(container, uri, config.getLoadFailedDrawable());
			return;
		}
		final String key = bitmapConfig + "|" + uri;
		Bitmap cached = CACHE.get(key);
		if (cached != null) {
			PENDING.remove(container);
			cb.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
			return;
		}
		if (config.getLoadingDrawable() != null) {
			if (container instanceof ImageView) {
				((ImageView) container).setImageDrawable(config.getLoadingDrawable());
			} else {
				container.setBackground(config.getLoadingDrawable());
			}
		}

		final Bitmap.Config decodeConfig = bitmapConfig;
		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final long[] size = new long[1];
				Bitmap bitmap = null;
				try {
					bitmap = load(uri, decodeConfig, metrics.widthPixels, metrics.heightPixels, size);
				} catch (Exception e) {
					bitmap = null;
				} catch (OutOfMemoryError e) {
					bitmap = null;
				}
				final Bitmap result = bitmap;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (PENDING.get(container) != token) {
							return;
						}
						PENDING.remove(container);
						if (result != null) {
							CACHE.put(key, result);
							cb.onLoading(container, uri, config, size[0], size[0]);
							cb.onLoadCompleted(container, uri, result, config, BitmapLoadFrom.URI);
						} else {
							cb.onLoadFailed(container, uri, config.getLoadFailedDrawable());
						}
					}
				});
			}
		});
	}

	/** A new drawable for each display, since one drawable can't be shown by two views. */
	private Drawable drawable(int resId) {
		if (resId == 0) {
			return null;
		}
		try {
			return context.getDrawable(resId);
		} catch (Exception e) {
			return null;
		}
	}

	/** Reads and decodes uri; null when it is not an image. size[0] gets the byte count. */
	private static Bitmap load(String uri, Bitmap.Config config, int maxWidth, int maxHeight, long[] size)
			throws IOException {
		byte[] data;
		String lower = uri.toLowerCase();
		if (lower.startsWith("http://") || lower.startsWith("https://")) {
			URLConnection conn = new URL(uri.trim().replace(" ", "%20")).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			try {
				if (conn instanceof HttpURLConnection) {
					int code = ((HttpURLConnection) conn).getResponseCode();
					if (code < 200 || code >= 300) {
						return null;
					}
				}
				data = HttpHandler.readAll(conn.getInputStream());
			} finally {
				if (conn instanceof HttpURLConnection) {
					((HttpURLConnection) conn).disconnect();
				}
			}
		} else {
			String path = lower.startsWith("file://") ? uri.substring(7) : uri;
			data = HttpHandler.readAll(new FileInputStream(path));
		}
		size[0] = data.length;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		if (maxWidth > 0 && maxHeight > 0) {
			while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
				sample *= 2;
			}
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		options.inPreferredConfig = config;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
