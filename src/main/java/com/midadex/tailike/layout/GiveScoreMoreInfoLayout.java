/*
 * Shows everyone's ratings of one place: its name, the average star score with the number of
 * raters, and a ListView of individual scores loaded from the server a page at a time. initView
 * builds the header rows, then the list with a loading footer, and requests page 0. Each reply
 * updates the statistics, appends its rows to scoreList and advances currentPage. Bringing the
 * footer into view with the list at rest asks for the next page; loadingPage keeps one request in
 * flight, and a currentPage of -1 stops further loads. The same origin flags and trip data as the
 * rating form are kept for navigating back.
 */
package com.midadex.tailike.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.TimeUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.GiveScoreStartSmallCell;
import com.midadex.tailike.cell.object.SuggestTripObj;
import com.midadex.tailike.cell.object.ViewPoint;
import com.midadex.tailike.layout.adapter.ScoreListAdapter;
import com.google.gson.Gson;

import dbhelper.dbobject.TabTripDayObject;
import dbhelper.dbobject.TabTripListObject;

import gson.ScoreObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import util.POIScoreUtil;

public class GiveScoreMoreInfoLayout extends LinearLayout {
	String TAG = GiveScoreMoreInfoLayout.class.getName();

	ScreenInfoUtil sif;

	Bitmap bkbmp;
	ViewPoint vp;

	TextView vpName;
	TextView footviewText;
	GiveScoreStartSmallCell avgStarCell;
	TextView totalPerson;

	ListView list;

	ScoreListAdapter adapter;
	/**
	 * Backs the adapter. Pages are appended here and never removed, so the list grows as pages
	 * arrive.
	 */
	List<ScoreObject> scoreList = new ArrayList<ScoreObject>();

	private int mVisibleItemCount;
	boolean loadingPage = false;
	private int visibleLastIndex = 0;
	/** 目前的頁數, -1 為沒有更多結果 */
	private int currentPage = 0;
	/**
	 * A reply with fewer rows than this is taken as the last page.
	 */
	private int pageSize = 10;

	int totalCount = 0;
	int scoreAVG = 0;

	// comeFromCityTravelInfo 是否從信息頁面推送進來
	boolean comFromCityTravelInfo = false;

	// comeFromSupTripInfo 是否從系統行程信息頁面推送進來
	boolean comeFromSupTripInfo = false;
	// 是否從使用者行程信息頁面推送進來
	boolean comeFromTabTripPlan = false;
	SuggestTripObj subTrip;
	int subTripCurrentDay = 1;
	// 從使用者行程信息頁面帶入的資料
	TabTripListObject ttlo;
	TabTripDayObject day;

	public GiveScoreMoreInfoLayout(final Context context, AttributeSet attrs,
			ViewPoint vp) {
		super(context, attrs);
		sif = new ScreenInfoUtil(context);
		LayoutParams rrl = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setLayoutParams(rrl);
		setBackgroundColor(Color.argb(0xFF, 0xF5, 0xF5, 0xF5));
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		this.vp = vp;
		initView();
	}

	public GiveScoreMoreInfoLayout(final Context context, ViewPoint vp) {
		this(context, null, vp);
	}

	private void initView() {
		footviewText = new TextView(sif.context);

		vpName = new TextView(sif.context);
		LinearLayout.LayoutParams rrl = new LinearLayout.LayoutParams(
				(int) (980 * sif.width / 1080.0),
				(int) (160 * sif.real_height / 1920.0));
		vpName.setLayoutParams(rrl);
		vpName.setTextColor(Color.argb(0xFF, 0x66, 0x66, 0x66));
		vpName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (56 * sif.real_height / 1920.0));
		vpName.setText(vp.name);
		vpName.setBackgroundResource(R.drawable.bg_scoreline);
		vpName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		addView(vpName);

		// Two 490-unit halves share this 980-unit row: average stars on the left, rater count
		// right-aligned.
		LinearLayout starBox = new LinearLayout(sif.context);
		LinearLayout.LayoutParams rrl1 = new LinearLayout.LayoutParams(
				(int) (980 * sif.width / 1080.0),
				(int) (100 * sif.real_height / 1920.0));
		starBox.setLayoutParams(rrl1);
		starBox.setOrientation(LinearLayout.HORIZONTAL);
		starBox.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		addView(starBox);

		avgStarCell = new GiveScoreStartSmallCell(sif.context);
		LinearLayout.LayoutParams rrl2 = new LinearLayout.LayoutParams(
				(int) (490 * sif.width / 1080.0),
				(int) (50 * sif.real_height / 1920.0));
		avgStarCell.setLayoutParams(rrl2);
		avgStarCell.setStarNum(0);
		starBox.addView(avgStarCell);

		totalPerson = new TextView(sif.context);
		LinearLayout.LayoutParams rrl3 = new LinearLayout.LayoutParams(
				(int) (490 * sif.width / 1080.0),
				(int) (100 * sif.real_height / 1920.0));
		totalPerson.setLayoutParams(rrl3);
		totalPerson.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		starBox.addView(totalPerson);
		totalPerson.setTextColor(Color.argb(0xFF, 0x66, 0x66, 0x66));
		totalPerson.setText(0 + sif.context.getString(R.string.score_unit));

		list = new ListView(sif.context);
		LinearLayout.LayoutParams rrl4 = new LinearLayout.LayoutParams(
				(int) (980 * sif.width / 1080.0),
				LinearLayout.LayoutParams.MATCH_PARENT);
		list.setLayoutParams(rrl4);
		list.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only SCROLL_STATE_IDLE can load. A fling passes this check but fails the idle
				// test below, so nothing loads until the list settles.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						|| scrollState == OnScrollListener.SCROLL_STATE_FLING) {
					int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一項的索引
					int lastIndex = itemsLastIndex + 2; // 加上底部的loadMoreView項
					// visibleLastIndex equals count + 1 only when the footer is the last visible
					// row. With 10 rows counted by the adapter, lastIndex is 11, which is reached
					// when the first visible position is 4 and 7 positions are visible.
					if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
							&& visibleLastIndex == lastIndex && !loadingPage) {
						Log.i("LOADMORE", "loading...");
						// loadingPage keeps repeated idle events from requesting the same page
						// again before the first reply arrives.
						loadData(currentPage);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mVisibleItemCount = visibleItemCount;
				// One past the last visible position, footer included, compared against lastIndex
				// once scrolling stops.
				visibleLastIndex = firstVisibleItem + visibleItemCount;
			}
		});
		list.setDivider(new ColorDrawable(0xFFF5F5F5));
		list.setDividerHeight((int) (50 * sif.real_height / 1920.0));

		LinearLayout footView = new LinearLayout(sif.context);
		LinearLayout.LayoutParams rrlFoot = new LinearLayout.LayoutParams(
				(int) (980 * sif.width / 1080.0),
				(int) (50 * sif.real_height / 1920.0));
		footView.setGravity(Gravity.CENTER);
		footviewText.setText("loading more...");
		footviewText.setTextColor(Color.GRAY);
		footView.addView(footviewText);
		// The footer is added before setAdapter, which older Android versions require for footer
		// views.
		list.addFooterView(footView);
		addView(list);
		adapter = new ScoreListAdapter(sif.context, scoreList);
		list.setAdapter(adapter);

		// Page 0 is requested only after the list and adapter exist for the reply to fill.
		loadData(currentPage);
	}

	/**
	 * Does nothing once currentPage is -1, so calls after the last page send no request.
	 */
	protected void loadData(int nowPage) {
		if (nowPage >= 0) {
			loadingPage = true;
			POIScoreUtil poiSU = new POIScoreUtil(sif.context);
			poiSU.getPOIScoreList(vp.id, pageSize, nowPage, new PostFormProxy() {
				@Override
				public void PostSuccess(String result) {
					// Cleared before parsing, so a malformed reply still lets the next idle scroll
					// retry. The failure path clears it too and leaves currentPage unchanged, so
					// the same page is asked for again.
					loadingPage = false;
					try {
						JSONObject jb = new JSONObject(result);
						if (jb.optBoolean("Success")) {
							int status = jb.optInt("Status");
							if (status == 1) {
								JSONObject totalScore = new JSONObject();
								totalScore = jb.getJSONObject("StatisticData");
								totalCount = totalScore.optInt("Count");
								// Each reply replaces the previous count and average. optInt
								// truncates a fractional average, so 3.7 shows as 3 stars.
								scoreAVG = totalScore.optInt("Average");

								avgStarCell.setStarNum(scoreAVG);
								totalPerson.setText(totalCount
										+ sif.context
												.getString(R.string.score_unit));

								Gson gson = new Gson();
								List<ScoreObject> scores = Arrays.asList((ScoreObject[]) gson
										.fromJson(jb.getString("ListData"),
												ScoreObject[].class));
								// A short page ends paging and blanks the footer text, while a
								// full page moves to the next. If the last page holds exactly 10
								// rows, one more request returns none and then ends paging.
								if (scores.size() < pageSize) {
									// 沒有更多分頁了
									currentPage = -1;
									footviewText.setText("");
								} else {
									// 有更多分頁，指向下一頁
									currentPage++;
								}
								// Copies each row and converts PostTime through TimeUtil to a day
								// format before appending it to scoreList.
								for (int i = 0; i < scores.size(); i++) {
									ScoreObject so = new ScoreObject();
									so.Name = scores.get(i).Name;
									so.Score = scores.get(i).Score;
									so.Remark = scores.get(i).Remark;
									TimeUtil tu = new TimeUtil();
									so.PostTime = tu
											.RegularTimeFormatDay(scores.get(i).PostTime);
									scoreList.add(so);
								}
								// Tells the ListView the shared scoreList has grown so the new
								// rows are drawn.
								adapter.notifyDataSetChanged();
							}
						}
					} catch (JSONException e) {
						Log.d(TAG, "取得更多景點失敗 JSONException: " + e.getMessage());
					} catch (Exception e) {
						Log.d(TAG, "取得更多景點失敗 Exception: " + e.getMessage());
					}
				}

				@Override
				public void PostFailed(Exception e) {
					loadingPage = false;
					Log.d(TAG, "載入評價列表失敗 : " + e.getMessage());
				}
			});
		}
	}

	public ViewPoint getViewPointToBack() {
		return vp;
	}

	/**
	 * The origin flags only ever become true and are independent, so several may be set at once.
	 */
	public boolean isComeFromCityTravelInfo() {
		return comFromCityTravelInfo;
	}

	public void setComeFromCityTravelInfo() {
		comFromCityTravelInfo = true;
	}

	public boolean isComeFromSupTripInfo() {
		return comeFromSupTripInfo;
	}

	/**
	 * day is stored as the suggested trip's current day, which stays 1 until this is called.
	 */
	public void setComeFromSupTripInfo(SuggestTripObj subTrip, int day) {
		comeFromSupTripInfo = true;
		this.subTrip = subTrip;
		subTripCurrentDay = day;
	}

	public SuggestTripObj getSupTripObj() {
		return subTrip;
	}

	public int getSupTripCurrentDay() {
		return subTripCurrentDay;
	}

	/**
	 * setComeFromTabTripPlan sets only the flag, so getDay and getTabTripList stay null unless
	 * this was called.
	 */
	public void setTabListData(TabTripDayObject day,
			TabTripListObject ttlo) {
		comeFromTabTripPlan = true;
		this.day = day;
		this.ttlo = ttlo;
	}

	public boolean isComeFromTabTripPlan() {
		return comeFromTabTripPlan;
	}

	public TabTripDayObject getDay() {
		return day;
	}

	public TabTripListObject getTabTripList() {
		return ttlo;
	}

	public void setComeFromTabTripPlan() {
		comeFromTabTripPlan = true;
	}
}
