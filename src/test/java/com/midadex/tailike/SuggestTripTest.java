/*
 * Drives the trip planning screens through MainActivity and checks a suggested trip's title, day
 * count, days and places, row reuse in the places list, the back button and the agency call dialog
 * against server data. The helpers are shared by the tests: openTrip leads into a trip, names
 * reads the current day's places, and dayBar and photo reach views the assertions need. The tests
 * depend on fixed child indexes: child 4 of the trip view is the places list and child 2 is the
 * day bar, holding left arrow, day label and right arrow.
 */
package com.midadex.tailike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.midadex.tailike.layout.SupTripInfoLayout;
import com.midadex.tailike.layout.SupTripLayout;
import com.midadex.tailike.layout.ViewPointInfoLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import tklikestub.PoiApi;

// Suggested trips — trip planning, 推薦行程, a trip's days and places from the server (data/trips.json).
public class SuggestTripTest extends AppTestBase {

	/** Trip planning -> 推薦行程 -> the list's row pos -> the trip's first day. */
	static SupTripInfoLayout openTrip(MainActivity main, int pos) throws Exception {
		openMenuItem(main, R.string.menu_trip_planning);
		// The third child of the planning view opens the suggested trip list.
		tap(main, ((ViewGroup) main.mainview.nowView).getChildAt(2));
		final ListView trips = (ListView) ((SupTripLayout) main.mainview.nowView).getChildAt(0);
		waitUntil(() -> trips.getCount() == 3);
		// the trips' photos shown (the loader has stored them) before a row is picked
		waitUntil(() -> trips.getChildCount() == 3 && photo(trips.getChildAt(0)) != null
				&& photo(trips.getChildAt(1)) != null && photo(trips.getChildAt(2)) != null);
		// A null view and id 0 are enough to run the list's item click listener for row pos
		// without a real touch.
		trips.performItemClick(null, pos, 0);
		final SupTripInfoLayout trip = (SupTripInfoLayout) main.mainview.nowView;
		// The day's places load after the view appears; a nonzero count means the first day has
		// arrived.
		waitUntil(() -> ((ListView) trip.getChildAt(4)).getCount() > 0);
		return trip;
	}

	static Object photo(View row) throws Exception {
		// Reads the row's private iconBmp field reflectively; null means the photo is not loaded
		// yet.
		Field f = row.getClass().getDeclaredField("iconBmp");
		f.setAccessible(true);
		return f.get(row);
	}

	static List<String> names(SupTripInfoLayout trip) {
		List<String> names = new ArrayList<String>();
		// Counts through the adapter, not the visible children, so every place of the shown day is
		// listed.
		for (int i = 0; i < ((ListView) trip.getChildAt(4)).getCount(); i++) {
			names.add(trip.getViewPointPosition(i).name);
		}
		return names;
	}

	/** The day bar: left arrow, 第n天, right arrow. */
	static ViewGroup dayBar(SupTripInfoLayout trip) {
		return (ViewGroup) trip.getChildAt(2);
	}

	@Test
	public void tripDaysAndPlacesComeFromTheServer() throws Exception {
		MainActivity main = startApp();
		SupTripInfoLayout trip = openTrip(main, 1);
		assertEquals("北投淡水溫泉三日遊", trip.getSupTripObj().Title);
		assertEquals(3, trip.getSupTripObj().DaysCount);
		assertEquals("[北投溫泉博物館, 滿來溫泉拉麵, 陽明山國家公園]", names(trip).toString());
		assertEquals("10:00:00", trip.getViewPointPosition(0).ArriveTime);

		// Child 2 of the day bar is the right arrow; one tap moves from day 1 to day 2.
		tap(main, dayBar(trip).getChildAt(2));
		assertEquals("第2天", ((TextView) dayBar(trip).getChildAt(1)).getText().toString());
		assertEquals("[淡水老街, 可口魚丸, 阿婆鐵蛋]", names(trip).toString());
	}

	@Test
	public void rowReusedForAPlaceWithoutPhotosDropsTheOldPhoto() throws Exception {
		PoiApi.Poi ramen = PlacesTest.poi("滿來溫泉拉麵");
		ArrayList<String> photos = ramen.POIPhoto;
		// With an empty photo list the ramen shop's row has no photo; the finally block puts the
		// old list back for later tests.
		ramen.POIPhoto = new ArrayList<String>();
		try {
			MainActivity main = startApp();
			ListView places = (ListView) openTrip(main, 1).getChildAt(4);
			// the list hands the museum's row on to the ramen shop when it scrolls
			View row = places.getAdapter().getView(0, null, places);
			assertEquals(PlacesTest.poi("北投溫泉博物館").POIPhoto.get(0), row.getTag());
			// Passing the museum's row back in as convertView reuses it; its tag must be cleared
			// rather than keep the museum's photo.
			assertNull(places.getAdapter().getView(1, row, places).getTag());
		} finally {
			ramen.POIPhoto = photos;
		}
	}

	@Test
	public void arrowTappedBeforeTheDaysArriveKeepsTheFirstDay() throws Exception {
		MainActivity main = startApp();
		openMenuItem(main, R.string.menu_trip_planning);
		tap(main, ((ViewGroup) main.mainview.nowView).getChildAt(2));
		final ListView trips = (ListView) ((SupTripLayout) main.mainview.nowView).getChildAt(0);
		waitUntil(() -> trips.getCount() == 3);
		trips.performItemClick(null, 1, 0);
		final SupTripInfoLayout trip = (SupTripInfoLayout) main.mainview.nowView;
		// The arrow is clicked before the days have loaded, so the label and places must still
		// show day 1.
		trip.onClick(dayBar(trip).getChildAt(2));
		waitUntil(() -> ((ListView) trip.getChildAt(4)).getCount() > 0);
		assertEquals("第1天", ((TextView) dayBar(trip).getChildAt(1)).getText().toString());
		assertEquals("[北投溫泉博物館, 滿來溫泉拉麵, 陽明山國家公園]", names(trip).toString());
	}

	@Test
	public void backFromAPlaceReturnsToTheSameDay() throws Exception {
		MainActivity main = startApp();
		SupTripInfoLayout trip = openTrip(main, 1);
		tap(main, dayBar(trip).getChildAt(2));
		// Two right-arrow taps reach day 3, whose first place is opened next.
		tap(main, dayBar(trip).getChildAt(2));
		((ListView) trip.getChildAt(4)).performItemClick(null, 0, 0);
		assertEquals("大稻埕碼頭", ((ViewPointInfoLayout) main.mainview.nowView).getViewPoint().name);

		// Child 0 of the navigation bar goes back to the trip view.
		tap(main, main.mainview.nb.getChildAt(0));
		final SupTripInfoLayout back = (SupTripInfoLayout) main.mainview.nowView;
		// The day number is checked at once; the places are checked only after they reload.
		assertEquals(3, back.getcurrentDay());
		waitUntil(() -> ((ListView) back.getChildAt(4)).getCount() > 0);
		assertEquals("[大稻埕碼頭, 迪化街, 三元號]", names(back).toString());
	}

	@Test
	public void phoneButtonCallsTheAgency() throws Exception {
		MainActivity main = startApp();
		openTrip(main, 0);
		// Child 2 of the navigation bar opens the call dialog with the agency's name and number.
		tap(main, main.mainview.nb.getChildAt(2));
		Dialog dialog = latestDialog();
		assertEquals("寶島旅行社", dialogText(dialog, "titleText"));
		assertEquals("02-2361-5588", dialogText(dialog, "phoneNumText"));
	}
}
