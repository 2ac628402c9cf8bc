package com.midadex.tailike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.midadex.tailike.layout.CityInfoLayout;
import com.midadex.tailike.layout.ExplanationLayout;
import com.midadex.tailike.layout.SelectCityLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import tklikestub.CityApi;

// A city on the start screen opens its page, and the bar's back button returns to the list.
// Back on the main screen asks to exit; on the help page it first goes back inside the page.
public class MainScreenTest extends AppTestBase {

	@Test
	public void tappingACityOpensItsPageAndBackReturnsToTheList() throws Exception {
		MainActivity main = startApp();
		// The city grid is the start screen's second child. Its cells arrive later, so the test
		// waits for one cell per city.
		final GridView grid = (GridView) ((SelectCityLayout) main.mainview.nowView).getChildAt(1);
		waitUntil(() -> grid.getChildCount() == CityApi.cities.size());
		// Index 2 is the third city. Its name is the first child of the city page.
		tap(main, grid.getChildAt(2));
		assertEquals(CityInfoLayout.class, main.mainview.nowView.getClass());
		assertEquals(CityApi.cities.get(2).CityName, ((TextView) ((CityInfoLayout) main.mainview.nowView).getChildAt(0)).getText().toString());
		// The bar's first child is its back button.
		tap(main, main.mainview.nb.getChildAt(0));
		assertEquals(SelectCityLayout.class, main.mainview.nowView.getClass());
	}

	@Test
	public void backOnTheMainScreenAsksToExit() throws Exception {
		MainActivity main = startApp();
		main.onBackPressed();
		// The exit dialog appears only after the main looper runs, so idle before looking for it.
		idleFor(100);
		assertTrue(latestDialog().isShowing());
		assertEquals(main.getString(R.string.conform_exit), dialogText(latestDialog(), "comment"));
	}

	@Test
	public void backOnTheHelpPageGoesBackInsideThePage() throws Exception {
		MainActivity main = startApp();
		openMenuItem(main, R.string.menu_explanation);
		WebView web = (WebView) ((ExplanationLayout) main.mainview.nowView).getChildAt(0);
		// The help page's first URL, used as the base for the link followed below.
		String first = shadowOf(web).getLastLoadedUrl();
		// the user has followed a link inside the help (the stand-in WebView keeps no history of its own)
		shadowOf(web).pushEntryToHistory(first);
		shadowOf(web).pushEntryToHistory(first + "faq.html");
		// The dialog from before the press is kept, so any new dialog would be a different object.
		Dialog shown = latestDialog();
		main.onBackPressed();
		idleFor(100);
		assertEquals(ExplanationLayout.class, main.mainview.nowView.getClass());
		// no exit dialog
		assertSame(shown, latestDialog());
		// Exactly one step back in the page, not two and not none.
		assertEquals(1, shadowOf(web).getGoBackInvocations());
	}

	@Test
	public void closingTheMainScreenLetsGoOfItsReceivers() throws Exception {
		// This test has no assertions: it passes as long as pause, stop and destroy throw nothing.
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
	}
}
