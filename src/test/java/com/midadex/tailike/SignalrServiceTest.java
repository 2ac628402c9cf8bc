package com.midadex.tailike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.midadex.signalr.SignalrService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import tklikestub.SignalrHub;

// Live messages: the SignalR service the main screen starts for a stored token, the hub's pushes,
// and what the service does when the hub drops the connection.
public class SignalrServiceTest extends AppTestBase {

	/**
	 * The same token is stored for the app and used to look up the hub's connections.
	 */
	static final String TOKEN = "signalr-test-token";

	final List<Intent> messages = new ArrayList<Intent>();
	ServiceController<SignalrService> service;

	@After
	public void dropConnections() {
		if (service != null)
			service.destroy();
		SignalrHub.reset();
	}

	// A stored token makes MainActivity start the service; it is run from the Intent the app started.
	private void startAsTheAppDoes() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// commit() writes at once, so the token is there when startApp reads it.
		app.getSharedPreferences("tokenPreference", Context.MODE_PRIVATE).edit().putString("token", TOKEN).commit();
		// Registered before the app starts so no broadcast is missed. Newer API levels require an
		// exported flag for runtime-registered receivers.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				messages.add(intent);
			}
		}, new IntentFilter("com.tailike.Get_Message"), Context.RECEIVER_NOT_EXPORTED);
		MainActivity main = startApp();
		// Robolectric only records the started Intent; the service is built from it so it runs
		// with what the app sent.
		Intent started = shadowOf(main).getNextStartedService();
		assertEquals(SignalrService.class.getName(), started.getComponent().getClassName());
		service = Robolectric.buildService(SignalrService.class, started).create().startCommand(0, 1);
		// The client connects on its own thread; wait until the hub counts the connection.
		waitUntil(() -> SignalrHub.connectionCount(TOKEN) == 1);
	}

	@Test
	public void hubMessageArrivesAsBroadcastWithItsText() throws Exception {
		startAsTheAppDoes();
		// The return value is the number of connections reached. The "msg" extra is the JSON array
		// of the call's arguments, where index 3 is the text.
		assertEquals(1, SignalrHub.pushToToken(TOKEN, "OnGetMessage", "room1", "user2", "小明", "今晚夜市見", "/Date(0)/", "0"));
		waitUntil(() -> messages.size() == 1);
		assertEquals("今晚夜市見", new JSONArray(messages.get(0).getStringExtra("msg")).getString(3));
	}

	// {"D":1} moves the client to Disconnected; the service handles only Connected/Reconnecting/Disconnecting,
	// so it neither reconnects nor stops itself, and a later start (isLogining still true) does not connect.
	@Test
	public void droppedConnectionIsNotReopened() throws Exception {
		startAsTheAppDoes();
		SignalrHub.pushToToken(TOKEN, "OnGetMessage", "", "", "", "first", "", "0");
		waitUntil(() -> messages.size() == 1);
		Thread.sleep(300);
		// Dropping every hub connection makes the client see the connection end.
		SignalrHub.reset();
		service.startCommand(0, 2);
		// The client works on real threads, so wall time passes first; the idle then runs anything
		// it posted to the main looper.
		Thread.sleep(1500);
		idleFor(100);
		assertEquals(0, SignalrHub.connectionCount(TOKEN));
		// 0 means no connection received the push, so "lost" is never broadcast.
		assertEquals(0, SignalrHub.pushToToken(TOKEN, "OnGetMessage", "", "", "", "lost", "", "0"));
		assertFalse(shadowOf(service.get()).isStoppedBySelf());
		assertEquals(1, messages.size());
	}
}
