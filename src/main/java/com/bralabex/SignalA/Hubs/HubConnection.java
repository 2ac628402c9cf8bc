package com.bralabex.SignalA.Hubs;

import android.content.Context;
import android.content.OperationApplicationException;

import com.bralabex.SignalA.ConnectionBase;
import com.bralabex.SignalA.ConnectionState;
import com.bralabex.SignalA.Transport.ITransport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class HubConnection extends ConnectionBase {
	//lower case hub name -> proxy
	private Map<String, HubProxy> mHubs = new HashMap<String, HubProxy>();
	private AtomicInteger mInvokeId = new AtomicInteger(0);

	//url is the site root, the hubs answer under url + "signalr"
	public HubConnection(String url, Context context, ITransport transport) {
		super(url.endsWith("/") ? url + "signalr" : url + "/signalr", context, transport);
	}

	public IHubProxy CreateHubProxy(String hubName) throws OperationApplicationException {
		if (getCurrentState().getState() != ConnectionState.Disconnected)
			throw new OperationApplicationException("A HubProxy cannot be added after the connection has been started.");
		String name = hubName.toLowerCase(Locale.US);
		HubProxy hub = mHubs.get(name);
		if (hub == null) {
			hub = new HubProxy(this, name);
			mHubs.put(name, hub);
		}
		return hub;
	}

	@Override
	public String getConnectionData() {
		JSONArray data = new JSONArray();
		for (String name : mHubs.keySet()) {
			JSONObject hub = new JSONObject();
			try {
				hub.put("name", name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			data.put(hub);
		}
		return data.toString();
	}

	//a hub call from the server: {"H":hub,"M":method,"A":[args]}
	@Override
	public void OnMessage(Object message) {
		if (!(message instanceof JSONObject))
			return;
		JSONObject json = (JSONObject) message;
		final HubProxy hub = mHubs.get(json.optString("H").toLowerCase(Locale.US));
		if (hub == null)
			return;
		final String method = json.optString("M");
		JSONArray args = json.optJSONArray("A");
		final JSONArray a = args == null ? new JSONArray() : args;
		Post(new Runnable() {
			@Override
			public void run() {
				hub.OnEvent(method, a);
			}
		});
	}

	String NextInvokeId() {
		return String.valueOf(mInvokeId.getAndIncrement());
	}
}
