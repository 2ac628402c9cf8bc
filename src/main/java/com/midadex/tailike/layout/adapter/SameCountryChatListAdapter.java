/*
 * Binds chat room summaries to list rows; each SameCountryChatListCell shows the room name, the
 * latest message, either an unread count or the latest message time, and an avatar. The list
 * reuses row views, so every field is set again on each call. The avatar starts as the shared
 * default, and the ImageLoader singleton fetches the room's avatar file from the image host when
 * its name is not empty.
 */
package com.midadex.tailike.layout.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.SameCountryChatListCell;

import java.util.ArrayList;

import object.RoomListObject;

import util.ImageLoader;

public class SameCountryChatListAdapter extends BaseAdapter {
	ScreenInfoUtil screenInfo;
	Bitmap avatar;
	/**
	 * This empty list is replaced by the one given to the constructor. The adapter reads that list
	 * directly, so changes to it show after notifyDataSetChanged.
	 */
	ArrayList<RoomListObject> roomLists = new ArrayList<RoomListObject>();

	public SameCountryChatListAdapter(Context context,
			ArrayList<RoomListObject> roomLists) {
		this.screenInfo = new ScreenInfoUtil(context);
		this.roomLists = roomLists;

		avatar = BitmapFactory.decodeResource(screenInfo.context.getResources(),
				R.drawable.pic_default_man);
	}

	@Override
	public int getCount() {
		return roomLists.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			SameCountryChatListCell sccc = new SameCountryChatListCell(
					screenInfo.context);
			// Same sizing as the other list rows: full screen width and 160/1920 of the real
			// screen height.
			AbsListView.LayoutParams abl = new AbsListView.LayoutParams(
					(int) (screenInfo.width * 1080.0 / 1080.0),
					(int) (160.0 * screenInfo.real_height / 1920.0));
			sccc.setLayoutParams(abl);
			convertView = sccc;
		}

		((SameCountryChatListCell) convertView)
				.setName(roomLists.get(position).Name);
		((SameCountryChatListCell) convertView)
				.setMsg(roomLists.get(position).LatestMsg);

		// A positive Badge shows the unread count. Zero or a negative value shows the time of the
		// latest message instead.
		if (roomLists.get(position).Badge > 0) {
			((SameCountryChatListCell) convertView)
					.setNum(roomLists.get(position).Badge);
		} else {
			((SameCountryChatListCell) convertView)
					.setTime(roomLists.get(position).LatestMsgDatetime);
		}

		((SameCountryChatListCell) convertView).setBitmap(avatar);
		// The shared default avatar set just above stays if the name is empty or if queuing
		// throws.
		if (!"".equals(roomLists.get(position).Avatar)) {
			try {
				ImageLoader im = ImageLoader.getInstance(screenInfo.context);
				im.addTask("http://images.example/app/" + roomLists.get(position).Avatar,
						convertView);
			} catch (Exception e) {

			}
		}

		return convertView;
	}

}
