/*
 * Builds trip plans through the screens and checks the rows written to tklike.db by the app's
 * DbHelper and DbUtil classes. newPlan walks the menu to the plan list and confirms the naming
 * dialog; plans and stored read the database back, each opening its own DbHelper and closing it,
 * so a test can compare what is shown with what is stored. touch sends a series of raw touch
 * events through the window, which lets long presses, drags and swipes reach the lists as a finger
 * would. A place is stored as sceneid:level, and a removal does not renumber the others: after the
 * first of two is deleted, the one left keeps level 2.
 */
package com.midadex.tailike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.midadex.tailike.cell.TabTripEditCell;
import com.midadex.tailike.cell.TabTripPlusCell;
import com.midadex.tailike.cell.object.WeatherObject;
import com.midadex.tailike.layout.PlanTripLayout;
import com.midadex.tailike.layout.TabTripPlanLayout;
import com.midadex.tailike.layout.TabTripPlanListView;
import com.midadex.tailike.layout.TabTripSearchAllSceneLayout;
import com.midadex.tailike.layout.adapter.TabTripPlanAdapter;

import dbhelper.DbHelper;
import dbhelper.dbobject.TabTripDayObject;
import dbhelper.dbobject.TabTripListObject;
import dbhelper.dbobject.TabTripPlanObject;
import dbhelper.dbutil.TabTripDayDbUtil;
import dbhelper.dbutil.TabTripListDbUtil;
import dbhelper.dbutil.TabTripPlanDbUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

// Own trip plans in tklike.db — a new plan, its days, places added from all places, reordered by
// dragging, removed; the day's weather from the forecast XML.
public class TripPlanTest extends AppTestBase {

	/** Trip planning -> 我的行程 -> + -> a name -> OK; the plan list then shows it. */
	static PlanTripLayout newPlan(MainActivity main, String name) throws Exception {
		openMenuItem(main, R.string.menu_trip_planning);
		// Child 3 of the trip-planning screen opens the plan list; the bar's child 2 is its +
		// button.
		tap(main, ((ViewGroup) main.mainview.nowView).getChildAt(3));
		tap(main, main.mainview.nb.getChildAt(2));
		// In the naming dialog child 2 is the name field and child 5 the OK button.
		ViewGroup dialog = (ViewGroup) ((ViewGroup) latestDialog().findViewById(android.R.id.content)).getChildAt(0);
		((EditText) dialog.getChildAt(2)).setText(name);
		dialog.getChildAt(5).performClick();
		// Lets the plan list refresh before it is returned.
		idleFor(100);
		return (PlanTripLayout) main.mainview.nowView;
	}

	static List<TabTripListObject> plans(Activity a) {
		DbHelper db = new DbHelper(a);
		// searchToDb returns every stored plan.
		List<TabTripListObject> list = new TabTripListDbUtil(a, db.getWritableDatabase(), db.getReadableDatabase()).searchToDb();
		db.close();
		return list;
	}

	/** The plan's places on that day, as "sceneid:level ...". */
	static String stored(Activity a, String planId, int day) {
		DbHelper db = new DbHelper(a);
		// The day must already exist for the plan, since its dayid is read without a check; it
		// keys the plan rows of that day.
		TabTripDayObject d = new TabTripDayDbUtil(a, db.getWritableDatabase(), db.getReadableDatabase()).getDayObjectFromPlanId(planId, day);
		StringBuilder sb = new StringBuilder();
		for (TabTripPlanObject o : new TabTripPlanDbUtil(a, db.getWritableDatabase(), db.getReadableDatabase())
				.searchDbWithPlanIdAndDayId(planId, d.dayid)) {
			sb.append(o.sceneid).append(':').append(o.level).append(' ');
		}
		db.close();
		return sb.toString().trim();
	}

	@SuppressWarnings("unchecked")
	static <T> T child(View v, Class<T> type) {
		for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			if (type.isInstance(((ViewGroup) v).getChildAt(i))) {
				return (T) ((ViewGroup) v).getChildAt(i);
			}
		}
		return null;
	}

	/** Touch events at (x, y) of v, in window coordinates, dt ms apart. */
	static void touch(Activity a, View v, float[][] xys, long dt) {
		int[] at = new int[2];
		// The given points are offsets inside v, shifted by v's position in the window before
		// dispatch.
		v.getLocationInWindow(at);
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i < xys.length; i++) {
			// The first event is DOWN, the last UP and any between MOVE, so two points make a tap
			// and three make a press, a move and a release.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// All events share the DOWN time, and event i is stamped i*dt after it.
			MotionEvent e = MotionEvent.obtain(down, down + i * dt, action, at[0] + xys[i][0], at[1] + xys[i][1], 0);
			a.getWindow().getDecorView().dispatchTouchEvent(e);
			e.recycle();
			// Only after DOWN does the clock advance by dt; a dt longer than the long-press
			// timeout turns the press into a long press before the first move.
			if (i == 0) {
				idleFor(dt);
			}
		}
		// Lets the view finish what the touch started before the caller checks.
		idleFor(100);
	}

	static String names(TabTripPlanListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// Names in the adapter's order, which is the order the list shows.
			names.add(((TabTripPlanAdapter) list.getAdapter()).getObject(i).name);
		}
		return names.toString();
	}

	@Test
	public void newPlanWithADayAndTwoPlacesIsStoredReorderedAndTrimmed() throws Exception {
		MainActivity main = startApp();
		PlanTripLayout planList = newPlan(main, "環島小旅行");
		assertEquals(1, plans(main).size());
		assertEquals("環島小旅行", plans(main).get(0).name);
		assertEquals(1, ((ListView) planList.getChildAt(0)).getCount());
		String planId = plans(main).get(0).id;

		// the plan, a second day (+), then 編輯 -> 搜尋所有景點 -> two places of a name search
		((ListView) planList.getChildAt(0)).performItemClick(null, 0, 0);
		idleFor(100);
		tap(main, child(main.mainview.nowView, TabTripPlusCell.class));
		// The + cell adds day 2 and switches to it.
		assertEquals(2, ((TabTripPlanLayout) main.mainview.nowView).getNowDay());
		tap(main, main.mainview.nb.getChildAt(2));
		TabTripEditCell edit = child(main.mainview.nowView, TabTripEditCell.class);
		// The bar's child 2 opened editing; this tap at (270, 80) in the edit cell opens the
		// search of all places.
		touch(main, edit, new float[][] { { 270, 80 }, { 270, 80 } }, 50);
		final TabTripSearchAllSceneLayout search = (TabTripSearchAllSceneLayout) main.mainview.nowView;
		((EditText) search.getChildAt(1)).setText("紀念");
		tap(main, search.getChildAt(2));
		final ListView found = child(search, ListView.class);
		// The name search is expected to find exactly two places.
		waitUntil(() -> found.getCount() == 2);
		// Each chosen place is stored at once on day 2, with levels 1 and 2 in the order chosen.
		found.performItemClick(null, 0, 0);
		found.performItemClick(null, 1, 0);
		String first = search.getViewPoint(0).id, second = search.getViewPoint(1).id;
		assertEquals(first + ":1 " + second + ":2", stored(main, planId, 2));

		// back on day 2, the two places in order
		tap(main, main.mainview.nb.getChildAt(0));
		TabTripPlanLayout plan = (TabTripPlanLayout) main.mainview.nowView;
		assertEquals(2, plan.getNowDay());
		final TabTripPlanListView list = child(plan, TabTripPlanListView.class);
		assertEquals("[" + search.getViewPoint(0).name + ", " + search.getViewPoint(1).name + "]", names(list));

		// a long press lifts the first row, dropped past the second's middle
		View row0 = list.getChildAt(0);
		// The press on row 0's middle lasts past the long-press timeout, then moves to 10 pixels
		// above row 1's bottom, past its middle, and is released there.
		touch(main, list, new float[][] { { 200, row0.getHeight() / 2 }, { 200, list.getChildAt(1).getBottom() - 10 },
				{ 200, list.getChildAt(1).getBottom() - 10 } }, ViewConfiguration.getLongPressTimeout() + 100);
		// The new order is written after the drop, so the test waits for the swapped levels.
		waitUntil(() -> stored(main, planId, 2).equals(second + ":1 " + first + ":2"));

		// swiped left the row shows 刪除; a tap on it takes the place out
		touch(main, list, new float[][] { { 900, 150 }, { 500, 150 }, { 100, 150 } }, 30);
		touch(main, list, new float[][] { { 980, 150 }, { 980, 150 } }, 50);
		assertEquals(first + ":2", stored(main, planId, 2));
		// The list is looked up again because the screen rebuilds it after the removal.
		TabTripPlanListView after = child(main.mainview.nowView, TabTripPlanListView.class);
		assertEquals("[" + search.getViewPoint(0).name + "]", names(after));
	}

	@Test
	public void aPlaceTappedAgainLeavesTheDay() throws Exception {
		MainActivity main = startApp();
		PlanTripLayout planList = newPlan(main, "一日遊");
		String planId = plans(main).get(0).id;
		((ListView) planList.getChildAt(0)).performItemClick(null, 0, 0);
		tap(main, main.mainview.nb.getChildAt(2));
		touch(main, child(main.mainview.nowView, TabTripEditCell.class), new float[][] { { 270, 80 }, { 270, 80 } }, 50);
		TabTripSearchAllSceneLayout search = (TabTripSearchAllSceneLayout) main.mainview.nowView;
		((EditText) search.getChildAt(1)).setText("老街");
		tap(main, search.getChildAt(2));
		final ListView found = child(search, ListView.class);
		waitUntil(() -> found.getCount() == 1);
		found.performItemClick(null, 0, 0);
		// The first tap marks the place as on the day, the second takes it off and leaves no
		// stored place.
		assertTrue(search.getIsOn(0));
		found.performItemClick(null, 0, 0);
		assertEquals(false, search.getIsOn(0));
		assertEquals("", stored(main, planId, 1));
	}

	@Test
	public void swipedPlanIsDeletedWithItsDays() throws Exception {
		MainActivity main = startApp();
		PlanTripLayout planList = newPlan(main, "取消的行程");
		String planId = plans(main).get(0).id;
		ListView rows = (ListView) planList.getChildAt(0);
		// A leftward swipe marks the plan's row for deletion, and the following item click deletes
		// it instead of opening it.
		touch(main, rows, new float[][] { { 900, 100 }, { 500, 100 }, { 100, 100 } }, 30);
		assertTrue(planList.checkIsDele(0));
		rows.performItemClick(null, 0, 0);
		assertEquals(0, plans(main).size());
		assertEquals(0, rows.getCount());
		DbHelper db = new DbHelper(main);
		// A highest day of 0 means no day rows remain for the deleted plan.
		assertEquals(0, new TabTripDayDbUtil(main, db.getWritableDatabase(), db.getReadableDatabase()).getMaxDayFromPlanId(planId));
		db.close();
	}

	@Test
	public void planScreenReadsTheForecastXml() throws Exception {
		MainActivity main = startApp();
		((ListView) newPlan(main, "看天氣").getChildAt(0)).performItemClick(null, 0, 0);
		final TabTripPlanLayout plan = (TabTripPlanLayout) main.mainview.nowView;
		// weatherObjects stays null until the forecast is read, so the test waits on it.
		waitUntil(() -> field(plan, "weatherObjects") != null);
		@SuppressWarnings("unchecked")
		List<WeatherObject> weather = (List<WeatherObject>) field(plan, "weatherObjects");
		assertEquals(22, weather.size());
		assertEquals("臺北市", weather.get(0).name);
		assertEquals(29, weather.get(0).times.get(3).weather);
		assertEquals(3, weather.get(0).times.get(0).value);
	}
}
