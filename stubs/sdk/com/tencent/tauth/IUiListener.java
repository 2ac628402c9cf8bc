// Stand-in for the QQ SDK (not on any registry): only the members this app calls.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
