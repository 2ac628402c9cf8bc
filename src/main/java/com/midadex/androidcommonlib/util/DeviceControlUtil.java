/*
 * Switches an activity to full screen by removing the title bar and setting the fullscreen window
 * flag. If either step throws, it logs and returns false.
 */
package com.midadex.androidcommonlib.util;

import android.app.Activity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public class DeviceControlUtil {

	public static boolean setFullScreen(Activity mActivity) {
		try {
			// requestWindowFeature fails once content has been added, so call this before
			// setContentView.
			mActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mActivity.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			return true;
		} catch (Exception e) {
			Log.d("DeviceControlUtil", "Fail Full Screen"
					+ mActivity.getPackageName());
			return false;
		}

	}
}
