/*
 * Callback that is handed a Bitmap through its single method, setBitmap.
 */
package com.midadex.tailike.layout.proxy;

import android.graphics.Bitmap;

public interface ImageLoaderProxy {

	public void setBitmap(Bitmap bitmap);
}
