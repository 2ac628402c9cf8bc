package com.bralabex.SignalA;

import android.content.Context;
import android.os.Handler;

import com.bralabex.SignalA.Transport.ITransport;
import com.bralabex.SignalA.Transport.StateBase;

public abstract class ConnectionBase {
	private final Object mStateLock = new Object();
	private StateBase mCurrentState;
	private String mUrl;
	private Handler mHandler;
	private String mQueryString = null;
	private String mConnectionToken = null;
	private String mMessageId = null;
	private String mGroupsToken = null;

	public ConnectionBase(String url, Context context, ITransport transport) {
		mUrl = url;
		//callbacks are delivered on the main thread
		mHandler = new Handler(context.getMainLooper());
		mCurrentState = transport.CreateInitialState(this);
	}

	public void Start(String user) {
		getCurrentState().Start(user);
	}

	public void Stop(String user) {
		getCurrentState().Stop(user);
	}

	public void Send(CharSequence message, SendCallback callback, String user) throws Exception {
		getCurrentState().Send(message, callback, user);
	}

	public void SetNewState(final StateBase state, String user) {
		final StateBase oldState;
		synchronized (mStateLock) {
			oldState = mCurrentState;
			mCurrentState = state;
		}
		Post(new Runnable() {
			@Override
			public void run() {
				OnStateChanged(oldState, state);
			}
		});
		state.Run(user);
	}

	public StateBase getCurrentState() {
		synchronized (mStateLock) {
			return mCurrentState;
		}
	}

	public void OnStateChanged(StateBase oldState, StateBase newState) {
	}

	public void OnError(Exception exception) {
	}

	//a message of the "M" array of a connect or poll reply
	public abstract void OnMessage(Object message);

	public void NotifyError(final Exception exception) {
		Post(new Runnable() {
			@Override
			public void run() {
				OnError(exception);
			}
		});
	}

	public void Post(Runnable runnable) {
		mHandler.post(runnable);
	}

	public String getConnectionData() {
		return null;
	}

	public String getUrl() {
		return mUrl;
	}

	public String getQueryString() {
		return mQueryString;
	}

	public void setQueryString(String queryString) {
		mQueryString = queryString;
	}

	public String getConnectionToken() {
		return mConnectionToken;
	}

	public void setConnectionToken(String connectionToken) {
		mConnectionToken = connectionToken;
	}

	public String getMessageId() {
		return mMessageId;
	}

	public void setMessageId(String messageId) {
		mMessageId = messageId;
	}

	public String getGroupsToken() {
		return mGroupsToken;
	}

	public void setGroupsToken(String groupsToken) {
		mGroupsToken = groupsToken;
	}
}
