/*
 * Downloads an image over HttpURLConnection and decodes it, either at full size or sampled down
 * through ZoomBitmapUtil. The three short overloads fill in a null token and 0 for the size limits
 * where not given. Each failure path logs and returns null, and the connection is disconnected in
 * finally.
 */
package com.midadex.androidcommonlib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 從網路下載圖片 (會阻塞, 在背景執行緒呼叫), 失敗時回傳 null
 */
public class ImageGetFromHttp {
	private static final String TAG = ImageGetFromHttp.class.getSimpleName();

	public static Bitmap downloadBitmap(String url) {
		return downloadBitmap(url, null, 0, 0);
	}

	public static Bitmap downloadBitmap(String url, String token) {
		return downloadBitmap(url, token, 0, 0);
	}

	public static Bitmap downloadBitmap(String url, int width, int height) {
		return downloadBitmap(url, null, width, height);
	}

	/**
	 * @param token 用户token, 以 "Authorization: bearer" 送出, null 時不送
	 * @param width 限制圖片寬(縮放用), 0 表示原圖
	 * @param height 限制圖片高(縮放用), 0 表示原圖
	 */
	public static Bitmap downloadBitmap(String url, String token, int width, int height) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Only null skips the header; an empty token still sends it.
			if (token != null) {
				conn.setRequestProperty("Authorization", "bearer " + token);
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "download fail, code : " + conn.getResponseCode() + " url : " + url);
				return null;
			}
			InputStream is = conn.getInputStream();
			Bitmap bmp;
			// Both limits must be positive for sampling; a 0 in either one means full size.
			if (width > 0 && height > 0) {
				bmp = ZoomBitmapUtil.decodeSampledBitmapFromStream(is, width, height);
			} else {
				// decodeStream returns null for data it cannot decode, and that null is passed
				// through as the result.
				bmp = BitmapFactory.decodeStream(is);
			}
			is.close();
			return bmp;
		} catch (Exception e) {
			Log.e(TAG, "download error : " + e.toString() + " url : " + url);
			return null;
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "out of memory : " + url);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
