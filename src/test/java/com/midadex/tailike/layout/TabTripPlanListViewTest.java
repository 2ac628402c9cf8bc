/*
 * Seeds one day of plan1 with three scenes in SQLite and builds a TabTripPlanLayout on it. It then
 * replays a long-press drag of the first row onto the second through dispatchTouchEvent and reads
 * the rows back. Each helper opens its own DbHelper and closes it when done. The test polls the
 * stored order rather than reading it once, because the write that follows the drop may land after
 * the UP event.
 */
package com.midadex.tailike.layout;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.midadex.tailike.AppTestBase;
import com.midadex.tailike.cell.object.ViewPoint;

import dbhelper.DbHelper;
import dbhelper.dbobject.TabTripDayObject;
import dbhelper.dbobject.TabTripListObject;
import dbhelper.dbobject.TabTripPlanObject;
import dbhelper.dbutil.TabTripDayDbUtil;
import dbhelper.dbutil.TabTripPlanDbUtil;
import dbhelper.dbutil.ViewPointDbUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// Own trip plans: in a day of TabTripPlanLayout, a long press lifts a row, dragging it past the
// next row's middle swaps them, and the drop writes the new order (level 1..n) to the TabTripPlan table.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TabTripPlanListViewTest {

	/**
	 * Each row holds scene id, name, latitude and longitude as text. The row's position sets its
	 * seeded level, so s1 starts at level 1.
	 */
	static final String[][] SCENES = { { "s1", "台北101", "25.0340", "121.5645" },
			{ "s2", "龍山寺", "25.0372", "121.4999" }, { "s3", "士林夜市", "25.0880", "121.5241" } };

	private static void seedDay(Activity a) {
		DbHelper db = new DbHelper(a);
		TabTripDayObject day = new TabTripDayObject();
		day.planid = "plan1";
		day.dayid = "day1";
		day.day = 1;
		new TabTripDayDbUtil(a, db.getWritableDatabase(), db.getReadableDatabase()).writeToDb(day);
		for (int i = 0; i < SCENES.length; i++) {
			ViewPoint vp = new ViewPoint();
			vp.id = SCENES[i][0];
			vp.name = SCENES[i][1];
			vp.latitude = Double.parseDouble(SCENES[i][2]);
			vp.lontitude = Double.parseDouble(SCENES[i][3]);
			new ViewPointDbUtil(a, db.getWritableDatabase(), db.getReadableDatabase()).writeToDb(vp);
			TabTripPlanObject row = new TabTripPlanObject();
			row.planid = "plan1";
			row.dayid = "day1";
			row.sceneid = vp.id;
			// Levels start at 1, so before any drag storedOrder reads "s11 s22 s33".
			row.level = i + 1;
			new TabTripPlanDbUtil(a, db.getWritableDatabase(), db.getReadableDatabase()).writeToDb(row);
		}
		db.close();
	}

	private static String storedOrder(Activity a) {
		DbHelper db = new DbHelper(a);
		StringBuilder sb = new StringBuilder();
		// Rows are appended in the order searchDbWithPlanIdAndDayId returns them, each as scene id
		// followed by level, so one string checks both order and levels.
		for (TabTripPlanObject o : new TabTripPlanDbUtil(a, db.getWritableDatabase(), db.getReadableDatabase())
				.searchDbWithPlanIdAndDayId("plan1", "day1"))
			sb.append(o.sceneid).append(o.level).append(' ');
		db.close();
		return sb.toString().trim();
	}

	private static MotionEvent event(long down, int action, float y) {
		// x stays at 200 px, inside the list, and only y changes. All events share the same down
		// time, so they form one gesture.
		return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 200, y, 0);
	}

	@Test
	public void draggedRowIsStoredInItsNewPlace() throws Exception {
		Activity a = Robolectric.setupActivity(Activity.class);
		seedDay(a);
		TabTripListObject plan = new TabTripListObject();
		plan.id = "plan1";
		TabTripPlanLayout layout = new TabTripPlanLayout(a, plan);
		a.setContentView(layout);
		AppTestBase.idleFor(100);

		TabTripPlanListView list = layout.tabList;
		View first = list.getChildAt(0);
		// Event y is in the layout's coordinates, while child positions are relative to the list,
		// so the list's top is added to each.
		float top = list.getTop();
		long down = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, top + first.getHeight() / 2));
		// Waiting past the long-press timeout lets the long press fire and lift the first row
		// before any move arrives.
		AppTestBase.idleFor(ViewConfiguration.getLongPressTimeout() + 100);
		View second = list.getChildAt(1);
		// The target is 10 px above the second row's bottom, well past its middle, so the lifted
		// row swaps with it.
		layout.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, top + second.getBottom() - 10));
		AppTestBase.idleFor(50);
		layout.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, top + second.getBottom() - 10));

		// After the swap, s2 holds level 1 and s1 holds level 2, while s3 keeps level 3.
		AppTestBase.waitUntil(() -> storedOrder(a).equals("s21 s12 s33"));
		// The adapter must reflect the same swap: its first object is now the scene seeded as s2.
		assertEquals("龍山寺", layout.tabTripPlanAdapter.getObject(0).name);
	}
}
