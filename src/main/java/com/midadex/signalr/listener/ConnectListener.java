/*
 * Declares callbacks for connection success, failure, error, and hub error text.
 */
package com.midadex.signalr.listener;

public interface ConnectListener {
	public void onConnectSuccess();
	public void onConnectFail();
	public void onConnectError();
	public void onHubOnError(String errorString);
}
