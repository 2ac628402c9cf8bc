package com.bralabex.SignalA.Transport;

import com.bralabex.SignalA.ConnectionBase;

public interface ITransport {
	StateBase CreateInitialState(ConnectionBase connection);
}
