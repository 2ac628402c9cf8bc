/*
 * Vertical chat view: a ListView of messages sits above a SendBoxLayout. Messages are kept in
 * three parallel lists (type, value, isSelf) that MessageAdapter is given at creation. Every add
 * appends to all three lists, notifies the adapter and posts a scroll to the last row. The send
 * button's ButtonProxy posts the typed text as the user's own Message, passes it to
 * SendMessageListener and clears the box.
 */
package com.midadex.imessagelib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.imessagelib.view.adapter.MessageAdapter;
import com.midadex.imessagelib.view.adapter.MessageEnum;
import com.midadex.imessagelib.view.proxy.ButtonProxy;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class MessageLayout extends LinearLayout {

	/**
	 * These rates are static, so they are shared by every MessageLayout instance.
	 */
	public static float MESSAGE_LIST_CLOSE_RATE = 0.95f;

	/**
	 * Computed once when the class loads: 1 - 0.95 = 0.05.
	 */
	public static float SEND_BOX_RATE = 1 - MESSAGE_LIST_CLOSE_RATE;

	public static float MESSAGE_LIST_OPEN_RATE = 0.75f;

	/**
	 * 1 - 0.05 - 0.75 = 0.20.
	 */
	public static float CHOOSE_BOX_RATE = 1 - SEND_BOX_RATE
			- MESSAGE_LIST_OPEN_RATE;

	ScreenInfoUtil screenInfo;

	ListView messageList;
	SendBoxLayout sendBox;

	ArrayList<MessageEnum> types;
	ArrayList<Object> values;
	ArrayList<Boolean> isSelfs;
	MessageAdapter messageAdapter;

	SendMessageListener SendMessageListener;

	private ButtonProxy sendProxy = new ButtonProxy() {

		@Override
		public void onClick(View v) {
			String msg = sendBox.getMessage();

			// The three lists must grow together, because index i in each one describes the same
			// row.
			types.add(MessageEnum.Message);
			values.add(msg);
			isSelfs.add(true);

			messageAdapter.notifyDataSetChanged();
			// The selection is posted so that it runs after the list has handled the data change
			// and getCount() includes the new row.
			messageList.post(new Runnable() {

				@Override
				public void run() {
					messageList.setSelection(messageAdapter.getCount() - 1);
				}
			});

			if (SendMessageListener != null) {

				SendMessageListener.sendMessage(msg);
			}

			// The box is cleared only after the listener has received the text.
			sendBox.clearMessage();
		}
	};

	public void setSendMessageListener(SendMessageListener l) {

		this.SendMessageListener = l;
	}

	public MessageLayout(Context context) {
		super(context);

		init(context);
	}

	public MessageLayout(Context context, android.util.AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	private void initParam() {

		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
	}

	private void init(Context context) {

		initParam();

		screenInfo = new ScreenInfoUtil(context);

		types = new ArrayList<MessageEnum>();
		values = new ArrayList<Object>();
		isSelfs = new ArrayList<Boolean>();

		messageAdapter = new MessageAdapter(context, types, values, isSelfs);

		messageList = new ListView(context);
		// Worked numbers: on a 1920-pixel-high screen the list is (int)(1920*0.9*0.95) = 1641
		// pixels and the send box is (int)(1920*0.9*0.05) = 86 pixels. About 10% of the height is
		// left unassigned.
		LinearLayout.LayoutParams lll = new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (screenInfo.height * 0.9 * MESSAGE_LIST_CLOSE_RATE));
		messageList.setLayoutParams(lll);
		this.addView(messageList);
		messageList.setAdapter(messageAdapter);
		messageList.setClickable(false);
		messageList.setDivider(new ColorDrawable(Color.TRANSPARENT));

		sendBox = new SendBoxLayout(context);
		LinearLayout.LayoutParams lll1 = new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int)(screenInfo.height * 0.9 * SEND_BOX_RATE));
		sendBox.setLayoutParams(lll1);
		this.addView(sendBox);
		sendBox.setSendProxy(sendProxy);
	}

	/**
	 * This writes the static rate shared by all instances. Only init reads it, so the change
	 * affects layouts created afterward.
	 */
	public void setMessageRate(float rate) {
		MESSAGE_LIST_CLOSE_RATE = rate;
	}

	/**
	 * Appends a row the same way the send button does, but never calls SendMessageListener. The
	 * caller picks the side (isSelf) and the row type.
	 */
	public void sendMessage(String msg, boolean isSelf, MessageEnum me) {

		types.add(me);
		values.add(msg);
		isSelfs.add(isSelf);
		messageAdapter.notifyDataSetChanged();
		messageList.post(new Runnable() {

			@Override
			public void run() {
				messageList.setSelection(messageAdapter.getCount() - 1);
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	public interface SendMessageListener {

		public void sendMessage(String msg);
	}
}
