/*
 * Shows the user's saved favorite places, one category at a time, under a row of four category
 * toggle buttons, with the places listed nearest first. Choosing a category clears and refills the
 * shared datas and ons lists from the database, sorts them by distance and notifies the adapter,
 * which reads those same lists. ons holds, for each row, whether the place is already in the given
 * trip plan day, and it stays index-aligned with datas. A Location pushed through getPosition
 * recomputes distances and travel-time strings in place, and refreshList re-reads the membership
 * flags.
 */
package com.midadex.tailike.layout;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.FavoriteButtonCell;
import com.midadex.tailike.cell.object.ViewPoint;
import com.midadex.tailike.enums.CategoryType;
import com.midadex.tailike.layout.adapter.TabTripPlanSearchAdapter;
import com.midadex.tailike.layout.proxy.LocationProxy;

import dbhelper.DbHelper;
import dbhelper.dbobject.LocatObject;
import dbhelper.dbobject.TabTripDayObject;
import dbhelper.dbobject.TabTripListObject;
import dbhelper.dbutil.FavoriteDbUtil;
import dbhelper.dbutil.LocatDbUtil;
import dbhelper.dbutil.TabTripPlanDbUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import util.MapDistanceUtil;

public class TabTripSearchFavoriteLayout extends RelativeLayout implements
		View.OnClickListener, LocationProxy {

	String TAG = "FavoriteLayout";

	ScreenInfoUtil sif;
	FavoriteButtonCell sceneBtn, resBtn, hotelBtn, giftBtn, allBtn;

	/**
	 * Starts as Scene; setBtnOn overwrites it on every selection, including the initial one in
	 * init.
	 */
	CategoryType categoryType = CategoryType.Scene;
	ListView searchList;

	TabTripPlanSearchAdapter searchAdapter;
	/**
	 * Shared by reference with searchAdapter, so it is only ever cleared and refilled, never
	 * replaced after init.
	 */
	ArrayList<ViewPoint> datas;
	ArrayList<Boolean> ons;
	
	TextView clearText;

	String searchName = "";
	
	/**
	 * Stays null until getPosition is called; until then, distances come from the stored location
	 * in the database.
	 */
	Location locatNow;

	/**
	 * Both trip objects stay null when the XML constructor is used; the category search then marks
	 * every row as not in the plan.
	 */
	TabTripDayObject tabTripDayObject;
	TabTripListObject tabTripListObject;

	/**
	 * Also handles the selection: it lights exactly one of the four buttons and reloads the list
	 * for that category, passing the enum constant's name as the category string. The default
	 * branch only records the value and runs no search.
	 */
	public void setBtnOn(CategoryType c) {

		categoryType = c;

		switch (categoryType) {

		case Scene:
			sceneBtn.setIsOn(true);
			resBtn.setIsOn(false);
			hotelBtn.setIsOn(false);
			giftBtn.setIsOn(false);
			searchDbWithCategory("Scene");
			break;
		case Restaurant:
			sceneBtn.setIsOn(false);
			resBtn.setIsOn(true);
			hotelBtn.setIsOn(false);
			giftBtn.setIsOn(false);
			searchDbWithCategory("Restaurant");
			break;
		case Inn:
			sceneBtn.setIsOn(false);
			resBtn.setIsOn(false);
			hotelBtn.setIsOn(true);
			giftBtn.setIsOn(false);
			searchDbWithCategory("Inn");
			break;
		case Gift:
			sceneBtn.setIsOn(false);
			resBtn.setIsOn(false);
			hotelBtn.setIsOn(false);
			giftBtn.setIsOn(true);
			searchDbWithCategory("Gift");
			break;
		default:
			break;
		}

	}

	/**
	 * The XML inflation path leaves both trip objects null.
	 */
	public TabTripSearchFavoriteLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TabTripSearchFavoriteLayout(Context context,
			TabTripListObject tabTripListObject, TabTripDayObject tabTripDayObject) {
		super(context);
		this.tabTripDayObject = tabTripDayObject;
		this.tabTripListObject = tabTripListObject;
		init(context);
	}

	/**
	 * Builds the button row, the list and the adapter, then selects Scene. That selection runs a
	 * database query, so a filled list exists as soon as construction returns.
	 */
	private void init(Context context) {

		this.setBackgroundColor(Color.WHITE);

		sif = new ScreenInfoUtil(context);

		sceneBtn = new FavoriteButtonCell(context);
		resBtn = new FavoriteButtonCell(context);
		hotelBtn = new FavoriteButtonCell(context);
		giftBtn = new FavoriteButtonCell(context);
		allBtn = new FavoriteButtonCell(context);

		// Sizes are scaled from a 1080x1920 design. Each button is 270/1080 of the width, and the
		// left margins 0, 270, 540 and 810 give four equal columns. On a 1080-wide screen, the
		// restaurant button starts at x = 270.
		RelativeLayout.LayoutParams sceneParams = new RelativeLayout.LayoutParams(
				(int) (270.0 * sif.width / 1080),
				(int) (200.0 * sif.real_height / 1920));
		sceneParams.setMargins(0, 0, 0, 0);
		sceneBtn.setLayoutParams(sceneParams);
		sceneBtn.setOnRes(R.drawable.btn_favorite_catalog_viewpoint_click);
		sceneBtn.setOffRes(R.drawable.btn_favorite_catalog_viewpoint);
		sceneBtn.setOnClickListener(this);
		sceneBtn.setText(getResources().getString(R.string.scene));

		RelativeLayout.LayoutParams resParams = new RelativeLayout.LayoutParams(
				(int) (270.0 * sif.width / 1080),
				(int) (200.0 * sif.real_height / 1920));
		resParams.setMargins((int) (270.0 * sif.width / 1080), 0, 0, 0);
		resBtn.setLayoutParams(resParams);
		resBtn.setOnRes(R.drawable.btn_favorite_catalog_restaurant_click);
		resBtn.setOffRes(R.drawable.btn_favorite_catalog_restaurant);
		resBtn.setOnClickListener(this);
		resBtn.setText(getResources().getString(R.string.restaurant));

		RelativeLayout.LayoutParams hotelParams = new RelativeLayout.LayoutParams(
				(int) (270.0 * sif.width / 1080),
				(int) (200.0 * sif.real_height / 1920));
		hotelParams.setMargins((int) (540.0 * sif.width / 1080), 0, 0, 0);
		hotelBtn.setLayoutParams(hotelParams);
		hotelBtn.setOnRes(R.drawable.btn_favorite_catalog_hotel_click);
		hotelBtn.setOffRes(R.drawable.btn_favorite_catalog_hotel);
		hotelBtn.setOnClickListener(this);
		hotelBtn.setText(getResources().getString(R.string.hotel));

		RelativeLayout.LayoutParams giftParams = new RelativeLayout.LayoutParams(
				(int) (270.0 * sif.width / 1080),
				(int) (200.0 * sif.real_height / 1920));
		giftParams.setMargins((int) (810.0 * sif.width / 1080), 0, 0, 0);
		giftBtn.setLayoutParams(giftParams);
		giftBtn.setOnRes(R.drawable.btn_favorite_catalog_gift_click);
		giftBtn.setOffRes(R.drawable.btn_favorite_catalog_gift);
		giftBtn.setOnClickListener(this);
		giftBtn.setText(getResources().getString(R.string.gift));

		searchList = new ListView(context);
		// The list sits just below the 200/1920-high button row and takes 1570/1920 of the real
		// height minus the status bar.
		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
				(int) sif.width,
				(int) (1570.0 * sif.real_height / 1920 - sif.getStatusBarHeight()));
		listParams.setMargins(0, (int) (200.0 * sif.real_height / 1920), 0, 0);
		searchList.setLayoutParams(listParams);
		this.addView(searchList);
		searchList.setDivider(getResources().getDrawable(R.drawable.line_2px));
		datas = new ArrayList<ViewPoint>();
		ons = new ArrayList<Boolean>();
		searchAdapter = new TabTripPlanSearchAdapter(sif.context, datas, ons);
		searchList.setAdapter(searchAdapter);

		this.addView(sceneBtn);
		this.addView(resBtn);
		this.addView(hotelBtn);
		this.addView(giftBtn);

		setBtnOn(CategoryType.Scene);

	}

	/**
	 * Only the four category buttons are registered with this listener, and each one maps to its
	 * own CategoryType.
	 */
	@Override
	public void onClick(View v) {

		if (v.equals(sceneBtn)) {
			setBtnOn(CategoryType.Scene);
		}
		if (v.equals(resBtn)) {
			setBtnOn(CategoryType.Restaurant);
		}
		if (v.equals(hotelBtn)) {
			setBtnOn(CategoryType.Inn);
		}
		if (v.equals(giftBtn)) {
			setBtnOn(CategoryType.Gift);
		}

	}

	/**
	 * Runs on every category switch. For each favorite, the distance comes from locatNow when
	 * present, or else from the stored location. If neither exists, dis keeps the value read from
	 * the row.
	 */
	public void searchDbWithCategory(String category) {
		if (datas == null) {
			datas = new ArrayList<ViewPoint>();
		}
		datas.clear();
		if (ons == null) {
			ons = new ArrayList<Boolean>();
		}
		ons.clear();

		DbHelper dbhelp = new DbHelper(sif.context);
		FavoriteDbUtil fdu = new FavoriteDbUtil(sif.context,
				dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
		TabTripPlanDbUtil ttpdu = new TabTripPlanDbUtil(sif.context,
				dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
		ArrayList<ViewPoint> datav = fdu.searchDbWithCategoryToViewPoint(category);
		for (ViewPoint vpp : datav) {
			Log.e(TAG, "db name : " + vpp.name + " cate : " + vpp.category
					+ " dis : " + vpp.dis);
			if (locatNow != null) {
				vpp.dis = (float) MapDistanceUtil.DistanceOfTwoPoints(
						vpp.latitude, vpp.lontitude, locatNow.getLatitude(),
						locatNow.getLongitude());
			} else {
				LocatDbUtil ldu = new LocatDbUtil(sif.context,
						dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
				LocatObject lo = ldu.checkLocat();
				if (lo != null) {
					vpp.dis = (float) MapDistanceUtil.DistanceOfTwoPoints(vpp.latitude,
							vpp.lontitude, lo.latitude, lo.lontitude);
				}
			}
			datas.add(vpp);
		}

		// Orders the rows by dis, nearest first. For example, 120.7 is greater than 30.2, so the
		// 30.2 row comes first.
		Collections.sort(datas, new Comparator<ViewPoint>() {

			@Override
			public int compare(ViewPoint lhs, ViewPoint rhs) {

				return Float.compare(lhs.dis, rhs.dis);
			}
		});

		for (ViewPoint vppp : datas) {
			// Either trip object being null makes every flag false without a database query.
			boolean isExist = tabTripListObject != null && tabTripDayObject != null
					&& ttpdu.checkIsExistWithPlanIdAndDayIdSceneId(
					tabTripListObject.id, tabTripDayObject.dayid, vppp.id);
			if (isExist) {
				this.ons.add(true);
			} else {
				this.ons.add(false);
			}
		}

		dbhelp.close();
		// The adapter only sees the new contents after this call, because it shares the datas and
		// ons lists.
		searchAdapter.notifyDataSetChanged();
		checkClearBk();
	}

	/**
	 * Same flow as searchDbWithCategory but across all categories. It reads ids from both trip
	 * objects without checking for null, so it needs the three-argument constructor.
	 */
	public void searchDbAll() {
		if (datas == null) {
			datas = new ArrayList<ViewPoint>();
		}
		datas.clear();
		if (ons == null) {
			ons = new ArrayList<Boolean>();
		}
		ons.clear();

		DbHelper dbhelp = new DbHelper(sif.context);
		FavoriteDbUtil fdu = new FavoriteDbUtil(sif.context,
				dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
		TabTripPlanDbUtil ttpdu = new TabTripPlanDbUtil(sif.context,
				dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
		ArrayList<ViewPoint> datav = fdu.searchDbToViewPoint();
		for (ViewPoint vpp : datav) {
			Log.e(TAG, "db name : " + vpp.name + " cate : " + vpp.category
					+ " dis : " + vpp.dis);
			if (locatNow != null) {
				vpp.dis = (float) MapDistanceUtil.DistanceOfTwoPoints(
						vpp.latitude, vpp.lontitude, locatNow.getLatitude(),
						locatNow.getLongitude());
			} else {
				LocatDbUtil ldu = new LocatDbUtil(sif.context,
						dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
				LocatObject lo = ldu.checkLocat();
				if (lo != null) {
					vpp.dis = (float) MapDistanceUtil.DistanceOfTwoPoints(vpp.latitude,
							vpp.lontitude, lo.latitude, lo.lontitude);
				}
			}
			datas.add(vpp);
		}

		// Same nearest-first order as the category search. The flags loop below must run after
		// this sort so that ons indices match the sorted datas.
		Collections.sort(datas, new Comparator<ViewPoint>() {

			@Override
			public int compare(ViewPoint lhs, ViewPoint rhs) {

				return Float.compare(lhs.dis, rhs.dis);
			}
		});

		for (ViewPoint vppp : datas) {
			boolean isExist = ttpdu.checkIsExistWithPlanIdAndDayIdSceneId(
					tabTripListObject.id, tabTripDayObject.dayid, vppp.id);
			if (isExist) {
				this.ons.add(true);
			} else {
				this.ons.add(false);
			}
		}

		dbhelp.close();
		searchAdapter.notifyDataSetChanged();
		checkClearBk();
	}
	
	/**
	 * Shows the empty-state text when no favorites were found and removes it otherwise.
	 */
	public void checkClearBk() {
		if (this.datas.size() == 0) {
			addClearBk();
		}else{
			if (clearText != null) {
				this.removeView(clearText);
			}
		}
	}

	/**
	 * Removing the view before adding it again keeps repeated calls from adding the same TextView
	 * twice. addView on a view that already has a parent throws.
	 */
	public void addClearBk() {
		if (clearText == null) {
			clearText = new TextView(sif.context);
		}
		this.removeView(clearText);
		clearText.setText(getResources().getString(R.string.favorite_clear_bk));
		LayoutParams clearParams = new LayoutParams((int) (sif.width * 1080 / 1080),
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		clearParams.setMargins(0, (int) (390.0 * sif.real_height / 1920), 0, 0);
		clearText.setLayoutParams(clearParams);
		clearText.setGravity(Gravity.CENTER);
		clearText.setTextColor(Color.argb(255, 102, 102, 102));
		TextPaint pText = clearText.getPaint(); 
		// Text size is given in pixels scaled to screen height; 56 on a 1920-high screen.
		pText.setTextSize((int) (56.0 * sif.real_height / 1920));
		pText.setFakeBoldText(true);
		this.addView(clearText);
	}

	@Override
	public void getPosition(Location locat) {
		locatNow = locat;
		refreshDis();

	}
	
	/**
	 * locatNow must already be set; getPosition assigns it just before calling this. Rows keep
	 * their earlier order because nothing is re-sorted.
	 */
	public void refreshDis(){
		if (this.datas != null) {
			for (ViewPoint vp : this.datas) {
				Log.e(TAG, "change dis name : " + vp.name + " lat : "
						+ vp.latitude + " lon : " + vp.lontitude);
				vp.dis = (float) MapDistanceUtil.DistanceOfTwoPoints(vp.latitude,
						vp.lontitude, locatNow.getLatitude(),
						locatNow.getLongitude());
				// Travel times treat dis/50 as walking minutes and dis/500 as driving minutes. For
				// example, dis 3500 gives walktime 70, which formats as "1h10min", and cartime 7,
				// which formats as "7min". Exactly 60 stays "60min" because the test is strictly
				// greater than 60.
				int walktime = (int) (vp.dis / 50.0f);
				int cartime = (int) (vp.dis / 500.0f);
				if (walktime > 60) {
					vp.walktime = (walktime / 60) + "h" + walktime % 60 + "min";
				} else {
					vp.walktime = walktime + "min";
				}
				if (cartime > 60) {
					vp.cartime = (cartime / 60) + "h" + cartime % 60 + "min";
				} else {
					vp.cartime = cartime + "min";
				}

			}
			searchAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * position is a list row index. It is valid only after a search has filled ons to the same
	 * size as datas.
	 */
	public boolean getIsOn(int position) {
		return ons.get(position);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {

		searchList.setOnItemClickListener(l);

	}

	public ViewPoint getViewPoint(int position) {
		return datas.get(position);
	}
	
	public TabTripListObject getTabTripList(){
		return this.tabTripListObject;
	}
	
	public TabTripDayObject getTabTripDay(){
		return this.tabTripDayObject;
	}

	/**
	 * Re-checks each row's plan membership with a different query than the search methods use. It
	 * also recomputes dis from the stored location only, ignoring locatNow. It opens and closes a
	 * DbHelper per row and dereferences both trip objects. Row order is not changed.
	 */
	public void refreshList() {

		for (int i = 0; i < datas.size(); i++) {

			DbHelper dbhelp = new DbHelper(sif.context);
			TabTripPlanDbUtil ttpdu = new TabTripPlanDbUtil(sif.context,
					dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
			boolean isOn = ttpdu.searchDbWithViewIdInPlanIdAndDayId(
					datas.get(i).id, tabTripListObject.id, tabTripDayObject.dayid);
			ons.set(i, isOn);

			LocatDbUtil ldu = new LocatDbUtil(sif.context, dbhelp.getWritableDatabase(),
					dbhelp.getReadableDatabase());
			LocatObject lo = ldu.checkLocat();
			if (lo != null) {

				datas.get(i).dis = (float) MapDistanceUtil.DistanceOfTwoPoints(
						datas.get(i).latitude, datas.get(i).lontitude,
						lo.latitude, lo.lontitude);
			}

			dbhelp.close();

		}
		searchAdapter.notifyDataSetChanged();
	}

}
