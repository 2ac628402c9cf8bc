// Stand-in for the QQ SDK (not on any registry): only the members this app calls.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * Without a QQ session there is no user info to fetch: the listener is told it was cancelled.
 * In a session a test started, the answer is Tencent.testAccount.
 */
public class UserInfo {

	/**
	 * The token is ignored here.
	 */
	public UserInfo(Context context, QQToken token) {
	}

	public void getUserInfo(IUiListener listener) {
		if (Tencent.signedIn && Tencent.testAccount != null) {
			listener.onComplete(Tencent.testAccount);
		} else {
			listener.onCancel();
		}
	}
}
