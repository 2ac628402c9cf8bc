// Stand-in for the WeChat SDK (not on any registry): only the members this app calls.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

/**
 * WeChat is not installed here: registering fails and nothing is sent or opened. sendReq keeps
 * the request in lastRequest; a test may set installed (registerApp then succeeds), the app never does.
 */
public class WXAPIFactory {
	// Test only: pretend WeChat is installed (default false)
	public static boolean installed = false;
	// The last request handed to sendReq, kept so a test can read what the app built
	public static BaseReq lastRequest;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXAPI();
	}

	private static class WXAPI implements IWXAPI {

		@Override
		public boolean registerApp(String appId) {
			return installed;
		}

		@Override
		public void unregisterApp() {
		}

		@Override
		public boolean sendReq(BaseReq req) {
			lastRequest = req;
			return false;
		}

		@Override
		public int getWXAppSupportAPI() {
			return 0;
		}

		@Override
		public boolean openWXApp() {
			return false;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			return false;
		}

		@Override
		public boolean isWXAppInstalled() {
			return installed;
		}
	}
}
