/*
 * Declares a single callback that receives a JSONArray argument.
 */
package com.midadex.signalr.listener;

import org.json.JSONArray;

public interface HubOnListener {
	public void onGetSomething(JSONArray gs);
}
