package com.midadex.tailike.layout;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.tailike.R;
import com.midadex.tailike.TKLikeApplication;
import com.midadex.tailike.cell.object.MessageObj;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import object.RoomListObject;

import org.json.JSONException;
import org.json.JSONObject;

import util.SPrefUtil;
import util.SignalrPostUtil;

/**
 * Smart tourist chat. It talks in the user's "ServiceDeskRoom", the room the other screens leave
 * out of their lists; the screen, keyboard handling and photo/location panel are those of
 * SameCountryChatLayout.
 */
public class SmartABLayout extends SameCountryChatLayout
{
	public enum ClickType
	{
		selectPhoto, takePhoto;
	}

	public interface OnBtnClickListener
	{
		void onBtnClick(ClickType type);
	}

	public SmartABLayout(Context context)
	{
		super(context, serviceDesk(context));
		TAG = "SmartABLayout";
		sendEdit.setHint(sif.context.getString(R.string.please_input));
		// The first row is the service desk's greeting; history goes after it. The service side
		// keeps the pic_default_service icon until the room gives an avatar.
		MessageObj hello = new MessageObj();
		hello.Value = sif.context.getString(R.string.service_will_request);
		hello.isSelf = false;
		datas.add(hello);
		smartAbAdapter.setDefaultIcon(R.drawable.pic_default_service);
		smartAbAdapter.notifyDataSetChanged();
	}

	// The room's id is not known yet; only the title is taken from it.
	private static RoomListObject serviceDesk(Context context)
	{
		RoomListObject rlo = new RoomListObject();
		rlo.Name = context.getString(R.string.smart_tourist);
		return rlo;
	}

	/**
	 * The service desk room is found in the user's room list by its name; its id is the room for
	 * history and sending.
	 */
	public void searchServiceRoom()
	{
		SignalrPostUtil spu = new SignalrPostUtil(sif.context);
		spu.SearchRoomList(new PostFormProxy() {

			@Override
			public void PostSuccess(String response) {
				Log.e(TAG, "room list : " + response);
				try {
					JSONObject jb = new JSONObject(response);
					if (jb.optBoolean("Success")) {
						Gson gson = new Gson();
						RoomListObject[] rooms = gson.fromJson(jb.getString("Data"), RoomListObject[].class);
						for (RoomListObject rlo : rooms) {
							if ("ServiceDeskRoom".equals(rlo.Name)) {
								DestinationChatRoom = rlo.Id;
								if (!"".equals(rlo.Avatar)) {
									smartAbAdapter.setServiceIcon(rlo.Avatar);
								}
								break;
							}
						}
						Log.e(TAG, "service room : " + DestinationChatRoom);
						new SignalrPostUtil(sif.context).SearchHistory(DestinationChatRoom, pageSize, pageIndex, serviceHistoryProxy);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void PostFailed(Exception error) {
			}
		});
	}

	/**
	 * The server sends newest first; only this page is reversed, so the greeting stays on top.
	 */
	PostFormProxy serviceHistoryProxy = new PostFormProxy() {

		@Override
		public void PostSuccess(String response) {
			Log.e(TAG, "get Histroy response: " + response);
			try {
				JSONObject jb = new JSONObject(response);
				if (jb.optBoolean("Success")) {
					Gson gson = new Gson();
					List<MessageObj> page = new ArrayList<MessageObj>(Arrays.asList(
							gson.fromJson(jb.getString("Data"), MessageObj[].class)));
					String id = TKLikeApplication.getInstance().getUserid();
					for (MessageObj mo : page) {
						mo.isSelf = id.equals("" + mo.Source);
					}
					Collections.reverse(page);
					datas.addAll(page);
					smartAbAdapter.notifyDataSetChanged();
					dialogList.setSelection(datas.size() - 1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void PostFailed(Exception error) {
		}
	};

	// SameCountryChatLayout's constructor asks for the history: the room is looked up first.
	@Override
	public void searchHistory()
	{
		searchServiceRoom();
	}

	/**
	 * Sends the edit field text to the service desk. A sent message also marks that the user has
	 * called the service desk, which lets MainActivity offer the questionnaire.
	 */
	@Override
	void sendMessage() {
		if (canSend) {
			canSend = false;
			if (sendEdit.getText().toString().replaceAll(" ", "").length() < 1) {
				canSend = true;
			} else {
				final String text = sendEdit.getText().toString() + "";
				SignalrPostUtil spu = new SignalrPostUtil(sif.context);
				spu.SendMessage(DestinationChatRoom, text, new PostFormProxy() {

					@Override
					public void PostSuccess(String response) {
						Log.e(TAG, "send message response : " + response);
						try {
							JSONObject jb = new JSONObject(response);
							if (jb.optBoolean("Success")) {
								addSelfMessage(text);
								sendEdit.clearComposingText();
								sendEdit.getText().clear();
								new SPrefUtil(sif.context).saveIsCallServerdesk(true);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						canSend = true;
					}

					@Override
					public void PostFailed(Exception error) {
						canSend = true;
					}
				});
			}
		}
	}

	/**
	 * Sends a fixed text such as the location; the throttle is released 2 s after success.
	 */
	@Override
	void sendMessage(final String myText)
	{
		if (canSend)
		{
			canSend = false;
			SignalrPostUtil spu = new SignalrPostUtil(sif.context);
			spu.SendMessage(DestinationChatRoom, myText, new PostFormProxy() {

				@Override
				public void PostSuccess(String response)
				{
					Log.e(TAG, "send message response : " + response);
					try {
						JSONObject jb = new JSONObject(response);
						if (jb.optBoolean("Success"))
						{
							addSelfMessage(myText);
							new SPrefUtil(sif.context).saveIsCallServerdesk(true);
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					sendhd.postDelayed(sendRun, 2000);
				}

				@Override
				public void PostFailed(Exception error)
				{
					canSend = true;
				}
			});
		}
		else
		{
			Toast.makeText(sif.context, "訊息不要發送太快", Toast.LENGTH_SHORT).show();
		}
	}

	private void addSelfMessage(String text) {
		MessageObj mo = new MessageObj();
		mo.Value = text;
		mo.isSelf = true;
		datas.add(mo);
		smartAbAdapter.notifyDataSetChanged();
		dialogList.smoothScrollToPosition(datas.size() - 1);
	}

	// MainActivity listens with this class's ClickType.
	public void setOnBtnClickListener(final OnBtnClickListener l) {
		super.setOnBtnClickListener(new SameCountryChatLayout.OnBtnClickListener() {
			@Override
			public void onBtnClick(SameCountryChatLayout.ClickType type) {
				l.onBtnClick(ClickType.valueOf(type.name()));
			}
		});
	}
}
