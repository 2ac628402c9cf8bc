package com.bralabex.SignalA.Hubs;

import com.bralabex.SignalA.SendCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HubProxy implements IHubProxy {
	private HubConnection mConnection;
	private String mHubName;
	//lower case method name -> callback
	private Map<String, HubOnDataCallback> mSubscriptions = new ConcurrentHashMap<String, HubOnDataCallback>();

	public HubProxy(HubConnection connection, String hubName) {
		mConnection = connection;
		mHubName = hubName;
	}

	@Override
	public void Invoke(String method, Object[] args, HubInvokeCallback callback, String user) {
		JSONArray array = new JSONArray();
		if (args != null) {
			for (Object o : args)
				array.put(o);
		}
		try {
			Invoke(method, array, callback, user);
		} catch (Exception e) {
			callback.OnError(e);
		}
	}

	@Override
	public void Invoke(String method, Collection<?> collection, HubInvokeCallback callback, String user) throws Exception {
		Invoke(method, new JSONArray(collection), callback, user);
	}

	@Override
	public void Invoke(String method, JSONArray args, final HubInvokeCallback callback, String user) throws Exception {
		JSONObject data = new JSONObject();
		data.put("H", mHubName);
		data.put("M", method);
		data.put("A", args);
		data.put("I", mConnection.NextInvokeId());

		mConnection.Send(data.toString(), new SendCallback() {
			@Override
			public void OnSent(CharSequence message) {
				//the send reply carries the result: {"I":id,"R":result} or {"I":id,"E":error}
				try {
					JSONObject result = new JSONObject(message.toString());
					if (result.has("E"))
						callback.OnResult(false, result.getString("E"));
					else
						callback.OnResult(true, result.isNull("R") ? null : result.get("R").toString());
				} catch (JSONException e) {
					callback.OnError(e);
				}
			}

			@Override
			public void OnError(Exception ex) {
				callback.OnError(ex);
			}
		}, user);
	}

	@Override
	public void On(String eventName, HubOnDataCallback callback, String user) {
		mSubscriptions.put(eventName.toLowerCase(Locale.US), callback);
	}

	void OnEvent(String method, JSONArray args) {
		HubOnDataCallback callback = mSubscriptions.get(method.toLowerCase(Locale.US));
		if (callback != null)
			callback.OnReceived(args);
	}
}
