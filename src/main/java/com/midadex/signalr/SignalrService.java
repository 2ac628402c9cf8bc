/*
 * Background service that keeps a long-polling SignalR connection open to a fixed URL,
 * authenticated with a token saved in preferences, and turns server events into broadcasts.
 * onCreate loads the token, and onStartCommand connects when a token exists and no connected
 * session is flagged. Once the connection is Connected, a ping runs and is rescheduled 15 seconds
 * after each successful ping. Errors and logout stop the connection and the service. A disconnect
 * not caused by logout restarts the current connection.
 */
package com.midadex.signalr;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.signalr.receiver.SignalrAdil;
import com.bralabex.SignalA.Hubs.HubConnection;
import com.bralabex.SignalA.Hubs.HubOnDataCallback;
import com.bralabex.SignalA.Hubs.IHubProxy;
import com.bralabex.SignalA.Transport.StateBase;
import com.bralabex.SignalA.transport.longpolling.LongPollingTransport;

import org.json.JSONArray;

import util.SignalrPostUtil;

public class SignalrService extends Service {
    private String TAG = SignalrService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    SignalrAdil.Stub stub = new SignalrAdil.Stub() {
        @Override
        public void login() throws RemoteException {

        }
    };

    private HubConnection con = null;
    private boolean signalrIsConnect = false;
    private boolean isLogout = false;
    private boolean isOffScreen = false;
    private boolean isPause = false;
    private boolean isLogining = false;
    private String token = "";
    private IHubProxy hub = null;
    /**
     * Created during field initialization, so it uses the looper of the thread constructing the
     * service, which for an Android service is the main thread. Ping runs and their rescheduling
     * happen there.
     */
    private Handler pingHandler = new Handler();
    /**
     * Each run sends one ping. The next run is scheduled only from PostSuccess, so a failed ping
     * ends the loop until the next Connected state posts pingRun again.
     */
    private Runnable pingRun = new Runnable() {
        @Override
        public void run() {
            SignalrPostUtil spu = new SignalrPostUtil(SignalrService.this);
            spu.Ping(pingProxy);
        }
    };
    private PostFormProxy pingProxy = new PostFormProxy(){

        @Override
        public void PostSuccess(String s) {
            pingHandler.postDelayed(pingRun, PING_TIME_SPAN);
        }

        @Override
        public void PostFailed(Exception e) {

        }
    };

    /**
     * Milliseconds between a successful ping and the next one, which is 15 seconds.
     */
    private static final int PING_TIME_SPAN = 15000;

    @Override
    public void onCreate() {
        SharedPreferences sharedPreferences = getSharedPreferences("tokenPreference", Context.MODE_PRIVATE);
        // An empty default means no saved token, so onStartCommand skips connecting.
        token = sharedPreferences.getString("token","");

        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // isLogining becomes true on Connected, so repeated start commands leave a live connection
        // alone. Reconnecting clears it, so a start command during reconnection builds a new
        // connection.
        if(!isLogining && !"".equals(token)){
            connect("http://signalr.example/app/");
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        logout();
        super.onDestroy();
    }

    public boolean connect(String connectIp){
        // The old connection is detached from con before it is stopped. Its Disconnecting handler
        // then sees con != this and does not restart itself.
        if(con != null){
            HubConnection old = con;
            con = null;
            try {
                old.Stop("");
            }catch(Exception e){}
        }

        con= new HubConnection(connectIp, this,new LongPollingTransport()) {
            @Override
            public void OnStateChanged(StateBase oldState, StateBase newState) {
                switch (newState.getState()) {
                    case Connecting:
                        break;
                    case Connected:
                        isLogining = true;
                        isLogout = false;
                        // Pending runs are removed before posting, so reaching Connected again
                        // does not leave two ping loops running.
                        pingHandler.removeCallbacks(pingRun);
                        pingHandler.post(pingRun);
                        Log.e(TAG, "login success");

                        sendBroadcast("com.tailike.Login_Success");
                        break;
                    case Reconnecting:
                        isLogining = false;
                        break;
                    case Disconnecting:
                        // The con == this check means only the current connection restarts;
                        // connections replaced by connect or cleared by OnError stay stopped.
                        if(!isLogout && con == this){
                            try {
                                con.Stop("");
                                con = null;
                            }catch(Exception e){}
                            con = this;
                            con.Start("");
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void OnError(Exception exception) {
                // isLogout is set before Stop, so if Stop reports Disconnecting, the handler above
                // does not restart the connection.
                isLogout = true;
                try {
                    con.Stop("");
                    con = null;
                    pingHandler.removeCallbacks(pingRun);
                }catch(Exception e){}

                Log.e(TAG,"login error : " + exception.toString());
                stopSelf();
            }
        };

        try {
            // The proxy must exist before hubOnAllMethod runs, so the event handlers are
            // registered before Start.
            hub = con.CreateHubProxy("SignalrHub");
        } catch (OperationApplicationException e) {
            e.printStackTrace();
            isLogout = true;
            try {
                con.Stop("");
                con = null;
                pingHandler.removeCallbacks(pingRun);
            }catch(Exception e1){}

            stopSelf();
        }

        Log.e(TAG,"start service connect");
        // The token travels as a query parameter; for example, token abc gives Authorization=abc.
        con.setQueryString("Authorization=" + token);

        hubOnAllMethod();

        con.Start("");

        return signalrIsConnect;
    }

    /**
     * Called from onDestroy. If con is already null, the NullPointerException from Stop is caught
     * and logged, and stopSelf and the ping removal are skipped in that call.
     */
    public void logout(){
        try {
            // Set before Stop so a Disconnecting state from this stop does not trigger the
            // automatic restart.
            isLogout = true;
            con.Stop("");
            con = null;
            stopSelf();
            pingHandler.removeCallbacks(pingRun);
        }catch(Exception e){
            Log.e(TAG,"log out failed : " + e.toString());
        }
    }

    public void login(String connectIp){
        // Cleared before connect so that a later unplanned disconnect of the new connection
        // restarts it.
        isLogout = false;
        connect(connectIp);
    }

    public void hubOnAllMethod(){
        try{
            if(hub != null){
                Log.e(TAG,"start service hub on ");
                hub.On("OnGetMessage", new HubOnDataCallback() {
                    @Override
                    public void OnReceived(JSONArray jsonArray) {
                        // The raw JSON array text goes out as the msg extra; only receivers in
                        // this app get it.
                        sendBroadcastWithMsg("com.tailike.Get_Message", jsonArray.toString());
                    }
                }, "");

                hub.On("OnGetDatetime", new HubOnDataCallback() {

                    @Override
                    public void OnReceived(JSONArray jsonArray) {
                        // server time is not used here
                    }
                }, "");
            }
        }catch(Exception e){
            // A registration failure tears down the connection the same way OnError does,
            // including stopping the service.
            Log.e(TAG,"start service error : " + e.toString());
            if(con != null){
                isLogout = true;
                con.Stop("");
                con = null;
                stopSelf();
                pingHandler.removeCallbacks(pingRun);
            }
        }
    }

    private void sendBroadcast(String action){
        Intent i = new Intent();
        i.setAction(action);
        sendBroadcast(i);
    }

    private void sendBroadcastWithMsg(String action, String msg){
        Intent i = new Intent();
        i.setAction(action);
        // Limits delivery to receivers in this app's own package; the plain sendBroadcast helper
        // sets no package.
        i.setPackage(getPackageName());
        i.putExtra("msg", msg);
        sendBroadcast(i);
    }
}
