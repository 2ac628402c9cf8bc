// Stand-in for the Weibo SDK (not on any registry): only the members this app calls.
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;

/**
 * No Weibo sign-in here: authorising answers onCancel, unless a test has put the values to hand
 * back in testValues (keys as in Oauth2AccessToken.parseAccessToken).
 */
public class WeiboAuth {
	// Test only: values onComplete gets (default null = cancel); the app never sets it
	public static Bundle testValues;

	public static class AuthInfo {
	}

	private AuthInfo authInfo = new AuthInfo();

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}

	public void anthorize(WeiboAuthListener listener) {
		if (testValues != null) {
			listener.onComplete(testValues);
		} else {
			listener.onCancel();
		}
	}

	public AuthInfo getAuthInfo() {
		return authInfo;
	}
}
