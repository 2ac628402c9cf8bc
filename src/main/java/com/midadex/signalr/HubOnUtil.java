/*
 * Holds the process-wide hub proxy and registers handlers for two server events on it.
 * SignalrUtil.connect sets hub and calls hubOnAllMethod before starting the connection. An
 * OnGetMessage payload is shown as a debug toast and then handed to the listener registered
 * through setOnGetMessageListener, if one is set. OnGetDatetime payloads are only logged.
 */
package com.midadex.signalr;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.midadex.androidcommonlib.util.DebugUtil;
import com.midadex.signalr.listener.HubOnListener;
import com.bralabex.SignalA.Hubs.HubOnDataCallback;
import com.bralabex.SignalA.Hubs.IHubProxy;

import org.json.JSONArray;

public class HubOnUtil {

    public static final String TAG = "HubOnUtil";

    public static IHubProxy hub = null;
    public static HubOnListener onGetMessage;

    public static void hubOnAllMethod(Context context){
        try{
            if(hub != null){
                hub.On("OnGetMessage", new HubOnDataCallback() {
                    @Override
                    public void OnReceived(JSONArray jsonArray) {
                        DebugUtil.showDebugToast(context, "is message:" + jsonArray.toString(), Toast.LENGTH_SHORT);
                        // The listener is read when each message arrives, so setting or clearing
                        // it later takes effect without registering the handlers again.
                        if(onGetMessage != null){
                            onGetMessage.onGetSomething(jsonArray);
                        }
                    }
                }, "");

                hub.On("OnGetDatetime", new HubOnDataCallback() {

                    @Override
                    public void OnReceived(JSONArray jsonArray) {
                        Log.e(TAG,"ping : " + jsonArray.toString());
                    }
                }, "");
            }
        }catch(Exception e){
            // A registration failure stops the shared connection unless the user has logged out.
            // This reads SignalrUtil.con, so it depends on connect having set that field first.
            if(!SignalrUtil.isLogout){
                SignalrUtil.con.Stop("");
            }
        }
    }

    public static void setOnGetMessageListener(HubOnListener onGetMessageListener){
        onGetMessage = onGetMessageListener;
    }
}
