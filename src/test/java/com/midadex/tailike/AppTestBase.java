package com.midadex.tailike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import tklikestub.StubServer;

// Shared by the app's tests: the replacement server up, a phone-sized screen (1080x1920 px, the design size),
// and waits for the app's HTTP callbacks, which arrive on the main looper.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class AppTestBase {

	@Before
	public void startServer() throws Exception {
		StubServer.ensureStarted();
	}

	/** Runs the main looper until cond holds (the app's AsyncTasks run on real threads). */
	public static void waitUntil(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting");
	}

	public static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The app from its start: LoadingActivity, server time, weather, version check, then MainActivity. */
	public static MainActivity startApp() throws Exception {
		final ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				idleFor(1100);
				return shadowOf(loading.get()).peekNextStartedActivity() != null || loading.get().isFinishing();
			}
		});
		Intent next = shadowOf(loading.get()).peekNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		idleFor(100);
		return main;
	}

	/** The text a custom-drawn dialog view shows in one of its fields (title, comment ...). */
	public static String dialogText(Dialog dialog, String field) throws Exception {
		View v = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		Field f = v.getClass().getDeclaredField(field);
		f.setAccessible(true);
		return (String) f.get(v);
	}

	public static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}
}
