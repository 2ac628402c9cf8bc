/*
 * Opens a TCP connection in the background and sends one message over it. The socket and its
 * output stream are kept in static fields, so SendMessageService can write later messages on the
 * same connection. Each task that runs replaces both fields with its own connection.
 */
package com.midadex.androidcommonlib.service;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;

public class SocketService extends AsyncTask<String, Void, Void> {
	public static volatile Socket socket = null;
	public static volatile OutputStream sockout = null;
	
	String socketIp;
	int socketPort;
	
	public SocketService(String _socketIp, int _socketPort){
		super();
	
		this.socketIp = _socketIp;
		this.socketPort=_socketPort;
	}

	@Override
	protected Void doInBackground(String... params) {

		InetAddress serverAddr;

		try {
			serverAddr = InetAddress.getByName(socketIp);

			SocketAddress sc_add = new InetSocketAddress(serverAddr,
					socketPort);

			socket = new Socket();

			// Waits at most 2000 ms; a timeout throws an IOException, which the catch below logs.
			socket.connect(sc_add, 2000);
			Log.e("socket", "port:" + socket.getPort());

			sockout = socket.getOutputStream();
			// Only params[0] is sent; any further arguments are ignored.
			sockout.write(params[0].getBytes());
			sockout.flush();

		} catch (UnknownHostException e1) {
			
			e1.printStackTrace();
			Log.e("socket", e1.toString());
		} catch (IOException e1) {
			
			e1.printStackTrace();
			Log.e("socket", e1.toString());
		}
		return null;
	}
	
	

}
