// Stand-in for the QQ SDK (not on any registry): only the members this app calls.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

/**
 * No QQ sign-in here: login never succeeds, the listener is told it was cancelled.
 */
public class Tencent {

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public int loginWithOEM(Activity activity, String scope, IUiListener listener, String s1, String s2, String s3) {
		listener.onCancel();
		return 0;
	}
}
