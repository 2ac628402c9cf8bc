// Stand-in for the Weibo SDK (not on any registry): only the members this app calls.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * No Weibo app to hand over to: authorize answers at once, as WeiboAuth.anthorize does.
 */
public class SsoHandler {
	private WeiboAuth weiboAuth;

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
		this.weiboAuth = weiboAuth;
	}

	public void authorize(WeiboAuthListener listener) {
		weiboAuth.anthorize(listener);
	}

	// Nothing was started, so there is no result to take
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
