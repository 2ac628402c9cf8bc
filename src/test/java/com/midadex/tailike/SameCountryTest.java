package com.midadex.tailike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.midadex.androidcommonlib.service.HttpService;
import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.signalr.SignalrService;
import com.midadex.signalr.SignalrUtil;
import com.midadex.tailike.cell.ChatCell;
import com.midadex.tailike.cell.ChatRoomUploadButtonCell;
import com.midadex.tailike.cell.SmartABLayoutCellSendBox;
import com.midadex.tailike.cell.TrafficButtonCell;
import com.midadex.tailike.cell.TripPlanCellButton;
import com.midadex.tailike.layout.SameCountryChatLayout;
import com.midadex.tailike.layout.SameCountryChatListLayout;
import com.midadex.tailike.layout.SameCountryInfoLayout;
import com.midadex.tailike.layout.SameCountryLayout;
import com.midadex.tailike.layout.SameCountrySearchLayout;
import com.midadex.tailike.layout.SmartABLayout;
import com.midadex.tailike.layout.SmartAbChooseLayout;

import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import tklikestub.MemberApi;
import tklikestub.MessengerApi;
import tklikestub.SignalrHub;

// Companions near a scene, their private rooms, the smart guide's chat, live messages and the
// unread badge, as a member logged in through the server's store (token, id and nickname in the preferences).
public class SameCountryTest extends AppTestBase {

	// 日月潭: far from the seed members in Taipei
	static final double LAT = 23.8663, LON = 120.911;

	MemberApi.Member me;
	String token;
	ServiceController<SignalrService> service;

	@After
	public void dropConnections() {
		if (service != null) {
			service.destroy();
		}
		SignalrUtil.logout();
		SignalrHub.reset();
	}

	// A member seen near the lake a minute ago, who allows search.
	static MemberApi.Member member(String nick, boolean vip) {
		MemberApi.Member m = MemberApi.addMember(nick + System.nanoTime() + "@example.com", "pass1234", nick);
		m.VipEnd = vip ? System.currentTimeMillis() + 7 * 86400000L : 0;
		m.AllowSearch = true;
		m.Latitude = LAT + 0.01;
		m.Longitude = LON;
		m.LocationTime = System.currentTimeMillis() - 60000;
		return m;
	}

	// The app logged in as m, its phone at the lake; the main screen reached from the start.
	MainActivity startAs(MemberApi.Member m) throws Exception {
		me = m;
		me.LocationTime = 0;
		token = MemberApi.issueToken(me);
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("tokenPreference", Context.MODE_PRIVATE).edit().putString("token", token)
				.putString("userid", "" + me.UserID).putString("nickname", me.NickName).commit();
		TKLikeApplication.getInstance().setToken(token);
		TKLikeApplication.getInstance().setUserid("" + me.UserID);
		TKLikeApplication.getInstance().setNickname(me.NickName);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(LAT);
		here.setLongitude(LON);
		here.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(lm).simulateLocation(here);
		MainActivity main = startApp();
		// the fix is stored and sent to the server as the main screen comes up
		waitUntil(() -> me.LocationTime != 0);
		assertEquals(LAT, me.Latitude, 1e-6);
		return main;
	}

	// menu -> same country -> scene search "日月潭"
	static ListView searchScenes(MainActivity main) throws Exception {
		openMenuItem(main, R.string.menu_same_country);
		// the screen checks VIP in two steps (done, then the result), and a tap between them is refused: wait for the result
		waitUntil(() -> field(main.mainview.nowView, "haveVip"));
		tap(main, views(main.mainview.nowView, TripPlanCellButton.class).get(0));
		waitUntil(() -> main.mainview.nowView instanceof SameCountrySearchLayout);
		views(main.mainview.nowView, EditText.class).get(0).setText("日月潭");
		tap(main, views(main.mainview.nowView, ImageView.class).get(1));
		ListView scenes = views(main.mainview.nowView, ListView.class).get(0);
		waitUntil(() -> scenes.getCount() > 0);
		return scenes;
	}

	// ... -> the scene's companions
	static SameCountryInfoLayout openPeopleNearby(MainActivity main) throws Exception {
		tapRow(main, searchScenes(main), 0);
		waitUntil(() -> main.mainview.nowView instanceof SameCountryInfoLayout);
		return (SameCountryInfoLayout) main.mainview.nowView;
	}

	// ... -> a tap on other's row opens the private room with them
	static SameCountryChatLayout openRoomWith(MainActivity main, MemberApi.Member other) throws Exception {
		SameCountryInfoLayout info = openPeopleNearby(main);
		ListView people = views(info, ListView.class).get(0);
		waitUntil(() -> rows(people, "text").contains(other.NickName));
		tapRow(main, people, rows(people, "text").indexOf(other.NickName));
		waitUntil(() -> main.mainview.nowView instanceof SameCountryChatLayout
				&& !((SameCountryChatLayout) main.mainview.nowView).getChatRoomId().isEmpty());
		return (SameCountryChatLayout) main.mainview.nowView;
	}

	// from a room: back three times to the same-country screen, then its chat-list button
	static ListView openRoomList(MainActivity main) throws Exception {
		for (Class<?> screen : new Class<?>[] { SameCountryInfoLayout.class, SameCountrySearchLayout.class, SameCountryLayout.class }) {
			tap(main, main.mainview.nb.getChildAt(0));
			waitUntil(() -> screen.isInstance(main.mainview.nowView));
		}
		waitUntil(() -> field(main.mainview.nowView, "haveVip"));
		tap(main, views(main.mainview.nowView, TripPlanCellButton.class).get(1));
		waitUntil(() -> main.mainview.nowView instanceof SameCountryChatListLayout);
		return views(main.mainview.nowView, ListView.class).get(0);
	}

	@Test
	public void peopleNearTheSceneAreListedWithoutMe() throws Exception {
		MemberApi.Member other = member("湖畔阿明", true);
		MemberApi.Member far = member("遠方小華", true);
		far.Latitude = 25.0339;
		far.Longitude = 121.5645;
		MainActivity main = startAs(member("我自己", true));
		ListView people = views(openPeopleNearby(main), ListView.class).get(0);
		waitUntil(() -> rows(people, "text").contains(other.NickName));
		assertFalse(rows(people, "text").contains(me.NickName));
		assertFalse(rows(people, "text").contains(far.NickName));
	}

	@Test
	public void peopleNearbyRefusedForAStaleLoginStillClosesTheLoading() throws Exception {
		MainActivity main = startAs(member("換了手機", true));
		ListView scenes = searchScenes(main);
		// the token is no longer the member's (logged in elsewhere / expired): the server answers Success false
		main.getSharedPreferences("tokenPreference", Context.MODE_PRIVATE).edit().putString("token", "stale").commit();
		tapRow(main, scenes, 0);
		waitUntil(() -> main.mainview.nowView instanceof SameCountryInfoLayout);
		android.app.Dialog loading = field(main.mainview.nowView, "dialog");
		waitUntil(() -> !loading.isShowing());
	}

	@Test
	public void tappingSomeoneNearbyOpensOurPrivateRoom() throws Exception {
		MemberApi.Member other = member("山友阿強", true);
		MainActivity main = startAs(member("登山客", true));
		String room = openRoomWith(main, other).getChatRoomId();
		// back (people nearby, scene search, same country), then my room list
		ListView rooms = openRoomList(main);
		waitUntil(() -> rows(rooms, "name").contains(other.NickName));
		assertEquals(Arrays.asList(other.NickName), rows(rooms, "name"));
		assertEquals(room, ((SameCountryChatListLayout) main.mainview.nowView).getListObject(0).Id);
	}

	@Test
	public void textAndLocationSentAreInTheHistory() throws Exception {
		MemberApi.Member other = member("露營阿華", true);
		MainActivity main = startAs(member("背包客", true));
		SameCountryChatLayout chat = openRoomWith(main, other);
		ListView messages = views(chat, ListView.class).get(0);
		views(chat, EditText.class).get(0).setText("一起去碼頭嗎？");
		tapSend(main, views(chat, SmartABLayoutCellSendBox.class).get(0));
		waitUntil(() -> rows(messages, "msg").contains("一起去碼頭嗎？"));
		// the plus key slides the upload panel open; its location key sends where I am
		openUploadPanel(main, chat);
		tap(main, (View) field(chat, "locationBtn"));
		String location = "我的座標\nLatitude:" + LAT + "\nLontitude:" + LON;
		waitUntil(() -> rows(messages, "msg").contains(location));
		// opened again from my room list, the room shows both from the server, oldest first
		ListView rooms = openRoomList(main);
		waitUntil(() -> rooms.getCount() == 1);
		tapRow(main, rooms, 0);
		waitUntil(() -> main.mainview.nowView instanceof SameCountryChatLayout);
		ListView history = views(main.mainview.nowView, ListView.class).get(0);
		waitUntil(() -> history.getCount() == 2);
		assertEquals(Arrays.asList("一起去碼頭嗎？", location), rows(history, "msg"));
	}

	@Test
	public void messageFromTheOtherArrivesLiveAndCountsUnreadUntilTheRoomIsRead() throws Exception {
		MemberApi.Member other = member("導遊阿文", true);
		MainActivity main = startAs(member("遊客小林", true));
		// the SignalR service the main screen started for the stored token
		service = Robolectric.buildService(SignalrService.class, shadowOf(main).getNextStartedService()).create().startCommand(0, 1);
		SameCountryChatLayout chat = openRoomWith(main, other);
		// the service's connection and the open room's own
		waitUntil(() -> SignalrHub.connectionCount(token) == 2);
		// the room has shown its (empty) history, which the server counts as reading it; the other writes after that
		waitUntil(() -> ShadowLog.getLogsForTag("SameCountryChatLayout").stream().anyMatch(l -> l.msg.startsWith("get Histroy response")));
		sendAs(other, chat.getChatRoomId(), "晚上一起吃飯？");
		ListView messages = views(chat, ListView.class).get(0);
		waitUntil(() -> rows(messages, "msg").contains("晚上一起吃飯？"));
		waitUntil(() -> menuBadge(main) == 1);
		ListView rooms = openRoomList(main);
		waitUntil(() -> rooms.getCount() == 1);
		assertEquals(1, (int) field(rooms.getAdapter().getView(0, null, rooms), "num"));
		tapRow(main, rooms, 0);
		waitUntil(() -> menuBadge(main) == 0);
	}

	@Test
	public void memberWithoutVipIsToldSoAndStaysOnTheScreen() throws Exception {
		MainActivity main = startAs(member("新會員", false));
		openMenuItem(main, R.string.menu_same_country);
		for (TripPlanCellButton button : views(main.mainview.nowView, TripPlanCellButton.class)) {
			tap(main, button);
			waitUntil(() -> latestDialog() != null && latestDialog().isShowing());
			assertEquals(main.getString(R.string.not_vip), dialogText(latestDialog(), "logout"));
			latestDialog().dismiss();
			assertTrue(main.mainview.nowView instanceof SameCountryLayout);
		}
	}

	@Test
	public void allowSearchSwitchTakesMeOutOfPeopleNearby() throws Exception {
		MemberApi.Member other = member("夜跑阿傑", true);
		MainActivity main = startAs(member("慢跑小美", true));
		openMenu(main);
		assertTrue(field(menuRow(main, R.string.menu_same_country), "sameCountryAllowBtnIsOn"));
		assertTrue(nearbyOf(other).contains(me.Account));
		for (boolean on : new boolean[] { false, true }) {
			View row = menuRow(main, R.string.menu_same_country);
			// the switch is drawn at the row's right end
			tapAt(main, row, row.getWidth() - 60, row.getHeight() / 2f);
			waitUntil(() -> me.AllowSearch == on && (boolean) field(menuRow(main, R.string.menu_same_country), "sameCountryAllowBtnIsOn") == on);
			assertEquals(on, nearbyOf(other).contains(me.Account));
			assertTrue(main.sgu.isOpen());
			assertFalse(main.mainview.nowView instanceof SameCountryLayout);
		}
	}

	// the menu's 智能導遊 row, then its first choice; my first message to the service desk
	static SmartABLayout openSmartGuide(MainActivity main, String text) throws Exception {
		openMenuItem(main, R.string.menu_smart_tourist);
		assertTrue(main.mainview.nowView instanceof SmartAbChooseLayout);
		tap(main, views(main.mainview.nowView, TrafficButtonCell.class).get(0));
		SmartABLayout chat = (SmartABLayout) main.mainview.nowView;
		ListView messages = views(chat, ListView.class).get(0);
		views(chat, EditText.class).get(0).setText(text);
		waitUntil(() -> {
			// the send waits for the service desk room from the room list
			tapSend(main, views(chat, SmartABLayoutCellSendBox.class).get(0));
			return rows(messages, "msg").contains(text);
		});
		return chat;
	}

	@Test
	public void serviceDeskAnswersInTheOpenSmartGuide() throws Exception {
		MainActivity main = startAs(member("問路客", false));
		SmartABLayout chat = openSmartGuide(main, "哪裡有夜市？");
		// the open smart guide's own hub connection
		waitUntil(() -> SignalrHub.connectionCount(token) == 1);
		// the desk, logged in, finds my room among its own, unread, and answers
		String desk = MemberApi.issueToken(MemberApi.byId(MessengerApi.DESK));
		JSONArray rooms = new JSONObject(post(desk, "Messenger/RefreshRoomList.ashx")).getJSONArray("Data");
		JSONObject room = null;
		for (int i = 0; i < rooms.length(); i++) {
			if (me.Account.equals(rooms.getJSONObject(i).getString("AnotherAccount"))) {
				room = rooms.getJSONObject(i);
			}
		}
		assertEquals(chat.getChatRoomId(), room.getString("Id"));
		assertEquals(1, room.getInt("Badge"));
		assertTrue(post(desk, "Messenger/GetHistory.ashx", "DestinationChatRoom", room.getString("Id"), "PageSize", "10",
				"PageIndex", "0").contains("哪裡有夜市？"));
		post(desk, "Messenger/SendMessage.ashx", "DestinationChatRoom", room.getString("Id"), "Message", "士林夜市，捷運劍潭站。");
		ListView messages = views(chat, ListView.class).get(0);
		waitUntil(() -> rows(messages, "msg").contains("士林夜市，捷運劍潭站。"));
	}

	@Test
	public void smartGuideChatSendsATextAndAPhoto() throws Exception {
		MainActivity main = startAs(member("旅人", false));
		SmartABLayout chat = openSmartGuide(main, "請推薦晚餐");
		ListView messages = views(chat, ListView.class).get(0);
		// a picture from the gallery, picked through the plus key's panel, comes back as request 2052 and shows
		openUploadPanel(main, chat);
		tap(main, views(chat, ChatRoomUploadButtonCell.class).get(1));
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		waitUntil(() -> rows(messages, "msg").contains("http://chatChace/image2.jpg"));
		// a tap on the photo opens the photo viewer on that photo, upright as it was picked
		int last = messages.getCount() - 1;
		messages.setSelection(last);
		idleFor(300);
		ChatCell photo = (ChatCell) messages.getChildAt(last - messages.getFirstVisiblePosition());
		waitUntil(() -> !((Rect) field(photo, "photoRect")).isEmpty());
		Rect r = (Rect) field(photo, "photoRect");
		photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
		Intent show = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(ShowPhotoActivity.class.getName(), show.getComponent().getClassName());
		ShowPhotoActivity viewer = Robolectric.buildActivity(ShowPhotoActivity.class, show).setup().get();
		ImageView picture = views(viewer.getWindow().getDecorView(), ImageView.class).get(0);
		waitUntil(() -> picture.getDrawable() != null);
		assertTrue(picture.getDrawable().getIntrinsicHeight() > picture.getDrawable().getIntrinsicWidth());
	}

	// ---- what the user sees and does ----

	// The text a custom-drawn row shows (its field), for every row of the list.
	static List<String> rows(ListView list, String field) throws Exception {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			texts.add((String) field(list.getAdapter().getView(i, null, list), field));
		}
		return texts;
	}

	// the number on the menu's same-country row
	static int menuBadge(MainActivity main) throws Exception {
		ListView list = (ListView) main.menu.getChildAt(0);
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (main.getString(R.string.menu_same_country).equals(field(row, "text"))) {
				return (Integer) field(row, "num");
			}
		}
		return -1;
	}

	static void tapRow(Activity activity, ListView list, int position) {
		list.setSelection(position);
		idleFor(100);
		tap(activity, list.getChildAt(position - list.getFirstVisiblePosition()));
	}

	// the send key is drawn at the right end of the send box
	static void tapSend(Activity activity, View box) {
		tapAt(activity, box, box.getWidth() * 975f / 1080f, box.getHeight() / 2f);
	}

	// a tap on point (x, y) of v, through the window
	static void tapAt(Activity activity, View v, float localX, float localY) {
		int[] xy = new int[2];
		v.getLocationInWindow(xy);
		float x = xy[0] + localX;
		float y = xy[1] + localY;
		long t = SystemClock.uptimeMillis();
		activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idleFor(200);
	}

	// a tap on the send box's plus key (x 20-140 of 1080), then the panel's slide
	static void openUploadPanel(Activity activity, SameCountryChatLayout chat) {
		View box = views(chat, SmartABLayoutCellSendBox.class).get(0);
		tapAt(activity, box, box.getWidth() * 80f / 1080f, box.getHeight() / 2f);
		idleFor(500);
	}

	// The other member's phone sends text into room.
	static void sendAs(MemberApi.Member from, String room, String text) throws Exception {
		assertTrue(post(MemberApi.issueToken(from), "Messenger/SendMessage.ashx", "DestinationChatRoom", room, "Message", text)
				.contains("\"Success\":true"));
	}

	// A form post to the chat API (api is e.g. "Messenger/SendMessage.ashx") from another phone that holds token;
	// returns the reply.
	static String post(String token, String api, String... keysAndValues) throws Exception {
		final String[] reply = new String[1];
		ArrayList<String> keys = new ArrayList<String>();
		ArrayList<String> values = new ArrayList<String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			keys.add(keysAndValues[i]);
			values.add(keysAndValues[i + 1]);
		}
		new HttpService().new PostFormToUrl("http://api.travelchat.example/TKLike/API/" + api, token, new PostFormProxy() {
			@Override
			public void PostSuccess(String response) {
				reply[0] = response;
			}

			@Override
			public void PostFailed(Exception error) {
				reply[0] = error.toString();
			}
		}).executeOnExecutor(Executors.newCachedThreadPool(), keys, values);
		waitUntil(() -> reply[0] != null);
		return reply[0];
	}

	// the accounts in other's people-nearby list at the lake
	static String nearbyOf(MemberApi.Member other) throws Exception {
		return post(MemberApi.issueToken(other), "Member/GetUserByRange.ashx", "Latitude", "" + LAT, "Longitude", "" + LON,
				"Range", "5000", "TRange", "60");
	}
}
