/*
 * Builds a one-to-one chat screen as a RelativeLayout: a title bar, a scrolling message list, a
 * bottom send box with an overlaid text field, and a three-button upload box that slides up from
 * below. Server responses from room creation, history searches, send confirmations and hub pushes
 * all feed the shared datas list, which the adapter renders; each change is followed by
 * notifyDataSetChanged and a scroll to the last row. Keyboard callbacks from KeyBoardProxy resize
 * the list and move the send box, while the plus button animates the send box and upload box by
 * translationY. The flags isPlusOn, forceClosePlusOn, isOpenKBClickPlus and isPlusClick tie those
 * two paths together. DestinationChatRoom has to hold the room id before sends and history
 * searches reach the right room.
 */
package com.midadex.tailike.layout;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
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
import android.widget.TextView;
import android.widget.Toast;

import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.signalr.listener.ConnectListener;
import com.midadex.signalr.listener.HubOnListener;
import com.midadex.tailike.R;
import com.midadex.tailike.ShowPhotoActivity;
import com.midadex.tailike.TKLikeApplication;
import com.midadex.tailike.cell.ChatCell;
import com.midadex.tailike.cell.ChatRoomUploadButtonCell;
import com.midadex.tailike.cell.SameCountryChatTitleCell;
import com.midadex.tailike.cell.SmartABLayoutCellSendBox;
import com.midadex.tailike.cell.object.MessageObj;
import com.midadex.tailike.cell.object.SameCountry;
import com.midadex.tailike.cell.object.ViewPoint;
import com.midadex.tailike.layout.adapter.SmartAbAdapter;
import com.midadex.tailike.layout.proxy.KeyBoardProxy;
import com.google.gson.Gson;

import dbhelper.DbHelper;
import dbhelper.dbobject.LocatObject;
import dbhelper.dbutil.LocatDbUtil;

import gson.ChatHistory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import object.RoomListObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.ImageLoader;
import util.ScreenUtil;
import util.SignalrPostUtil;

/**
 * Chat view for one contact. It also answers keyboard show, hide and move events through
 * KeyBoardProxy, and handles touches on its own upload buttons.
 */
@SuppressWarnings("deprecation")
public class SameCountryChatLayout extends RelativeLayout implements View.OnTouchListener,
		KeyBoardProxy 
{
	String TAG = "SameCountryChatLayout";

	/**
	 * Screen metrics used for every size here; widths scale from a 1080 reference and heights from
	 * 1920.
	 */
	ScreenInfoUtil sif;
	ViewPoint vp;
	SameCountry sc;
	SameCountryChatTitleCell sameCountryChatTitleCell;
	SmartABLayoutCellSendBox smartAbSendBox;
	SmartAbAdapter smartAbAdapter;
	ListView dialogList;
	EditText sendEdit;
	ArrayList<MessageObj> datas;
	/**
	 * Stays empty until a constructor or a CreateRoom response sets it; every send and history
	 * search passes it as the target room.
	 */
	String DestinationChatRoom = "";
	RelativeLayout.LayoutParams rrl_sendBox;
	RelativeLayout.LayoutParams rrl_sendEdit;
	RelativeLayout.LayoutParams rrl_uploadButtonBox;
	RelativeLayout.LayoutParams rrl_dialogList;
	TextView hintText;
	/**
	 * Avatar URL, given to the adapter as the service icon only when non-empty, so it must be set
	 * before init runs.
	 */
	String serviceurl = "";

	/**
	 * Shared instance used by the ping and history-polling runnables; the other request methods
	 * each create their own.
	 */
	SignalrPostUtil spu;

	/**
	 * Page size and index passed only by searchHistory; the other history requests hard-code 30
	 * and 0.
	 */
	int pageSize = 30;
	int pageIndex = 0;

	// upLoadButtonBox//
	LinearLayout uploadButtonBox;
	ChatRoomUploadButtonCell takePhotoBtn;
	ChatRoomUploadButtonCell selectPhoto;
	ChatRoomUploadButtonCell locationBtn;
	/**
	 * True while the upload box is shown; onPlusClick toggles it at once and the open and close
	 * animations set it again when they end.
	 */
	boolean isPlusOn = false;
	/**
	 * Set when the keyboard opens over a visible upload box, so the hide path closes the box with
	 * no animation and closeUploadButton does not grow the list a second time.
	 */
	boolean forceClosePlusOn = false;
	/**
	 * Set when plus is tapped while the keyboard is up, so refreshViewWithHideKeyBoard opens the
	 * box once it has restored the layout.
	 */
	boolean isOpenKBClickPlus = false;
	/**
	 * Marks a close started by the plus button; closeUploadButton uses it to restore the list
	 * height even when forceClosePlusOn is set.
	 */
	boolean isPlusClick = false;

	/**
	 * Values reported to OnBtnClickListener by onTouch; the location button has none because it
	 * sends its own message.
	 */
	public enum ClickType 
	{
		selectPhoto, takePhoto;
	}

	/**
	 * Listener for the photo buttons; while null, those taps only toggle the highlight.
	 */
	OnBtnClickListener OnBtnClickListener;

	public interface OnBtnClickListener 
	{
		void onBtnClick(ClickType type);
	}

	/**
	 * Inflation constructor: sc is an empty SameCountry and vp stays null, and no room or history
	 * request is made.
	 */
	public SameCountryChatLayout(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.sc = new SameCountry();
		init(context);
	}

	/**
	 * Copies the avatar into serviceurl before init so the adapter gets it. createRoom then
	 * resolves the room id and loads the history.
	 */
	public SameCountryChatLayout(Context context, final ViewPoint vp,
			SameCountry sc) 
	{
		super(context);
		this.vp = vp;
		this.sc = sc;
		this.serviceurl = sc.Avatar;
		init(context);
		createRoom();
	}

	/**
	 * The room id is already known from the list entry, so this constructor skips room creation
	 * and searches history at once.
	 */
	public SameCountryChatLayout(Context context, RoomListObject rlo) 
	{
		super(context);
		this.DestinationChatRoom = rlo.Id;
		this.sc = new SameCountry();
		sc.Name = rlo.Name;
		sc.Account = rlo.AnotherAccount;
		this.serviceurl = rlo.Avatar;
		init(context);
		searchHistory();
	}

	/**
	 * Builds all child views. sc must be set before this runs because the title reads sc.Name. The
	 * AttributeSet constructor sets an empty one.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void init(Context context) 
	{
		setBackgroundColor(Color.WHITE);
		sif = new ScreenInfoUtil(context);
		uploadButtonBox = new LinearLayout(sif.context);
		takePhotoBtn = new ChatRoomUploadButtonCell(sif.context);
		selectPhoto = new ChatRoomUploadButtonCell(sif.context);
		locationBtn = new ChatRoomUploadButtonCell(sif.context);
		// Upload box height is 260/1920 of screen height, for example 260 px on a 1920 px screen
		// or 173 px on a 1280 px one.
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (260d * sif.height / 1920d));
		rrl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		uploadButtonBox.setLayoutParams(rrl);
		uploadButtonBox.setOrientation(LinearLayout.HORIZONTAL);
		uploadButtonBox.setGravity(Gravity.CENTER_HORIZONTAL);
		// A zero-duration animator shifts the box down by its own height, so it starts hidden
		// below the bottom edge. openUploadButton later animates it back to 0.
		ObjectAnimator uploadButtonBoxMoveY = ObjectAnimator.ofFloat(
				uploadButtonBox, "translationY",
				new float[] { 0, (int) (260d * sif.height / 1920d) });
		uploadButtonBoxMoveY.setDuration(0);
		uploadButtonBoxMoveY.start();
		// Each button is 360/1080 of the width, so the three fill one row.
		RelativeLayout.LayoutParams rrl1 = new RelativeLayout.LayoutParams(
				(int) (360d * sif.width / 1080d), (int) (260d * sif.height / 1920d));
		rrl1.setMargins(0, 0, 0, 0);
		takePhotoBtn.setLayoutParams(rrl1);
		takePhotoBtn.setOnRes(R.drawable.btn_im_camera_click);
		takePhotoBtn.setOffRes(R.drawable.btn_im_camera);
		// onTouch drives each button's pressed image and its action.
		takePhotoBtn.setOnTouchListener(this);
		takePhotoBtn.setText(sif.context.getString(R.string.take_photo_2));
		takePhotoBtn.setIsOn(false);
		uploadButtonBox.addView(takePhotoBtn);
		RelativeLayout.LayoutParams rrl2 = new RelativeLayout.LayoutParams(
				(int) (360d * sif.width / 1080d), (int) (260d * sif.height / 1920d));
		rrl2.setMargins(0, 0, 0, 0);
		selectPhoto.setLayoutParams(rrl2);
		selectPhoto.setOnRes(R.drawable.btn_im_pic_click);
		selectPhoto.setOffRes(R.drawable.btn_im_pic);
		selectPhoto.setOnTouchListener(this);
		selectPhoto.setText(sif.context.getString(R.string.select_photo));
		selectPhoto.setIsOn(false);
		uploadButtonBox.addView(selectPhoto);
		RelativeLayout.LayoutParams rrl3 = new RelativeLayout.LayoutParams(
				(int) (360d * sif.width / 1080d), (int) (260d * sif.height / 1920d));
		rrl3.setMargins(0, 0, 0, 0);
		locationBtn.setLayoutParams(rrl3);
		locationBtn.setOnRes(R.drawable.btn_im_lbs_click);
		locationBtn.setOffRes(R.drawable.btn_im_lbs);
		locationBtn.setOnTouchListener(this);
		locationBtn.setText(sif.context.getString(R.string.upload_location));
		locationBtn.setIsOn(false);
		uploadButtonBox.addView(locationBtn);
		spu = new SignalrPostUtil(sif.context);
		sameCountryChatTitleCell = new SameCountryChatTitleCell(context);
		RelativeLayout.LayoutParams rrl4 = new RelativeLayout.LayoutParams(
				(int) sif.width, (int) (160d * sif.height / 1920d));
		sameCountryChatTitleCell.setLayoutParams(rrl4);
		// Reads sc.Name, which is why every constructor sets sc before calling init.
		sameCountryChatTitleCell.setText(sc.Name);
		addView(sameCountryChatTitleCell);
		smartAbSendBox = new SmartABLayoutCellSendBox(context);
		RelativeLayout.LayoutParams rrl5 = new RelativeLayout.LayoutParams(
				(int) sif.width, (int) (160d * sif.height / 1920d));
		Log.e(TAG, "height : " + sif.height + " height : " + sif.height
				+ " status bar height : " + sif.getStatusBarHeight());
		rrl5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		smartAbSendBox.setLayoutParams(rrl5);
		// Routes send and plus taps from the send box to onBtnClickListener.
		smartAbSendBox.setOnBtnClickListener(onBtnClickListener);
		addView(smartAbSendBox);
		addView(uploadButtonBox);
		// The text field is a separate child laid over the bottom bar. It starts 160/1080 of the
		// width in and is 710/1080 wide, so it moves separately from the send box in every layout
		// change.
		sendEdit = new EditText(context);
		RelativeLayout.LayoutParams rrl6 = new RelativeLayout.LayoutParams(
				(int) (710d * sif.width / 1080d), (int) (160d * sif.height / 1920d));
		rrl6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rrl6.setMargins((int) (160d * sif.width / 1080d), 0, 0, 0);
		sendEdit.setLayoutParams(rrl6);
		sendEdit.setBackgroundColor(Color.TRANSPARENT);
		sendEdit.setMaxLines(1);
		sendEdit.setPadding((int) (30d * sif.height / 1920d), 0, 0, 0);
		TextPaint pSendEdit = sendEdit.getPaint();
		pSendEdit.setTextSize((int) (56d * sif.height / 1920d));
		addView(sendEdit);
		// Stops the IME from replacing the screen with its full-screen extract editor.
		sendEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		// The adapter is given this list, so every later add, clear or reverse must be followed by
		// notifyDataSetChanged.
		datas = new ArrayList<MessageObj>();
		smartAbAdapter = new SmartAbAdapter(context, datas);
		smartAbAdapter.setDefaultIcon(R.drawable.pic_default_man);
		smartAbAdapter.setOnChatCellClickListener(chatCellClickListener);
		if (!"".equals(serviceurl)) 
		{
			smartAbAdapter.setServiceIcon(serviceurl);
		}
		// This ListView closes the keyboard on a tap and passes every other touch event on as
		// usual.
		dialogList = new ListView(sif.context) 
		{
			private float touchx;
			private float touchy;
			private int mPosition;

			@SuppressLint("Recycle")
			@Override
			public boolean dispatchTouchEvent(MotionEvent ev) 
			{
				int currentaction = ev.getActionMasked() & MotionEvent.ACTION_MASK;
				boolean touchLogic = true;
				switch (currentaction) 
				{
				case MotionEvent.ACTION_DOWN:
					// Remembers the row and point under the finger so ACTION_UP can tell a tap
					// from a drag across rows.
					mPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
					touchx = ev.getX();
					touchy = ev.getY();
					touchLogic = super.dispatchTouchEvent(ev);
					break;
				case MotionEvent.ACTION_MOVE:
					touchLogic = super.dispatchTouchEvent(ev);
					break;
				case MotionEvent.ACTION_UP:
					int positionUp = pointToPosition((int) ev.getX(), (int) ev.getY());
					// The finger was lifted over a different row, so the pressed state is cleared
					// and no keyboard check runs.
					if (positionUp != mPosition) 
					{
						setPressed(false);
						invalidate();
						// Passes the event to the list so the gesture finishes.
						return super.dispatchTouchEvent(ev);
					} 
					else 
					{
						setPressed(false);
						super.dispatchTouchEvent(ev);

						// a tap without much movement closes the keyboard
						if (ev.getX() - touchx < 10f && ev.getY() - touchy < 10f
								&& !isHiddenKeyBoard) 
						{
							// The differences are signed, so only rightward or downward movement
							// of 10 px or more counts as a drag. The check also needs the keyboard
							// to be showing.
							closeKeyBoard();
						}
					}
				// The same-row ACTION_UP branch has no break, so it also reaches this default and
				// dispatches the event once more.
				default:
					touchLogic = super.dispatchTouchEvent(ev);
					break;
				}
				return touchLogic;
			}
		};
		// A transparent selector keeps rows from showing a highlight when pressed.
		dialogList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		ScreenUtil su = new ScreenUtil(sif.context);
		RelativeLayout.LayoutParams rrl7;
		// Tablets use real_height for the list height and phones use height. On a 1920 px phone
		// with a 75 px status bar the list is 1450 - 75 = 1375 px.
		if (su.isTablet()) 
		{
			rrl7 = new RelativeLayout.LayoutParams(
					(int) sif.width, (int) (1450d * sif.real_height / 1920d - sif.getStatusBarHeight()));
		} 
		else 
		{
			rrl7 = new RelativeLayout.LayoutParams(
					(int) sif.width, (int) (1450d * sif.height / 1920d - sif.getStatusBarHeight()));
		}
		// The 160/1920 top margin keeps the list below the title bar.
		rrl7.setMargins(0, (int) (160d * sif.height / 1920d), 0, 0);
		dialogList.setLayoutParams(rrl7);
		addView(dialogList);
		dialogList.setDivider(new ColorDrawable(Color.TRANSPARENT));
		dialogList.setClickable(false);
		dialogList.setAdapter(smartAbAdapter);
		// Locks the shared ImageLoader during touch scrolls and flings, and unlocks it when
		// scrolling goes idle.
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
	 * Asks the server for a room with this contact and keeps the room id from "Data" only when
	 * "Success" is true. searchHistory runs either way, so a false result searches with the
	 * previous id, which is empty for the ViewPoint constructor. A parse error is swallowed and no
	 * history loads; a failed request does nothing.
	 */
	public void createRoom() {
		SignalrPostUtil spu = new SignalrPostUtil(sif.context);
		spu.CreateRoom(sc.Id, new PostFormProxy() {

			@Override
			public void PostSuccess(String response) {
				Log.e(TAG, "is create room : " + response);
				try {
					JSONObject jb = new JSONObject(response);

					if (jb.has("Success")) {
						if (jb.optBoolean("Success")) {
							DestinationChatRoom = jb.getString("Data");
						}
					}
					searchHistory();
				} catch (Exception e) {
				}
			}

			@Override
			public void PostFailed(Exception error) {

			}
		});
	}

	/**
	 * Loads one page into datas through getHistoryProxy, appending to what is already there.
	 */
	public void searchHistory() {
		SignalrPostUtil spu = new SignalrPostUtil(sif.context);
		spu.SearchHistory(DestinationChatRoom, pageSize, pageIndex, getHistoryProxy);
	}

	/**
	 * Adds the returned MessageObj page to datas and marks a row as the user's own when its
	 * Source, as a string, equals the application user id. Collections.reverse then flips the
	 * whole list, including rows already present, before it jumps to the last row. A false
	 * "Success" or a JSON error leaves datas unchanged.
	 */
	PostFormProxy getHistoryProxy = new PostFormProxy() {

		@Override
		public void PostSuccess(String response) {
			Log.e(TAG, "get Histroy response: " + response);

			try {
				JSONObject jb = new JSONObject(response);

				if (jb.has("Success") && jb.optBoolean("Success")) {
					Gson gson = new Gson();
					datas.addAll(Arrays.asList(gson.fromJson(jb.getString("Data"),
							MessageObj[].class)));
					SharedPreferences sp = sif.context.getSharedPreferences(
							"tokenPreference", Context.MODE_PRIVATE);
					String acc = sp.getString("account", "");
					String id = TKLikeApplication.getInstance().getUserid();
					Log.e(TAG, "user id : " + id);
					for (MessageObj mo : datas) {
						// Concatenating with "" turns Source into a string whatever its type, so
						// it can be compared with the id string.
						mo.isSelf = id.equals("" + mo.Source);
					}
					Collections.reverse(datas);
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

	/**
	 * onPlusClick flips isPlusOn before any animation runs. With the keyboard hidden it slides the
	 * box up at once. Otherwise it sets isOpenKBClickPlus and runs the hidden-keyboard layout,
	 * whose last step opens the box; that layout call does not close the keyboard itself.
	 */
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

	/**
	 * After a hub connection, this creates the room again and then fetches the newest 30 messages
	 * as ChatHistory. It appends them to datas without clearing, so rows already loaded stay.
	 */
	ConnectListener connectListener = new ConnectListener() {

		@Override
		public void onConnectSuccess() {
			SignalrPostUtil spu = new SignalrPostUtil(sif.context);
			spu.CreateRoom(sc.Id, new PostFormProxy() {

				@Override
				public void PostSuccess(String response) {
					Log.e(TAG, "is create room : " + response);
					try {
						JSONObject jb = new JSONObject(response);

						if (jb.optBoolean("Success")) {
							DestinationChatRoom = jb.getString("Data");
						}
						Log.e(TAG, "chatroom id : " + DestinationChatRoom);

						SignalrPostUtil spu = new SignalrPostUtil(sif.context);
						spu.SearchHistory(DestinationChatRoom, 30, 0,
								new PostFormProxy() {

									@Override
									public void PostSuccess(String response) {
										Log.e(TAG, "search history room : "
												+ response);
										try {
											Log.e(TAG,
													"chatroom id : " + DestinationChatRoom);
											JSONObject jb = new JSONObject(
													response);
											Gson gson = new Gson();
											List<ChatHistory> list = new ArrayList<ChatHistory>();
											try {
												// If "Data" is missing or does not parse, list stays
												// empty and only an empty notify runs.
												list = Arrays.asList(gson
														.fromJson(jb.getString("Data"),
																ChatHistory[].class));
											} catch (Exception e) {

											}
											Collections.reverse(list);
											SharedPreferences sp = sif.context
													.getSharedPreferences(
															"tokenPreference",
															Context.MODE_PRIVATE);
											String acc = sp.getString("account",
													"");
											for (ChatHistory data : list) {
												MessageObj mo = new MessageObj();
												mo.Value = data.Value;
												// Own messages are matched by the stored account,
												// ignoring case and spaces, so "Ann Lee" and
												// "annlee" match. A null SourceAccount throws and is
												// caught by the outer catch, which skips the rest of
												// the page.
												mo.isSelf = acc
														.toLowerCase()
														.replace(" ", "")
														.equals(data.SourceAccount
																.toLowerCase()
																.replace(" ",
																		""));
												datas.add(mo);
											}
											smartAbAdapter
													.notifyDataSetChanged();
											dialogList
													.smoothScrollToPosition(datas
															.size() - 1);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									@Override
									public void PostFailed(Exception error) {

									}
								});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void PostFailed(Exception error) {

				}
			});
		}

		@Override
		public void onConnectFail() {

		}

		@Override
		public void onConnectError() {

		}

		@Override
		public void onHubOnError(String error) {

		}
	};

	/**
	 * Runs both pingRun and getHistoryRun. It is created during construction, so it posts to that
	 * thread's looper.
	 */
	Handler pinghd = new Handler();
	boolean isOnline = true;

	/**
	 * While online, each successful ping schedules the next one in 10 s. A false "Success", an
	 * unparsable response or a failed request sets isOnline to false and hands over to history
	 * polling every 5 s. When already offline, it goes straight to polling.
	 */
	Runnable pingRun = new Runnable() {

		@Override
		public void run() {
			if (isOnline) {
				spu.Ping(new PostFormProxy() {

					@Override
					public void PostSuccess(String response) {
						try {
							JSONObject jb = new JSONObject(response);
							if (!jb.optBoolean("Success")) {
								isOnline = false;
								pinghd.removeCallbacks(pingRun);
								pinghd.postDelayed(getHistoryRun, 5000);
							} else {
								pinghd.postDelayed(pingRun, 10000);
							}
						} catch (JSONException e) {
							isOnline = false;
							pinghd.removeCallbacks(pingRun);
							pinghd.postDelayed(getHistoryRun, 5000);
							e.printStackTrace();
						}
					}

					@Override
					public void PostFailed(Exception error) {
						isOnline = false;
						pinghd.removeCallbacks(pingRun);
						pinghd.postDelayed(getHistoryRun, 5000);
					}
				});
			} else {
				pinghd.removeCallbacks(this);
				pinghd.postDelayed(getHistoryRun, 5000);
			}
		}
	};

	/**
	 * Counts successful offline polls since the last hand-back to pingRun.
	 */
	int historyNum = 0;

	/**
	 * Only acts while offline. Each successful poll rebuilds datas from scratch: a placeholder row
	 * from R.string.please_input, then the history oldest-last after the reverse. On the 13th
	 * success historyNum passes 12, is reset, and pingRun is posted. Nothing here sets isOnline
	 * back to true, so pingRun takes its offline branch and schedules polling again. A failed
	 * request or an exception schedules nothing, so polling stops.
	 */
	Runnable getHistoryRun = new Runnable() {

		@Override
		public void run() {
			if (!isOnline) {
				spu.SearchHistory(DestinationChatRoom, 30, 0,
						new PostFormProxy() {

							@Override
							public void PostSuccess(String response) {
								Log.e(TAG, "search history room : "
										+ response);
								try {
									JSONObject jb = new JSONObject(
											response);
									Gson gson = new Gson();
									List<ChatHistory> list = new ArrayList<ChatHistory>();
									try {
										list = Arrays.asList(gson
												.fromJson(jb.getString("Data"),
														ChatHistory[].class));
									} catch (Exception e) {

									}
									Collections.reverse(list);
									SharedPreferences sp = sif.context
											.getSharedPreferences(
													"tokenPreference",
													Context.MODE_PRIVATE);
									String acc = sp.getString("account",
											"");
									datas.clear();
									MessageObj mo1 = new MessageObj();
									mo1.Value = sif.context
											.getString(R.string.please_input);
									datas.add(mo1);
									for (ChatHistory data : list) {
										MessageObj mo = new MessageObj();
										mo.Value = data.Value;
										mo.isSelf = acc
												.toLowerCase()
												.replace(" ", "")
												.equals(data.SourceAccount
														.toLowerCase()
														.replace(" ",
																""));
										datas.add(mo);
									}
									smartAbAdapter.notifyDataSetChanged();
									dialogList.smoothScrollToPosition(datas
											.size() - 1);
									historyNum++;
									if (historyNum > 12) {
										pinghd.removeCallbacks(getHistoryRun);
										pinghd.post(pingRun);
										historyNum = 0;
									} else {
										pinghd.postDelayed(getHistoryRun, 5000);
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
		}
	};

	/**
	 * Send throttle. The no-argument sendMessage clears it for its in-flight request and restores
	 * it on every outcome; sendRun sets it back 2 s after a successful location send.
	 */
	boolean canSend = true;
	Handler sendhd = new Handler();
	Runnable sendRun = new Runnable() {

		@Override
		public void run() {
			canSend = true;
		}
	};

	/**
	 * Blocks a second send while one is in flight. Text that is empty once spaces are removed is
	 * not sent; other whitespace such as newlines is kept. On success the shown text is read again
	 * from sendEdit when the response arrives, then the field is cleared. canSend is restored on
	 * success, on "Success" false, on JSON errors and on failure.
	 */
	void sendMessage() {
		if (canSend) {
			canSend = false;
			SignalrPostUtil spu = new SignalrPostUtil(sif.context);
			Log.e(TAG, "same country DestinationChatRoom : "
					+ DestinationChatRoom);
			if (sendEdit.getText().toString().replaceAll(" ", "").length() < 1) {
				canSend = true;
			} else {
				spu.SendMessage(DestinationChatRoom,
						sendEdit.getText().toString() + "", new PostFormProxy() {

							@Override
							public void PostSuccess(String response) {
								Log.e(TAG, "send message response : "
										+ response);
								try {
									JSONObject jb = new JSONObject(response);
									if (jb.optBoolean("Success")) {
										MessageObj mo = new MessageObj();
										mo.Value = sendEdit.getText()
												.toString() + "";
										mo.isSelf = true;
										datas.add(mo);
										smartAbAdapter.notifyDataSetChanged();
										dialogList.smoothScrollToPosition(datas
												.size() - 1);
										sendEdit.clearComposingText();
										sendEdit.getText().clear();
									}
									canSend = true;
								} catch (JSONException e) {
									e.printStackTrace();
									canSend = true;
								}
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
	 * Sends fixed text, used for the location message. It never sets canSend to false, so the
	 * toast branch appears only while a no-argument send is awaiting its response. A successful
	 * send also clears sendEdit, even though its text came from myText.
	 */
	void sendMessage(final String myText) 
	{
		
		if (canSend) 
		{
			SignalrPostUtil spu = new SignalrPostUtil(sif.context);
			Log.e(TAG, "same country DestinationChatRoom : "
					+ DestinationChatRoom);
			spu.SendMessage(DestinationChatRoom, myText, new PostFormProxy() {

				@Override
				public void PostSuccess(String response) 
				{
					Log.e(TAG, "send message response : " + response);
					try {
						JSONObject jb = new JSONObject(response);
						if (jb.optBoolean("Success")) 
						{
							MessageObj mo = new MessageObj();
							mo.Value = myText;
							mo.isSelf = true;
							datas.add(mo);
							smartAbAdapter.notifyDataSetChanged();
							dialogList.smoothScrollToPosition(datas.size() - 1);
							sendEdit.clearComposingText();
							sendEdit.getText().clear();
							sendhd.postDelayed(sendRun, 2000);
						}
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
				}

				@Override
				public void PostFailed(Exception error) 
				{

				}
			});
		} 
		else 
		{
			// Shows a fixed warning in a custom TextView toast. The offsets are about half a
			// pixel, for example 1080 / 1080 / 2 = 0.5, which truncates to 0, so the toast sits
			// centered.
			TextView tv = new TextView(sif.context);
			tv.setText("讯息不要发送太快");
			Toast t = new Toast(sif.context);
			t.setView(tv);
			t.setDuration(5000);
			t.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL,
					(int) (sif.real_width / 1080d / 2d),
					(int) (sif.height / 1920d / 2d));
			t.show();
		}

	}

	/**
	 * Uses element 3 of the hub arguments as the incoming text. A shorter array throws
	 * JSONException, which is logged and the message is dropped.
	 */
	HubOnListener onGetMessageListener = new HubOnListener() {

		@Override
		public void onGetSomething(JSONArray jb) 
		{
			try {
				sendOtherMessage(jb.getString(3));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Appends a message from the other side locally; nothing is sent to the server.
	 */
	public void sendOtherMessage(String msg) {
		MessageObj mo = new MessageObj();
		mo.Value = msg;
		mo.isSelf = false;
		datas.add(mo);
		smartAbAdapter.notifyDataSetChanged();
		dialogList.smoothScrollToPosition(datas.size() - 1);
	}

	/**
	 * Appends the user's own photo row locally, with the URL as its value and ChatType "1"; no
	 * request is made here.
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

	public String getChatRoomId() {
		return DestinationChatRoom;
	}

	public ViewPoint getViewPoint() {
		return vp;
	}

	@Override
	public void shownKeyBoard(int keyboardHeight) {
		refreshViewWithShowKeyBoard(keyboardHeight);
	}

	@Override
	public void hideKeyBoard() {
		refreshViewWithHideKeyBoard();
	}

	/**
	 * Read by the list's tap handler and by onPlusClick. The show, move and KeyAsync paths set it,
	 * and the hide path sets it last.
	 */
	boolean isHiddenKeyBoard = true;

	/**
	 * Replaces the bottom alignment with absolute top margins worked out from the keyboard height.
	 * On a 1920 px screen with a 75 px status bar and an 800 px keyboard, the send box and text
	 * field get a top margin of 1610 - 75 - 800 = 735 and the list height is 1450 - 75 - 800 =
	 * 575. (sif.height - sif.height) is always 0. This path uses height even on tablets.
	 */
	public void refreshViewWithShowKeyBoard(int keyboardHeight) 
	{
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(
				(int) sif.width, (int) (160d * sif.height / 1920d));
		Log.e(TAG, "height : " + sif.height + " height : " + sif.height
				+ " status bar height : " + sif.getStatusBarHeight());
		rrl.setMargins(
				0, (int) (1610d * sif.height / 1920d - sif.getStatusBarHeight())
				- (int) (sif.height - sif.height) - keyboardHeight, 0,
				0);
		smartAbSendBox.setLayoutParams(rrl);
		RelativeLayout.LayoutParams rrl1 = new RelativeLayout.LayoutParams(
				(int) (710d * sif.width / 1080d), (int) (160d * sif.height / 1920d));
		rrl1.setMargins(
				(int) (160d * sif.width / 1080d),
				(int) (1610d * sif.height / 1920d - sif.getStatusBarHeight())
				- (int) (sif.height - sif.height) - keyboardHeight, 0,
				0);
		sendEdit.setLayoutParams(rrl1);
		RelativeLayout.LayoutParams rrl2 = new RelativeLayout.LayoutParams(
				(int) sif.width, (int) (1450d * sif.height / 1920d
						- sif.getStatusBarHeight() - (int) (sif.height - sif.height))
				- keyboardHeight);
		rrl2.setMargins(0, (int) (160d * sif.height / 1920d), 0, 0);
		dialogList.setLayoutParams(rrl2);
		isHiddenKeyBoard = false;
	}

	/**
	 * Puts the send box, text field and upload box back at the bottom with fresh params, which
	 * drops any margins moveViewWithKeyBoard changed. It then sizes the list as init does. A plus
	 * tap made while the keyboard was up opens the box with animation; a box that the keyboard
	 * forced closed is closed with no animation. isHiddenKeyBoard is set only after those calls.
	 */
	public void refreshViewWithHideKeyBoard() 
	{
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(
				(int) sif.width, (int) (sif.height * 160d / 1920d));
		Log.e(TAG, "height : " + sif.height + " height : " + sif.height
				+ " status bar height : " + sif.getStatusBarHeight());
		rrl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		smartAbSendBox.setLayoutParams(rrl);
		RelativeLayout.LayoutParams rrl1 = new RelativeLayout.LayoutParams(
				(int) (710d * sif.width / 1080d), (int) (sif.height * 160d / 1920d));
		rrl1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rrl1.setMargins((int) (160d * sif.width / 1080d), 0, 0, 0);
		sendEdit.setLayoutParams(rrl1);
		RelativeLayout.LayoutParams rrl2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (sif.height * 260d / 1920d));
		rrl2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		uploadButtonBox.setLayoutParams(rrl2);
		ScreenUtil su = new ScreenUtil(sif.context);
		RelativeLayout.LayoutParams rrl3;
		if (su.isTablet()) 
		{
			rrl3 = new RelativeLayout.LayoutParams(
					(int) sif.width, (int) (1450d * sif.real_height / 1920d - sif.getStatusBarHeight()));
		} 
		else 
		{
			rrl3 = new RelativeLayout.LayoutParams(
					(int) sif.width, (int) (1450d * sif.height / 1920d - sif.getStatusBarHeight()));
		}
		rrl3.setMargins(0, (int) (sif.height * 160d / 1920d), 0, 0);
		dialogList.setLayoutParams(rrl3);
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

	int totaldis = 0;
	/**
	 * Animation length in ms for the upload box and send box slides, unless isNoDuration is
	 * passed.
	 */
	int duration = 250;

	/**
	 * Changes the current layout params in place as the keyboard moves. If the upload box is open,
	 * it lowers the three bottom margins by the box height and gives that height back to the list.
	 * For example, an open-box list of 1115 px with an 800 px move becomes 1115 - 800 + 260 = 575,
	 * the same height the show path computes. It then marks the box closed with forceClosePlusOn.
	 */
	@Override
	public void moveViewWithKeyBoard(int keyboardDis) {
		isHiddenKeyBoard = false;
		totaldis += keyboardDis;
		RelativeLayout.LayoutParams rrl = (RelativeLayout.LayoutParams) smartAbSendBox
				.getLayoutParams();
		if (isPlusOn) 
		{
			rrl.bottomMargin -= (int) (sif.height * 260d / 1920d);
		}

		RelativeLayout.LayoutParams rrl1 = (RelativeLayout.LayoutParams) sendEdit
				.getLayoutParams();
		if (isPlusOn) 
		{
			rrl1.bottomMargin -= (int) (sif.height * 260d / 1920d);
		}

		RelativeLayout.LayoutParams rrl2 = (RelativeLayout.LayoutParams) uploadButtonBox
				.getLayoutParams();
		if (isPlusOn) 
		{
			rrl2.bottomMargin -= (int) (sif.height * 260d / 1920d);
		}

		RelativeLayout.LayoutParams rrl3 = (RelativeLayout.LayoutParams) dialogList
				.getLayoutParams();
		if (isPlusOn) 
		{
			rrl3.height = rrl3.height - keyboardDis
					+ (int) (sif.height * 260d / 1920d);
			isPlusOn = false;
			forceClosePlusOn = true;
		} 
		else 
		{
			rrl3.height -= keyboardDis;
		}
		dialogList.setSelection(datas.size() - 1);

	}

	/**
	 * Slides the send box and text field up by moveY while the upload box rises from moveY to 0.
	 * Only the send box animator has a listener. At its start the text field is disabled and the
	 * list shrinks by moveY, for example 1375 to 1115 at 1920 px. At its end the field is
	 * re-enabled and isPlusOn is set.
	 */
	public void openUploadButton(final int moveY, boolean isNoDuration) {
		int setTtimer = 0;
		if (isNoDuration) {
			setTtimer = 0;
		} else {
			setTtimer = duration;
		}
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
	 * Reverses openUploadButton with an accelerating curve. At the end the list gets moveY back,
	 * unless the close was forced by the keyboard and not started by plus, because
	 * moveViewWithKeyBoard already returned that height. It then clears isPlusOn, isPlusClick and
	 * isOpenKBClickPlus.
	 */
	public void closeUploadButton(final int moveY, boolean isNoDuration) {
		int setTtimer = 0;
		if (isNoDuration) {
			setTtimer = 0;
		} else {
			setTtimer = duration;
		}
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

	/**
	 * A photo tap opens ShowPhotoActivity with that row's value as "url". The cast needs
	 * sif.context to be an Activity, or it throws ClassCastException.
	 */
	ChatCell.OnBtnClickListener chatCellClickListener = new ChatCell.OnBtnClickListener() {

		@Override
		public void onTextClick(int position, String Text) {

		}

		@Override
		public void onIconClick(int position) {

		}

		@Override
		public void onPhotoClick(int position) 
		{
			Intent showPhotoIntent = new Intent();
			showPhotoIntent.setClass(sif.context, ShowPhotoActivity.class);
			showPhotoIntent.putExtra("url", datas.get(position).Value);
			((Activity) sif.context)
					.startActivityForResult(showPhotoIntent, 12245);
			((Activity) sif.context).overridePendingTransition(
					android.R.anim.fade_in, android.R.anim.fade_out);
		}
	};

	/**
	 * Calls sif.closeKeyBoard on an AsyncTask worker thread, then marks the keyboard hidden and
	 * re-enables the list on the main thread in onPostExecute.
	 */
	class KeyAsync extends AsyncTask<Void, Void, Void> 
	{

		@Override
		protected Void doInBackground(Void... params) 
		{
			sif.closeKeyBoard();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			isHiddenKeyBoard = true;
			dialogList.setEnabled(true);
			super.onPostExecute(result);
		}
		
	}

	/**
	 * DOWN shows the pressed image and UP clears it and acts. Photo buttons report a ClickType,
	 * and the location button reads the last stored location from the database. A found location
	 * is sent as a text message, and a missing one shows a toast. Returning true consumes every
	 * event, so the buttons' own click handling never runs.
	 */
	@SuppressWarnings("deprecation")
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
				LocatObject Lo = new LocatObject();
				Lo = ldu.checkLocat();
				if (Lo != null) {
					String location = "我的座標\nLatitude:" + Lo.latitude
							+ "\nLontitude:" + Lo.lontitude;
					sendMessage(location);
					Log.d(TAG, location);
				} else {
					Toast.makeText(sif.context, "上傳座標錯誤", Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		}
		return true;
	}

	/**
	 * Replaces any earlier listener; passing null turns the photo actions off.
	 */
	public void setOnBtnClickListener(OnBtnClickListener l) {
		OnBtnClickListener = l;
	}
}
