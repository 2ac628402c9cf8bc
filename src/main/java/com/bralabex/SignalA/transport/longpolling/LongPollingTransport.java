package com.bralabex.SignalA.transport.longpolling;

import com.bralabex.SignalA.ConnectionBase;
import com.bralabex.SignalA.Transport.ITransport;
import com.bralabex.SignalA.Transport.StateBase;

public class LongPollingTransport implements ITransport {
	public static final String TRANSPORT_NAME = "longPolling";

	@Override
	public StateBase CreateInitialState(ConnectionBase connection) {
		return new DisconnectedState(connection);
	}
}
