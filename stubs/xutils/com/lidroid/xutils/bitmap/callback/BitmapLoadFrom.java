// Replacement for xUtils 2's BitmapLoadFrom, written from the app's calls: the app only passes
// it through onLoadCompleted. MEMORY_CACHE: BitmapUtils already held the bitmap; URI: it was
// just downloaded or read from the file.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	MEMORY_CACHE, URI
}
