// Stand-in for the WeChat SDK (not on any registry): only the members this app calls.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public Bitmap image;

	public WXImageObject(Bitmap image) {
		this.image = image;
	}
}
