package com.midadex.signalr.receiver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Service interface, written by hand in the shape aidl generates (only what SignalrService uses).
 */
public interface SignalrAdil extends IInterface {
	/**
	 * Stub leaves login abstract for SignalrService to implement.
	 */
	public void login() throws RemoteException;

	public static abstract class Stub extends Binder implements SignalrAdil {
		@Override
		public IBinder asBinder() {
			// The binder is this object, so a client in the same process can cast it back to
			// SignalrAdil.
			return this;
		}
	}
}
