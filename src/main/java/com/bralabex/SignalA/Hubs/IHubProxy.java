/*
 * Declares calls to a named remote method, with arguments as an object array, JSON array or
 * collection and a result callback, plus event subscription.
 */
package com.bralabex.SignalA.Hubs;

import java.util.Collection;

import org.json.JSONArray;

public interface IHubProxy {

	void Invoke(String method,Object[] args,HubInvokeCallback callback, String user);
	void Invoke(String method,JSONArray args,HubInvokeCallback callback, String user) throws Exception;
	void On(String eventName, HubOnDataCallback callback, String user);
	void Invoke(String method, Collection<?> collection,HubInvokeCallback callback, String user) throws Exception;
}
