/*
 * Starts the app, opens the emergency page and taps its second child, then reads the dialog's
 * drawn fields by reflection to check the title and number. The dial row is hit by a single
 * ACTION_DOWN at the dialog view's horizontal middle, halfway between its line0SY and line1SY
 * fields. The started intent must be ACTION_DIAL for tel:110, with the dialog no longer showing.
 */
package com.midadex.tailike;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import org.junit.Test;

// Emergency — the police button, the call dialog, then the dialler (a device: the intent it gets).
public class EmergencyTest extends AppTestBase {

	@Test
	public void policeButtonDialsOneOneZero() throws Exception {
		MainActivity main = startApp();
		openMenuItem(main, R.string.menu_emergency);
		tap(main, ((ViewGroup) main.mainview.nowView).getChildAt(1));
		Dialog dialog = latestDialog();
		assertEquals(main.getString(R.string.emergency_police), dialogText(dialog, "titleText"));
		assertEquals("110", dialogText(dialog, "phoneNumText"));

		// the first row of the dialog: 直接撥打電話
		View v = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		// Both row bounds are read at run time, so the touch follows the row wherever the view
		// lays it out.
		Field top = v.getClass().getDeclaredField("line0SY");
		Field bottom = v.getClass().getDeclaredField("line1SY");
		top.setAccessible(true);
		bottom.setAccessible(true);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f,
				(top.getInt(v) + bottom.getInt(v)) / 2f, 0));
		idleFor(100);

		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:110", dial.getDataString());
		assertEquals(false, dialog.isShowing());
	}
}
