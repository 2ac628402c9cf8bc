package com.midadex.tailike;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;

import com.midadex.tailike.layout.MapLayout;

import java.util.List;

import org.junit.Test;

import tklikestub.ToolsApi;

// Job 15: free Wi-Fi — the map marks the server's spots (GetWifiSpots over https), or wifi.db's when the server fails.
public class FreeWifiTest extends AppTestBase {

	/**
	 * Free Wi-Fi, then the map behind the bar's right button, at Taipei Main Station; returns the last
	 * marker the map's page is asked to draw once it has loaded.
	 */
	static String lastMarkOnMap() throws Exception {
		final MainActivity main = startApp();
		openMenuItem(main, R.string.menu_freewifi);
		final LocationManager lm = main.getSystemService(LocationManager.class);
		shadowOf(lm).simulateLocation(fix(LocationManager.NETWORK_PROVIDER));
		tap(main, main.mainview.nb.getChildAt(2));
		final MapLayout map = (MapLayout) main.mainview.nowView;
		// the map is drawn on the first fix after the spots are in
		waitUntil(() -> {
			shadowOf(lm).simulateLocation(fix(LocationManager.NETWORK_PROVIDER));
			shadowOf(lm).simulateLocation(fix(LocationManager.GPS_PROVIDER));
			return map.getChildCount() > 0;
		});
		WebView page = (WebView) map.getChildAt(map.getChildCount() - 1);
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		return shadowOf(page).getLastLoadedUrl();
	}

	static Location fix(String provider) {
		Location l = new Location(provider);
		l.setLatitude(25.048206);
		l.setLongitude(121.517076);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	@Test
	public void mapMarksTheServersSpots() throws Exception {
		// the farther of the two server spots within 500 m (新光三越台北站前店)
		assertEquals("javascript:mark(25.04605,121.51477)", lastMarkOnMap());
	}

	@Test
	public void serverFailingFallsBackToTheLocalDatabase() throws Exception {
		List<ToolsApi.WifiSpot> spots = ToolsApi.wifiSpots;
		ToolsApi.wifiSpots = null;
		try {
			// wifi.db's 臺北車站 spot (25.047924, 121.517081), read back as text with 6 significant digits
			assertEquals("javascript:mark(25.0479,121.517)", lastMarkOnMap());
		} finally {
			ToolsApi.wifiSpots = spots;
		}
	}
}
