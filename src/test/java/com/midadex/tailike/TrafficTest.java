/*
 * Opens the traffic screen from the menu and checks two kinds of buttons: one starts
 * WebViewActivity with a url extra, which that activity then loads into its WebView, and one swaps
 * the main view for a MeiTuWebViewLayout showing a file from the app's assets. The button helper
 * reaches the buttons through the layout's second child, a scroll view whose first child holds
 * them in order.
 */
package com.midadex.tailike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.midadex.tailike.constent.SystemConstent;
import com.midadex.tailike.layout.MeiTuWebViewLayout;
import com.midadex.tailike.layout.TrafficLayout_New;

import org.junit.Test;
import org.robolectric.Robolectric;

// Traffic — a button opens its site in WebViewActivity; the metro maps are asset images shown in place.
public class TrafficTest extends AppTestBase {

	/** The i-th button of TrafficLayout_New (0 train, 1 high speed, 2 Taipei metro, ...). */
	static View button(MainActivity main, int i) {
		ViewGroup scroll = (ViewGroup) ((ViewGroup) main.mainview.nowView).getChildAt(1);
		return ((ViewGroup) scroll.getChildAt(0)).getChildAt(i);
	}

	@Test
	public void highSpeedRailButtonOpensItsSite() throws Exception {
		MainActivity main = startApp();
		openMenuItem(main, R.string.menu_traffic);
		tap(main, button(main, 1));
		// The tap only records the started Intent; the test builds WebViewActivity from it itself
		// to check the loaded url.
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(SystemConstent.TRAFFIC_HIGHSPEED_URL, page.getStringExtra("url"));

		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
		// The WebView is the first child of the activity layout's second child.
		WebView wv = (WebView) ((ViewGroup) web.bkLay.getChildAt(1)).getChildAt(0);
		assertEquals(SystemConstent.TRAFFIC_HIGHSPEED_URL, shadowOf(wv).getLastLoadedUrl());
	}

	@Test
	public void metroMapOpensInPlaceAndBackReturnsToTraffic() throws Exception {
		MainActivity main = startApp();
		openMenuItem(main, R.string.menu_traffic);
		tap(main, button(main, 2));
		assertTrue(main.mainview.nowView instanceof MeiTuWebViewLayout);
		WebView wv = (WebView) ((ViewGroup) main.mainview.nowView).getChildAt(0);
		// The map is loaded from the asset file prefix followed by the file name from
		// SystemConstent.
		assertEquals("file:///android_asset/" + SystemConstent.TRAFFIC_METRO_TP_FILENAME, shadowOf(wv).getLastLoadedUrl());
		// the map is in the app's assets
		main.getAssets().open(SystemConstent.TRAFFIC_METRO_TP_FILENAME).close();

		// The bar's back button returns from the map to the traffic screen.
		tap(main, main.mainview.nb.getChildAt(0));
		assertTrue(main.mainview.nowView instanceof TrafficLayout_New);
	}
}
