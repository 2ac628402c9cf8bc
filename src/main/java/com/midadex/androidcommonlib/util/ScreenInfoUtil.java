/*
 * Reads the display size once, at construction, in two forms: the usable area and the full
 * physical screen. Callers scale their design values by these fields. The same object also finds
 * the status bar height and hides the soft keyboard, both through the stored context.
 */
package com.midadex.androidcommonlib.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * 螢幕資訊: 畫面以 1080x1920 設計, 各畫面以 width/1080 與 real_height/1920 換算
 */
public class ScreenInfoUtil {
	public Context context; // 原本傳入的 context (常被轉成 Activity)
	public double width; // 應用程式可用寬度 (含狀態列, 不含導覽列)
	public double height; // 應用程式可用高度 (含狀態列, 不含導覽列)
	public double real_width; // 實體螢幕寬度 (含系統列)
	public double real_height; // 實體螢幕高度 (含系統列)

	public ScreenInfoUtil(Context context) {
		this.context = context;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		DisplayMetrics realMetrics = new DisplayMetrics();
		// getRealMetrics measures the whole display, system bars included.
		wm.getDefaultDisplay().getRealMetrics(realMetrics);
		real_width = realMetrics.widthPixels;
		real_height = realMetrics.heightPixels;
	}

	// 狀態列高度(px), 取不到時為 0
	public int getStatusBarHeight() {
		// getIdentifier returns 0 when the platform has no such dimen, and the method then falls
		// through to return 0.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			return context.getResources().getDimensionPixelSize(resourceId);
		}
		return 0;
	}

	// 收起鍵盤, 可在背景執行緒呼叫
	public void closeKeyBoard() {
		if (!(context instanceof Activity)) {
			return;
		}
		final Activity activity = (Activity) context;
		// Posting to the main looper runs the hide on the UI thread, whichever thread calls this
		// method; a context that is not an Activity makes the call do nothing.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				View view = activity.getCurrentFocus();
				if (view == null) {
					// With nothing focused, the decor view's window token is used, which still
					// lets hideSoftInputFromWindow act on this window.
					view = activity.getWindow().getDecorView();
				}
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		});
	}
}
