/*
 * Receives either the sent message or the send failure; OnError may throw.
 */
package com.bralabex.SignalA;

public abstract class SendCallback {
	public abstract void OnSent(CharSequence message);
	public abstract void OnError(Exception ex) throws Exception;
}
