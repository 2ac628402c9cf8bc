// Stand-in for the WeChat SDK (not on any registry): only the members this app calls.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

/**
 * WeChat is not installed here: registering fails and nothing is sent or opened. sendReq keeps
 * the request in lastRequest; a test may set installed (registerApp then succeeds), the app never does.
 * handleIntent reads WeChat's answer from the Intent that starts the app's entry activity: an int extra
 * "wx_errcode" is a response with that error code (to onResp), an int extra "wx_command" a request of that
 * command type (to onReq); a test plays WeChat's part by starting the activity with one of them.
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
			if (intent.hasExtra("wx_errcode")) {
				BaseResp resp = new BaseResp() {
				};
				resp.errCode = intent.getIntExtra("wx_errcode", 0);
				handler.onResp(resp);
				return true;
			}
			if (intent.hasExtra("wx_command")) {
				final int type = intent.getIntExtra("wx_command", 0);
				handler.onReq(new BaseReq() {
					@Override
					public int getType() {
						return type;
					}
				});
				return true;
			}
			return false;
		}

		@Override
		public boolean isWXAppInstalled() {
			return installed;
		}
	}
}
