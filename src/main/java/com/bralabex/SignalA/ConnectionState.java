package com.bralabex.SignalA;

public enum ConnectionState {
	Disconnected,
	Connecting,
	Connected,
	Reconnecting,
	Disconnecting
}
