/*
 * LRU cache of bitmaps sized in kilobytes, so maxSize is a KB budget.
 */
package com.midadex.androidcommonlib.util;

import android.annotation.SuppressLint;
import android.support.v4.util.LruCache;

@SuppressLint("NewApi")
public class MemoryCache<String,Bitmap> extends LruCache<String,Bitmap>{

	public MemoryCache(int maxSize) {
		super(maxSize);
	};
	
	@Override
	protected int sizeOf(Object key, Object value) {
		Bitmap bmp = (Bitmap)value;
		// A 100x100 ARGB_8888 bitmap has 40000 bytes and counts as 39 KB.
		int r = ((android.graphics.Bitmap)bmp).getByteCount() / 1024;
		return r;
	}
}
