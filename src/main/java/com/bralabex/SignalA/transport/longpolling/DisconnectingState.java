package com.bralabex.SignalA.transport.longpolling;

import com.bralabex.SignalA.ConnectionBase;
import com.bralabex.SignalA.ConnectionState;
import com.bralabex.SignalA.SendCallback;
import com.bralabex.SignalA.Transport.StateBase;
import com.bralabex.SignalA.Transport.TransportHelper;

import java.util.concurrent.atomic.AtomicBoolean;

public class DisconnectingState extends StateBase {

	public DisconnectingState(ConnectionBase connection) {
		super(connection);
	}

	@Override
	public ConnectionState getState() {
		return ConnectionState.Disconnecting;
	}

	private AtomicBoolean requestStart = new AtomicBoolean(false);
	@Override
	public void Start(String user) {
		//start again once disconnected
		requestStart.set(true);
	}

	@Override
	public void Stop(String user) {
		//already stopping
	}

	@Override
	public void Send(CharSequence message, SendCallback callback, String user) throws Exception {
		callback.OnError(new Exception("Not connected"));
	}

	@Override
	protected void OnRun(final String user) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				//abort tells the server to drop the connection
				if (mConnection.getConnectionToken() != null) {
					try {
						TransportHelper.Post(TransportHelper.BuildUrl(mConnection, LongPollingTransport.TRANSPORT_NAME, "abort"), "");
					} catch (Exception e) {
						//the connection is dropped anyway
					}
				}
				if (IsCurrent()) {
					DisconnectedState s = new DisconnectedState(mConnection);
					mConnection.SetNewState(s, user);
					if (requestStart.get())
						s.Start(user);
				}
			}
		}, "SignalA-abort");
		t.setDaemon(true);
		t.start();
	}
}
