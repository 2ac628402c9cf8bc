/*
 * Base receiver for the get-message action: it parses the "msg" string extra into a JSONArray and
 * passes that array to the subclass's onGetMessage. Any other action is ignored.
 */
package com.midadex.signalr.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class SignalrHubReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {   
      String action = intent.getAction();
      if (action.equals(SignalrActionConstent.SignalrOnGetMessage)) {
    	  String msg = intent.getStringExtra("msg");
    	  // Malformed JSON is only logged, so onGetMessage is not called for that broadcast.
    	  try {
			onGetMessage(new JSONArray(msg));
		} catch (JSONException e) {
			e.printStackTrace();
		}
      }   
    }
    
    public abstract void onGetMessage(JSONArray msg);
}
