/*
 * Connection state for being disconnected: sends fail, Stop does nothing, and Start records a
 * request so that OnRun installs a new connecting state on the connection.
 */
package com.bralabex.SignalA.transport.longpolling;

import com.bralabex.SignalA.ConnectionBase;
import com.bralabex.SignalA.ConnectionState;
import com.bralabex.SignalA.SendCallback;
import com.bralabex.SignalA.Transport.StateBase;

import java.util.concurrent.atomic.AtomicBoolean;

public class DisconnectedState extends StateBase{

	public DisconnectedState(ConnectionBase connection) {
		super(connection);
	}

	@Override
	public ConnectionState getState() {
		return ConnectionState.Disconnected;
	}

	/**
	 * Set only by Start, so OnRun leaves the connection disconnected until Start is called.
	 */
	private AtomicBoolean requestStart = new AtomicBoolean(false);
	@Override
	public void Start(String user) {
		requestStart.set(true);
		Run(user);
	}

	@Override
	public void Stop(String user) {
		//already stopped
	}

	@Override
	public void Send(CharSequence message, SendCallback callback, String user) throws Exception {
		// Reports the failure through the callback instead of throwing, though OnError itself may
		// throw.
		callback.OnError(new Exception("Not connected"));
	}

	@Override
	protected void OnRun(String user) {
		//if start requested - change state 
		if (requestStart.get()){
			ConnectingState s = new ConnectingState(mConnection);
			mConnection.SetNewState(s, user);
		}
	}
}
