/*
 * Builds a MenuView in a plain activity with a search row and a favorite row, records what the
 * list's item listener reports, and taps the second row with raw touch events. The row's y is
 * scaled from a 1920-high design to the screen's real height. One test checks that the reported
 * view is a MenuCell carrying the favorite item's listener; the other disables the menu first and
 * expects no report at all.
 */
package com.midadex.tailike.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.AppTestBase;
import com.midadex.tailike.cell.MenuCell;
import com.midadex.tailike.layout.menuitem.FavoriteMenuItem;
import com.midadex.tailike.layout.menuitem.SearchMenuItem;
import com.midadex.tailike.layout.menuitems.iface.MenuClickListener;
import com.midadex.tailike.layout.menuitems.iface.MenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// Side menu: a tapped row hands the list listener its MenuCell, which carries that row's
// MenuClickListener; a disabled menu (closed) takes no taps.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MenuViewTest {

	MenuView menu;
	MenuClickListener favoriteListener = new MenuClickListener() {
		@Override
		public void clickMenuItem(MenuItem menuItem) {
		}
	};
	View tapped;
	/**
	 * Stays -1 and tapped stays null until the listener reports a row.
	 */
	int tappedPos = -1;
	float secondRowY;

	@Before
	public void showMenu() {
		Activity a = Robolectric.setupActivity(Activity.class);
		menu = new MenuView(a);
		menu.addItem(new SearchMenuItem(a, null));
		menu.addItem(new FavoriteMenuItem(a, favoriteListener));
		menu.setOnListItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tapped = view;
				tappedPos = position;
			}
		});
		a.setContentView(menu);
		// Runs pending work so the rows are laid out before any touch.
		AppTestBase.idleFor(0);
		// the search row is 170/1920 high, the others 160/1920
		secondRowY = (float) (250 * new ScreenInfoUtil(a).real_height / 1920);
	}

	/**
	 * Design y 250 lies inside the second row, which spans 170 to 330 of 1920; on a
	 * 1920-pixel-high screen that is pixel 250.
	 */
	private void tapSecondRow() {
		long t = SystemClock.uptimeMillis();
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, secondRowY, 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, secondRowY, 0));
		// The click is reported only after the events are handled, so the test idles before
		// reading tapped.
		AppTestBase.idleFor(500);
	}

	@Test
	public void rowTapGivesTheRowsMenuCellWithItsListener() {
		tapSecondRow();
		assertEquals(1, tappedPos);
		assertEquals(favoriteListener, ((MenuCell) tapped).getMenuClickListener());
	}

	@Test
	public void disabledMenuTakesNoTaps() {
		// A disabled menu must not report the tap, so tapped stays null.
		menu.setEnabled(false);
		tapSecondRow();
		assertNull(tapped);
	}
}
