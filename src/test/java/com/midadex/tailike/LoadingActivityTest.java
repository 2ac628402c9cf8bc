package com.midadex.tailike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.midadex.androidcommonlib.service.HttpService;
import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;

import dbhelper.DbHelper;
import dbhelper.dbobject.WeatherDbObject;
import dbhelper.dbutil.WeatherDbUtil;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import tklikestub.MemberApi;

// Job 1: the start — server time, weather into tklike.db, version check, then the main screen.
public class LoadingActivityTest extends AppTestBase {

	@Test
	public void startStoresWeatherAndOpensMainScreen() throws Exception {
		MainActivity main = startApp();
		assertNotNull(main);
		DbHelper db = new DbHelper(main);
		WeatherDbObject taipei = new WeatherDbUtil(main, db.getWritableDatabase(), db.getReadableDatabase())
				.searchWeather("臺北市");
		db.close();
		assertEquals("臺北市", taipei.name);
		assertEquals(29, taipei.weatherC);
	}

	@Test
	public void serverAskingForForcedUpdateShowsTheDialog() throws Exception {
		MemberApi.version.ForceKey = 2;
		try {
			final ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
			waitUntil(() -> latestDialog() != null && latestDialog().isShowing());
			Dialog dialog = latestDialog();
			assertEquals(loading.get().getString(R.string.force_updata), dialogText(dialog, "comment"));
			idleFor(2000);
			assertEquals(null, shadowOf(loading.get()).peekNextStartedActivity());
		} finally {
			MemberApi.version.ForceKey = 1;
		}
	}


	@Test
	public void unreachableServerReportsPostFailed() throws Exception {
		final Exception[] failed = new Exception[1];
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
