package com.midadex.tailike.layout;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextPaint;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.ShowPhotoActivity;
import com.midadex.tailike.TKLikeApplication;
import com.midadex.tailike.cell.ChatCell;
import com.midadex.tailike.cell.ChatRoomUploadButtonCell;
import com.midadex.tailike.cell.SameCountryChatTitleCell;
import com.midadex.tailike.cell.SmartABLayoutCellSendBox;
import com.midadex.tailike.cell.object.MessageObj;
import com.midadex.tailike.layout.adapter.SmartAbAdapter;
import com.midadex.tailike.layout.proxy.KeyBoardProxy;
import com.google.gson.Gson;

import dbhelper.DbHelper;
import dbhelper.dbobject.LocatObject;
import dbhelper.dbutil.LocatDbUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import object.RoomListObject;

import org.json.JSONException;
import org.json.JSONObject;

import util.ImageLoader;
import util.SPrefUtil;
import util.ScreenUtil;
import util.SignalrPostUtil;

/**
 * Smart tourist chat. It talks in the user's "ServiceDeskRoom", the room the other screens leave
 * out of their lists, and is built like SameCountryChatLayout: title, message list, send box and
 * the photo/location panel under the plus button.
 */
@SuppressWarnings("deprecation")
public class SmartABLayout extends RelativeLayout implements View.OnTouchListener,
		KeyBoardProxy
{
	String TAG = "SmartABLayout";

	ScreenInfoUtil sif;
	SameCountryChatTitleCell titleCell;
	SmartABLayoutCellSendBox smartAbSendBox;
	SmartAbAdapter smartAbAdapter;
	ListView dialogList;
	EditText sendEdit;
	ArrayList<MessageObj> datas;
	String DestinationChatRoom = "";
	RelativeLayout.LayoutParams rrl_dialogList;

	int pageSize = 30;
	int pageIndex = 0;

	// upLoadButtonBox//
	LinearLayout uploadButtonBox;
	ChatRoomUploadButtonCell takePhotoBtn;
	ChatRoomUploadButtonCell selectPhoto;
	ChatRoomUploadButtonCell locationBtn;
	/**
	 * The same panel flags as in SameCountryChatLayout: isPlusOn turns true when the open slide
	 * ends, forceClosePlusOn marks a panel the keyboard pushed away, isOpenKBClickPlus a plus tap
	 * while the keyboard was up.
	 */
	boolean isPlusOn = false;
	boolean forceClosePlusOn = false;
	boolean isOpenKBClickPlus = false;
	boolean isPlusClick = false;

	public enum ClickType
	{
		selectPhoto, takePhoto;
	}

	OnBtnClickListener OnBtnClickListener;

	public interface OnBtnClickListener
	{
		void onBtnClick(ClickType type);
	}

	public SmartABLayout(Context context)
	{
		super(context);
		init(context);
		searchServiceRoom();
	}

	@SuppressLint("ClickableViewAccessibility")
	private void init(Context context)
	{
		setBackgroundColor(Color.WHITE);
		sif = new ScreenInfoUtil(context);
		uploadButtonBox = new LinearLayout(sif.context);
		takePhotoBtn = new ChatRoomUploadButtonCell(sif.context);
		selectPhoto = new ChatRoomUploadButtonCell(sif.context);
		locationBtn = new ChatRoomUploadButtonCell(sif.context);
		// The panel is 260/1920 of the height and starts parked below the bottom edge.
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (260d * sif.height / 1920d));
		rrl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		uploadButtonBox.setLayoutParams(rrl);
		uploadButtonBox.setOrientation(LinearLayout.HORIZONTAL);
		uploadButtonBox.setGravity(Gravity.CENTER_HORIZONTAL);
		ObjectAnimator uploadButtonBoxMoveY = ObjectAnimator.ofFloat(
				uploadButtonBox, "translationY",
				new float[] { 0, (int) (260d * sif.height / 1920d) });
		uploadButtonBoxMoveY.setDuration(0);
		uploadButtonBoxMoveY.start();
		LinearLayout.LayoutParams rrl1 = new LinearLayout.LayoutParams(
				(int) (360d * sif.width / 1080d), (int) (260d * sif.height / 1920d));
		takePhotoBtn.setLayoutParams(rrl1);
		takePhotoBtn.setOnRes(R.drawable.btn_im_camera_click);
		takePhotoBtn.setOffRes(R.drawable.btn_im_camera);
		takePhotoBtn.setOnTouchListener(this);
		takePhotoBtn.setText(sif.context.getString(R.string.take_photo_2));
		takePhotoBtn.setIsOn(false);
		uploadButtonBox.addView(takePhotoBtn);
		LinearLayout.LayoutParams rrl2 = new LinearLayout.LayoutParams(
				(int) (360d * sif.width / 1080d), (int) (260d * sif.height / 1920d));
		selectPhoto.setLayoutParams(rrl2);
		selectPhoto.setOnRes(R.drawable.btn_im_pic_click);
		selectPhoto.setOffRes(R.drawable.btn_im_pic);
		selectPhoto.setOnTouchListener(this);
		selectPhoto.setText(sif.context.getString(R.string.select_photo));
		selectPhoto.setIsOn(false);
		uploadButtonBox.addView(selectPhoto);
		LinearLayout.LayoutParams rrl3 = new LinearLayout.LayoutParams(
				(int) (360d * sif.width / 1080d), (int) (260d * sif.height / 1920d));
		locationBtn.setLayoutParams(rrl3);
		locationBtn.setOnRes(R.drawable.btn_im_lbs_click);
		locationBtn.setOffRes(R.drawable.btn_im_lbs);
		locationBtn.setOnTouchListener(this);
		locationBtn.setText(sif.context.getString(R.string.upload_location));
		locationBtn.setIsOn(false);
		uploadButtonBox.addView(locationBtn);
		addView(uploadButtonBox);

		titleCell = new SameCountryChatTitleCell(context);
		RelativeLayout.LayoutParams rrl4 = new RelativeLayout.LayoutParams(
				(int) sif.width, (int) (160d * sif.height / 1920d));
		titleCell.setLayoutParams(rrl4);
		titleCell.setText(sif.context.getString(R.string.smart_tourist));
		addView(titleCell);

		smartAbSendBox = new SmartABLayoutCellSendBox(context);
		RelativeLayout.LayoutParams rrl5 = new RelativeLayout.LayoutParams(
				(int) sif.width, (int) (160d * sif.height / 1920d));
		rrl5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		smartAbSendBox.setLayoutParams(rrl5);
		smartAbSendBox.setOnBtnClickListener(onBtnClickListener);
		addView(smartAbSendBox);

		sendEdit = new EditText(context);
		RelativeLayout.LayoutParams rrl6 = new RelativeLayout.LayoutParams(
				(int) (850d * sif.width / 1080d), (int) (160d * sif.height / 1920d));
		rrl6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rrl6.setMargins((int) (20d * sif.width / 1080d), 0, 0, 0);
		sendEdit.setLayoutParams(rrl6);
		sendEdit.setBackgroundColor(Color.TRANSPARENT);
		sendEdit.setMaxLines(1);
		sendEdit.setPadding((int) (30d * sif.height / 1920d), 0, 0, 0);
		TextPaint pSendEdit = sendEdit.getPaint();
		pSendEdit.setTextSize((int) (56d * sif.height / 1920d));
		sendEdit.setHint(sif.context.getString(R.string.please_input));
		addView(sendEdit);
		sendEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		// The first row is the service desk's greeting; history goes after it.
		datas = new ArrayList<MessageObj>();
		MessageObj hello = new MessageObj();
		hello.Value = sif.context.getString(R.string.service_will_request);
		hello.isSelf = false;
		datas.add(hello);
		// The service side keeps the adapter's pic_default_service icon until the room gives an
		// avatar.
		smartAbAdapter = new SmartAbAdapter(context, datas);
		smartAbAdapter.setOnChatCellClickListener(chatCellClickListener);

		// A short tap on the list closes the keyboard.
		dialogList = new ListView(sif.context)
		{
			private float touchx;
			private float touchy;

			@Override
			public boolean dispatchTouchEvent(MotionEvent ev)
			{
				switch (ev.getActionMasked())
				{
				case MotionEvent.ACTION_DOWN:
					touchx = ev.getX();
					touchy = ev.getY();
					break;
				case MotionEvent.ACTION_UP:
					if (Math.abs(ev.getX() - touchx) < 10f && Math.abs(ev.getY() - touchy) < 10f
							&& !isHiddenKeyBoard)
					{
						closeKeyBoard();
					}
					break;
				}
				return super.dispatchTouchEvent(ev);
			}
		};
		dialogList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		dialogList.setLayoutParams(listLayoutParams());
		addView(dialogList);
		dialogList.setDivider(new ColorDrawable(Color.TRANSPARENT));
		dialogList.setClickable(false);
		dialogList.setAdapter(smartAbAdapter);
		dialogList.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			ImageLoader mImageLoader = ImageLoader.getInstance(sif.context);

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				switch (scrollState)
				{
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					mImageLoader.unlock();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mImageLoader.lock();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					mImageLoader.lock();
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount)
			{
			}
		});
	}

	/**
	 * The list fills 1450/1920 of the screen minus the status bar, below the 160/1920 title.
	 * Tablets measure from real_height, phones from height.
	 */
	private RelativeLayout.LayoutParams listLayoutParams()
	{
		ScreenUtil su = new ScreenUtil(sif.context);
		RelativeLayout.LayoutParams rrl;
		if (su.isTablet())
		{
			rrl = new RelativeLayout.LayoutParams(
					(int) sif.width, (int) (1450d * sif.real_height / 1920d - sif.getStatusBarHeight()));
		}
		else
		{
			rrl = new RelativeLayout.LayoutParams(
					(int) sif.width, (int) (1450d * sif.height / 1920d - sif.getStatusBarHeight()));
		}
		rrl.setMargins(0, (int) (160d * sif.height / 1920d), 0, 0);
		return rrl;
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
						searchHistory();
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

	public void searchHistory()
	{
		SignalrPostUtil spu = new SignalrPostUtil(sif.context);
		spu.SearchHistory(DestinationChatRoom, pageSize, pageIndex, getHistoryProxy);
	}

	/**
	 * The server sends newest first; only this page is reversed, so the greeting stays on top.
	 */
	PostFormProxy getHistoryProxy = new PostFormProxy() {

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

	SmartABLayoutCellSendBox.OnBtnClickListener onBtnClickListener = new SmartABLayoutCellSendBox.OnBtnClickListener() {

		@Override
		public void onSendClick() {
			sendMessage();
		}

		@Override
		public void onPlusClick()
		{
			isPlusClick = true;
			isPlusOn = !isPlusOn;
			if (isPlusOn)
			{
				if (isHiddenKeyBoard) {
					openUploadButton((int) (sif.height * 260d / 1920d), false);
				}
				else {
					isOpenKBClickPlus = true;
					refreshViewWithHideKeyBoard();
				}
			}
			else
			{
				closeUploadButton((int) (sif.height * 260d / 1920d), false);
			}
		}
	};

	boolean canSend = true;
	Handler sendhd = new Handler();
	Runnable sendRun = new Runnable() {

		@Override
		public void run() {
			canSend = true;
		}
	};

	/**
	 * Sends the edit field text to the service desk. A sent message also marks that the user has
	 * called the service desk, which lets MainActivity offer the questionnaire.
	 */
	private void sendMessage() {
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
	private void sendMessage(final String myText)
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

	/**
	 * Adds an image row locally; ChatType "1" tells the adapter to draw it as a photo.
	 */
	public void sendPhotoMessage(String url) {
		MessageObj mo = new MessageObj();
		mo.Value = url;
		mo.isSelf = true;
		mo.ChatType = "1";
		datas.add(mo);
		smartAbAdapter.notifyDataSetChanged();
		dialogList.smoothScrollToPosition(datas.size() - 1);
	}

	@Override
	public void shownKeyBoard(int keyboardHeight) {
		refreshViewWithShowKeyBoard(keyboardHeight);
	}

	@Override
	public void hideKeyBoard() {
		refreshViewWithHideKeyBoard();
	}

	boolean isHiddenKeyBoard = true;

	/**
	 * Raises the send box and edit field above the keyboard and shortens the list by its height.
	 */
	public void refreshViewWithShowKeyBoard(int keyboardHeight)
	{
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(
				(int) sif.width, (int) (160d * sif.height / 1920d));
		rrl.setMargins(0, (int) (1610d * sif.height / 1920d - sif.getStatusBarHeight()) - keyboardHeight, 0, 0);
		smartAbSendBox.setLayoutParams(rrl);
		RelativeLayout.LayoutParams rrl1 = new RelativeLayout.LayoutParams(
				(int) (850d * sif.width / 1080d), (int) (160d * sif.height / 1920d));
		rrl1.setMargins((int) (20d * sif.width / 1080d),
				(int) (1610d * sif.height / 1920d - sif.getStatusBarHeight()) - keyboardHeight, 0, 0);
		sendEdit.setLayoutParams(rrl1);
		RelativeLayout.LayoutParams rrl2 = new RelativeLayout.LayoutParams(
				(int) sif.width, (int) (1450d * sif.height / 1920d - sif.getStatusBarHeight()) - keyboardHeight);
		rrl2.setMargins(0, (int) (160d * sif.height / 1920d), 0, 0);
		dialogList.setLayoutParams(rrl2);
		isHiddenKeyBoard = false;
	}

	/**
	 * Puts the send box, edit field and panel back at the bottom and the list at its normal
	 * height, then opens or snaps shut the panel as in SameCountryChatLayout.
	 */
	public void refreshViewWithHideKeyBoard()
	{
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(
				(int) sif.width, (int) (sif.height * 160d / 1920d));
		rrl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		smartAbSendBox.setLayoutParams(rrl);
		RelativeLayout.LayoutParams rrl1 = new RelativeLayout.LayoutParams(
				(int) (850d * sif.width / 1080d), (int) (sif.height * 160d / 1920d));
		rrl1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rrl1.setMargins((int) (20d * sif.width / 1080d), 0, 0, 0);
		sendEdit.setLayoutParams(rrl1);
		RelativeLayout.LayoutParams rrl2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (sif.height * 260d / 1920d));
		rrl2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		uploadButtonBox.setLayoutParams(rrl2);
		dialogList.setLayoutParams(listLayoutParams());
		dialogList.setSelection(datas.size() - 1);
		if (isOpenKBClickPlus)
		{
			openUploadButton((int) (sif.height * 260d / 1920d), false);
		}
		else if (forceClosePlusOn)
		{
			closeUploadButton((int) (sif.height * 260d / 1920d), true);
		}
		isHiddenKeyBoard = true;
	}

	/**
	 * Follows each change of the keyboard height; an open panel is closed in place and its height
	 * given back to the list here.
	 */
	@Override
	public void moveViewWithKeyBoard(int keyboardDis) {
		isHiddenKeyBoard = false;
		RelativeLayout.LayoutParams rrl3 = (RelativeLayout.LayoutParams) dialogList
				.getLayoutParams();
		if (isPlusOn)
		{
			((RelativeLayout.LayoutParams) smartAbSendBox.getLayoutParams()).bottomMargin -= (int) (sif.height * 260d / 1920d);
			((RelativeLayout.LayoutParams) sendEdit.getLayoutParams()).bottomMargin -= (int) (sif.height * 260d / 1920d);
			((RelativeLayout.LayoutParams) uploadButtonBox.getLayoutParams()).bottomMargin -= (int) (sif.height * 260d / 1920d);
			rrl3.height = rrl3.height - keyboardDis + (int) (sif.height * 260d / 1920d);
			isPlusOn = false;
			forceClosePlusOn = true;
		}
		else
		{
			rrl3.height -= keyboardDis;
		}
		dialogList.setSelection(datas.size() - 1);
	}

	int duration = 250;

	/**
	 * Slides the send box and edit field up by moveY and the panel in from below.
	 */
	public void openUploadButton(final int moveY, boolean isNoDuration) {
		int setTtimer = isNoDuration ? 0 : duration;
		ObjectAnimator sendBoxMoveY = ObjectAnimator.ofFloat(smartAbSendBox,
				"translationY", new float[] { 0, -moveY });
		sendBoxMoveY.setDuration(setTtimer);
		sendBoxMoveY.setInterpolator(new DecelerateInterpolator());
		ObjectAnimator sendEditMoveY = ObjectAnimator.ofFloat(sendEdit,
				"translationY", new float[] { 0, -moveY });
		sendEditMoveY.setDuration(setTtimer);
		sendEditMoveY.setInterpolator(new DecelerateInterpolator());
		ObjectAnimator uploadButtonBoxMoveY = ObjectAnimator.ofFloat(
				uploadButtonBox, "translationY", new float[] { moveY, 0 });
		uploadButtonBoxMoveY.setDuration(setTtimer);
		uploadButtonBoxMoveY.setInterpolator(new DecelerateInterpolator());

		sendBoxMoveY.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				sendEdit.setEnabled(false);
				rrl_dialogList = (RelativeLayout.LayoutParams) dialogList
						.getLayoutParams();
				rrl_dialogList.height = rrl_dialogList.height - moveY;
				dialogList.setSelection(datas.size() - 1);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				dialogList.setSelection(datas.size() - 1);
				sendEdit.setEnabled(true);
				isPlusOn = true;
				isPlusClick = false;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		sendBoxMoveY.start();
		sendEditMoveY.start();
		uploadButtonBoxMoveY.start();
	}

	/**
	 * The reverse of openUploadButton. The list gets moveY back unless the keyboard already gave
	 * it back.
	 */
	public void closeUploadButton(final int moveY, boolean isNoDuration) {
		int setTtimer = isNoDuration ? 0 : duration;
		ObjectAnimator sendBoxMoveY = ObjectAnimator.ofFloat(smartAbSendBox,
				"translationY", new float[] { -moveY, 0 });
		sendBoxMoveY.setDuration(setTtimer);
		sendBoxMoveY.setInterpolator(new AccelerateInterpolator());
		ObjectAnimator sendEditMoveY = ObjectAnimator.ofFloat(sendEdit,
				"translationY", new float[] { -moveY, 0 });
		sendEditMoveY.setDuration(setTtimer);
		sendEditMoveY.setInterpolator(new AccelerateInterpolator());
		ObjectAnimator uploadButtonBoxMoveY = ObjectAnimator.ofFloat(
				uploadButtonBox, "translationY", new float[] { 0, moveY });
		uploadButtonBoxMoveY.setDuration(setTtimer);
		uploadButtonBoxMoveY.setInterpolator(new AccelerateInterpolator());
		sendBoxMoveY.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				sendEdit.setEnabled(false);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				rrl_dialogList = (RelativeLayout.LayoutParams) dialogList
						.getLayoutParams();
				if (!forceClosePlusOn || isPlusClick)
				{
					forceClosePlusOn = false;
					rrl_dialogList.height = rrl_dialogList.height + moveY;
				}
				dialogList.setSelection(datas.size() - 1);
				sendEdit.setEnabled(true);
				isPlusOn = false;
				isPlusClick = false;
				isOpenKBClickPlus = false;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		sendBoxMoveY.start();
		sendEditMoveY.start();
		uploadButtonBoxMoveY.start();
	}

	public void closeKeyBoard() {
		sif.closeKeyBoard();
	}

	ChatCell.OnBtnClickListener chatCellClickListener = new ChatCell.OnBtnClickListener() {

		@Override
		public void onTextClick(int position, String Text) {
		}

		@Override
		public void onIconClick(int position) {
		}

		// As in SameCountryChatLayout: the photo viewer opens with request code 12245.
		@Override
		public void onPhotoClick(int position)
		{
			Intent showPhotoIntent = new Intent();
			showPhotoIntent.setClass(sif.context, ShowPhotoActivity.class);
			((Activity) sif.context)
					.startActivityForResult(showPhotoIntent, 12245);
			((Activity) sif.context).overridePendingTransition(
					android.R.anim.fade_in, android.R.anim.fade_out);
		}
	};

	/**
	 * The three panel buttons show their pressed image from DOWN to UP and act on UP. The photo
	 * buttons go to the listener; the location button sends the stored location.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (v.equals(takePhotoBtn)) {
				takePhotoBtn.setIsOn(true);
			}
			if (v.equals(selectPhoto)) {
				selectPhoto.setIsOn(true);
			}
			if (v.equals(locationBtn)) {
				locationBtn.setIsOn(true);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (v.equals(takePhotoBtn)) {
				takePhotoBtn.setIsOn(false);
				if (OnBtnClickListener != null) {
					OnBtnClickListener.onBtnClick(ClickType.takePhoto);
				}
			}
			if (v.equals(selectPhoto)) {
				selectPhoto.setIsOn(false);
				if (OnBtnClickListener != null) {
					OnBtnClickListener.onBtnClick(ClickType.selectPhoto);
				}
			}
			if (v.equals(locationBtn)) {
				locationBtn.setIsOn(false);
				DbHelper dbhelp = new DbHelper(sif.context);
				LocatDbUtil ldu = new LocatDbUtil(sif.context,
						dbhelp.getWritableDatabase(),
						dbhelp.getReadableDatabase());
				LocatObject Lo = ldu.checkLocat();
				dbhelp.close();
				if (Lo != null) {
					sendMessage("我的座標\nLatitude:" + Lo.latitude
							+ "\nLontitude:" + Lo.lontitude);
				} else {
					Toast.makeText(sif.context, "上傳座標錯誤", Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		}
		return true;
	}

	public void setOnBtnClickListener(OnBtnClickListener l) {
		OnBtnClickListener = l;
	}
}
