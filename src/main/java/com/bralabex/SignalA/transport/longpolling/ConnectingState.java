package com.bralabex.SignalA.transport.longpolling;

import com.bralabex.SignalA.ConnectionBase;
import com.bralabex.SignalA.ConnectionState;
import com.bralabex.SignalA.SendCallback;
import com.bralabex.SignalA.Transport.StateBase;
import com.bralabex.SignalA.Transport.TransportHelper;

import org.json.JSONObject;

public class ConnectingState extends StateBase {

	public ConnectingState(ConnectionBase connection) {
		super(connection);
	}

	@Override
	public ConnectionState getState() {
		return ConnectionState.Connecting;
	}

	@Override
	public void Start(String user) {
		//already starting
	}

	@Override
	public void Stop(String user) {
		mConnection.SetNewState(new DisconnectingState(mConnection), user);
	}

	@Override
	public void Send(CharSequence message, SendCallback callback, String user) throws Exception {
		callback.OnError(new Exception("Not connected"));
	}

	@Override
	protected void OnRun(final String user) {
		mConnection.setConnectionToken(null);
		mConnection.setMessageId(null);
		mConnection.setGroupsToken(null);

		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					//negotiate
					String negotiate = TransportHelper.Get(TransportHelper.BuildUrl(mConnection, null, "negotiate"));
					JSONObject json = new JSONObject(negotiate);
					String version = json.optString("ProtocolVersion");
					if (!TransportHelper.PROTOCOL_VERSION.equals(version))
						throw new Exception("Not supported protocol version " + version);
					mConnection.setConnectionToken(json.getString("ConnectionToken"));
					if (!IsCurrent())
						return;

					//connect
					String connect = TransportHelper.Post(TransportHelper.BuildUrl(mConnection, LongPollingTransport.TRANSPORT_NAME, "connect"), "");
					if (!IsCurrent())
						return;
					if (TransportHelper.ProcessResponse(mConnection, connect))
						mConnection.SetNewState(new ConnectedState(mConnection), user);
					else
						mConnection.SetNewState(new DisconnectedState(mConnection), user);
				} catch (Exception e) {
					if (IsCurrent()) {
						mConnection.NotifyError(e);
						mConnection.SetNewState(new DisconnectedState(mConnection), user);
					}
				}
			}
		}, "SignalA-connect");
		t.setDaemon(true);
		t.start();
	}
}
