// Replacement for xUtils 2's BitmapLoadCallBack, written from the app's calls (HelpActivity,
// XutilDemoActivity): BitmapUtils.display(container, uri, callback) hands the result here, on
// the main thread. onLoading may be overridden; the other two must be.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public abstract class BitmapLoadCallBack<T extends View> {

	public void onLoading(T container, String uri, BitmapDisplayConfig config, long total, long current) {
	}

	public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
			BitmapLoadFrom from);

	/** drawable is the configured failed image, or null when none was configured. */
	public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
