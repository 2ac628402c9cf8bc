/*
 * Fetches one image off the UI thread and hands it to the caller's proxy. Each call starts its own
 * AsyncTask: the blocking download runs in doInBackground, and the result reaches onPostExecute on
 * the UI thread.
 */
package com.midadex.androidcommonlib.helper;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.midadex.androidcommonlib.util.ImageGetFromHttp;

/**
 * 背景下載圖片, 完成後在 UI 執行緒回呼; 下載失敗時不回呼
 */
public class DownloadBitmapHelper {
	private static final String TAG = DownloadBitmapHelper.class.getSimpleName();

	public interface DownloadBitmapProxy {
		void getbitmap(Bitmap bmp);
	}

	public static void downloadBitmap(String url, final DownloadBitmapProxy proxy) {
		new AsyncTask<String, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(String... params) {
				// No token and no size limit are passed, so the picture is decoded at full size.
				return ImageGetFromHttp.downloadBitmap(params[0]);
			}

			@Override
			protected void onPostExecute(Bitmap bmp) {
				// ImageGetFromHttp returns null for every failure, including a non-200 status and
				// running out of memory.
				if (bmp != null) {
					proxy.getbitmap(bmp);
				} else {
					Log.e(TAG, "download bitmap fail");
				}
			}
		}.execute(url);
	}
}
