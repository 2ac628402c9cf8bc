/*
 * Keeps decoded bitmaps by URL in one static MemoryCache that every instance reads and writes.
 */
package com.midadex.androidcommonlib.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * 圖片記憶體快取 (LRU), 所有實例共用同一份
 */
public class ImageMemoryCache {
	private static MemoryCache<String, Bitmap> cache;

	public ImageMemoryCache(Context context) {
		// Locking on the class stops two first constructions from each creating a cache; the
		// contexts given to later constructions are ignored.
		synchronized (ImageMemoryCache.class) {
			if (cache == null) {
				// 可用記憶體的 1/8, 單位 KB
				int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
				// For example, a memory class of 64 gives 64 * 1024 / 8 = 8192.
				cache = new MemoryCache<String, Bitmap>(memClass * 1024 / 8);
			}
		}
	}

	public Bitmap getBitmapFromCache(String url) {
		return cache.get(url);
	}

	public void addBitmapToCache(String url, Bitmap bitmap) {
		if (bitmap != null) {
			cache.put(url, bitmap);
		}
	}
}
