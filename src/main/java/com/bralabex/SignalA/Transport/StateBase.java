package com.bralabex.SignalA.Transport;

import com.bralabex.SignalA.ConnectionBase;
import com.bralabex.SignalA.ConnectionState;
import com.bralabex.SignalA.SendCallback;

public abstract class StateBase {
	protected ConnectionBase mConnection;

	public StateBase(ConnectionBase connection) {
		mConnection = connection;
	}

	public abstract ConnectionState getState();
	public abstract void Start(String user);
	public abstract void Stop(String user);
	public abstract void Send(CharSequence message, SendCallback callback, String user) throws Exception;

	public void Run(String user) {
		OnRun(user);
	}

	protected abstract void OnRun(String user);

	//background work stops once this state has been replaced
	protected boolean IsCurrent() {
		return mConnection.getCurrentState() == this;
	}
}
