/*
 * Builds a vertical screen with a news marquee, a four-tab category bar and a list of nearby
 * points, then fills the list through a chain of network callbacks. A location passed to
 * getPosition starts the chain. A server time request decides whether stored weather is more than
 * six hours old, a weather request refreshes the weather table if so, and a Gift search near the
 * position fills viewpoints. Each search result becomes a ViewPoint with distance, travel times
 * and weather found by zip code; the points are sorted nearest first, shown, and written to a
 * cache table in the background. The loading dialog opens when a location arrives and closes at
 * the last step or on a failure, tracked through the dialog and dialogShow fields.
 */
package com.midadex.tailike.layout;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midadex.androidcommonlib.service.allabstract.DownloadXmlProxy;
import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.androidcommonlib.service.allabstract.PostJsonProxy;
import com.midadex.androidcommonlib.util.InputStreamUtil;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.MarqeeButtonCell;
import com.midadex.tailike.cell.ViewPointTypeButtonCell;
import com.midadex.tailike.cell.object.ViewPoint;
import com.midadex.tailike.cell.object.WeatherObjectFromServer;
import com.midadex.tailike.cell.object.WeatherObject;
import com.midadex.tailike.dialog.LoadingDialogView;
import com.midadex.tailike.dialog.LoginFaileDialogView;
import com.midadex.tailike.enums.CategoryType;
import com.midadex.tailike.enums.WeatherType;
import com.midadex.tailike.layout.adapter.ViewPointAdapter;
import com.midadex.tailike.layout.proxy.ADNewsClickProxy;
import com.midadex.tailike.layout.proxy.LocationProxy;
import com.midadex.tailike.layout.proxy.ViewPointProxy;
import com.midadex.tailike.layout.proxy.ViewTypeMenuProxy;
import com.google.gson.Gson;

import dbhelper.DbHelper;
import dbhelper.dbobject.WeatherDbObject;
import dbhelper.dbutil.GiftListCacheDbUtil;
import dbhelper.dbutil.WeatherDbUtil;
import dbhelper.dbutil.WeatherTimeDbUtil;

import gson.ADNewsObject;
import gson.SearchJson;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import util.ADUtil;
import util.DialogUtil;
import util.ImageLoader;
import util.MapDistanceUtil;
import util.MarqueeTextView;
import util.SearchUtil;
import util.SignalrPostUtil;
import util.WeatherComUtil;
import util.XmlParserUtil;

/**
 * Acts as its own click listener for the tab buttons and the marquee bar. As a LocationProxy, its
 * getPosition callback starts loading.
 */
public class GiftListLayout extends LinearLayout implements View.OnClickListener,
		LocationProxy {

	private String TAG = GiftListLayout.class.getSimpleName();
	/**
	 * Holds the latest loading dialog from showDialog. Each call replaces it, so dismissDialog
	 * closes only the most recent one.
	 */
	Dialog dialog;
	LoadingDialogView loadingDialog;
	MarqeeButtonCell marqeeButtonCell;
	LinearLayout topMenu, marqueeBar;
	ViewPointAdapter viewPointAdapter;
	ListView list;
	/**
	 * Backing list shared with viewPointAdapter. It is cleared and refilled in place, never
	 * replaced, so the adapter keeps the same list object and only needs notifyDataSetChanged.
	 */
	ArrayList<ViewPoint> viewpoints;
	CategoryType categoryType = CategoryType.Gift;
	String viewType = "Gift";
	ViewPointTypeButtonCell sceneBtn, resBtn, hotelBtn, giftBtn;
	/**
	 * Position used for searches and distances, set in getPosition; both stay 0 until a location
	 * arrives.
	 */
	double lonNow, latNow;
	int meter = 5000;
	int meterDis = 5000, meterCount = 0;
	boolean loadingPage = false;
	int listLocation = 0;
	/**
	 * Filled only by downloadXmlProxy; setCacheWithViewPointList reads its first entry.
	 */
	ArrayList<WeatherObject> weatherObjects;
	/**
	 * offSetY and scrollPos together describe the saved scroll state. scrollPos is the first
	 * visible row index, recorded when scrolling stops, and offSetY is that row's top offset in
	 * pixels.
	 */
	int offSetY = 0;
	int scrollPos = 0;

	public void setListItemCLickListener(ViewPointProxy viewPointProxy) {
		list.setOnItemClickListener(viewPointProxy);
	}

	/**
	 * Indexes the sorted viewpoints list, which is the order the adapter shows, so a row position
	 * from an item click maps to the same point.
	 */
	public ViewPoint getViewPointPosition(int position) {
		return viewpoints.get(position);
	}

	/**
	 * screenInfo is set before initView because every size in initView is scaled from it.
	 */
	public GiftListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setBackgroundColor(Color.WHITE);
		screenInfo = new ScreenInfoUtil(context);
		initView();
	}

	public GiftListLayout(Context context) {
		this(context, null);
	}

	private void initView() {
		setBackgroundColor(Color.WHITE);
		LayoutParams lll;

		// Sizes are given for a 1080 by 1920 reference screen and scaled to the device. For
		// example, the bar height of 110 on a real_height of 1280 becomes (int)(110*1280/1920) =
		// 73 px.
		marqueeBar = new LinearLayout(screenInfo.context);
		marqueeBar.setOrientation(LinearLayout.HORIZONTAL);
		marqueeBar.setGravity(Gravity.CENTER_VERTICAL);
		marqueeBar.setBackgroundResource(R.drawable.bg_new);
		lll = new LayoutParams((int) screenInfo.width,
				(int) (110d * screenInfo.real_height / 1920d));
		marqueeBar.setLayoutParams(lll);
		addView(marqueeBar);

		MarqueeTV = new MarqueeTextView(screenInfo.context);
		// The marquee text takes 980 of the 1080 reference width and the news button after it
		// takes the other 100, so together they fill the bar.
		MarqueeTV.setCellWidth((int) (980d * screenInfo.width / 1080d));
		lll = new LayoutParams((int) (980d * screenInfo.width / 1080d),
				(int) (110d * screenInfo.real_height / 1920d));
		MarqueeTV.setLayoutParams(lll);
		ADUtil adu = new ADUtil(screenInfo.context);
		// Welcome text shown until the news request succeeds; getNewsListPostFormProxy then
		// replaces it with a random headline.
		MarqueeTV.setText(
				"      "+screenInfo.context.getString(R.string.welcome_use)
				+ screenInfo.context.getString(R.string.app_name)
				+ screenInfo.context.getString(R.string.program)
				+ "~");
		// The news request starts while the view is being constructed. Its answer arrives later in
		// getNewsListPostFormProxy.
		adu.getNewsList(getNewsListPostFormProxy);
		MarqueeTV.setTextColor(Color.argb(255, 85, 85, 85));
		MarqueeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (44d * screenInfo.real_height / 1920d));
		MarqueeTV.setGravity(Gravity.CENTER_VERTICAL);
		marqueeBar.addView(MarqueeTV);

		MarqueeTV.scrollText(10f);

		marqeeButtonCell = new MarqeeButtonCell(screenInfo.context);
		lll = new LayoutParams((int) (100d * screenInfo.width / 1080d),
				(int) (110d * screenInfo.real_height / 1920d));
		marqeeButtonCell.setLayoutParams(lll);
		marqueeBar.addView(marqeeButtonCell);

		topMenu = new LinearLayout(screenInfo.context);
		topMenu.setOrientation(LinearLayout.HORIZONTAL);
		topMenu.setBackgroundColor(Color.GREEN);
		lll = new LayoutParams((int) screenInfo.width,
				(int) (150d * screenInfo.real_height / 1920d));
		lll.setMargins(0, 0, 0, (int) (15d * screenInfo.real_height / 1920d));
		topMenu.setLayoutParams(lll);
		addView(topMenu);

		sceneBtn = new ViewPointTypeButtonCell(screenInfo.context);
		resBtn = new ViewPointTypeButtonCell(screenInfo.context);
		hotelBtn = new ViewPointTypeButtonCell(screenInfo.context);
		giftBtn = new ViewPointTypeButtonCell(screenInfo.context);

		Resources res = getResources();

		// Four tabs of 270 each on the 1080 reference width fill the whole bar.
		lll = new LayoutParams((int) (270d * screenInfo.width / 1080d),
				(int) (150d * screenInfo.real_height / 1920d));
		lll.setMargins(0, 0, 0, 0);
		sceneBtn.setLayoutParams(lll);
		sceneBtn.setOnClickListener(this);
		sceneBtn.setText(res.getString(R.string.scene));

		lll = new LayoutParams((int) (270d * screenInfo.width / 1080d),
				(int) (150d * screenInfo.real_height / 1920d));
		lll.setMargins(0, 0, 0, 0);
		resBtn.setLayoutParams(lll);
		resBtn.setOnClickListener(this);
		resBtn.setText(res.getString(R.string.restaurant));

		lll = new LayoutParams((int) (270d * screenInfo.width / 1080d),
				(int) (150d * screenInfo.real_height / 1920d));
		lll.setMargins(0, 0, 0, 0);
		hotelBtn.setLayoutParams(lll);
		hotelBtn.setOnClickListener(this);
		hotelBtn.setText(res.getString(R.string.hotel));

		lll = new LayoutParams((int) (270d * screenInfo.width / 1080d),
				(int) (150d * screenInfo.real_height / 1920d));
		lll.setMargins(0, 0, 0, 0);
		giftBtn.setLayoutParams(lll);
		giftBtn.setOnClickListener(this);
		giftBtn.setText(res.getString(R.string.gift));

		topMenu.addView(sceneBtn);
		topMenu.addView(resBtn);
		topMenu.addView(hotelBtn);
		topMenu.addView(giftBtn);

		// Marks the Gift tab on, matching the initial categoryType.
		setBtnOn(categoryType);

		list = new ListView(screenInfo.context);
		lll = new LayoutParams((int) screenInfo.width,
				LayoutParams.MATCH_PARENT);
		list.setOnScrollListener(new AbsListView.OnScrollListener() {

			// One shared loader instance. It is locked while the user drags or flings and unlocked
			// when scrolling stops, so images load only while the list is still.
			ImageLoader mImageLoader = ImageLoader
					.getInstance(screenInfo.context);

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					mImageLoader.unlock();
					// scrollPos changes only when scrolling stops, unlike listLocation, which
					// onScroll updates on every scroll callback.
					GiftListLayout.this.scrollPos = list
							.getFirstVisiblePosition();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mImageLoader.lock();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					mImageLoader.lock();
					break;
				}
				// The row offset is recorded on every scroll state change, but only while rows
				// exist. With an empty list, offSetY keeps its last value.
				if (viewpoints != null && viewpoints.size() > 0) {
					View v = list.getChildAt(0);
					if (v != null) {
						// offset of the first visible row from the top of the list
						GiftListLayout.this.offSetY = v.getTop();
					} else {
						GiftListLayout.this.offSetY = 0;
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				listLocation = firstVisibleItem;
			}
		});
		list.setLayoutParams(lll);
		list.setDivider(getResources().getDrawable(R.drawable.bg_pic_blank));
		list.setDividerHeight((int) (25d * screenInfo.real_height / 1920d));
		list.setBackgroundColor(Color.WHITE);
		addView(list);

		// Created last, after the list exists. The adapter holds this exact list object, which
		// later code refills.
		viewpoints = new ArrayList<ViewPoint>();
		viewPointAdapter = new ViewPointAdapter(screenInfo.context, viewpoints);
		list.setAdapter(viewPointAdapter);
	}

	@Override
	public void getPosition(Location locat) {
		lonNow = locat.getLongitude();
		latNow = locat.getLatitude();
		if (lonNow > 124d || lonNow < 114d || latNow > 26d || latNow < 10d) {
			latNow = 25.048206;
			lonNow = 121.517076;
		}

		// Starts the chain with a server time request, answered in getDateTimeUtil.
		SignalrPostUtil spu = new SignalrPostUtil(screenInfo.context);
		spu.getDateTime(getDateTimeUtil);

		// Shows the loading dialog only if none is marked as showing, so repeated location updates
		// do not stack dialogs.
		if (!isShowingDialog()) {
			showDialog("", "", null);
		}
	}

	/**
	 * Builds a non-cancelable loading dialog sized 710 by 480 on the reference screen. dialogShow
	 * stays true until dismissDialog runs.
	 */
	public void showDialog(String title, String comment, DialogProxy proxy) {
		dialog = new Dialog(screenInfo.context, R.style.TransCustomDialog);

		loadingDialog = new LoadingDialogView(screenInfo.context);
		RelativeLayout.LayoutParams gl = new RelativeLayout.LayoutParams(
				(int) (710d * screenInfo.width / 1080d),
				(int) (480d * screenInfo.real_height / 1920d));
		loadingDialog.setLayoutParams(gl);

		dialog.setContentView(loadingDialog);

		// The window size is set again after setContentView so the dialog window matches the
		// scaled view, and the screen behind it is dimmed by half.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		lp.width = (int) (710d * screenInfo.width / 1080d);
		lp.height = (int) (480d * screenInfo.real_height / 1920d);
		dialog.getWindow().setAttributes(lp);

		// Neither the back key nor a touch outside closes it; only dismissDialog does.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		dialogShow = true;
		Log.e(TAG, "is show dialog");
	}

	boolean dialogShow = false;

	public boolean isShowingDialog() {
		return dialogShow;
	}

	public interface DialogProxy {
		public void onDialogClick();
	}

	public interface MessageDialogProxy {
		public void onOkClick();
	}

	/**
	 * Does nothing if no dialog was ever shown. Otherwise it closes the latest dialog and clears
	 * dialogShow.
	 */
	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialogShow = false;
		}
	}

	ScreenInfoUtil screenInfo;

	/**
	 * Uses a local Dialog, not the dialog field, so dismissDialog cannot close it. It closes only
	 * when OK is pressed, after proxy.onOkClick runs, so proxy must not be null.
	 */
	public void showMessageDialog(String title, String comment,
			MessageDialogProxy proxy) {
		final LoginFaileDialogView cttd;

		Dialog dialog = new Dialog(screenInfo.context,
				R.style.TransCustomDialog);

		cttd = new LoginFaileDialogView(screenInfo.context);
		RelativeLayout.LayoutParams gl = new RelativeLayout.LayoutParams(
				(int) (710d * screenInfo.width / 1080d),
				(int) (480d * screenInfo.real_height / 1920d));
		cttd.setLayoutParams(gl);
		cttd.setTitle(title);
		cttd.setComment(comment);
		cttd.setOnDialogClickListener(new LoginFaileDialogView.OnDialogClickListener() {

			@SuppressWarnings("incomplete-switch")
			@Override
			public void onDialogClick(LoginFaileDialogView.DialogType dt) {
				// Only the OK type is handled; any other DialogType leaves the dialog open.
				switch (dt) {
				case OK:
					proxy.onOkClick();
					dialog.dismiss();
					break;
				}
			}
		});

		dialog.setContentView(cttd);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		lp.width = (int) (710d * screenInfo.width / 1080d);
		lp.height = (int) (480d * screenInfo.real_height / 1920d);
		dialog.getWindow().setAttributes(lp);

		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Decides from the server time and the time stored by WeatherTimeDbUtil whether weather must
	 * be reloaded. Any JSON, parse or database error ends loading with the network error dialog.
	 */
	PostFormProxy getDateTimeUtil = new PostFormProxy() {

		@Override
		public void PostSuccess(String response) {
			try {
				Log.e(TAG, "get datetime  : " + response);
				boolean needLoadingWeather = false;
				JSONObject jb = new JSONObject(response);
				if (jb.optBoolean("Success")) {

					DbHelper dbhelp = new DbHelper(screenInfo.context);
					WeatherTimeDbUtil wtdu = new WeatherTimeDbUtil(
							screenInfo.context, dbhelp.getWritableDatabase(),
							dbhelp.getReadableDatabase());

					// A value of "0" from searchTime is taken to mean no stored time. That forces
					// a weather load and stores the server time.
					String timePre = wtdu.searchTime();

					// The Data value is expected in the form /Date(n)/, and stripping the wrapper
					// leaves the millisecond count n as text for Long.parseLong below.
					String date = jb.getString("Data").replace("/Date(", "")
							.replace(")/", "");

					if ("0".equals(timePre)) {
						Log.e(TAG, "time pre : " + timePre);
						needLoadingWeather = true;
						try {
							wtdu.writeToDb(date);
						} catch (Exception e2) {
							// If storing the server value fails, the device clock is stored
							// instead, so a time exists on the next run.
							wtdu.writeToDb(System.currentTimeMillis() + "");
						}
					} else {
						long timeP = Long.parseLong(timePre);
						long timeNow = Long.parseLong(date);

						long millisecondsDiff = timeNow - timeP;

						// Whole hours come from integer division, so only a gap of seven full
						// hours or more triggers a reload. A gap of 25,200,000 ms gives 7 and
						// reloads; a gap of 6 h 59 min gives 6 and does not.
						if (millisecondsDiff / 1000l / 3600l > 6l) {
							needLoadingWeather = true;
						}
					}
					dbhelp.close();

					// Both branches end in the same Gift search; the weather branch first passes
					// through getWeatherProxy.
					if (needLoadingWeather) {
						SignalrPostUtil spu = new SignalrPostUtil(
								screenInfo.context);
						spu.getWeather(getWeatherProxy);
					} else {
						SearchUtil su = new SearchUtil(screenInfo.context);
						su.searchAllWithPos(
								"http://poi-service.example/API/POI/Search.ashx", searchViewPointProxy,
								"Gift", lonNow, latNow);
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "get datetime error : " + e.toString());
				dismissDialog();
				new DialogUtil(screenInfo.context).showDialogSingleBtn(screenInfo.context.getString(R.string.net_error),
						screenInfo.context.getString(R.string.please_restart_net), null);
			}
		}

		@Override
		public void PostFailed(Exception error) {
			dismissDialog();
			new DialogUtil(screenInfo.context).showDialogSingleBtn(screenInfo.context.getString(R.string.net_error),
					screenInfo.context.getString(R.string.please_restart_net), null);
		}
	};

	/**
	 * Stores one weather row per region and then continues to the search. It continues whether the
	 * request fails, parsing fails, or both succeed, so the list still loads without fresh
	 * weather.
	 */
	PostFormProxy getWeatherProxy = new PostFormProxy() {

		@Override
		public void PostSuccess(String response) {
			Log.e(TAG, "get weather from server : " + response);
			try {
				// GetWeatherInfo answers JSON (DataFormat json), read as LoadingActivity reads it
				List<WeatherObjectFromServer> wofss = Arrays.asList(new Gson().fromJson(new JSONObject(response).getString("Data"), WeatherObjectFromServer[].class));
				DbHelper db = new DbHelper(screenInfo.context);
				WeatherDbUtil wdu = new WeatherDbUtil(screenInfo.context,
						db.getWritableDatabase(), db.getReadableDatabase());
				// Each server entry is mapped to a row of region name, maximum temperature and
				// status code. searchViewPointProxy later looks these rows up by city.
				for (int i = 0; i < wofss.size(); i++) {
					WeatherDbObject wdo = new WeatherDbObject();
					wdo.name = wofss.get(i).Region;
					wdo.weatherC = wofss.get(i).Max_Temp;
					wdo.weatherType = wofss.get(i).Wx_Status_Value;
					wdu.writeToDb(wdo);
				}
				db.close();
			} catch (Exception e1) {
				Log.e(TAG, "error : " + e1.toString());
				e1.printStackTrace();
			}

			SearchUtil su = new SearchUtil(screenInfo.context);
			su.searchAllWithPos("http://poi-service.example/API/POI/Search.ashx",
					searchViewPointProxy, "Gift", lonNow, latNow);
		}

		@Override
		public void PostFailed(Exception error) {
			SearchUtil su = new SearchUtil(screenInfo.context);
			su.searchAllWithPos("http://poi-service.example/API/POI/Search.ashx",
					searchViewPointProxy, "Gift", lonNow, latNow);
		}
	};

	/**
	 * Parses an XML weather feed into weatherObjects and then runs the same Gift search. A parse
	 * error is only logged and leaves weatherObjects as it was.
	 */
	DownloadXmlProxy downloadXmlProxy = new DownloadXmlProxy() {

		@Override
		public void DownloadSuccess(String response) {
			try {
				InputStream is = InputStreamUtil.StringTOInputStream(response,
						"UTF-8");
				XmlParserUtil xpu = new XmlParserUtil(screenInfo.context, is);
				weatherObjects = xpu.parserXml();
			} catch (Exception e1) {
				Log.e(TAG, "error : " + e1.toString());
				e1.printStackTrace();
			}

			SearchUtil su = new SearchUtil(screenInfo.context);
			su.searchAllWithPos("http://poi-service.example/API/POI/Search.ashx",
					searchViewPointProxy, "Gift", lonNow, latNow);
		}

		@Override
		public void DownloadFailed(Exception err) {
			// On a download failure, the loading dialog is closed directly. A message dialog whose
			// OK button only closes it is shown in its place.
			if (dialog != null) {
				dialog.dismiss();
			}
			showMessageDialog("網路異常", "請檢查網路狀態", new MessageDialogProxy() {

				@Override
				public void onOkClick() {
				}
			});
		}
	};

	/**
	 * Final step of the chain. It turns the search response into sorted ViewPoints with weather,
	 * refreshes the list, and hands a copy to SaveDataAsync.
	 */
	PostJsonProxy searchViewPointProxy = new PostJsonProxy() {

		@Override
		public void PostSuccessed(String response) {
			// Cleared before parsing, so a failed response leaves an empty list rather than the
			// previous results.
			viewpoints.clear();
			Log.d(TAG, "gif json" + response);
			try {
				JSONObject jb = new JSONObject(response);

				Gson gson = new Gson();
				List<SearchJson> searchs = new ArrayList<SearchJson>();
				// A missing or malformed Data value is ignored here and leaves searchs empty. The
				// screen then shows no rows instead of the error dialog.
				try {
					searchs = Arrays.asList(gson.fromJson(
							jb.getString("Data"), SearchJson[].class));
				} catch (Exception e) {
				}

				for (int i = 0; i < searchs.size(); i++) {
					ViewPoint vp = new ViewPoint();
					vp.name = searchs.get(i).Name;
					vp.category = searchs.get(i).Category;
					vp.POIPhoto = searchs.get(i).POIPhoto;
					// Dashes are removed from the phone number, so 02-1234 becomes 021234; a null
					// number becomes an empty string.
					vp.Tel = searchs.get(i).Tel == null ? "" : searchs.get(i).Tel.replace("-", "");
					vp.POIThumb = searchs.get(i).POIThumb;
					// -999 marks a point with no temperature yet; the weather loop below
					// overwrites it.
					vp.temp = -999;

					vp.ZipCode = searchs.get(i).ZipCode;
					vp.address = searchs.get(i).Address;
					vp.BusinessHours = searchs.get(i).BusinessHours;
					vp.Cost = searchs.get(i).Cost;
					vp.TrafficInfo = searchs.get(i).TrafficInfo;
					vp.id = searchs.get(i).ID;
					vp.TourLevel = searchs.get(i).TourLevel;

					// Distance from the current position; it also decides the sort order below.
					vp.dis = (float) MapDistanceUtil.DistanceOfTwoPoints(
							searchs.get(i).Latitude, searchs.get(i).Longitude,
							latNow, lonNow);
					vp.latitude = searchs.get(i).Latitude;
					vp.lontitude = searchs.get(i).Longitude;
					vp.description = searchs.get(i).Description;

					// Travel times divide the distance by 50 for walking and by 500 for driving,
					// then format the result. For example, dis 4000 gives walktime 80, shown as
					// 1h20min, and cartime 8, shown as 8min. A value below 1 is shown as 1min, and
					// exactly 60 stays 60min.
					int walktime = (int) (vp.dis / 50f);
					int cartime = (int) (vp.dis / 500f);
					if (walktime > 60) {
						vp.walktime = walktime / 60 + "h" + walktime % 60
								+ "min";
					} else {
						vp.walktime = walktime + "min";
						if (walktime < 1) {
							vp.walktime = "1min";
						}
					}
					if (cartime > 60) {
						vp.cartime = cartime / 60 + "h" + cartime % 60 + "min";
					} else {
						vp.cartime = cartime + "min";
						if (cartime < 1) {
							vp.cartime = "1min";
						}
					}

					viewpoints.add(vp);
				}

				// Points at equal distances compare as equal.
				Collections.sort(viewpoints, new Comparator<ViewPoint>() {
					@Override
					public int compare(ViewPoint lhs, ViewPoint rhs) {
						return Float.compare(lhs.dis, rhs.dis);
					}
				});

				// weather
				if (viewpoints != null && viewpoints.size() != 0) {
					// A new DbHelper is opened and closed for each point in turn.
					for (int i = 0; i < viewpoints.size(); i++) {
						ViewPoint vpp = viewpoints.get(i);

						WeatherDbObject wdo = new WeatherDbObject();
						DbHelper db = new DbHelper(screenInfo.context);
						WeatherDbUtil wdu = new WeatherDbUtil(
								screenInfo.context, db.getWritableDatabase(),
								db.getReadableDatabase());
						// Zip code 100 is the fallback when ZipCode is null, blank or not a
						// number; trim on a null value throws and is caught the same way.
						int zipcode = 100;
						try {
							zipcode = Integer.parseInt(vpp.ZipCode.trim());
						} catch (Exception e) {
						}
						Log.e(TAG, "zipcode : " + zipcode);
						// The zip code is mapped to a city name, and the weather row stored for
						// that city supplies the temperature and status code.
						wdo = wdu.searchWeather(WeatherComUtil
								.compareCityWithZipCode(zipcode));
						vpp.temp = wdo.weatherC;
						Log.e(TAG, "weather : " + wdo.weatherC);

						// Status codes are grouped: below 12 is Cloud, 12 to 36 is Raining, and 37
						// or above is Sunny. A code of 20 therefore gives Raining.
						if (wdo.weatherType < 12) {
							vpp.weatherType = WeatherType.Cloud;
						} else if (wdo.weatherType >= 12
								&& wdo.weatherType < 37) {
							vpp.weatherType = WeatherType.Raining;
						} else {
							vpp.weatherType = WeatherType.Sunny;
						}
						db.close();
					}
				}

				// loadingPage is cleared on both success and parse failure, so no later load stays
				// blocked.
				loadingPage = false;
				viewPointAdapter.notifyDataSetChanged();
				// This closes the search's loading dialog. SaveDataAsync then shows a new one in
				// onPreExecute and closes it when the cache write ends.
				dismissDialog();
				// A copy is handed over so the background write is not affected when a later
				// search or cache restore clears viewpoints.
				SaveDataAsync sda = new SaveDataAsync(screenInfo.context,
						new ArrayList<ViewPoint>(viewpoints));
				// Runs on a newly created cached thread pool instead of AsyncTask's default serial
				// executor, so it does not wait behind other tasks.
				sda.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);

			} catch (Exception e) {
				// Any other error, such as a response that is not JSON, ends loading with the
				// network error dialog. Rows added before the error are still shown.
				e.printStackTrace();
				Log.d(TAG, "searchViewPointProxy Exception:" + e);
				loadingPage = false;
				viewPointAdapter.notifyDataSetChanged();
				dismissDialog();
				new DialogUtil(screenInfo.context).showDialogSingleBtn(
						screenInfo.context.getString(R.string.net_error),
						screenInfo.context.getString(R.string.please_restart_net),
						null);
			}
		}

		@Override
		public void PostFailed(Exception error) {
			dismissDialog();
			new DialogUtil(screenInfo.context).showDialogSingleBtn(
					screenInfo.context.getString(R.string.net_error),
					screenInfo.context.getString(R.string.please_restart_net),
					null);
		}
	};

	/**
	 * Replaces the cached point table with a snapshot of the list on a background thread while a
	 * loading dialog is shown.
	 */
	@SuppressLint("NewApi")
	class SaveDataAsync extends AsyncTask<Void, Void, Void> {

		ScreenInfoUtil screenInfo;
		ArrayList<ViewPoint> viewPoints;

		public SaveDataAsync(Context context, ArrayList<ViewPoint> viewPoints) {
			// Its own ScreenInfoUtil is built only to reach the context for DbHelper.
			screenInfo = new ScreenInfoUtil(context);
			this.viewPoints = viewPoints;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the write, so the loading dialog stays visible until
			// onPostExecute closes it.
			GiftListLayout.this.showDialog("", "", null);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			DbHelper dbhelp = new DbHelper(screenInfo.context);
			GiftListCacheDbUtil vpcdu = new GiftListCacheDbUtil(
					screenInfo.context, dbhelp.getWritableDatabase(),
					dbhelp.getReadableDatabase());
			// Reads the viewPoints passed in, not the outer viewpoints field. The old cache is
			// deleted only when there are rows to replace it, so an empty result keeps the
			// previous cache.
			if (viewPoints != null && viewPoints.size() != 0) {
				vpcdu.deleteCache();
				for (int i = 0; i < viewPoints.size(); i++) {
					ViewPoint vp = viewPoints.get(i);
					vpcdu.writeToDb(vp);
				}
			}
			dbhelp.close();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.e(TAG, "dismiss save viewpoint cache dialog");
			GiftListLayout.this.dismissDialog();
			super.onPostExecute(result);
		}

	}

	/**
	 * Fills the list from cached points without any network call and sorts them nearest first.
	 * When weatherObjects holds data, it gives every point the first weather object's values.
	 */
	public void setCacheWithViewPointList(ArrayList<ViewPoint> vps,
			boolean reload) {
		// Copies into the existing list so viewPointAdapter keeps its reference.
		viewpoints.clear();
		for (ViewPoint vp : vps) {
			viewpoints.add(vp);
		}

		Collections.sort(viewpoints, new Comparator<ViewPoint>() {
			@Override
			public int compare(ViewPoint lhs, ViewPoint rhs) {
				return Float.compare(lhs.dis, rhs.dis);
			}
		});

		// weather
		if (viewpoints != null && viewpoints.size() != 0) {
			for (int i = 0; i < viewpoints.size(); i++) {
				// Every point gets the same weather: the temperature from the fourth time slot and
				// the status from the first, grouped as in the search (below 12 Cloud, 12 to 36
				// Raining, otherwise Sunny). times needs at least four entries. Without
				// weatherObjects, the points keep their cached values.
				if (weatherObjects != null && weatherObjects.size() > 0) {
					ViewPoint vpp = viewpoints.get(i);
					WeatherObject woo = weatherObjects.get(0);
					vpp.temp = woo.times.get(3).weather;
					if (woo.times.get(0).value < 12) {
						vpp.weatherType = WeatherType.Cloud;
					} else if (woo.times.get(0).value >= 12
							&& woo.times.get(0).value < 37) {
						vpp.weatherType = WeatherType.Raining;
					} else {
						vpp.weatherType = WeatherType.Sunny;
					}
				}
			}
		}
		if (viewPointAdapter != null) {
			viewPointAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns 0 while the list is empty, so a caller that saves position never stores an offset
	 * for rows that are not there.
	 */
	public int getListOffsetY() {
		if (this.viewpoints != null && this.viewpoints.size() > 0
				&& this.list != null) {
			return this.offSetY;
		} else {
			return 0;
		}
	}

	public int getListPos() {
		return this.scrollPos;
	}

	@SuppressLint("NewApi")
	public void setListScrollToCache(int pos, int offsetY) {
		if (this.viewpoints != null && this.viewpoints.size() > 0
				&& this.list != null) {
			list.setSelectionFromTop(pos, offsetY);
			this.scrollPos = pos;
			this.offSetY = offsetY;
		}
	}

	/**
	 * Updated on every scroll callback, so it can differ from getListPos, which changes only when
	 * scrolling stops.
	 */
	public int getListLocation() {
		return listLocation;
	}

	public void setListLocation(int position) {
		if (this.viewpoints != null && this.viewpoints.size() > 0
				&& this.list != null) {
			list.setSelection(position);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		list.setEnabled(enabled);
		super.setEnabled(enabled);
	}

	/**
	 * Turns on exactly one of the four tab buttons, the one matching c, and stores c as the
	 * current categoryType.
	 */
	public void setBtnOn(CategoryType c) {
		categoryType = c;
		switch (categoryType) {
		case Scene:
			sceneBtn.setIsOn(true);
			resBtn.setIsOn(false);
			hotelBtn.setIsOn(false);
			giftBtn.setIsOn(false);
			break;
		case Restaurant:
			sceneBtn.setIsOn(false);
			resBtn.setIsOn(true);
			hotelBtn.setIsOn(false);
			giftBtn.setIsOn(false);
			break;
		case Inn:
			sceneBtn.setIsOn(false);
			resBtn.setIsOn(false);
			hotelBtn.setIsOn(true);
			giftBtn.setIsOn(false);
			break;
		case Gift:
			sceneBtn.setIsOn(false);
			resBtn.setIsOn(false);
			hotelBtn.setIsOn(false);
			giftBtn.setIsOn(true);
			break;
		}
	}

	ViewTypeMenuProxy viewTypeMenuProxy;
	ViewPointProxy viewPointProxy;
	TextView messageText;
	String newsId;
	ADNewsClickProxy adNewsClickProxy;
	ArrayList<Integer> temperatures;
	ArrayList<String> images, names, walks, cars, weathers;
	ArrayList<Integer> distances;
	MarqueeTextView MarqueeTV;

	/**
	 * Each tab marks itself on and reports its category to viewTypeMenuProxy, which must be set
	 * through setOnViewTypeMenuClickProxy before any tab is clicked. The marquee bar gets this
	 * listener only after news loads, so newsId is set by the time it is clicked; adNewsClickProxy
	 * must also be set.
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(sceneBtn)) {
			setBtnOn(CategoryType.Scene);
			viewTypeMenuProxy.onViewMenuBtnClickProxy(CategoryType.Scene);
		}
		if (v.equals(resBtn)) {
			setBtnOn(CategoryType.Restaurant);
			viewTypeMenuProxy.onViewMenuBtnClickProxy(CategoryType.Restaurant);
		}
		if (v.equals(hotelBtn)) {
			setBtnOn(CategoryType.Inn);
			viewTypeMenuProxy.onViewMenuBtnClickProxy(CategoryType.Inn);
		}
		if (v.equals(giftBtn)) {
			setBtnOn(CategoryType.Gift);
			viewTypeMenuProxy.onViewMenuBtnClickProxy(CategoryType.Gift);
		}
		if (v.equals(marqueeBar)) {
			adNewsClickProxy.onADNewsClick(newsId);
		}
	}

	public void setOnViewTypeMenuClickProxy(ViewTypeMenuProxy viewTypeMenuProxy) {
		this.viewTypeMenuProxy = viewTypeMenuProxy;
	}

	public void setADNewsClickProxy(ADNewsClickProxy adNewsClickProxy) {
		this.adNewsClickProxy = adNewsClickProxy;
	}

	/**
	 * Loads news items, shows one chosen at random in the marquee, gives the whole list to the
	 * marquee, and makes the bar clickable with that item's id.
	 */
	PostFormProxy getNewsListPostFormProxy = new PostFormProxy() {

		@Override
		public void PostSuccess(String response) {

			try {
				Log.d(TAG, "PostSuccess response:" + response);
				JSONObject jb = new JSONObject(response);
				if (jb.optBoolean("Success")) {
					Gson gson = new com.google.gson.Gson();
					List<ADNewsObject> ADNewsList = new ArrayList<ADNewsObject>();
					ADNewsList = Arrays.asList(gson.fromJson(
							jb.getString("Data"), ADNewsObject[].class));
					if (ADNewsList != null && ADNewsList.size() > 0) {
						// floor(random × size) gives an index from 0 to size−1. With 3 items and a
						// random value of 0.7, it picks index 2.
						int i = (int)Math.floor(Math.random()*ADNewsList.size());
						Log.e(TAG, "random message : " + i);
						MarqueeTV
								.setText(
										"     "+ADNewsList.get(i).Title);
						MarqueeTV.setTextList(ADNewsList);
						newsId = ADNewsList.get(i).Id;
						// Registered only here, so before news loads, clicks on the bar do
						// nothing.
						marqueeBar.setOnClickListener(GiftListLayout.this);
					} else {
						Log.d(TAG,
								"PostSuccess getNewsList error:ADNewsList != null || ADNewsList.size()>0");
					}
				}
			} catch (Exception e) {
				// A failure leaves the welcome text in place and the bar unclickable; no dialog is
				// shown.
				Log.d(TAG, "getNewsList Exception : " + e.getMessage());
			}
		}

		@Override
		public void PostFailed(Exception e) {

			// A failed news request is only logged; the marquee keeps its welcome text.
			Log.d(TAG, "gift getNewsList Exception :  " + e.getMessage());
		}
	};

}
