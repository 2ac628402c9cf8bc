/*
 * Shows a full-screen white list of chat rooms and fills it once while the view is built. The
 * room-list request's success callback parses the JSON reply and refills the shared roomLists with
 * the Data array. It then drops the service-desk room, cleans each room name, and tells the
 * adapter to redraw. The adapter is given that same list instance, so changes to roomLists appear
 * on the next notifyDataSetChanged. getListObject reads the same list by position, for use by
 * item-click handlers.
 */
package com.midadex.tailike.layout;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.layout.adapter.SameCountryChatListAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import object.RoomListObject;

import org.json.JSONException;
import org.json.JSONObject;

import util.SignalrPostUtil;

public class SameCountryChatListLayout extends RelativeLayout {
	private String TAG = SameCountryChatListAdapter.class.getSimpleName();

	ListView listview;
	ScreenInfoUtil sif;
	SameCountryChatListAdapter adapter;

	/**
	 * Shared with the adapter, so it is changed in place with clear and addAll and never
	 * reassigned; a new list would leave the adapter showing the old one.
	 */
	ArrayList<RoomListObject> roomLists = new ArrayList<RoomListObject>();

	public SameCountryChatListLayout(Context context) {
		super(context);
		this.init(context);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		this.listview.setOnItemClickListener(l);
	}


	private void init(Context context) {
		this.setBackgroundColor(Color.WHITE);
		this.sif = new ScreenInfoUtil(context);


		this.listview = new ListView(context);
		// The list spans the full screen width and the screen height minus the status bar.
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(
				(int) (sif.width * (double) 1080 / 1080),
				(int) (sif.height - sif.getStatusBarHeight()));
		this.listview.setLayoutParams(rrl);
		this.addView(this.listview);

		// The adapter and list view are set up before searchData runs, because the request
		// callback refreshes this adapter.
		adapter = new SameCountryChatListAdapter(sif.context, roomLists);
		this.listview.setAdapter(this.adapter);
		this.listview.setDividerHeight(0);
		this.listview.setDivider(new ColorDrawable(Color.argb(0, 0, 0, 0)));

		this.searchData();
	}

	/**
	 * Can be called again to reload, since each successful reply replaces the list contents rather
	 * than adding to them.
	 */
	public void searchData() {
		SignalrPostUtil spu = new SignalrPostUtil(sif.context);
		spu.SearchRoomList(this.searchRoomListProxy);
	}
	PostFormProxy searchRoomListProxy = new PostFormProxy() {

		@Override
		public void PostSuccess(String response) {
			Log.e(TAG, "room list : " + response);
			try {
				JSONObject jb = new JSONObject(response);
				// A reply with no Success key, or with Success false, leaves the current rooms and
				// the view unchanged.
				if (jb.has("Success") && jb.optBoolean("Success")) {
					//get rooms
					roomLists.clear();
					Gson gson = new Gson();
					// Gson parses the Data value into an array, and its rooms are appended in
					// reply order.
					roomLists.addAll(Arrays.asList((RoomListObject[]) gson.fromJson(jb.getString("Data"), RoomListObject[].class)));
					for (int i = 0;i<roomLists.size();i++) {
						RoomListObject rlo = roomLists.get(i);
						// Only the first room named ServiceDeskRoom is removed; a room with a
						// null Name is kept.
						if ("ServiceDeskRoom".equals(rlo.Name)) {
							roomLists.remove(i);
							break;
						}
					}
					//取得名字
					for (int i = 0;i<roomLists.size();i++) {
						// The same preferences file is read on each pass, so every room name loses
						// the same nickname.
						SharedPreferences spf = sif.context.getSharedPreferences("tokenPreference", Context.MODE_PRIVATE);
						RoomListObject rlo = roomLists.get(i);
						// Removes every comma and every occurrence of the stored nickname from the
						// name. When no nickname is stored, it replaces an empty string, which
						// leaves the name unchanged.
						// A room with no Name gets an empty one.
						rlo.Name = rlo.Name == null ? "" : rlo.Name.replace(",", "").replace(spf.getString("nickname", ""), "");
					}
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e1) {
				// A reply that is not valid JSON is only logged.
				e1.printStackTrace();
			}
		}

		@Override
		public void PostFailed(Exception error) {
		}

	};
	/**
	 * Returns null instead of throwing when position is outside the list; with 3 rooms, position 3
	 * gives null, so callers must check for null.
	 */
	public RoomListObject getListObject(int position) {
		RoomListObject roomListObject = null;
		try {
			roomListObject = this.roomLists.get(position);
		} catch (Exception e) {

		}

		return roomListObject;
	}
}
