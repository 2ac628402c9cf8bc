/*
 * Reports on the device's active network through the ConnectivityManager, reached via the context
 * of a ScreenInfoUtil built in the constructor. One checkNetWork pushes each detail of the active
 * NetworkInfo into a NetWorkStateProxy callback; the other returns a single boolean.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;

public class NetWorkUtil {
    String TAG = NetWorkUtil.class.getName();

    public NetWorkUtil(Context context) {
        sif = new ScreenInfoUtil(context);
    }

    ScreenInfoUtil sif;

    public void checkNetWork(NetWorkStateProxy proxy) {
        ConnectivityManager mConnectivityManager;
        NetworkInfo mNetworkInfo;

        mConnectivityManager =
                (ConnectivityManager) sif.context.getSystemService(Context
                        .CONNECTIVITY_SERVICE);
        mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

        // With no active network only isConnected(false) is called, so implementers must not wait
        // for the other callbacks.
        if (mNetworkInfo != null) {
            proxy.isConnected(mNetworkInfo.isConnected());
            proxy.getNetWorksType(mNetworkInfo.getTypeName());
            proxy.getState(mNetworkInfo.getState());
            proxy.isAvailable(mNetworkInfo.isAvailable());
            proxy.isFailover(mNetworkInfo.isFailover());
            proxy.isRoaming(mNetworkInfo.isRoaming());
        } else {
            proxy.isConnected(false);
        }
    }

    /**
     * A network that is still connecting counts as up here, so this can return true while the
     * callback version reports isConnected false.
     */
    public boolean checkNetWork() {
        ConnectivityManager cm = (ConnectivityManager) sif.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Receives the fields of the active NetworkInfo, called synchronously on the caller's thread
     * in the order declared here.
     */
    public interface NetWorkStateProxy {
        void isConnected(boolean isConnected);

        void getNetWorksType(String typeName);

        void getState(NetworkInfo.State state);

        void isAvailable(boolean isAvailable);

        void isFailover(boolean isFailover);

        void isRoaming(boolean isRoaming);
    }
}
