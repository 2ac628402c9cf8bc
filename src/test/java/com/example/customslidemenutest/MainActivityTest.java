/*
 * Checks the slide menu demo by sending one tap at (50, 50) straight to the sliding container,
 * whose first child is the menu and second the page. The page's left margin is compared with 80%
 * of the width ScreenInfoUtil reports; with the 1080 px these qualifiers give, that is (int)(1080
 * × 0.8) = 864.
 */
package com.example.customslidemenutest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// customslidemenutest demo: a tap on the navigation bar's left button slides the page aside by 80% of the
// width and enables the menu under it.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MainActivityTest {

	@Test
	public void navBarTapSlidesMenuOpen() throws Exception {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		ViewGroup slide = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		final View menu = slide.getChildAt(0);
		final View page = slide.getChildAt(1);
		assertTrue(!menu.isEnabled());

		long t = SystemClock.uptimeMillis();
		slide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));

		final int open = (int) (new ScreenInfoUtil(a).width * 0.8);
		// The margin is read only once the menu is enabled, as waitUntil polls the main looper for
		// up to 10 seconds.
		AppTestBase.waitUntil(() -> menu.isEnabled());
		assertEquals(open, ((RelativeLayout.LayoutParams) page.getLayoutParams()).leftMargin);
	}
}
