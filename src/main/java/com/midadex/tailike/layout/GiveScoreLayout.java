/*
 * Builds a star-rating form for one place: its name on a styled bar, a row of stars set by touch,
 * and a remark box, all sized from a 1080x1920 reference scaled by the screen's width and real
 * height. On construction it asks the server for the user's own earlier score and, if there is
 * one, fills the stars and remark with it. Touches on the star row go through one listener that
 * keeps currentNum and the star cell in step. getScoreStarNum and getScoreStarText hand the result
 * back, and flags and objects recording which screen opened the form are kept for navigating back.
 */
package com.midadex.tailike.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.GiveScoreStartCell;
import com.midadex.tailike.cell.ScoreInputTextCell;
import com.midadex.tailike.cell.object.SuggestTripObj;
import com.midadex.tailike.cell.object.ViewPoint;

import dbhelper.dbobject.TabTripDayObject;
import dbhelper.dbobject.TabTripListObject;

import org.json.JSONException;
import org.json.JSONObject;

import util.POIScoreUtil;

public class GiveScoreLayout extends RelativeLayout {
	String TAG = GiveScoreLayout.class.getName();

	ScreenInfoUtil sif;
	/**
	 * Minimum horizontal drag in pixels before a move changes the stars: 50 reference units, e.g.
	 * 33 px on a 720 px wide screen.
	 */
	int buffX = 0;
	int buffY = 0;
	Bitmap bkbmp;
	ViewPoint vp;

	TextView vpName;

	float currentX = 0f;
	float currentY = 0f;
	float newX = 0f;
	float newY = 0f;

	/**
	 * Star count the user has chosen, 0 meaning none. It starts at 0 while the cell first shows
	 * one star, so the first tap on star one selects it instead of clearing it.
	 */
	int currentNum = 0;
	int newNum = 0;

	GiveScoreStartCell gssc;
	TextView trainText;

	ScoreInputTextCell scoreInputText;

	/**
	 * Returning true for every event keeps the star row receiving the rest of the gesture after
	 * ACTION_DOWN.
	 */
	View.OnTouchListener scoreStarCellTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent e) {
			switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Log.d(TAG, "ACTION_DOWN x :" + e.getX() + " y : " + e.getY());
				newX = e.getX();
				currentX = newX;
				newNum = checkStar(newX);
				// Tapping the count already chosen steps it down by one, floored at 0: with 3
				// chosen, a tap in the third star's zone leaves 2; with 1 chosen, a tap on the
				// first star clears it.
				if (newNum == currentNum) {
					newNum--;
					if (newNum < 0)
						newNum = 0;
				}
				currentNum = newNum;
				gssc.setStarNum(currentNum);
				break;
			case MotionEvent.ACTION_MOVE:
				newX = e.getX();
				float move = Math.abs(currentX - newX);
				// A drag updates only after moving more than buffX from the last accepted point,
				// and unlike a tap it never steps down.
				if (move > buffX) {
					Log.d(TAG, "ACTION_MOVE x :" + e.getX() + " y : "
							+ e.getY());
					currentX = newX;
					newNum = checkStar(newX);
					currentNum = newNum;
					gssc.setStarNum(currentNum);
				}
				break;
			}
			return true;
		}

		// Maps x to a star count using zone edges at 50, 245, 390, 535 and 680 reference units,
		// each scaled and truncated. On a 720 px screen the first two edges are 33 and 163, so x =
		// 100 gives 1 star, and x from 453 on gives 5.
		private int checkStar(float x) {
			// This first bound is scaled like the others.
			if (x < (int) (50 * sif.width / 1080.0)) {
				return 0;
			} else if (x >= (int) (50 * sif.width / 1080.0)
					&& x < (int) (245 * sif.width / 1080.0)) {
				return 1;
			} else if (x >= (int) (245 * sif.width / 1080.0)
					&& x < (int) (390 * sif.width / 1080.0)) {
				return 2;
			} else if (x >= (int) (390 * sif.width / 1080.0)
					&& x < (int) (535 * sif.width / 1080.0)) {
				return 3;
			} else if (x >= (int) (535 * sif.width / 1080.0)
					&& x < (int) (680 * sif.width / 1080.0)) {
				return 4;
			}
			return 5;
		}
	};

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

	public GiveScoreLayout(final Context context, AttributeSet attrs,
			ViewPoint vp) {
		super(context, attrs);
		sif = new ScreenInfoUtil(context);
		setBackgroundColor(Color.argb(0xFF, 0xF5, 0xF5, 0xF5));
		this.vp = vp;
		initView();
	}

	public GiveScoreLayout(final Context context, ViewPoint vp) {
		this(context, null, vp);
	}

	private void initView() {
		buffX = (int) (50 * sif.width / 1080.0);
		buffY = (int) (50 * sif.real_height / 1920.0);

		vpName = new TextView(sif.context);
		// Rows are stacked by top margin: name from 150 to 285, stars from 325 to 425, remark from
		// 465, leaving 40-unit gaps.
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(
				(int) (880 * sif.width / 1080.0),
				(int) (135 * sif.real_height / 1920.0));
		rrl.setMargins((int) (100 * sif.width / 1080.0),
				(int) (150 * sif.real_height / 1920.0), 0, 0);
		vpName.setLayoutParams(rrl);
		vpName.setTextColor(Color.argb(0xFF, 0xB8, 0xB8, 0xB8));
		vpName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (56 * sif.real_height / 1920.0));
		vpName.setText(vp.name);
		vpName.setBackgroundResource(R.drawable.bg_scoreline2);
		vpName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		vpName.setPadding((int) (110 * sif.width / 1080.0), 0, 0, 0);
		addView(vpName);

		gssc = new GiveScoreStartCell(sif.context);
		RelativeLayout.LayoutParams rrl1 = new RelativeLayout.LayoutParams(
				(int) (880 * sif.width / 1080.0),
				(int) (100 * sif.real_height / 1920.0));
		rrl1.setMargins((int) (100 * sif.width / 1080.0),
				(int) (325 * sif.real_height / 1920.0), 0, 0);
		gssc.setLayoutParams(rrl1);
		gssc.setStarNum(1);
		gssc.setOnTouchListener(scoreStarCellTouchListener);
		addView(gssc);

		scoreInputText = new ScoreInputTextCell(sif.context);
		RelativeLayout.LayoutParams rrl2 = new RelativeLayout.LayoutParams(
				(int) (880 * sif.width / 1080.0),
				(int) (700 * sif.real_height / 1920.0));
		rrl2.setMargins((int) (100 * sif.width / 1080.0),
				(int) (465 * sif.real_height / 1920.0), 0, 0);
		scoreInputText.setLayoutParams(rrl2);
		addView(scoreInputText);

		// Runs last so the star cell and remark box exist before the server reply writes into
		// them.
		getMyScore();
	}

	public void getMyScore() {
		POIScoreUtil poiSU = new POIScoreUtil(sif.context);
		// When no user id is stored, the request still goes out with the default value.
		final String userid = sif.context.getSharedPreferences(
				"tokenPreference",
				Context.MODE_PRIVATE).getString("userid", "");
		// Only a reply with Success true and Status 1 fills the stars and remark. Any other reply,
		// a missing ScoreData object (getJSONObject throws), or a failed request is only logged,
		// and the form keeps its defaults.
		poiSU.getOwnPOIScore(vp.id, userid, new PostFormProxy() {
			@Override
			public void PostSuccess(String result) {
				Log.d(TAG, "取得自己的評價成功:" + result.toString());
				try {
					JSONObject jb = new JSONObject(result);
					if (jb.optBoolean("Success")) {
						int status = jb.optInt("Status");
						if (status == 1) {
							JSONObject ScoreData = new JSONObject();
							ScoreData = jb.getJSONObject("ScoreData");
							setScoreStarNum(ScoreData.optInt("Score"));
							setScoreText(ScoreData.optString("Remark"));
						}
					}
				} catch (JSONException e) {
					Log.d(TAG, "取得自己的評價失敗:" + e.getMessage());
				} catch (Exception e) {
					Log.d(TAG, "取得自己的評價失敗:" + e.getMessage());
				}
			}

			@Override
			public void PostFailed(Exception e) {
				Log.d(TAG, "取得自己的評價失敗:" + e.getMessage());
			}
		});
	}

	public ViewPoint getViewPointToBack() {
		return vp;
	}

	public String getPOIId() {
		return vp.id;
	}

	/**
	 * Never reports fewer than one star: a currentNum of 0 comes back as 1.
	 */
	public int getScoreStarNum() {
		int num = 1;
		if (currentNum >= 1)
			num = currentNum;
		return num;
	}

	/**
	 * Sets currentNum directly, so a later tap in the same star's zone steps it down as the touch
	 * listener does.
	 */
	public void setScoreStarNum(int scoreNum) {
		currentNum = scoreNum;
		gssc.setStarNum(currentNum);
	}

	/**
	 * Returns an empty string rather than null when the remark cell or its text is missing.
	 */
	public String getScoreStarText() {
		String text = "";
		if (scoreInputText != null) {
			text = scoreInputText.getText();
			if (text == null)
				text = "";
		}
		return text;
	}

	public void clearScoreStarText() {
		scoreInputText.clearText();
	}

	public void setScoreText(String text) {
		scoreInputText.setText(text);
	}

	/**
	 * The origin flags only ever become true and are independent, so more than one may be set at
	 * once.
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
