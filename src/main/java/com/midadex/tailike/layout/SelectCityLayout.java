/*
 * Shows a white screen with a title bar and a three-column grid of cities. The constructor builds
 * the title, then the grid, and starts fetching the city list through CityTravelUtil. When
 * getCityListProxy gets a reply whose Success flag is true, it parses "Data" into
 * CityTravelListObject entries and sets a new adapter on the grid. A scroll listener calls lock on
 * the shared ImageLoader while the grid is touched or flung and unlock when it goes idle. The same
 * listener records the first visible position and the top of the first visible child, which
 * callers read with getListPos and getListOffsetY to restore the grid later.
 */
package com.midadex.tailike.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.layout.adapter.SelectCityGridAdapter;
import com.midadex.tailike.layout.proxy.ViewPointProxy;
import com.google.gson.Gson;

import gson.CityTravelListObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import util.CityTravelUtil;
import util.ImageLoader;

/**
 * 選擇城市清單
 */
public class SelectCityLayout extends RelativeLayout{
	

	/** title **/
	TextView titleText;
	/** 城市 **/
	GridView grid;
	String TAG = SelectCityLayout.class.getName();
	/** 畫面 **/
	ScreenInfoUtil sif;
	/** 城市資料 **/
	List<CityTravelListObject> cityList;
	/** callback **/
	ViewPointProxy viewPointProxy;
	/** adapter **/
	SelectCityGridAdapter selectCityGridAdapter;
	/**
	 * Updated by onScroll to the first visible item on every scroll event, including scrolls that
	 * are still in progress.
	 */
	int listLocation = 0;
	/** 記錄scroll位置 **/
	int offSetY = 0, scrollPos = 0;
	/**
	 * 預設建構子
	 * @param context
	 */
	public SelectCityLayout(Context context) {
		this(context, null);
	}

	/**
	 * 建構子
	 * @param context
	 * @param attrs
	 */
	public SelectCityLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setBackgroundColor(Color.WHITE);
		cityList = new ArrayList<CityTravelListObject>();
		sif = new ScreenInfoUtil(context);
		initTitleView();
		initGrid();
	}

	/**
	 * 初始化頭部
	 */
	private void initTitleView() {
		titleText = new TextView(sif.context);
		// The title is as high as the 160-unit header on the search screen, scaled by
		// sif.real_height/1920.
		LayoutParams rll = new LayoutParams((int) sif.width, (int) (160.0 * sif.real_height / 1920.0));
		titleText.setLayoutParams(rll);
		titleText.setText(sif.context.getString(R.string.select_city));
		titleText.setBackgroundResource(R.drawable.bg_select_city);
		titleText.setTextColor(Color.argb(255, 102, 102, 102));
		titleText.setTextSize(0, (int) (64.0 * sif.real_height / 1920.0));
		titleText.setTypeface(null, Typeface.BOLD);
		titleText.setGravity(Gravity.LEFT | Gravity.CENTER);
		titleText.setPadding((int) (90.0 * sif.width / 1080.0), 0, 0, 0);
		addView(titleText);
	}

	/**
	 * 城市grid
	 */
	public void initGrid() {
		/** 城市區塊 **/
		grid = new GridView(sif.context);
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams((int) sif.width, (int) (1760.0 * sif.real_height / 1920.0));
		// The top margin of 190 units places the grid 30 units under the 160-unit title.
		rrl.setMargins((int) (sif.width * 30.0 / 1080.0), (int) (190.0 * sif.real_height / 1920.0), (int) (sif.width * 30.0 / 1080.0), 0);
		grid.setLayoutParams(rrl);
		grid.setHorizontalSpacing((int) (40.0 * sif.width / 1080.0));
		grid.setVerticalSpacing((int) (50.0 * sif.real_height / 1920.0));

		grid.setOnScrollListener(new AbsListView.OnScrollListener() {

			ImageLoader mImageLoader = ImageLoader.getInstance(sif.context);

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
					mImageLoader.unlock();
					// scrollPos changes only when scrolling stops, so it never holds an in-between
					// position from a fling.
					scrollPos = grid.getFirstVisiblePosition();
					break;
				}
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
					mImageLoader.lock();
					break;
				}
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING: {
					mImageLoader.lock();
					break;
				}
				default:
					break;
				}
				// 記錄第一個item的位移
				if (cityList != null && cityList.size() > 0) {
					// Child 0 is the first visible cell, so its top is negative when that cell is
					// partly scrolled off, for example -40 for a cell shifted 40 pixels up.
					View v = grid.getChildAt(0);
					offSetY = (v == null) ? 0 : v.getTop();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				listLocation = firstVisibleItem;
			}
		});

		grid.requestFocus();
		grid.setNumColumns(3);
		grid.setColumnWidth((int) (300.0 * sif.width));
		grid.setGravity(Gravity.CENTER);

		grid.setVerticalScrollBarEnabled(false);
		grid.setBackgroundColor(Color.WHITE);
		addView(grid);

		/** 抓城市列表 **/
		CityTravelUtil ctu = new CityTravelUtil(sif.context);
		// The request runs asynchronously, and its callback later replaces both cityList and the
		// adapter.
		ctu.getCityTravelList(getCityListProxy);
		cityList = new ArrayList<CityTravelListObject>();
		selectCityGridAdapter = new SelectCityGridAdapter(sif.context, cityList);

		grid.setAdapter(selectCityGridAdapter);
	}

	boolean loadingPage = false;
	/** 是否在搜尋頁 **/
	boolean isInSearch = false;
	int selection = 0;

	/**
	 * 抓城市列表的callback
	 */
	PostFormProxy getCityListProxy = new PostFormProxy() {

		@Override
		public void PostFailed(Exception e) {
			Log.d(TAG, "getCityListProxy Exception" + e.getMessage());
		}

		@Override
		public void PostSuccess(String resultString) {
			try {
				if (resultString != null) {
					JSONObject jb = new JSONObject(resultString);
					// A reply without a true "Success" field is ignored, so the grid does not
					// change.
					if (jb.optBoolean("Success")) {
						Gson gson = new Gson();
						cityList = new ArrayList<CityTravelListObject>();
						try {
							// Gson maps the "Data" string into an array of CityTravelListObject,
							// which is wrapped as a list.
							cityList = Arrays.asList(gson.fromJson(jb.getString("Data"), CityTravelListObject[].class));
							selectCityGridAdapter = new SelectCityGridAdapter(sif.context, cityList);
							grid.setAdapter(selectCityGridAdapter);
						} catch (Exception e) {
							Log.d(TAG, "getCityListProxy" + e.getMessage());
						}
					}
				}
			} catch (Exception e) {
				Log.d(TAG, "getCityListProxy" + e.getMessage());
			}
		}
	};

	/**
	 * 設定城市grid listener
	 * 
	 * @param selectCityProxy
	 */
	public void setListItemCLickListener(ViewPointProxy selectCityProxy) {
		if (grid != null)
			grid.setOnItemClickListener(selectCityProxy);
	}

	/**
	 * 取得城市grid上指定item
	 * 
	 * @param pos
	 */
	public CityTravelListObject getSelectCityPosition(int pos) {
		// pos is expected to come from the grid's item click. A position outside cityList throws
		// IndexOutOfBoundsException.
		return cityList.get(pos);
	}

	/**
	 * 設定grid上的資料
	 * 
	 * @param cityList
	 */
	public void setCacheWithViewPointList(List<CityTravelListObject> cityList) {
		// The adapter is rebuilt on the new list, so the grid shows the new data.
		this.cityList = cityList;
		selectCityGridAdapter = new SelectCityGridAdapter(sif.context, cityList);
		grid.setAdapter(selectCityGridAdapter);

	}

	/**
	 * 抓grid的scroll值
	 */
	public int getListOffsetY() {
		// Returns 0 while the list is empty, even if an older offset was stored.
		if (cityList != null && cityList.size() > 0) {
			if (grid != null) {
				return offSetY;
			}
		}
		return 0;
	}

	/**
	 * 抓grid的位置
	 */
	public int getListPos() {
		return scrollPos;
	}

	/**
	 * 設定grid捲動到記錄的位置
	 * @param pos
	 * @param offsetY
	 */
	@SuppressLint("NewApi")
	public void setListScrollToCache(int pos, int offsetY) {
		// Jumps to pos only when the grid has data, so it must be called after
		// setCacheWithViewPointList or after the reply has arrived.
		if (cityList != null && cityList.size() > 0) {
			if (grid != null) {
				grid.setSelection(pos);
			}
		}
	}
}
