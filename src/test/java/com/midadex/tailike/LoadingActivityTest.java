/*
 * Exercises the start-up screen against the stub server. It covers a normal start that stores
 * weather and opens the main screen, and the version text drawn in green. It also covers forced
 * and suggested update dialogs, a refused server-time call, no network, and a post to a closed
 * port. Tests that change shared stub state (MemberApi.version keys, a server route) restore it in
 * finally, so later tests see the default replies.
 */
package com.midadex.tailike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.text.StaticLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.midadex.androidcommonlib.service.HttpService;
import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;

import dbhelper.DbHelper;
import dbhelper.dbobject.WeatherDbObject;
import dbhelper.dbutil.WeatherDbUtil;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tklikestub.MemberApi;
import tklikestub.Reply;
import tklikestub.StubServer;

// The start — server time, weather into tklike.db, version check, then the main screen.
public class LoadingActivityTest extends AppTestBase {

	@Test
	public void startStoresWeatherAndOpensMainScreen() throws Exception {
		MainActivity main = startApp();
		assertNotNull(main);
		// A separate DbHelper reads the database start-up filled; it is closed before the asserts.
		DbHelper db = new DbHelper(main);
		WeatherDbObject taipei = new WeatherDbUtil(main, db.getWritableDatabase(), db.getReadableDatabase())
				.searchWeather("臺北市");
		db.close();
		assertEquals("臺北市", taipei.name);
		assertEquals(29, taipei.weatherC);
	}

	@Test
	public void splashShowsTheVersion() throws Exception {
		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		View screen = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		int x = field(splash, "versionX");
		int y = field(splash, "versionY");
		StaticLayout version = field(splash, "sVersionText");
		// The splash's own fields give where the version text sits and how large it is, so the
		// pixel search covers only that rectangle; shows accepts a pixel whose summed RGB distance
		// from pure green is under 60.
		assertTrue(shows(screen, new Rect(x, y, x + version.getWidth(), y + version.getHeight()), Color.GREEN));
	}

	@Test
	public void serverAskingForForcedUpdateShowsTheDialog() throws Exception {
		// The test relies on ForceKey 2 to make the version reply demand an update; finally puts
		// back 1.
		MemberApi.version.ForceKey = 2;
		try {
			final ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
			waitUntil(() -> latestDialog() != null && latestDialog().isShowing());
			Dialog dialog = latestDialog();
			assertEquals(loading.get().getString(R.string.force_updata), dialogText(dialog, "comment"));
			// Two seconds of idle with no next activity shows the forced dialog halts the start
			// sequence.
			idleFor(2000);
			assertEquals(null, shadowOf(loading.get()).peekNextStartedActivity());
		} finally {
			MemberApi.version.ForceKey = 1;
		}
	}

	@Test
	public void suggestedUpdateCanBeDeclinedAndTheAppGoesOn() throws Exception {
		MemberApi.version.SuggestKey = 2;
		try {
			final ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
			waitUntil(() -> latestDialog() != null && latestDialog().isShowing());
			assertEquals(loading.get().getString(R.string.suggest_updata), dialogText(latestDialog(), "comment"));
			// the left button: 繼續
			View v = ((ViewGroup) latestDialog().findViewById(android.R.id.content)).getChildAt(0);
			long t = SystemClock.uptimeMillis();
			// A single down event 10 px in from the bottom-left corner is sent, and 1100 ms of
			// idle then lets the start sequence launch the next activity.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, v.getHeight() - 10, 0));
			idleFor(1100);
			assertEquals(MainActivity.class.getName(), shadowOf(loading.get()).peekNextStartedActivity().getComponent().getClassName());
		} finally {
			MemberApi.version.SuggestKey = 1;
		}
	}

	@Test
	public void serverTimeRefusedStillGoesOnToTheMainScreen() throws Exception {
		StubServer server = StubServer.ensureStarted();
		// Every server-time request now gets a failure reply; finally reinstalls a success reply
		// carrying the current time.
		server.route("/API/Messenger/GetDateTime.ashx", req -> Reply.fail("busy"));
		try {
			final ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
			waitUntil(() -> {
				// Each poll advances the looper 1100 ms of virtual time, so delayed steps of the
				// start sequence get to run.
				idleFor(1100);
				return shadowOf(loading.get()).peekNextStartedActivity() != null;
			});
			assertEquals(MainActivity.class.getName(), shadowOf(loading.get()).peekNextStartedActivity().getComponent().getClassName());
		} finally {
			server.route("/API/Messenger/GetDateTime.ashx", req -> Reply.ok(Reply.date(System.currentTimeMillis())));
		}
	}

	@Test
	public void withoutNetworkTheNoNetworkDialogShows() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		final ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
		waitUntil(() -> latestDialog() != null && latestDialog().isShowing());
		assertEquals(loading.get().getString(R.string.please_open_net), dialogText(latestDialog(), "comment"));
	}


	@Test
	public void unreachableServerReportsPostFailed() throws Exception {
		final Exception[] failed = new Exception[1];
		// The one-element array lets the anonymous callback hand its exception back to the test;
		// the URL points at port 1 on the loopback address.
		HttpService.PostFormToUrl post = new HttpService().new PostFormToUrl("http://127.0.0.1:1/TKLike/API/Member/VerCheck.ashx", "",
				new PostFormProxy() {
					@Override
					public void PostSuccess(String response) {
					}

					@Override
					public void PostFailed(Exception error) {
						failed[0] = error;
					}
				});
		post.executeOnExecutor(Executors.newCachedThreadPool(), new ArrayList<String>(), new ArrayList<String>());
		waitUntil(() -> failed[0] != null);
		assertTrue(failed[0].toString().length() > 0);
	}
}
