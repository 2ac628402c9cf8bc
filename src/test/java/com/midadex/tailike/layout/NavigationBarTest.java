/*
 * Robolectric tests that send touch events into the view tree and check what the screens do with
 * them. One test starts PhotoClipActivity with an "action" extra, taps near the top-left corner,
 * and expects the screen to finish with RESULT_CANCELED. The other puts a bare NavigationBar in a
 * plain Activity. It sets a right proxy that records the view it receives on touch down, then taps
 * 50 px from the right edge.
 */
package com.midadex.tailike.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.PhotoClipActivity;
import com.midadex.tailike.layout.proxy.NavigationButtonProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// NavigationBar: a tap on the left or right area (190/1080 of the width each) reaches the proxy set for it;
// the screens act on onTouchDown.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class NavigationBarTest {

	/**
	 * Sends ACTION_DOWN and then ACTION_UP at the same point, 50 ms apart, through
	 * dispatchTouchEvent, so the touch passes down the view hierarchy as a tap would.
	 */
	private static void tap(View root, float x, float y) {
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void backButtonOfPhotoClipScreenCancelsIt() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PhotoClipActivity.class).putExtra("action", "PHOTO");
		PhotoClipActivity a = Robolectric.buildActivity(PhotoClipActivity.class, i).setup().get();
		// At xxhdpi (3 px per dp) the 360 dp screen is 1080 px wide, so the left area covers x
		// below 190 px, and x = 50 falls inside it.
		tap(a.findViewById(android.R.id.content), 50, 50);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
	}

	@Test
	public void rightButtonCallsItsProxy() {
		Activity a = Robolectric.setupActivity(Activity.class);
		NavigationBar nb = new NavigationBar(a);
		a.setContentView(nb);
		final View[] downOn = new View[1];
		nb.setRightProxy(new NavigationButtonProxy() {
			@Override
			public void onTouchDown(View v) {
				downOn[0] = v;
			}

			@Override
			public void onTouchUp(View v) {
			}

			@Override
			public void onTouchMove(View v) {
			}
		});
		// Runs the pending main-looper work so the bar is laid out before its width and its button
		// bounds are read.
		shadowOf(a.getMainLooper()).idle();
		ScreenInfoUtil sif = new ScreenInfoUtil(a);
		// With a screen 1080 px wide, this taps at x = 1030, inside the right area that begins at
		// 890 px.
		tap(nb, (float) (sif.width - 50), 50);
		assertTrue(downOn[0] != null);
		// The view given to onTouchDown must end at the bar's right edge, which shows that the
		// right button received the down event.
		assertEquals(nb.getWidth(), downOn[0].getRight());
	}
}
