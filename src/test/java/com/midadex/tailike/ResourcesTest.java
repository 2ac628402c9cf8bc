/*
 * Loads the app's strings and drawables through its R ids and checks their values and types, so
 * ids that point at the wrong compiled resources fail here.
 */
package com.midadex.tailike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.NinePatchDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The resource build (aapt + public.xml) answers the app's own R ids.
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void appResourcesLoadThroughTheGivenIds() {
		// get() without setup() skips the lifecycle, because only resources are needed.
		Activity activity = Robolectric.buildActivity(LoadingActivity.class).get();
		assertEquals("台客帶路", activity.getString(R.string.app_name));
		assertEquals(32, activity.getString(R.string.aes_key).length());
		Bitmap logo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.logo_loading);
		assertNotNull(logo);
		assertTrue(logo.getWidth() > logo.getHeight());
		// The bubble must load as a NinePatchDrawable, which shows its stretch data survived the
		// build.
		assertTrue(activity.getResources().getDrawable(R.drawable.message_bubble_green, null) instanceof NinePatchDrawable);
	}
}
