package com.midadex.tailike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.midadex.tailike.layout.menuitems.iface.MenuItem;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import tklikestub.StubServer;

// Shared by the app's tests: the replacement server up, a phone-sized screen (1080x1920 px, the design size),
// and waits for the app's HTTP callbacks, which arrive on the main looper.
// Native graphics as on a phone: a picture file still being written decodes to null, not an exception.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

	@Before
	public void startServer() throws Exception {
		StubServer.ensureStarted();
	}

	/** Runs the main looper until cond holds (the app's AsyncTasks run on real threads). */
	public static void waitUntil(Callable<Boolean> cond) throws Exception {
		// The deadline is 10 s of wall-clock time, because the awaited work runs on real threads,
		// not on the paused looper.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Runs the main-looper tasks already due before each check, so posted callbacks are
			// seen.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
			// Sleeps in real time so background threads can progress between checks.
			Thread.sleep(20);
		}
		fail("timed out waiting");
	}

	public static void idleFor(long ms) {
		// Advances the paused main looper's clock by ms and runs the tasks that fall due; no real
		// time passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The app from its start: LoadingActivity, server time, weather, version check, then MainActivity. */
	public static MainActivity startApp() throws Exception {
		final ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Each check advances 1.1 s of looper time so the splash's timed posts fall due
				// while its requests finish.
				idleFor(1100);
				return shadowOf(loading.get()).peekNextStartedActivity() != null || loading.get().isFinishing();
			}
		});
		Intent next = shadowOf(loading.get()).peekNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Builds MainActivity from the splash's own intent so its extras arrive as they would on a
		// device.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		idleFor(100);
		return main;
	}

	/** The text a custom-drawn dialog view shows in one of its fields (title, comment ...). */
	public static String dialogText(Dialog dialog, String field) throws Exception {
		View v = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		// getDeclaredField looks only in the view's own class; field() below also searches
		// superclasses.
		Field f = v.getClass().getDeclaredField(field);
		f.setAccessible(true);
		return (String) f.get(v);
	}

	public static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Opens the side menu as a user does (a tap on the navigation bar's left button, which the bar hands to
	 * SlideGestureUtil), then taps the row labelled with menuStringId (e.g. R.string.menu_member_services).
	 */
	public static void openMenuItem(final MainActivity main, int menuStringId) throws Exception {
		openMenu(main);
		tap(main, menuRow(main, menuStringId));
		idleFor(300);
		// the menu slides shut on its own thread (a row that asks to log in first leaves it open); the bar takes
		// the next tap once it is unlocked
		final Field lock = main.sgu.getClass().getDeclaredField("isLock");
		lock.setAccessible(true);
		// Done once the menu is shut, or left open by a row that asks to log in, and the slide
		// lock is released.
		waitUntil(() -> (main.sgu.isOpen() || ((RelativeLayout.LayoutParams) main.mainview.getLayoutParams()).leftMargin == 0)
				&& !lock.getBoolean(main.sgu));
	}

	public static void openMenu(final MainActivity main) throws Exception {
		tap(main, main.mainview.nb.getChildAt(0));
		// Waits for the slide to reach MAX_WIDTH exactly, not only for the menu to be enabled.
		waitUntil(() -> main.menu.isEnabled()
				&& ((RelativeLayout.LayoutParams) main.mainview.getLayoutParams()).leftMargin == (int) main.MAX_WIDTH);
	}

	/** The open side menu's row labelled with menuStringId, scrolled into view. */
	public static View menuRow(MainActivity main, int menuStringId) throws Exception {
		String label = main.getString(menuStringId);
		Field f = main.menu.getClass().getDeclaredField("items");
		f.setAccessible(true);
		List<?> items = (List<?>) f.get(main.menu);
		int pos = -1;
		for (int i = 0; i < items.size(); i++) {
			// If two rows share a label, the last one is kept.
			if (label.equals(((MenuItem) items.get(i)).getMenuName())) {
				pos = i;
			}
		}
		if (pos < 0) {
			fail("no menu row " + label);
		}
		ListView list = (ListView) main.menu.getChildAt(0);
		// Scrolls pos into view; the child index is pos minus the first visible position because
		// ListView only holds visible rows.
		list.setSelection(pos);
		idleFor(100);
		return list.getChildAt(pos - list.getFirstVisiblePosition());
	}

	/** A finger tap on the middle of v, delivered to the window as the screen would. */
	public static void tap(Activity activity, View v) {
		int[] xy = new int[2];
		v.getLocationInWindow(xy);
		// Centre of v in window coordinates, which is what the decor view expects.
		float x = xy[0] + v.getWidth() / 2f;
		float y = xy[1] + v.getHeight() / 2f;
		View root = activity.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		root.dispatchTouchEvent(down);
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
		root.dispatchTouchEvent(up);
		// Recycled after dispatch, so these events must not be used again.
		down.recycle();
		up.recycle();
		// Lets click handlers posted after the up event run.
		idleFor(200);
	}

	/** A field of the app's object, as the screen holds it (declared in its class or a superclass). */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) throws Exception {
		// Walks up to Object; the first class declaring name wins, so a subclass field hides a
		// superclass field of the same name.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Every view of that type under root, root included, in drawing order. */
	public static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	/** Whether v, drawn as the screen draws it, shows a pixel of about that colour inside area. */
	public static boolean shows(View v, Rect area, int colour) {
		// v must already be laid out: at size 0 createBitmap throws.
		Bitmap shot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(shot));
		// The area is clipped to the bitmap, so an empty area or one outside it gives false.
		for (int x = Math.max(area.left, 0); x < Math.min(area.right, shot.getWidth()); x++) {
			for (int y = Math.max(area.top, 0); y < Math.min(area.bottom, shot.getHeight()); y++) {
				int p = shot.getPixel(x, y);
				// The channel differences must add up to less than 60, alpha ignored; e.g. (10,
				// 240, 10) matches green with 10 + 15 + 10 = 35.
				if (Math.abs(Color.red(p) - Color.red(colour)) + Math.abs(Color.green(p) - Color.green(colour))
						+ Math.abs(Color.blue(p) - Color.blue(colour)) < 60) {
					return true;
				}
			}
		}
		return false;
	}

	/** A finger down and up at (x, y) inside v. */
	public static void touch(View v, float x, float y) {
		// Unlike tap, x and y are in v's own coordinates and the events go straight to v, not
		// through the window.
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		v.dispatchTouchEvent(down);
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
		v.dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
		idleFor(200);
	}
}
