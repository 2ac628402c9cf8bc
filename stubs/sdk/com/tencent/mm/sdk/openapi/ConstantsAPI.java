// Stand-in for the WeChat SDK (not on any registry): only the members this app calls.
package com.tencent.mm.sdk.openapi;

public final class ConstantsAPI {
	public static final int COMMAND_GETMESSAGE_FROM_WX = 3;
	public static final int COMMAND_SHOWMESSAGE_FROM_WX = 4;
}
