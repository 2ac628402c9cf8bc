package com.midadex.tailike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.midadex.tailike.layout.NavigationBar;
import com.midadex.tailike.layout.ShoppingAirLayout;
import com.midadex.tailike.layout.ShoppingDetailMainLayout;
import com.midadex.tailike.layout.ShoppingLayout;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

// Shopping — the goods from GetGoodsList, an item's page, its buy page (Back steps back inside
// the web page) and the way back to the list.
public class ShoppingTest extends AppTestBase {

	@Test
	public void goodsAreListedAndAnItemOpens() throws Exception {
		final MainActivity main = startApp();
		openMenuItem(main, R.string.menu_shopping);
		final ListView list = (ListView) ((ViewGroup) main.mainview.nowView).getChildAt(0);
		// Rows exist only once the list has laid them out, so wait for a child as well as the
		// count of 4.
		waitUntil(() -> list.getCount() == 4 && list.getChildCount() > 0);
		assertEquals("鳳梨酥禮盒（12入）", field(list.getChildAt(0), "text"));

		tap(main, list.getChildAt(1));
		ShoppingDetailMainLayout item = (ShoppingDetailMainLayout) main.mainview.nowView;
		// one navigation bar: the main view's
		assertEquals(Arrays.asList(main.mainview.nb), views(main.mainview, NavigationBar.class));
		Object detail = ((ViewGroup) item.getChildAt(0)).getChildAt(0);
		assertEquals("阿里山高山茶 150g", field(detail, "title"));
		assertEquals("http://shop.example/v2/goods/G002", field(detail, "infoUrl"));

		// 立即購買: the shop's web page; Back goes back inside it, the bar's back button to the item
		tap(main, item.getChildAt(1));
		ShoppingAirLayout shop = (ShoppingAirLayout) main.mainview.nowView;
		WebView page = (WebView) shop.getChildAt(0);
		// History is pushed by hand: the home page, then the goods page, so Back has an earlier
		// entry to go to.
		shadowOf(page).pushEntryToHistory("http://shop.example/v2/home/sample");
		shadowOf(page).pushEntryToHistory("http://shop.example/v2/goods/G002");
		Dialog before = latestDialog();
		main.onBackPressed();
		assertEquals("http://shop.example/v2/home/sample", page.getUrl());
		// An unchanged latest dialog shows the web page took Back and the activity opened nothing.
		assertEquals(before, latestDialog());

		// Each tap on the bar's back goes up one level: shop to item, then item to list.
		tap(main, main.mainview.nb.getChildAt(0));
		assertTrue(main.mainview.nowView instanceof ShoppingDetailMainLayout);
		tap(main, main.mainview.nb.getChildAt(0));
		assertTrue(main.mainview.nowView instanceof ShoppingLayout);
	}
}
