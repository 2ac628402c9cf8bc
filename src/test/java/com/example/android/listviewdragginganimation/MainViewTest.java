/*
 * Drives MainView under Robolectric by dispatching raw touch events to it and reading the rows the
 * ListView has laid out. find walks the view tree depth-first, parent before children, and
 * collects every view of a type; rowText takes the first TextView in a visible row. Each test
 * builds a fresh activity in showView and lets the main looper run 100 ms for layout. It then uses
 * the first row's height to place touches.
 */
package com.example.android.listviewdragginganimation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.midadex.tailike.AppTestBase;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// listviewdragginganimation demo: MainView (a view; customslidemenutest's LeftView shows it) starts in drag
// mode, where a long-pressed row is dragged past its neighbour; in remove mode a row swiped right shows
// "dele", which removes it.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MainViewTest {

	MainView mv;
	ListView list;

	@Before
	public void showView() {
		Activity a = Robolectric.setupActivity(Activity.class);
		mv = new MainView(a);
		a.setContentView(mv);
		AppTestBase.idleFor(100);
		list = find(mv, ListView.class).get(0);
	}

	private static <T extends View> ArrayList<T> find(View v, Class<T> type) {
		ArrayList<T> found = new ArrayList<T>();
		if (type.isInstance(v))
			found.add(type.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				found.addAll(find(((ViewGroup) v).getChildAt(i), type));
		return found;
	}

	private String rowText(int i) {
		return find(list.getChildAt(i), TextView.class).get(0).getText().toString();
	}

	private void touch(long down, int action, float x, float y) {
		// The y given is relative to the list; adding the list's top and its parent's top puts it
		// in MainView's coordinates, which holds while the list sits two levels under MainView.
		float top = list.getTop() + ((View) list.getParent()).getTop();
		mv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, top + y, 0));
	}

	@Test
	public void dragModeMovesLongPressedRowDown() {
		int h = list.getChildAt(0).getHeight();
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, 200, h / 2);
		// Waiting past the long-press timeout turns the touch into a drag before any move arrives.
		AppTestBase.idleFor(ViewConfiguration.getLongPressTimeout() + 100);
		// Moving two thirds of a row down carries the first row past the second; with h = 150 the
		// finger goes from y 75 to y 175.
		touch(down, MotionEvent.ACTION_MOVE, 200, h / 2 + h * 2 / 3);
		AppTestBase.idleFor(50);
		touch(down, MotionEvent.ACTION_UP, 200, h / 2 + h * 2 / 3);
		AppTestBase.idleFor(500);
		assertEquals("Camembert", rowText(0));
		assertEquals("Brie", rowText(1));
	}

	@Test
	public void removeModeSwipedRowIsRemovedWithDele() {
		// the bar above the list: DragMode, RemoveMode
		CheckBox removeMode = find(mv, CheckBox.class).get(1);
		removeMode.performClick();
		AppTestBase.idleFor(100);
		int h = list.getChildAt(0).getHeight();
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, 100, h / 2);
		touch(down, MotionEvent.ACTION_MOVE, 300, h / 2);
		touch(down, MotionEvent.ACTION_MOVE, 700, h / 2);
		touch(down, MotionEvent.ACTION_UP, 700, h / 2);
		AppTestBase.idleFor(1000);
		Button dele = find(list.getChildAt(0), Button.class).get(0);
		assertEquals(View.VISIBLE, dele.getVisibility());
		dele.performClick();
		AppTestBase.idleFor(500);
		assertEquals("Camembert", rowText(0));
	}
}
