// Stand-in for the QQ SDK (not on any registry): only the members this app calls.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

/**
 * Without a QQ session there is no user info to fetch: the listener is told it was cancelled.
 */
public class UserInfo {

	public UserInfo(Context context, QQToken token) {
	}

	public void getUserInfo(IUiListener listener) {
		listener.onCancel();
	}
}
