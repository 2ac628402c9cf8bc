/*
 * Wraps Toast and Log calls behind public static flags that any caller can change at runtime. It
 * writes a text file through FileUtil only when saving is switched on.
 */
package com.midadex.androidcommonlib.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class DebugUtil {
	public static boolean isDebugToast = true;
	public static boolean isDebugLog = true;
	public static boolean isSaveDebug = false;

	public static void showDebugToast(Context context, String msg, int len) {
		if (isDebugToast) {
			Toast.makeText(context, msg, len).show();
		}
	}

	public static void showDebugLogError(String tag, String msg) {
		if (isDebugLog) {
			Log.e(tag, msg);
		}
	}

	public static void showDebugLogDebug(String tag, String msg) {
		if (isDebugLog) {
			Log.d(tag, msg);
		}
	}
	
	
	public static void showDebugLogInfo(String tag, String msg) {
		if (isDebugLog) {
			Log.i(tag, msg);
		}
	}
	
	/**
	 * This does nothing by default, because isSaveDebug starts false. When it is on, it writes
	 * into a fixed log directory on external storage.
	 */
	public static void savdDebugLog(String fileName,String content){
		if(isSaveDebug){
			FileUtil fileUtil=new FileUtil();
			fileUtil.writeTextFile("/mnt/sdcard/log", fileName, content);
		}
		
	}

}
