/*
 * Sends a chat message over TCP to the host and port stored in the PREF_TCP preferences. If
 * SocketService has no open socket with an output stream, a new SocketService task connects and
 * sends the message; otherwise the message is written straight to the shared stream.
 */
package com.midadex.androidcommonlib.service;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SendMessageService {
	public static boolean isSuccessSend = false;
	
	public static String URL = "http://app.server.example:82/Chat/Message";

	/**
	 * Returns false on every path, including after a write.
	 */
	public static boolean messageSend(Activity activity, String message) {
		
		SharedPreferences sp = activity.getSharedPreferences("PREF_TCP",
			       Context.MODE_PRIVATE);
		
		String socketIp=sp.getString("LAUNCH_SOCKET_IP", "");
		String socketPort=sp.getString("LAUNCH_SOCKET_PORT", "");
		
		
		if(socketIp!=null && !socketIp.equals("")){}
		// A missing or empty port ends the call here, before Integer.parseInt could throw on it.
		if(socketPort==null || socketPort.equals("")){ return false; }
		
		
		// Until a connection has its stream, the message goes out on a connection of its own.
		if (SocketService.socket == null
				|| SocketService.socket.isClosed() == true
				|| SocketService.sockout == null) {
			SocketService s = new SocketService(socketIp, Integer.parseInt(socketPort));
			s.execute(message);
			
		} else {
			try {
				if (SocketService.sockout != null) {
					// The message is encoded with the platform default charset and written on the
					// calling thread.
					SocketService.sockout.write(message.getBytes());
					SocketService.sockout.flush();
				}
			} catch (Exception e) {

			}
		}
		
		return false;
	}
}
