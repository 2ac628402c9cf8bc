/*
 * Drives the places screens through Robolectric against the stub server, reading private fields of
 * custom-drawn views with field() and polling asynchronous work with waitUntil. Tests that edit
 * the server's shared data (PoiApi.pois, a place's Tel, the weather JSON) restore it in a finally
 * block, so later tests see the original data. The helpers set the simulated device position with
 * a network fix before the side menu's nearby screen is opened, so its lists are built from that
 * fix. shownNames then waits for the screen type, its rows and their weather before any names are
 * read.
 */
package com.midadex.tailike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.midadex.tailike.cell.object.ViewPoint;
import com.midadex.tailike.dialog.FavoriteDialogView;
import com.midadex.tailike.layout.CityInfoLayout;
import com.midadex.tailike.layout.FavoriteLayout;
import com.midadex.tailike.layout.GiveScoreLayout;
import com.midadex.tailike.layout.GiveScoreMoreInfoLayout;
import com.midadex.tailike.layout.RestaurantLayout;
import com.midadex.tailike.layout.GiftListLayout;
import com.midadex.tailike.layout.SearchLayout;
import com.midadex.tailike.layout.ViewPointInfoLayout;
import com.midadex.tailike.layout.ViewPointInfoMapLayout;
import com.midadex.tailike.layout.ViewPointLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import tklikestub.MemberApi;
import tklikestub.PoiApi;
import tklikestub.Reply;
import tklikestub.StubServer;

// City info, search, the nearby lists and news, place detail with map and call,
// favourites and ratings, against the places of data/pois.json.
public class PlacesTest extends AppTestBase {

	@Test
	public void cityInfoListsTheCitysPlaces() throws Exception {
		MainActivity main = startApp();
		CityInfoLayout city = openFirstCity(main);
		List<ViewPoint> places = field(city, "datas");
		waitUntil(() -> places.size() > 0);
		List<String> names = names(places);
		assertTrue(names.contains("台北101觀景台"));
		assertTrue(names.contains("國立故宮博物院"));
		assertFalse(names.contains("赤崁樓"));
		assertFalse(names.contains("鼎泰豐 信義店"));

		// performItemClick with a null view opens a place by its list position; the index comes
		// from the loaded data, so the row need not be on screen.
		find(city, ListView.class).performItemClick(null, names.indexOf("國立故宮博物院"), 0);
		assertEquals("國立故宮博物院", ((ViewPointInfoLayout) main.mainview.nowView).getViewPoint().name);
		// The navigation bar's first child acts as back here, returning from the detail to the
		// city list.
		tap(main, main.mainview.nb.getChildAt(0));
		assertTrue(main.mainview.nowView instanceof CityInfoLayout);
	}

	@Test
	public void cityCategoryWhoseReplyFailsToParseLeavesNoOldRows() throws Exception {
		MainActivity main = startApp();
		CityInfoLayout city = openFirstCity(main);
		ListView list = find(city, ListView.class);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		StubServer server = StubServer.ensureStarted();
		// A Data value that is a string instead of an array makes the category reply fail to
		// parse; the test expects the list to be emptied rather than keep the previous category's
		// rows.
		server.route("/API/POI/GetCityTravelInfo.ashx", req -> Reply.raw("{\"Success\":true,\"Data\":\"-\"}"));
		try {
			((View) field(city, "resBtn")).performClick();
			waitUntil(() -> list.getAdapter().getCount() == 0);
		} finally {
			// The real handler goes back in even when the wait times out, since the stub server is
			// shared by every later test.
			server.route("/API/POI/GetCityTravelInfo.ashx", PoiApi::cityTravelInfo);
		}
	}

	@Test
	public void searchByKeyword() throws Exception {
		MainActivity main = startApp();
		openMenuItem(main, R.string.menu_search);
		SearchLayout search = (SearchLayout) main.mainview.nowView;
		((EditText) field(search, "searchEdit")).setText("牛肉麵");
		((View) field(search, "searchIcon")).performClick();
		List<ViewPoint> found = field(search, "datas");
		waitUntil(() -> found.size() > 0);
		// Exactly two places match the keyword, so a search that also returned partial matches
		// would fail here.
		assertEquals(2, found.size());
		assertTrue(names(found).contains("林東芳牛肉麵"));
		assertTrue(names(found).contains("永康牛肉麵"));
	}

	@Test
	public void placeWithoutAPhoneNumberIsFoundAndOpens() throws Exception {
		withoutPhone("林東芳牛肉麵", () -> {
			MainActivity main = startApp();
			ViewPointInfoLayout info = openFound(main, "牛肉麵", "林東芳牛肉麵");
			// The server sends no phone number, and the detail's place holds an empty string for
			// it.
			assertEquals("", info.getViewPoint().Tel);
		});
	}

	@Test
	public void placeWithoutAPhoneNumberIsListedNearby() throws Exception {
		withoutPhone("林東芳牛肉麵", () -> {
			MainActivity main = startApp();
			deviceAt(main, 25.0339, 121.5645);
			openMenuItem(main, R.string.menu_surround);
			((View) field(main.mainview.nowView, "resBtn")).performClick();
			assertTrue(shownNames(main, RestaurantLayout.class).contains("林東芳牛肉麵"));
		});
	}

	@Test
	public void nearbyListsPerCategoryWithDistances() throws Exception {
		MainActivity main = startApp();
		deviceAt(main, 25.0339, 121.5645);
		openMenuItem(main, R.string.menu_surround);
		List<String> scenes = shownNames(main, ViewPointLayout.class);
		assertEquals("台北101觀景台", scenes.get(0));
		// 淡水老街 19.6 km away, 鶯歌陶瓷博物館 23 km
		assertTrue(scenes.contains("淡水老街"));
		assertFalse(scenes.contains("鶯歌陶瓷博物館"));
		ListView list = field(main.mainview.nowView, "list");
		// The row for the place the device stands on shows "0 M"; the 19.6 km one shows "20 KM",
		// so kilometre distances are rounded to whole numbers (19.6 → 20).
		assertEquals("0 M", field(list.getAdapter().getView(0, null, list), "disText"));
		assertEquals("20 KM", field(list.getAdapter().getView(scenes.indexOf("淡水老街"), null, list), "disText"));

		((View) field(main.mainview.nowView, "resBtn")).performClick();
		List<String> restaurants = shownNames(main, RestaurantLayout.class);
		assertEquals("鼎泰豐 101店", restaurants.get(0));
		assertFalse(restaurants.contains("台北101觀景台"));

		// gifts come from 200 km around: Taichung but not Tainan
		((View) field(main.mainview.nowView, "giftBtn")).performClick();
		List<String> gifts = shownNames(main, GiftListLayout.class);
		assertTrue(gifts.contains("太陽堂老店"));
		assertFalse(gifts.contains("林百貨"));
	}

	@Test
	public void newsItemOpensItsPage() throws Exception {
		MainActivity main = startApp();
		openMenuItem(main, R.string.menu_surround);
		View marquee = field(main.mainview.nowView, "MarqueeTV");
		waitUntil(() -> {
			idleFor(500);
			return marquee.getClass().getMethod("getNewsId").invoke(marquee) != null;
		});
		String id = (String) marquee.getClass().getMethod("getNewsId").invoke(marquee);
		// Drains every activity started so far, so the next started one is the one the marquee tap
		// causes.
		while (shadowOf(main).getNextStartedActivityForResult() != null) {
			// earlier starts (the app's own)
		}
		((View) field(main.mainview.nowView, "marqueeBar")).performClick();
		waitUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(ADNewsActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(2050, started.requestCode);
		// The app writes the news page to ad.html in its data directory; the loop checks that
		// exactly the chosen item's title appears in it and no other item's.
		String page = new String(Files.readAllBytes(new File(main.getApplicationInfo().dataDir, "ad.html").toPath()), "UTF-8");
		for (tklikestub.AdApi.News n : tklikestub.AdApi.news) {
			assertEquals(n.Id.equals(id), page.contains(n.Title));
		}
	}

	@Test
	public void placeDetailShowsItsDataLastRatingAndWeather() throws Exception {
		MainActivity main = startApp();
		ViewPointInfoLayout info = openPlace(main, "台北101觀景台");
		// hasScore is awaited first so the description, last rating and weather boxes have been
		// filled before they are read.
		waitUntil(() -> info.hasScore);
		String text = field(field(info, "vpicbc"), "textDescription");
		assertTrue(text.contains("0281018800"));
		assertTrue(text.contains("臺北市信義區信義路五段7號89樓"));
		assertTrue(text.contains("每日 10:00-21:00"));
		assertTrue(text.contains("捷運淡水信義線台北101/世貿站4號出口"));
		assertEquals("小美", field(field(info, "vpicScoreContent"), "nameText"));
		// The rating count is drawn as "(count + unit)", here two ratings.
		assertEquals("(2" + main.getString(R.string.score_unit) + ")", ((android.text.Layout) field(field(info, "vpicScoreTop"), "sNumScoreTextLay")).getText().toString());
		// 臺北市 in data/weather.json
		assertEquals("29°", field(field(info, "vpc"), "weatherText"));
	}

	@Test
	public void nearbyScenesFewerThanTwentyStopWideningOnceTheWholeIslandIsSearched() throws Exception {
		// only the 20 scenes within 10 km of Taipei Main Station stay on the server
		List<PoiApi.Poi> all = new ArrayList<PoiApi.Poi>(PoiApi.pois);
		// Removes, in place, every scene more than 10 km from the default point; the count of
		// scenes that remain is the expected list size plus one.
		PoiApi.pois.removeIf(p -> "Scene".equals(p.Category) && PoiApi.distance(25.048206, 121.517076, p.Latitude, p.Longitude) > 10000);
		long scenes = PoiApi.pois.stream().filter(p -> "Scene".equals(p.Category)).count();
		try {
			MainActivity main = startApp();
			ViewPointInfoLayout info = openPlace(main, "台北101觀景台");
			// the search steps out 1 km a reply: start it as if it had already widened to 1990 km
			Field widened = ViewPointInfoLayout.class.getDeclaredField("meterN");
			widened.setAccessible(true);
			// The private counter is forced through reflection so the search does not have to step
			// through thousands of replies.
			widened.setInt(info, 1985);
			long end = System.currentTimeMillis() + 30000;
			// Runs the main looper until the search task finishes; the 30 s deadline turns a
			// search that never stops widening into a failure rather than a hang.
			while (((AsyncTask<?, ?, ?>) field(info, "suPostJson")).getStatus() != AsyncTask.Status.FINISHED) {
				assertTrue("still searching wider", System.currentTimeMillis() < end);
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(1);
			}
			// The stop point is pinned: meter + meterN × meterDis must come to exactly 2,000,000 m
			// when the task ends.
			assertEquals(2000000, (int) field(info, "meter") + (int) field(info, "meterN") * (int) field(info, "meterDis"));
			// The detail's list holds one fewer than the scenes left on the server.
			assertEquals(scenes - 1, ((List<?>) field(info, "datas")).size());
		} finally {
			// Restores the list in place, keeping the same list object that PoiApi holds.
			PoiApi.pois.clear();
			PoiApi.pois.addAll(all);
		}
	}

	@Test
	public void mapShowsThePlaceAndCallOpensTheDialler() throws Exception {
		MainActivity main = startApp();
		ViewPointInfoLayout info = openPlace(main, "國立故宮博物院");
		View scroll = field(info, "bkScroll");
		// the bottom row of the description box: map, phone, share
		touch(scroll, 200, 690);
		ViewPointInfoMapLayout map = (ViewPointInfoMapLayout) main.mainview.nowView;
		WebView web = field(map, "webView");
		// the map's page fits on the screen
		assertTrue(web.getLayoutParams().height < main.getResources().getDisplayMetrics().heightPixels);
		// The shadow WebView loads no page, so the page-finished callback is called by hand; the
		// layout should then mark the place's coordinates through JavaScript.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertEquals("javascript:mark(25.1024,121.5485)", shadowOf(web).getLastLoadedUrl());

		tap(main, main.mainview.nb.getChildAt(0));
		ViewPointInfoLayout back = (ViewPointInfoLayout) main.mainview.nowView;
		assertEquals("國立故宮博物院", back.getViewPoint().name);
		// The same row's middle button opens a dialog, and a touch on its content starts the
		// dialler with the place's number.
		touch(field(back, "bkScroll"), 540, 690);
		touch(((ViewGroup) latestDialog().findViewById(android.R.id.content)).getChildAt(0), 450, 500);
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0228812021", dial.getDataString());
	}

	@Test
	public void favouriteIsAddedAndListed() throws Exception {
		MainActivity main = startApp();
		ViewPointInfoLayout info = openPlace(main, "中正紀念堂");
		// This point of the detail's top cell opens the favourite dialog; the next touch confirms
		// it.
		touch(field(info, "vpc"), 1000, 430);
		touch(find(latestDialog().findViewById(android.R.id.content), FavoriteDialogView.class), 600, 440);
		tap(main, main.mainview.nb.getChildAt(0));
		// back on the list, whose menu button works once the menu's slide has finished
		waitUntil(() -> main.mainview.nowView instanceof ViewPointLayout && !(boolean) field(main.sgu, "isLock"));
		openMenuItem(main, R.string.menu_my_favorite);
		FavoriteLayout favourites = (FavoriteLayout) main.mainview.nowView;
		assertEquals("中正紀念堂", favourites.getViewPoint(0).name);
	}

	@Test
	public void ratingIsSentAndListed() throws Exception {
		MainActivity main = startApp();
		loginAs(main, MemberApi.byId(2));
		ViewPointInfoLayout info = openPlace(main, "艋舺龍山寺");
		// The place has no ratings, which is the case in which the score box opens the rating
		// screen.
		waitUntil(() -> field(field(info, "vpicScoreContent"), "commentText").equals(main.getString(R.string.score_no_any_score)));
		// without ratings the score box opens the rating screen
		touch(field(info, "bkScroll"), 800, 1100);
		GiveScoreLayout give = (GiveScoreLayout) main.mainview.nowView;
		// A touch at x 600 of the stars sets the score that the listed rating reports as 4.
		touch(field(give, "gssc"), 600, 50);
		find(give, EditText.class).setText("古色古香，晚上也很熱鬧。");
		// The navigation bar's third child sends the rating, after which the app moves to the
		// ratings list.
		tap(main, main.mainview.nb.getChildAt(2));
		waitUntil(() -> main.mainview.nowView instanceof GiveScoreMoreInfoLayout);
		List<?> listed = field(main.mainview.nowView, "scoreList");
		waitUntil(() -> listed.size() > 0);
		assertEquals("古色古香，晚上也很熱鬧。", field(listed.get(0), "Remark"));
		assertEquals(4, (int) field(listed.get(0), "Score"));
		assertEquals("阿肯", field(listed.get(0), "Name"));
	}

	@Test
	public void ratingWithoutValidLoginIsRefused() throws Exception {
		MainActivity main = startApp();
		MemberApi.Member ken = MemberApi.byId(2);
		loginAs(main, ken);
		ViewPointInfoLayout info = openPlace(main, "艋舺龍山寺");
		waitUntil(() -> field(field(info, "vpicScoreContent"), "commentText").equals(main.getString(R.string.score_no_any_score)));
		touch(field(info, "bkScroll"), 800, 1100);
		// the token is no longer the member's (logged in elsewhere / expired)
		main.getSharedPreferences("tokenPreference", Context.MODE_PRIVATE).edit().putString("token", "stale").commit();
		tap(main, main.mainview.nb.getChildAt(2));
		waitUntil(() -> latestDialog() != null && latestDialog().isShowing());
		assertEquals("請先登入", dialogText(latestDialog(), "comment"));
		assertTrue(main.mainview.nowView instanceof GiveScoreLayout);
	}

	@Test
	public void newerWeatherReplacesTheShownOne() throws Exception {
		MainActivity main = startApp();
		deviceAt(main, 25.0339, 121.5645);
		openMenuItem(main, R.string.menu_surround);
		ListView list = field(main.mainview.nowView, "list");
		waitUntil(() -> list.getAdapter().getCount() > 0 && "29°".equals(weatherShown(list)));
		// Edits the stub's weather data in place; the first entry is the one whose "29°" the list
		// showed.
		JsonObject taipei = PoiApi.weather.getAsJsonArray().get(0).getAsJsonObject();
		taipei.addProperty("Max_Temp", 18);
		try {
			// a new fix a few metres on: the list stays, its weather is asked again
			deviceAt(main, 25.0340, 121.5646);
			waitUntil(() -> "18°".equals(weatherShown(list)));
		} finally {
			// Puts back 29, the value asserted before the edit, so later tests still see "29°".
			taipei.addProperty("Max_Temp", 29);
		}
	}

	// --- helpers ---

	static String weatherShown(ListView list) throws Exception {
		// Builds row 0 fresh with a null convertView and reads its drawn weather text.
		return field(list.getAdapter().getView(0, null, list), "weatherText");
	}

	/** The first city of the start screen, opened. */
	static CityInfoLayout openFirstCity(MainActivity main) throws Exception {
		// The first AdapterView found depth-first on the start screen is the city list.
		AdapterView<?> cities = find(main.mainview.nowView, AdapterView.class);
		waitUntil(() -> cities.getCount() > 0);
		cities.performItemClick(null, 0, 0);
		return (CityInfoLayout) main.mainview.nowView;
	}

	/** The place's detail from a search for keyword, without a location fix. */
	static ViewPointInfoLayout openFound(MainActivity main, String keyword, String name) throws Exception {
		openMenuItem(main, R.string.menu_search);
		SearchLayout search = (SearchLayout) main.mainview.nowView;
		((EditText) field(search, "searchEdit")).setText(keyword);
		((View) field(search, "searchIcon")).performClick();
		List<ViewPoint> found = field(search, "datas");
		waitUntil(() -> found.size() > 0);
		find(search, ListView.class).performItemClick(null, names(found).indexOf(name), 0);
		return (ViewPointInfoLayout) main.mainview.nowView;
	}

	/**
	 * Unlike Runnable, lets the steps throw checked exceptions that the tests' helpers declare.
	 */
	interface Steps {
		void run() throws Exception;
	}

	/** Runs the steps while the server's place has no phone number. */
	static void withoutPhone(String name, Steps steps) throws Exception {
		// The number is put back in finally, even when the steps fail.
		PoiApi.Poi poi = poi(name);
		String tel = poi.Tel;
		poi.Tel = null;
		try {
			steps.run();
		} finally {
			poi.Tel = tel;
		}
	}

	static PoiApi.Poi poi(String name) {
		for (PoiApi.Poi p : PoiApi.pois) {
			if (name.equals(p.Name)) {
				return p;
			}
		}
		// A missing name fails with the name in the message, not with a null pointer later.
		throw new AssertionError("no place " + name);
	}

	/** The place's detail from the nearby scenes (device at the default point, Taipei Main Station). */
	static ViewPointInfoLayout openPlace(MainActivity main, String name) throws Exception {
		// The fix is set before the menu opens, so the nearby scenes are measured from the default
		// point.
		deviceAt(main, 25.048206, 121.517076);
		openMenuItem(main, R.string.menu_surround);
		List<String> scenes = shownNames(main, ViewPointLayout.class);
		ListView list = field(main.mainview.nowView, "list");
		list.performItemClick(null, scenes.indexOf(name), 0);
		return (ViewPointInfoLayout) main.mainview.nowView;
	}

	/** Names in the rows of the list screen once its places and weather are in. */
	static List<String> shownNames(MainActivity main, Class<?> screen) throws Exception {
		waitUntil(() -> screen.isInstance(main.mainview.nowView));
		ListView list = field(main.mainview.nowView, "list");
		// "--°" is the weather placeholder; waiting it out means rows are read only once places
		// and weather have both arrived.
		waitUntil(() -> list.getAdapter().getCount() > 0 && !"--°".equals(weatherShown(list)));
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh through the adapter, so rows off screen are read too.
			names.add((String) field(list.getAdapter().getView(i, null, list), "nameText"));
		}
		return names;
	}

	static List<String> names(List<ViewPoint> places) {
		List<String> names = new ArrayList<String>();
		for (ViewPoint vp : places) {
			names.add(vp.name);
		}
		return names;
	}

	/** The position Robolectric's location service reports, as a network fix. */
	static void deviceAt(MainActivity main, double lat, double lon) {
		LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		// A network-provider fix that is timestamped now; the provider must be enabled for the
		// simulated location to reach listeners.
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(lm).simulateLocation(l);
		// Idling lets the app's location listeners run before the next step.
		idleFor(100);
	}

	/** A member's login as LoginLayout leaves it (token and user id in tokenPreference). */
	static void loginAs(MainActivity main, MemberApi.Member m) {
		// The token is issued by the stub's member store, so the server accepts it for this
		// member.
		String token = MemberApi.issueToken(m);
		main.getSharedPreferences("tokenPreference", Context.MODE_PRIVATE).edit()
				.putString("token", token).putString("userid", "" + m.UserID).commit();
		// The application singleton is set as well as the preferences, since the app may read
		// either copy.
		TKLikeApplication.getInstance().setToken(token);
		TKLikeApplication.getInstance().setUserid("" + m.UserID);
	}

	@SuppressWarnings("unchecked")
	static <T> T find(View v, Class<T> type) {
		// A pre-order depth-first search: the view itself is checked before its children, the
		// first match is returned, and null comes back when none matches.
		if (type.isInstance(v)) {
			return (T) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
