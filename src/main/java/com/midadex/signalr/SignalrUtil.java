/*
 * Process-wide SignalR connection for foreground code, kept in static fields shared with HubOnUtil
 * and HubInvokeUtil. connect builds a long-polling HubConnection and stores its hub proxy in
 * HubOnUtil.hub. It adds the saved token as an Authorization query parameter, registers event
 * handlers through HubOnUtil and starts the connection. On Connected it notifies the instance
 * listener and then invokes the hub's Register method with connectId. Register's result selects
 * onConnectSuccess or onConnectFail on the static listener. logout stops the connection and clears
 * both it and the proxy.
 */
package com.midadex.signalr;

import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;

import com.midadex.androidcommonlib.util.DebugUtil;
import com.midadex.signalr.listener.ConnectListener;
import com.bralabex.SignalA.ConnectionState;
import com.bralabex.SignalA.Hubs.HubConnection;
import com.bralabex.SignalA.Hubs.HubInvokeCallback;
import com.bralabex.SignalA.Transport.StateBase;
import com.bralabex.SignalA.transport.longpolling.LongPollingTransport;

import java.util.ArrayList;
import java.util.List;

public class SignalrUtil {

    public static HubConnection con = null;
    public static ConnectListener connectListener;
    public static boolean signalrIsConnect = false;
    public static boolean isLogout = false;
    public static boolean isOffScreen = false;
    public static boolean isPause = false;
    public static boolean isLogining = false;
    /**
     * Overwritten by every connect call.
     */
    public static Context context;
    //連線狀態
    public static ConnectionState State = ConnectionState.Disconnected;

    public static interface InvokeConnectListener{
        public void onConnectSuccess();
    }

    /**
     * An instance field, unlike the static connectListener, so only the SignalrUtil object whose
     * connect built the connection receives onConnectSuccess.
     */
    InvokeConnectListener InvokeConnectListener;

    /**
     * The returned flag is set only by a successful Register and is never cleared in this class,
     * so it can still be true from an earlier connection.
     */
    public boolean connect(final Context context,String connectIp,final String connectId){

        SignalrUtil.context = context;

        con= new HubConnection(connectIp, context, new LongPollingTransport()) {
            @Override
            public void OnStateChanged(StateBase oldState, StateBase newState) {
                // Updated before the switch, so State follows every reported state, including
                // those without a case.
                State = newState.getState();
                switch (newState.getState()) {
                    case Connecting:
                        break;
                    case Connected:
                        isLogining = false;
                        List<String> paramsList = new ArrayList<String>();

                        if(InvokeConnectListener != null){
                            InvokeConnectListener.onConnectSuccess();
                        }

                        paramsList.clear();
                        paramsList.add(connectId);
                        try {
                            // Register takes connectId as its only argument. If logout has already
                            // set HubOnUtil.hub to null, the call throws and the failure reaches
                            // onHubOnError.
                            HubOnUtil.hub.Invoke("Register", paramsList, new HubInvokeCallback() {
                                @Override
                                public void OnResult(boolean succeeded, String response) {
                                    if(succeeded){
                                        signalrIsConnect = true;

                                        if(connectListener != null){
                                            connectListener.onConnectSuccess();
                                        }
                                    } else{
                                        if(connectListener != null){
                                            connectListener.onConnectFail();
                                        }
                                    }
                                }

                                @Override
                                public void OnError(Exception ex) {

                                }
                            },"");
                        }catch(Exception e){
                            if(connectListener != null){
                                connectListener.onHubOnError(e.toString());
                            }
                        }
                        break;
                    case Reconnecting:
                        isLogining = false;
                        break;
                    case Disconnecting:
                        // A disconnect restarts the connection unless logout set isLogout. This
                        // restart passes the saved token to Start, while the first Start in
                        // connect passes an empty string.
                        if(!isLogout){
                            SharedPreferences sharedPreferences = context.getSharedPreferences("tokenPreference", Context.MODE_PRIVATE);
                            String token = sharedPreferences.getString("token", "");
                            con.Start(token);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void OnError(Exception exception) {
                // OnError leaves isLogout unchanged, so if the Stop below reports Disconnecting,
                // the handler above starts the connection again.
                if(connectListener != null){
                    connectListener.onConnectError();
                }
                con.Stop("");
            }
        };

        try {
            // If proxy creation throws, HubOnUtil.hub keeps whatever value it had before.
            HubOnUtil.hub = con.CreateHubProxy("SignalrHub");
        } catch (OperationApplicationException e) {
            e.printStackTrace();
            if(connectListener != null){
                connectListener.onHubOnError(e.toString());
            }
            DebugUtil.showDebugLogError("signalr","error : " + e.toString());
            con.Stop("");
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("tokenPreference", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("token","");
        // For example, a saved token abc gives Authorization=abc, and a missing token gives
        // Authorization= with nothing after it.
        con.setQueryString("Authorization=" + token);

        // Handlers are registered on the new proxy before Start so they are in place when the
        // connection opens.
        HubOnUtil.hubOnAllMethod(context);
        con.Start("");

        return signalrIsConnect;
    }

    public static void logout(){
        if(con != null){
            // Set before Stop so the Disconnecting handler skips the restart. The flag stays true
            // until setLogout(false), so later connections are not restarted automatically until
            // then.
            isLogout = true;
            con.Stop("");
            con = null;
            HubOnUtil.hub = null;
        }
    }

    /**
     * Static, so every connection built by any SignalrUtil instance reports to this one listener.
     */
    public static void setConnectListener(ConnectListener connectListener){
        SignalrUtil.connectListener = connectListener;
    }

    public void setInvokeConnectListener(InvokeConnectListener invokeConnectListener){
        this.InvokeConnectListener = invokeConnectListener;
    }

    /**
     * The only place in this class that can clear isLogout after logout set it.
     */
    public static void setLogout(boolean isLog){
        isLogout = isLog;
    }
}
