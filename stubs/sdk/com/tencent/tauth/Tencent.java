// Stand-in for the QQ SDK (not on any registry): only the members this app calls.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

/**
 * No QQ sign-in here: login never succeeds, the listener is told it was cancelled.
 * Only a test may set testAccount; then login answers with it and a session starts (see QQAuth, UserInfo).
 */
public class Tencent {

	/**
	 * Test hook, off (null) unless a test's own code sets it; the app never does. The QQ account that
	 * signs in, as the SDK's answers carry it: {"openid":.., "nickname":.., "figureurl_qq_2":..}.
	 */
	public static JSONObject testAccount;

	/** The stand-in's session: started by a sign-in through testAccount, ended by QQAuth.logout. */
	public static boolean signedIn;

	/**
	 * appId and context are ignored here; all state is static.
	 */
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public int loginWithOEM(Activity activity, String scope, IUiListener listener, String s1, String s2, String s3) {
		if (testAccount == null) {
			listener.onCancel();
			return 0;
		}
		signedIn = true;
		listener.onComplete(testAccount);
		return 0;
	}
}
