/*
 * Shows the user's saved favorite places as a list sorted by distance, under a row of category
 * tabs on a white background. init builds the tabs and the list, then selects the first category.
 * setBtnOn marks one tab as on and reloads the shared datas list from the favorites database. Each
 * place's distance is measured from the current fix or, if there is none, from a stored location.
 * When getPosition delivers a fix, it recomputes distances and travel-time strings in place, and
 * an empty result shows a centered message instead.
 */
package com.midadex.tailike.layout;

import android.content.Context;
import android.content.res.Resources;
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
import com.midadex.tailike.layout.adapter.SearchAdapter;
import com.midadex.tailike.layout.proxy.LocationProxy;

import dbhelper.DbHelper;
import dbhelper.dbobject.LocatObject;
import dbhelper.dbutil.FavoriteDbUtil;
import dbhelper.dbutil.LocatDbUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import util.MapDistanceUtil;

public class FavoriteLayout extends RelativeLayout implements View.OnClickListener, LocationProxy{
	FavoriteButtonCell sceneBtn, resBtn, hotelBtn, giftBtn, allBtn;
	ScreenInfoUtil sif;
	/**
	 * Backing list handed to the adapter in init; reloads clear and refill it rather than assign a
	 * new list.
	 */
	ArrayList<ViewPoint> datas;
	String TAG = "FavoriteLayout";
	CategoryType categoryType = CategoryType.Scene;
	ListView searchList;
	SearchAdapter searchAdapter;
	/**
	 * Null until the first getPosition call; the query methods fall back to the stored location
	 * while it is null.
	 */
	Location locatNow;
	/**
	 * Created lazily by addClearBk and reused, so only one message view ever exists.
	 */
	TextView clearText;
	
	public FavoriteLayout(Context context) {
		super(context);
		init(context);
	}
	
	public FavoriteLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context)
	{
		setBackgroundColor(Color.WHITE);
		sif = new ScreenInfoUtil(context);
		sceneBtn = new FavoriteButtonCell(context);
		resBtn = new FavoriteButtonCell(context);
		hotelBtn = new FavoriteButtonCell(context);
		giftBtn = new FavoriteButtonCell(context);
		allBtn = new FavoriteButtonCell(context);
		
		Resources res = getResources();
		
		// Sizes are scaled from a 1080x1920 design. Each tab is 270 design pixels wide, so four
		// tabs fill the width; on a 720-pixel-wide screen each is 270*720/1080 = 180 pixels.
		RelativeLayout.LayoutParams sceneParams = 
				new RelativeLayout.LayoutParams((int)(270.0 * sif.width / 1080.0), 
						(int)(200.0 * sif.real_height / 1920.0));
		sceneParams.setMargins(0, 0, 0, 0);
		sceneBtn.setLayoutParams(sceneParams);
		sceneBtn.setOnRes(R.drawable.btn_favorite_catalog_viewpoint_click);
		sceneBtn.setOffRes(R.drawable.btn_favorite_catalog_viewpoint);
		sceneBtn.setOnClickListener(this);
		sceneBtn.setText(res.getString(R.string.scene));
		
		RelativeLayout.LayoutParams resParams = 
				new RelativeLayout.LayoutParams((int)(270.0 * sif.width / 1080.0), 
						(int)(200.0 * sif.real_height / 1920.0));
		// The left margins of 270, 540 and 810 design pixels place the tabs side by side, since
		// RelativeLayout children otherwise stack at the top-left.
		resParams.setMargins((int)(270.0 * sif.width / 1080.0), 0, 0, 0);
		resBtn.setLayoutParams(resParams);
		resBtn.setOnRes(R.drawable.btn_favorite_catalog_restaurant_click);
		resBtn.setOffRes(R.drawable.btn_favorite_catalog_restaurant);
		resBtn.setOnClickListener(this);
		resBtn.setText(res.getString(R.string.restaurant));
		
		RelativeLayout.LayoutParams hotelParams = 
				new RelativeLayout.LayoutParams((int)(270.0 * sif.width / 1080.0), 
						(int)(200.0 * sif.real_height / 1920.0));
		hotelParams.setMargins((int)(540.0 * sif.width / 1080.0), 0, 0, 0);
		hotelBtn.setLayoutParams(hotelParams);
		hotelBtn.setOnRes(R.drawable.btn_favorite_catalog_hotel_click);
		hotelBtn.setOffRes(R.drawable.btn_favorite_catalog_hotel);
		hotelBtn.setOnClickListener(this);
		hotelBtn.setText(res.getString(R.string.hotel));
		
		RelativeLayout.LayoutParams giftParams = 
				new RelativeLayout.LayoutParams((int)(270.0 * sif.width / 1080.0), 
						(int)(200.0 * sif.real_height / 1920.0));
		giftParams.setMargins((int)(810.0 * sif.width / 1080.0), 0, 0, 0);
		giftBtn.setLayoutParams(giftParams);
		giftBtn.setOnRes(R.drawable.btn_favorite_catalog_gift_click);
		giftBtn.setOffRes(R.drawable.btn_favorite_catalog_gift);
		giftBtn.setOnClickListener(this);
		giftBtn.setText(res.getString(R.string.gift));
		
		RelativeLayout.LayoutParams allParams = 
				new RelativeLayout.LayoutParams((int)(270.0 * sif.width / 1080.0), 
						(int)(200.0 * sif.real_height / 1920.0));
		allParams.setMargins((int)(810.0 * sif.width / 1080.0), 0, 0, 0);
		allBtn.setLayoutParams(allParams);
		allBtn.setOnRes(R.drawable.btn_favorite_catalog_all_click);
		allBtn.setOffRes(R.drawable.btn_favorite_catalog_all);
		allBtn.setOnClickListener(this);
		allBtn.setCenter();
		allBtn.setText("ALL");
		
		searchList = new ListView(context);
		// The list sits just below the 200-design-pixel tab row. Its height is 1570 design pixels
		// minus the status bar, so with a 1920-pixel real height and a 75-pixel bar it gets 1495
		// pixels.
		RelativeLayout.LayoutParams listParams = 
				new RelativeLayout.LayoutParams((int)(sif.width), 
						(int)(1570.0 * sif.real_height / 1920.0 - sif.getStatusBarHeight()));
		listParams.setMargins(0, 
				(int)(200.0 * sif.real_height / 1920.0), 0, 0);
		searchList.setLayoutParams(listParams);
		addView(searchList);
		
		searchList.setDivider(getResources().getDrawable(R.drawable.line_2px));
		
		datas = new  ArrayList<ViewPoint>();
		
		searchAdapter = new SearchAdapter(sif.context, datas);
		searchList.setAdapter(searchAdapter);
		
		// Tabs are added after the list, so they are drawn above it.
		addView(sceneBtn);
		addView(resBtn);
		addView(hotelBtn);
		addView(giftBtn);
		
		// Runs the first database query during construction, so the list is filled before the view
		// is shown.
		setBtnOn(CategoryType.Scene);
	}
	
	/**
	 * Stores the category, sets each tab's on state, and passes the category to the database as a
	 * fixed string. All turns every tab off and loads all favorites. Any other value leaves the
	 * tabs and data unchanged.
	 */
	public void setBtnOn(CategoryType c)
	{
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
			
		case All:
			sceneBtn.setIsOn(false);
			resBtn.setIsOn(false);
			hotelBtn.setIsOn(false);
			giftBtn.setIsOn(false);
			searchDbAll();
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if(v.equals(sceneBtn))
		{
			setBtnOn(CategoryType.Scene);
		}
		if(v.equals(resBtn))
		{
			setBtnOn(CategoryType.Restaurant);
		}
		if(v.equals(hotelBtn))
		{
			setBtnOn(CategoryType.Inn);
		}
		if(v.equals(giftBtn))
		{
			setBtnOn(CategoryType.Gift);
		}
		if(v.equals(allBtn))
		{
			setBtnOn(CategoryType.All);
		}
	}

	/**
	 * Clears the list and refills it with favorites of one category, sorted by distance. If there
	 * is no fix and no stored location, dis keeps whatever value the query returned.
	 */
	public void searchDbWithCategory(String category)
	{
		if(clearText != null)
		{
			removeView(clearText);
		}
		
		// Guard only; datas is already set in init.
		if(datas == null)
		{
			datas = new ArrayList<ViewPoint>();
		}
		
		datas.clear();
		
		DbHelper dbhelp = new DbHelper(sif.context);
		FavoriteDbUtil fdu = new FavoriteDbUtil(sif.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
		ArrayList<ViewPoint> datav = fdu.searchDbWithCategoryToViewPoint(category);
		
		for(ViewPoint vpp:datav)
		{
			Log.e(TAG, "db name : " + vpp.name + " cate : " + vpp.category + " dis : " + vpp.dis);
			if(locatNow != null)
			{
				vpp.dis = (float) MapDistanceUtil.DistanceOfTwoPoints(vpp.latitude, vpp.lontitude, locatNow.getLatitude(), locatNow.getLongitude());
			}
			else
			{
				// A new LocatDbUtil and a checkLocat lookup are made for every item while no fix
				// is known.
				LocatDbUtil ldu = new LocatDbUtil(sif.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
				LocatObject lo = ldu.checkLocat();
				if(lo != null)
				{
					vpp.dis = (float) MapDistanceUtil.DistanceOfTwoPoints(vpp.latitude, vpp.lontitude, lo.latitude, lo.lontitude);
				}
			}
			datas.add(vpp);
		}
		
		// Float.compare orders ascending and gives a consistent order even for NaN. For example,
		// distances 300, 120 and 900 end up as 120, 300, 900.
		Collections.sort(datas, new Comparator<ViewPoint>() {
			@Override
			public int compare(ViewPoint lhs, ViewPoint rhs) {
				return Float.compare(lhs.dis, rhs.dis);
			}
		});
		
		// Closed only after the loop, because the loop still reads the location through this
		// helper's databases.
		dbhelp.close();
		
		searchAdapter.notifyDataSetChanged();
		
		// The message is added after the notify, so it appears over an empty list.
		if(datas.size() == 0)
		{
			addClearBk();
		}
	}
	
	/**
	 * Same steps as searchDbWithCategory but over every favorite, whatever its category.
	 */
	public void searchDbAll()
	{
		if(clearText != null)
		{
			removeView(clearText);
		}
		
		if(datas == null)
		{
			datas = new ArrayList<ViewPoint>();
		}
		
		datas.clear();
		
		DbHelper dbhelp = new DbHelper(sif.context);
		FavoriteDbUtil fdu = new FavoriteDbUtil(sif.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
		ArrayList<ViewPoint> datav = fdu.searchDbToViewPoint();
		
		for(ViewPoint vpp:datav)
		{
			Log.e(TAG, "db name : " + vpp.name + " cate : " + vpp.category + " dis : " + vpp.dis);
			if(locatNow != null)
			{
				vpp.dis = (float) MapDistanceUtil.DistanceOfTwoPoints(vpp.latitude, vpp.lontitude, locatNow.getLatitude(), locatNow.getLongitude());
			}
			else
			{
				LocatDbUtil ldu = new LocatDbUtil(sif.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
				LocatObject lo = ldu.checkLocat();
				if(lo != null)
				{
					vpp.dis = (float) MapDistanceUtil.DistanceOfTwoPoints(vpp.latitude, vpp.lontitude, lo.latitude, lo.lontitude);
				}
			}
			datas.add(vpp);
		}
		
		Collections.sort(datas, new Comparator<ViewPoint>() {
			@Override
			public int compare(ViewPoint lhs, ViewPoint rhs) {
				return Float.compare(lhs.dis, rhs.dis);
			}
		});
		
		dbhelp.close();
		
		searchAdapter.notifyDataSetChanged();
		
		if(datas.size() == 0)
		{
			addClearBk();
		}
	}
	
	/**
	 * Removes the view first so a repeated call does not add it twice, because adding a view that
	 * already has a parent throws IllegalStateException. The text sits 390 design pixels down and
	 * its size of 56 design pixels is scaled by screen height.
	 */
	public void addClearBk()
	{
		Resources res = getResources();
		
		if(clearText == null)
		{
			clearText = new TextView(sif.context);
		}
		removeView(clearText);
		clearText.setText(res.getString(R.string.favorite_clear_bk));
		RelativeLayout.LayoutParams clearParams = new RelativeLayout.LayoutParams((int)(sif.width * 1080.0 / 1080.0), RelativeLayout.LayoutParams.WRAP_CONTENT);
		clearParams.setMargins(0, (int)(390.0 * sif.real_height / 1920.0), 0, 0);
		clearText.setLayoutParams(clearParams);
		clearText.setGravity(Gravity.CENTER);
		clearText.setTextColor(Color.argb(255, 102, 102, 102));
		TextPaint pText = clearText.getPaint();
		pText.setTextSize((int)(56.0 * sif.real_height / 1920.0));
		pText.setFakeBoldText(true);
		addView(clearText);
	}

	@Override
	public void getPosition(Location locat) {
		locatNow = locat;
		refreshDis();
	}
	
	/**
	 * Overwrites dis for each loaded place and derives travel-time text from it; it does not
	 * re-sort, so the row order stays as the last query left it.
	 */
	public void refreshDis()
	{
		if(datas != null)
		{
			for(ViewPoint vp:datas)
			{
				Log.e(TAG, "change dis name : " + vp.name + " lat : " + vp.latitude + " lon : " + vp.lontitude);
				vp.dis = (float) MapDistanceUtil.DistanceOfTwoPoints(vp.latitude, vp.lontitude, locatNow.getLatitude(), locatNow.getLongitude());
				
				// Truncating divisions by 50 and 500 give walking and driving minutes. For dis
				// 4000, walktime is 80, shown as 1h20min, and cartime is 8, shown as 8min.
				int walktime = (int) (vp.dis / 50);
				int cartime = (int) (vp.dis / (500));
						
				// The check is strictly greater than, so exactly 60 shows as 60min rather than
				// 1h0min.
				if(walktime > 60)
				{
					vp.walktime = walktime/60 + "h" + walktime%60 + "min";
				}
				else
				{
					vp.walktime = walktime + "min";
				}
						
				if(cartime > 60)
				{
					vp.cartime = cartime/60 + "h" + cartime%60 + "min";
				}
				else
				{
					vp.cartime = cartime + "min";
				}
			}
			
			searchAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Forwards to the inner list; the position the listener receives can be passed to
	 * getViewPoint.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener l)
	{
		searchList.setOnItemClickListener(l);
	}
	
	/**
	 * Rows match datas order after sorting, so a list position maps directly to an index here. An
	 * index outside the list throws IndexOutOfBoundsException.
	 */
	public ViewPoint getViewPoint(int position)
	{
		return datas.get(position);
	}
}
