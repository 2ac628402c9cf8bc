/*
 * Checks that every row of the side menu leads to its own screen: one started app opens each of
 * the fourteen rows in turn through openMenuItem. After each row, the main view's current screen
 * must be the class paired with that row, and sgu must report itself not open.
 */
package com.midadex.tailike;

import static org.junit.Assert.assertEquals;

import com.midadex.tailike.layout.EmergencyLayout;
import com.midadex.tailike.layout.ExplanationLayout;
import com.midadex.tailike.layout.FavoriteLayout;
import com.midadex.tailike.layout.LoginLayout;
import com.midadex.tailike.layout.MeiTuLayout;
import com.midadex.tailike.layout.SearchLayout;
import com.midadex.tailike.layout.SelectCityLayout;
import com.midadex.tailike.layout.SettingLayout;
import com.midadex.tailike.layout.ShoppingLayout;
import com.midadex.tailike.layout.TrafficLayout_New;
import com.midadex.tailike.layout.TripPlaningLayout;
import com.midadex.tailike.layout.UnitConvertLayout;
import com.midadex.tailike.layout.ViewPointLayout;
import com.midadex.tailike.layout.WiFiView;

import org.junit.Test;

// The side menu, opened from the navigation bar; each row shows its screen.
public class MainMenuTest extends AppTestBase {

	@Test
	public void eachMenuRowShowsItsScreen() throws Exception {
		MainActivity main = startApp();
		int[] rows = { R.string.menu_search, R.string.menu_trip_planning, R.string.menu_my_favorite,
				R.string.menu_city_tourist, R.string.menu_surround, R.string.menu_shopping, R.string.menu_freewifi,
				R.string.menu_traffic, R.string.menu_emergency, R.string.menu_conversion, R.string.mei_tu,
				R.string.menu_member_services, R.string.menu_explanation, R.string.menu_setting };
		// Paired with the rows above by index. A class added only here goes unchecked, because the
		// loop runs over rows.length, and a row added only above fails with an index error.
		Class<?>[] screens = { SearchLayout.class, TripPlaningLayout.class, FavoriteLayout.class,
				SelectCityLayout.class, ViewPointLayout.class, ShoppingLayout.class, WiFiView.class,
				TrafficLayout_New.class, EmergencyLayout.class, UnitConvertLayout.class, MeiTuLayout.class,
				LoginLayout.class, ExplanationLayout.class, SettingLayout.class };
		for (int i = 0; i < rows.length; i++) {
			openMenuItem(main, rows[i]);
			// The row's label string is the failure message, so a mismatch names the row that
			// showed the wrong screen.
			assertEquals(main.getString(rows[i]), screens[i], main.mainview.nowView.getClass());
			assertEquals(false, main.sgu.isOpen());
		}
	}
}
