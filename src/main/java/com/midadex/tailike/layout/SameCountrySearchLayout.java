/*
 * Builds a full-width search screen in code: a background strip holding a text field and a search
 * icon on top, and a list of points of interest below. Tapping the icon sends the typed name to a
 * remote search through SearchUtil and shows a modal loading dialog. The response reaches
 * searchViewPointProxy, which turns each result into a ViewPoint with its distance from the
 * current position and travel-time strings, sorts them nearest first, refreshes the adapter and
 * closes the dialog. The current position comes from getPosition or the two setters and is clamped
 * to a fixed area. datas is the one list shared by the adapter, getViewPoint and the cache
 * accessors. Sizes are given for a 1080×1920 reference screen and scaled.
 */
package com.midadex.tailike.layout;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midadex.androidcommonlib.service.allabstract.DownloadXmlProxy;
import com.midadex.androidcommonlib.service.allabstract.PostJsonProxy;
import com.midadex.androidcommonlib.util.InputStreamUtil;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.object.ViewPoint;
import com.midadex.tailike.cell.object.WeatherObject;
import com.midadex.tailike.dialog.LoadingDialogView;
import com.midadex.tailike.layout.adapter.SearchAdapter;
import com.midadex.tailike.layout.proxy.LocationProxy;
import com.google.gson.Gson;

import gson.SearchJson;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import util.MapDistanceUtil;
import util.SearchUtil;
import util.XmlParserUtil;

/**
 * Implements LocationProxy so a location source can push fixes through getPosition; init creates
 * every child view.
 */
public class SameCountrySearchLayout extends RelativeLayout implements LocationProxy {

	private String TAG = "SameCountrySearchLayout";

	/**
	 * Supplies the screen width, real height and status bar height, and the Context used for the
	 * adapter, dialogs and system services.
	 */
	ScreenInfoUtil sif;

	ImageView searchBkIV;

	EditText searchEdit;

	ImageView searchIcon;

	ListView searchList;

	ArrayList<WeatherObject> weatherObjects;

	/**
	 * Backing list for searchAdapter; after init it is only cleared and refilled in place, never
	 * reassigned.
	 */
	ArrayList<ViewPoint> datas;

	/**
	 * Last searched text; downloadXmlProxy sends it again, and clearSearch resets it.
	 */
	String searchName = "";

	SearchAdapter searchAdapter;

	TextView notHaveObjectTv;

	/**
	 * Position used for result distances; both start at 0.0, which is outside the accepted range,
	 * until getPosition or a setter runs.
	 */
	double latNow, lonNow;

	/**
	 * Dialog from the latest showDialog call; dismissDialog and the success path close this one.
	 */
	Dialog dialog;

	LoadingDialogView cttd;

	public SameCountrySearchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SameCountrySearchLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		sif = new ScreenInfoUtil(context);
		setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams((int) sif.width,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		setLayoutParams(ll);

		searchBkIV = new ImageView(context);
		// Sizes scale from the reference screen: the 160-unit strip is 160 × 1280 / 1920 ≈ 106
		// pixels tall on a screen 1280 pixels high.
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(
				(int) sif.width,
				(int) (160.0 * sif.real_height / 1920.0));
		searchBkIV.setLayoutParams(rrl);
		addView(searchBkIV);

		Bitmap searchBk = ZoomBitmapUtil.zoomBitmap(BitmapFactory
				.decodeResource(getResources(), R.drawable.bg_search2),
				(int) sif.width, (int) (160.0 * sif.real_height / 1920.0));
		searchBkIV.setImageBitmap(searchBk);

		searchEdit = new EditText(context);
		RelativeLayout.LayoutParams rrl1 = new RelativeLayout.LayoutParams(
				(int) (740.0 * sif.width / 1080.0),
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		rrl1.setMargins((int) (90.0 * sif.width / 1080.0),
				(int) (25.0 * sif.real_height / 1920.0), 0, 0);
		searchEdit.setLayoutParams(rrl1);
		searchEdit.setGravity(Gravity.TOP | Gravity.LEFT);
		searchEdit.setMaxLines(1);
		searchEdit.setSingleLine();
		addView(searchEdit);
		TextPaint tp = searchEdit.getPaint();
		tp.setTextSize((int) (56.0 * sif.real_height / 1920.0));
		searchEdit.setTextColor(Color.argb(255, 102, 102, 102));
		searchEdit.setHint(getResources().getString(R.string.search_hint));
		searchEdit.setBackgroundColor(Color.TRANSPARENT);

		searchIcon = new ImageView(context);
		RelativeLayout.LayoutParams rrl2 = new RelativeLayout.LayoutParams(
				(int) (80.0 * sif.width / 1080.0),
				(int) (80.0 * sif.real_height / 1920.0));
		rrl2.setMargins((int) (930.0 * sif.width / 1080.0),
				(int) (40.0 * sif.real_height / 1920.0), 0, 0);
		searchIcon.setLayoutParams(rrl2);
		addView(searchIcon);
		Bitmap searchIconBmp = ZoomBitmapUtil.zoomBitmap(
				BitmapFactory.decodeResource(getResources(), R.drawable.icon_search),
				(int) (80.0 * sif.width / 1080.0),
				(int) (80.0 * sif.real_height / 1920.0));
		searchIcon.setImageBitmap(searchIconBmp);
		// The search starts only from this icon; the text field has no listener of its own in this
		// class.
		searchIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e(TAG, "click");
				searchWithName(searchEdit.getText().toString());
				searchName = searchEdit.getText().toString();
			}

		});

		searchList = new ListView(context);
		// The list fills the height below the 160-unit strip less the status bar, e.g. 1610 pixels
		// minus the status bar on a 1920-pixel screen.
		RelativeLayout.LayoutParams rrl3 = new RelativeLayout.LayoutParams(
				(int) sif.width,
				(int) (1610.0 * sif.real_height / 1920.0 - sif
						.getStatusBarHeight()));
		rrl3.setMargins(0, (int) (160.0 * sif.real_height / 1920.0), 0, 0);
		searchList.setLayoutParams(rrl3);
		addView(searchList);
		searchList.setDivider(getResources().getDrawable(R.drawable.line_2px));

		datas = new ArrayList<ViewPoint>();
		searchAdapter = new SearchAdapter(sif.context, datas);

		searchList.setAdapter(searchAdapter);
		searchAdapter.notifyDataSetChanged();
	}

	@Override
	public void getPosition(Location locat) {
		lonNow = locat.getLongitude();
		latNow = locat.getLatitude();
		// Positions outside the supported area fall back to a fixed default point
		if (lonNow > 124.0 || lonNow < 114.0 || latNow > 26.0 || latNow < 10.0) {
			latNow = 25.048206;
			lonNow = 121.517076;
		}
	}

	public void clearSearch() {
		datas.clear();
		searchAdapter.notifyDataSetChanged();
		searchName = "";
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		searchList.setOnItemClickListener(l);
	}

	/**
	 * position indexes datas directly, so it must refer to the current list; an out-of-range value
	 * throws IndexOutOfBoundsException.
	 */
	public ViewPoint getViewPoint(int position) {
		return datas.get(position);
	}

	/**
	 * Sends the request, then shows a loading dialog that cannot be cancelled;
	 * searchViewPointProxy closes it on success, on a JSON error or on failure.
	 */
	public void searchWithName(String name) {
		searchName = name;
		SearchUtil su = new SearchUtil(sif.context);
		su.searchAllWithName(
				"http://poi.example/TKLike/API/POI/Search.ashx",
				searchViewPointProxy, searchName);
		showDialog("", "", null);
	}

	public String getSearchName() {
		return searchName;
	}

	/**
	 * Both coordinates are checked, so setting one while the other is still out of range resets
	 * both to the default; e.g. on a fresh layout latNow is 0.0, so setLontitude(121.0) yields the
	 * default pair.
	 */
	public void setLontitude(double lon) {
		lonNow = lon;
		if (lonNow > 124.0 || lonNow < 114.0 || latNow > 26.0 || latNow < 10.0) {
			lonNow = 121.517076;
			latNow = 25.048206;
		}
	}

	/**
	 * Same check as setLontitude; on a fresh layout lonNow is 0.0, so setLatitude(24.0) alone also
	 * falls back to the default pair.
	 */
	public void setLatitude(double lat) {
		latNow = lat;
		if (lonNow > 124.0 || lonNow < 114.0 || latNow > 26.0 || latNow < 10.0) {
			lonNow = 121.517076;
			latNow = 25.048206;
		}
	}

	/**
	 * Parses the downloaded XML into weatherObjects, logs the raw text, then runs the same name
	 * search as searchWithName; a parse error is only logged, so the search still runs.
	 */
	DownloadXmlProxy downloadXmlProxy = new DownloadXmlProxy() {

		@Override
		public void DownloadSuccess(String str) {
			try {
				InputStream is = InputStreamUtil.StringTOInputStream(str,
						"UTF-8");
				XmlParserUtil xpu = new XmlParserUtil(sif.context, is);
				weatherObjects = xpu.parserXml();
			} catch (Exception e) {
				Log.e(TAG, "error : " + e.toString());
				e.printStackTrace();
			}

			Log.e(TAG, "download weather xml : " + str);

			SearchUtil su = new SearchUtil(sif.context);
			su.searchAllWithName(
					"http://poi.example/TKLike/API/POI/Search.ashx",
					searchViewPointProxy, searchName);
		}

		@Override
		public void DownloadFailed(Exception err) {
		}
	};

	/**
	 * Handles the search response: a JSON object whose "Data" string holds an array of SearchJson
	 * records.
	 */
	PostJsonProxy searchViewPointProxy = new PostJsonProxy() {

		@Override
		public void PostSuccessed(String str) {

			try {
				// The old results are dropped before parsing, so a response that fails to parse
				// leaves the list empty; the error handler refreshes it and closes the dialog.
				datas.clear();
				JSONObject jb = new JSONObject(str);
				Gson gson = new Gson();
				List<SearchJson> searchs = Arrays.asList(gson.fromJson(
						jb.getString("Data"), SearchJson[].class));

				for (int i = 0; i < searchs.size(); i++) {
					ViewPoint vp = new ViewPoint();

					vp.name = searchs.get(i).Name;
					vp.category = searchs.get(i).Category;
					vp.POIPhoto = searchs.get(i).POIPhoto;
					vp.TourLevel = searchs.get(i).TourLevel;
					// Dashes are stripped from the phone number; a null Tel in the response becomes
					// an empty one.
					vp.Tel = searchs.get(i).Tel == null ? ""
							: searchs.get(i).Tel.replace("-", "");
					vp.temp = -999;
					vp.ZipCode = searchs.get(i).ZipCode;
					vp.address = searchs.get(i).Address;

					vp.BusinessHours = searchs.get(i).BusinessHours;
					vp.Cost = searchs.get(i).Cost;
					vp.TrafficInfo = searchs.get(i).TrafficInfo;

					vp.id = searchs.get(i).ID;
					vp.category = searchs.get(i).Category;

					// Distance runs from each result's coordinates to the current position, so
					// results depend on the clamped latNow and lonNow.
					vp.dis = (float) MapDistanceUtil.DistanceOfTwoPoints(
							searchs.get(i).Latitude, searchs.get(i).Longitude,
							latNow, lonNow);
					vp.latitude = searchs.get(i).Latitude;
					vp.lontitude = searchs.get(i).Longitude;
					vp.description = searchs.get(i).Description;
					// Travel times divide the distance by 50 for walking and 500 for driving and
					// truncate to whole numbers; values above 60 are split into hours and minutes,
					// e.g. a distance of 4000 gives walktime 80, shown as "1h20min", and cartime
					// 8, shown as "8min", while exactly 60 stays "60min".
					int walktime = (int) ((float) vp.dis / 50);
					int cartime = (int) ((float) vp.dis / 500);
					if (walktime > 60)
						vp.walktime = (walktime / 60) + "h" + (walktime % 60)
								+ "min";
					else
						vp.walktime = walktime + "min";
					if (cartime > 60)
						vp.cartime = (cartime / 60) + "h" + (cartime % 60)
								+ "min";
					else
						vp.cartime = cartime + "min";

					datas.add(vp);
				}
				// Sorts ascending by distance so the nearest result is first in the list.
				Collections.sort(datas, new Comparator<ViewPoint>() {

					@Override
					public int compare(ViewPoint lhs, ViewPoint rhs) {
						// Points at equal distances compare equal and keep their relative order.
						return Float.compare(lhs.dis, rhs.dis);
					}

				});
				searchAdapter.notifyDataSetChanged();
				Log.e(TAG, "search same success");
				// The dialog is dismissed here on success, and also on parse errors and in
				// PostFailed.
				if (dialog != null) {
					Log.e(TAG, "search same dismiss dialog");
					dialog.dismiss();
				}
				// Shows the not-found text when no result was kept, otherwise removes it.
				checkDataAndRefresh();
				// The keyboard is hidden only after a successful parse; the JSONException branch
				// leaves it as it is.
				InputMethodManager inputManager = (InputMethodManager) sif.context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (JSONException e) {
				e.printStackTrace();
				searchAdapter.notifyDataSetChanged();
				dismissDialog();
			}
		}

		@Override
		public void PostFailed(Exception str) {
			dismissDialog();
		}

	};

	/**
	 * Each call builds a new dialog around a LoadingDialogView, 710×480 on the reference screen,
	 * with the background dimmed at half strength; back presses and outside touches do not close
	 * it.
	 */
	public void showDialog(String title, String comment, DialogProxy dialogProxy) {
		dialog = new Dialog(sif.context, R.style.TransCustomDialog);
		cttd = new LoadingDialogView(sif.context);
		RelativeLayout.LayoutParams gl = new RelativeLayout.LayoutParams(
				(int) (710.0 * sif.width / 1080.0),
				(int) (480.0 * sif.real_height / 1920.0));
		cttd.setLayoutParams(gl);
		dialog.setContentView(cttd);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		lp.width = (int) (710.0 * sif.width / 1080.0);
		lp.height = (int) (480.0 * sif.real_height / 1920.0);
		dialog.getWindow().setAttributes(lp);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public interface DialogProxy {
		public void onDialogClick();
	}

	/**
	 * Does nothing if no dialog has been shown yet.
	 */
	public void dismissDialog() {
		if (dialog != null)
			dialog.dismiss();
	}

	/**
	 * Keeps the not-found text in step with datas; it is called after each successful search.
	 */
	public void checkDataAndRefresh() {
		if (datas.size() == 0) {
			addClearBk();
		} else {
			if (notHaveObjectTv != null)
				removeView(notHaveObjectTv);
		}
	}

	/**
	 * The text view is created once and reused; it is removed before being added because a view
	 * that already has a parent cannot be added again.
	 */
	public void addClearBk() {
		Log.e(TAG, "clearBk");
		if (notHaveObjectTv == null)
			notHaveObjectTv = new TextView(sif.context);
		removeView(notHaveObjectTv);
		notHaveObjectTv.setText(getResources()
				.getString(R.string.not_found_search));
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(
				(int) (sif.width * 1080.0 / 1080.0),
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		rrl.setMargins(0, (int) (390.0 * sif.real_height / 1920.0), 0, 0);
		notHaveObjectTv.setLayoutParams(rrl);
		notHaveObjectTv.setGravity(Gravity.CENTER);
		notHaveObjectTv.setTextColor(Color.argb(255, 102, 102, 102));
		TextPaint pText = notHaveObjectTv.getPaint();
		pText.setTextSize((int) (56.0 * sif.real_height / 1920.0));
		pText.setFakeBoldText(true);
		addView(notHaveObjectTv);
	}

	/**
	 * Returns the live list, so a caller that edits it changes what the adapter shows without any
	 * refresh.
	 */
	public ArrayList<ViewPoint> getSearchCache() {
		return datas;
	}

	/**
	 * Copies the elements of searchCache into datas instead of keeping the given list, so later
	 * changes to the caller's list do not reach the adapter; an empty cache clears the results.
	 */
	public void setSearchCache(ArrayList<ViewPoint> searchCache) {
		if (datas == null)
			datas = new ArrayList<ViewPoint>();
		datas.clear();
		for (ViewPoint vp : searchCache)
			datas.add(vp);
		searchAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Hides the keyboard when the layout leaves the window, using the text field's window token.
	 */
	@Override
	protected void onDetachedFromWindow() {
		if(searchEdit != null){
			InputMethodManager inputManager = (InputMethodManager) sif.context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
