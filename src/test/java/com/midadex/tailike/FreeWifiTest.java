package com.midadex.tailike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;

import com.midadex.tailike.layout.MapLayout;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import tklikestub.ToolsApi;

// Free Wi-Fi — the map marks the server's spots (GetWifiSpots over https), or wifi.db's when the server fails.
public class FreeWifiTest extends AppTestBase {

	/** Robolectric's Geocoder answering every app's Geocoder with an address in Taiwan. */
	@Implements(Geocoder.class)
	public static class TaiwanGeocoder {
		/**
		 * Only the three-argument form is replaced; an address with country code TW counts as
		 * Taiwan.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address a = new Address(Locale.TAIWAN);
			a.setCountryCode("TW");
			return Collections.singletonList(a);
		}
	}

	/**
	 * At Taipei Main Station, the places nearby (where the app stores the fix), then free Wi-Fi and the map behind
	 * the bar's right button; returns the last marker the map's page is asked to draw once it has loaded.
	 */
	static String lastMarkOnMap(final MainActivity main) throws Exception {
		final LocationManager lm = main.getSystemService(LocationManager.class);
		// The network provider is enabled so the app's location request gets the simulated
		// location.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(lm).simulateLocation(fix(LocationManager.NETWORK_PROVIDER));
		// Opening the nearby page first makes the app store the location.
		openMenuItem(main, R.string.menu_surround);
		openMenuItem(main, R.string.menu_freewifi);
		// Child 2 of the bar is its right button, which opens the map.
		tap(main, main.mainview.nb.getChildAt(2));
		final MapLayout map = (MapLayout) main.mainview.nowView;
		// the map is drawn on the first fix after the spots are in
		waitUntil(() -> {
			// The location is sent again on every check, from both providers, because the map is
			// drawn only on one that arrives after the spots are in.
			shadowOf(lm).simulateLocation(fix(LocationManager.NETWORK_PROVIDER));
			shadowOf(lm).simulateLocation(fix(LocationManager.GPS_PROVIDER));
			return map.getChildCount() > 0;
		});
		// The map's page is its last child.
		WebView page = (WebView) map.getChildAt(map.getChildCount() - 1);
		// Robolectric's WebView never finishes a load, so onPageFinished is called here to make
		// the app send its markers.
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		return shadowOf(page).getLastLoadedUrl();
	}

	static Location fix(String provider) {
		Location l = new Location(provider);
		// The same point every time, so the 500 m radius always picks the same spots.
		l.setLatitude(25.048206);
		l.setLongitude(121.517076);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	/** Whether the map said "you are in mainland China". */
	static boolean inChinaHintShown(MainActivity main) throws Exception {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			try {
				// Dialogs with no comment field throw NoSuchFieldException and are skipped.
				if (main.getString(R.string.maphint_in_china).equals(dialogText(d, "comment"))) {
					return true;
				}
			} catch (NoSuchFieldException e) {
				// a loading indicator
			}
		}
		return false;
	}

	@Test
	@Config(shadows = TaiwanGeocoder.class)
	public void mapMarksTheServersSpots() throws Exception {
		MainActivity main = startApp();
		// the farther of the two server spots within 500 m (新光三越台北站前店)
		assertEquals("javascript:mark(25.04605,121.51477)", lastMarkOnMap(main));
		assertFalse(inChinaHintShown(main));
	}

	@Test
	public void serverFailingFallsBackToTheLocalDatabase() throws Exception {
		List<ToolsApi.WifiSpot> spots = ToolsApi.wifiSpots;
		// With no spots the server request fails; the finally restores them because the list is
		// shared by later tests.
		ToolsApi.wifiSpots = null;
		try {
			MainActivity main = startApp();
			// wifi.db's 臺北車站 spot, at full precision
			assertEquals("javascript:mark(25.047924,121.517081)", lastMarkOnMap(main));
			// no address for the fix (Robolectric's Geocoder knows none): not known to be in Taiwan
			assertTrue(inChinaHintShown(main));
		} finally {
			ToolsApi.wifiSpots = spots;
		}
	}
}
