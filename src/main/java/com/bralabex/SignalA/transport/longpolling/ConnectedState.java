package com.bralabex.SignalA.transport.longpolling;

import com.bralabex.SignalA.ConnectionBase;
import com.bralabex.SignalA.ConnectionState;
import com.bralabex.SignalA.SendCallback;
import com.bralabex.SignalA.Transport.StateBase;
import com.bralabex.SignalA.Transport.TransportHelper;

import java.net.HttpURLConnection;

public class ConnectedState extends StateBase {
	//the poll request waiting for the server, closed on Stop
	private volatile HttpURLConnection mPoll = null;

	public ConnectedState(ConnectionBase connection) {
		super(connection);
	}

	@Override
	public ConnectionState getState() {
		return ConnectionState.Connected;
	}

	@Override
	public void Start(String user) {
		//already started
	}

	@Override
	public void Stop(String user) {
		mConnection.SetNewState(new DisconnectingState(mConnection), user);
		HttpURLConnection poll = mPoll;
		if (poll != null)
			poll.disconnect();
	}

	@Override
	public void Send(CharSequence message, final SendCallback callback, String user) throws Exception {
		final String url = TransportHelper.BuildUrl(mConnection, LongPollingTransport.TRANSPORT_NAME, "send");
		final String body = "data=" + TransportHelper.Encode(message.toString());

		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String response = TransportHelper.Post(url, body);
					mConnection.Post(new Runnable() {
						@Override
						public void run() {
							callback.OnSent(response);
						}
					});
				} catch (final Exception e) {
					mConnection.Post(new Runnable() {
						@Override
						public void run() {
							try {
								callback.OnError(e);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
				}
			}
		}, "SignalA-send");
		t.setDaemon(true);
		t.start();
	}

	@Override
	protected void OnRun(final String user) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				while (IsCurrent()) {
					try {
						HttpURLConnection con = TransportHelper.Open(TransportHelper.BuildUrl(mConnection, LongPollingTransport.TRANSPORT_NAME, "poll"), TransportHelper.POLL_TIMEOUT);
						mPoll = con;
						//Stop may have come before mPoll was set
						if (!IsCurrent())
							break;
						String response = TransportHelper.Execute(con, "");
						mPoll = null;
						if (!IsCurrent())
							break;
						if (!TransportHelper.ProcessResponse(mConnection, response)) {
							//the server asked to disconnect
							mConnection.SetNewState(new DisconnectedState(mConnection), user);
							break;
						}
					} catch (Exception e) {
						mPoll = null;
						if (IsCurrent()) {
							mConnection.NotifyError(e);
							mConnection.SetNewState(new DisconnectedState(mConnection), user);
						}
						break;
					}
				}
			}
		}, "SignalA-poll");
		t.setDaemon(true);
		t.start();
	}
}
