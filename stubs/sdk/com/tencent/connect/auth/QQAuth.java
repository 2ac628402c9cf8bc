// Stand-in for the QQ SDK (not on any registry): only the members this app calls.
package com.tencent.connect.auth;

import android.content.Context;

/**
 * No QQ sign-in here, so there is never a session.
 */
public class QQAuth {

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth();
	}

	public boolean isSessionValid() {
		return false;
	}

	public void logout(Context context) {
	}

	public QQToken getQQToken() {
		return new QQToken();
	}
}
