// Stand-in for the WeChat SDK (not on any registry): only the members this app calls.
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {
	public int errCode;

	// switch 的 case 要用,所以都是常數
	public interface ErrCode {
		public static final int ERR_OK = 0;
		public static final int ERR_USER_CANCEL = -2;
		public static final int ERR_AUTH_DENIED = -4;
	}
}
