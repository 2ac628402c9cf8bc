/*
 * Intent action strings for message broadcasts and login-success broadcasts.
 */
package com.midadex.signalr.receiver;

public class SignalrActionConstent {
	public final static String SignalrOnGetMessage = "com.tailike.Get_Message";
	public final static String SignalrLoginSuccess = "com.tailike.Login_Success";
}
