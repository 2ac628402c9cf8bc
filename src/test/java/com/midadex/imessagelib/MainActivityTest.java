/*
 * Types a message, clicks the send control and checks the list and the box afterwards. collect and
 * find gather views of a type in depth-first order, parent first, so find's index counts matches
 * in that order across the whole content view; an index past the last match throws
 * IndexOutOfBoundsException.
 */
package com.midadex.imessagelib;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.midadex.tailike.AppTestBase;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// imessagelib demo: text typed in the send box and sent with "Send" becomes the list's own-side row,
// and the box is emptied.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MainActivityTest {

	private static void collect(View v, Class<?> type, ArrayList<View> into) {
		if (type.isInstance(v))
			into.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), type, into);
	}

	private static <T extends View> T find(View root, Class<T> type, int index) {
		ArrayList<View> found = new ArrayList<View>();
		collect(root, type, found);
		return type.cast(found.get(index));
	}

	@Test
	public void sentTextShowsInTheList() {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		View root = a.findViewById(android.R.id.content);
		EditText box = find(root, EditText.class, 0);
		ListView list = find(root, ListView.class, 0);
		box.setText("明天去九份");
		// the send box row is menu, edit box, send
		TextView send = find(root, TextView.class, 2);
		// Checking the label first makes a change in TextView order fail here rather than clicking
		// the wrong view.
		assertEquals("Send", send.getText().toString());
		send.performClick();
		// The 100 ms idle lets posted UI work finish before the list is read.
		AppTestBase.idleFor(100);

		assertEquals(1, list.getCount());
		assertEquals("明天去九份", find(list.getChildAt(0), TextView.class, 0).getText().toString());
		assertEquals("", box.getText().toString());
	}
}
