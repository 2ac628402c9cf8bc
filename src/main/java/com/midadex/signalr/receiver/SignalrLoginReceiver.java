/*
 * Base receiver that calls the subclass's onLoginSuccess when the login-success action arrives,
 * and ignores every other action.
 */
package com.midadex.signalr.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class SignalrLoginReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {   
      String action = intent.getAction();
      if (action.equals(SignalrActionConstent.SignalrLoginSuccess)) {
    	  onLoginSuccess();
      }   
    }
    
    public abstract void onLoginSuccess();
}
