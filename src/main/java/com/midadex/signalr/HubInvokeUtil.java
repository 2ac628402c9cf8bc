/*
 * Sends a chat message by invoking the hub's SendMessage method with two string arguments, the
 * user id and then the text. It uses the shared proxy that SignalrUtil.connect stores in
 * HubOnUtil.hub and does nothing while that proxy is null. Both the invoke result and any
 * exception are discarded, so callers get no sign of failure.
 */
package com.midadex.signalr;

import android.content.Context;

import com.bralabex.SignalA.Hubs.HubInvokeCallback;

import java.util.ArrayList;
import java.util.List;

public class HubInvokeUtil {

    public static void invokeSendMessage(Context context, String userid, String message){
        if(HubOnUtil.hub != null){
            List<String> mainListString = new ArrayList<String>();
            mainListString.add(userid);
            mainListString.add(message);

            try {
                HubOnUtil.hub.Invoke("SendMessage",
                        mainListString,
                        new HubInvokeCallback() {
                            @Override
                            public void OnResult(boolean succeeded, String response) {

                            }

                            @Override
                            public void OnError(Exception ex) {

                            }
                        },"");
            }catch(Exception e){

            }
        }
    }
}
