package com.midadex.androidcommonlib.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Navigation helpers that start activities by class; failures from starting the activity are
 * logged under the tag "intentBug" and not rethrown.
 */
public class ViewControlUtil {
	/**
	 * 轉換到另一個View
	 * @param activity 現在的Activity
	 * @param cls       tarObj Activity
	 * @param intent    Intent。 如果沒有參數狀況，就傳入null
	 */
	public static void intentToView(Activity activity, @SuppressWarnings("rawtypes") Class cls, Intent intent) {
		Intent tempintent;
		if (intent==null) {
			tempintent = new Intent();
		}else {
			tempintent = intent;
		}
		try {
			// setClass replaces any component already set on a caller's intent, and the caller's
			// intent object itself is modified, not a copy.
			tempintent.setClass(activity, cls);
			activity.startActivity(tempintent);
		}catch(Exception e) {
			Log.d("intentBug", e.toString());
		}
	}
	
	/**
	 * 關閉現在這個View
	 * @param activity 現在的Activity
	 */
	public static void closeCurrentView(Activity activity) {
		activity.finish();
	};
	
	/**
	 * 轉換到另一個View,並關閉現在的View
	 * @param activity 現在的Activity
	 * @param cls       tarObj Activity
	 * @param intent    Intent。 如果沒有參數狀況，就傳入null
	 */
	public static void intentToViewAndClose(Activity activity, @SuppressWarnings("rawtypes") Class cls, Intent intent) {
		Intent tempintent;
		if (intent==null) {
			tempintent = new Intent();
		}else {
			tempintent = intent;
		}
		try {
			tempintent.setClass(activity, cls);
			activity.startActivity(tempintent);
			// finish runs only when startActivity did not throw, so a failed launch leaves the
			// current activity open.
			closeCurrentView(activity);
		}catch(Exception e) {
			Log.d("intentBug", e.toString());
		}
	};
}
