/*
 * Classifies the active network as Wi-Fi, mobile or not connected through ConnectivityManager, and
 * can render that as a fixed English status string.
 */
package com.midadex.androidcommonlib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/*
 *   檢查網路 , 可返回網路型態
 */
public class NetworkUtil {
  public static int TYPE_WIFI = 1;
  public static int TYPE_MOBILE = 2;
  public static int TYPE_NOT_CONNECTED = 0;

  public static ConnectType getConnectivityStatus(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);

    // Null when no network is active; any other active type, such as Ethernet, also falls through
    // to NOT_CONNECTED.
    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
    if (null != activeNetwork) {
      if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
        return ConnectType.WIFI;

      if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
        return ConnectType.MOBILE;
    }
    return ConnectType.NOT_CONNECTED;
  }

  public static String getConnectivityStatusString(Context context) {
    ConnectType conn = NetworkUtil.getConnectivityStatus(context);
    // Every ConnectType value has a case, so a non-null string is returned.
    String status = null;
    switch (conn) {
    case WIFI:
      status = "Wifi enabled";
      break;
    case MOBILE:
      status = "Mobile data enabled";
      break;
    case NOT_CONNECTED:
      status = "Not connected to Internet";
      break;
    }
    return status;
  }
  
  public static enum ConnectType
  {
    WIFI,
    MOBILE,
    NOT_CONNECTED
  }
}
