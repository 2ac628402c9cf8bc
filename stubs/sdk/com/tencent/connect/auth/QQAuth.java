// Stand-in for the QQ SDK (not on any registry): only the members this app calls.
package com.tencent.connect.auth;

import android.content.Context;

import com.tencent.tauth.Tencent;

/**
 * No QQ sign-in here, so there is never a session, except one a test starts through Tencent.testAccount.
 */
public class QQAuth {

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth();
	}

	public boolean isSessionValid() {
		return Tencent.signedIn;
	}

	public void logout(Context context) {
		Tencent.signedIn = false;
	}

	/**
	 * A new empty token on each call.
	 */
	public QQToken getQQToken() {
		return new QQToken();
	}
}
