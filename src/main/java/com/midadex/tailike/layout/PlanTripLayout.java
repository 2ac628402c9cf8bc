/*
 * Shows the user's saved trips in a full-height ListView and lets a horizontal swipe on a row mark
 * or unmark it for deletion through the adapter. refreshData reads the trip list from the local
 * database and, for each row, builds a SuggestTripObj with its name, sub-name, day count and a
 * photo taken from the first viewpoint of day 1. The adapter wraps the same supTrips list, so
 * refreshData refills it in place and then notifies the adapter. listss keeps the database rows in
 * the same order, so a list position maps directly to a trip through getItemFromPosition. An empty
 * result adds a centred placeholder text; otherwise it is removed.
 */
package com.midadex.tailike.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.object.SuggestTripObj;
import com.midadex.tailike.cell.object.ViewPoint;
import com.midadex.tailike.layout.adapter.TabTripListAdapter;

import dbhelper.DbHelper;
import dbhelper.dbobject.TabTripDayObject;
import dbhelper.dbobject.TabTripListObject;
import dbhelper.dbobject.TabTripPlanObject;
import dbhelper.dbutil.TabTripDayDbUtil;
import dbhelper.dbutil.TabTripListDbUtil;
import dbhelper.dbutil.TabTripPlanDbUtil;
import dbhelper.dbutil.ViewPointDbUtil;

import java.util.ArrayList;
import java.util.List;

public class PlanTripLayout extends RelativeLayout {

	String TAG = "PlanTripLayout";
	
	ScreenInfoUtil screenInfo;
	TextView notHaveObjectTv;
	
	ListView list;
	/**
	 * Shared by reference with the adapter, so it must be cleared and refilled, never reassigned.
	 */
	List<SuggestTripObj> supTrips;
	/**
	 * Parallel to supTrips: index i in both lists refers to the same trip.
	 */
	ArrayList<TabTripListObject> listss;
	
	TabTripListAdapter supTripAdapter;
	
	public PlanTripLayout(Context context) {
		super(context);
		init(context);
	}
	
	public PlanTripLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	@SuppressWarnings("deprecation")
	private void init(Context context) {
		this.setBackgroundColor(Color.WHITE);
		
		screenInfo = new ScreenInfoUtil(context);
		
		/**
		 * 為了能夠判斷 手機畫面是否為 左至右 右至左滑動
		 */
		DisplayMetrics dm = getResources().getDisplayMetrics();
		
		// A swipe must cover a third of the screen width, e.g. 360 px on a 1080 px wide screen.
		REL_SWIPE_MIN_DISTANCE = (int) (screenInfo.width / 3);
		// Converts 250 dp to pixels, e.g. 250 × 480 / 160 + 0.5 = 750 px at 480 dpi; the velocity
		// threshold below is 200 dp/s the same way.
		REL_SWIPE_MAX_OFF_PATH = (int) (250 * dm.densityDpi / 160f + 0.5);
		REL_SWIPE_THRESHOLD_VELOCITY = (int) (200 * dm.densityDpi / 160f + 0.5);
		
		list = new ListView(context);
		LayoutParams lll = new LayoutParams(
				(int)screenInfo.width,
				(int)(screenInfo.real_height * 1770/ 1920 - screenInfo.getStatusBarHeight())); 
		list.setLayoutParams(lll);
		this.addView(list);
		
		final GestureDetector gestureDetector = 
				new GestureDetector(
				screenInfo.context, new MyGestureDetector());
		
		OnTouchListener gestureListener = 
				new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				boolean xval = false;
				
				try {
					// Any exception from the detector is swallowed and reported as not handled; a
					// false result leaves the ListView's own scrolling and item clicks working.
					xval = gestureDetector.onTouchEvent(event);
					
				} 
				catch (Exception e) {
					
				}
				
				return xval;
				
			}
		};
		
		list.setOnTouchListener(gestureListener);		
		
		supTrips = new ArrayList<SuggestTripObj>();
		// Runs before the adapter exists, so only the list filling and the empty check take effect
		// here.
		refreshData();
		
		supTripAdapter = new TabTripListAdapter(screenInfo.context, supTrips);
		list.setAdapter(supTripAdapter);
		
		list.setDivider(
				getResources().getDrawable(R.drawable.bg_plan_line));
		
		supTripAdapter.notifyDataSetChanged();	
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener l){
		list.setOnItemClickListener(l);
	}
	
	/**
	 * Returns null for a position outside listss, because the index exception is caught.
	 */
	public TabTripListObject getItemFromPosition(int position){
		TabTripListObject object = null;
		
		try{
			object = listss.get(position);
		}
		catch(Exception e){
			
		}
		
		return object;
	}
	
	public void refreshData(){
		
		// Cleared in place so the adapter keeps seeing the same list object.
		supTrips.clear();
		
		DbHelper dbhelp = new DbHelper(screenInfo.context);
		
		TabTripListDbUtil ttldu = new TabTripListDbUtil(screenInfo.context, 
				dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
		
		listss = new ArrayList<TabTripListObject>();
		
		listss = ttldu.searchToDb();
		
		for(TabTripListObject ttlo : listss){
			SuggestTripObj st = new SuggestTripObj();
			st.Title = ttlo.name;
			st.Summary = ttlo.subName;
			
			TabTripDayDbUtil ttddu = new TabTripDayDbUtil(screenInfo.context, 
					dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
			
			// The highest day number becomes the trip's day count.
			int maxday = ttddu.getMaxDayFromPlanId(ttlo.id);
			// Day 1's record supplies the plan and day ids used to look up the first day's scenes.
			TabTripDayObject ttdo = ttddu.getDayObjectFromPlanId(ttlo.id, 1);
			
			Log.e(TAG, "ttdo day : " + ttdo.planid 
					+ " dayid : " + ttdo.dayid 
					+ " day : " + ttdo.day);
			
			TabTripPlanDbUtil ttpdu = new TabTripPlanDbUtil(screenInfo.context, 
					dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
			
			ArrayList<TabTripPlanObject> sceneids = 
					ttpdu.searchDbWithPlanIdAndDayId(ttdo.planid, ttdo.dayid);
			
			ViewPointDbUtil vpdu = new ViewPointDbUtil(screenInfo.context, 
					dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
			
			
			// A photo is set only when the first plan entry has a non-empty scene id and that
			// viewpoint has at least one thumbnail; otherwise Photo keeps its default.
			if(sceneids.size() > 0
					&& !"".equals(sceneids.get(0).sceneid)){
				ViewPoint vp = vpdu.searchDbWithId(sceneids.get(0).sceneid);
				
				if(vp.POIThumb.size() > 0){
					Log.e(TAG, "poiThumb" + " : " + vp.POIThumb.get(0));
					st.Photo = vp.POIThumb.get(0);
				}
			}
			
			st.DaysCount = maxday;
			
			supTrips.add(st);
		}
		
		// All the db utils above share this helper, so it is closed only after the loop.
		dbhelp.close();
		
		// Null during the first call from init, so the adapter is only notified on later
		// refreshes.
		if(supTripAdapter != null){
			supTripAdapter.refreshDele();
			supTripAdapter.notifyDataSetChanged();
		}
		
		checkDataAndRefresh();
	}
	
	public void checkDataAndRefresh(){
		if(supTrips.size() == 0){
			addClearBk();
		}
		else{
			if(notHaveObjectTv != null){
				this.removeView(notHaveObjectTv);
			}
		}
	}
	
	public void addClearBk(){
		
		Log.e(TAG, "clearBk");
		
		// Created lazily, and removed before being added so repeated calls never attach it twice,
		// since adding a view that already has a parent throws.
		if(notHaveObjectTv == null)
			notHaveObjectTv = new TextView(screenInfo.context);
		
		this.removeView(notHaveObjectTv);
		
		notHaveObjectTv.setText(getResources().getString(R.string.plan_trip_clear_bk));
		
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(
				(int)(screenInfo.width * 1080 / 1080), 
				LayoutParams.WRAP_CONTENT);
		rrl.setMargins(0, (int)(screenInfo.real_height * 390 / 1920), 0, 0);
		notHaveObjectTv.setLayoutParams(rrl);
		
		notHaveObjectTv.setGravity(Gravity.CENTER);
		notHaveObjectTv.setTextColor(Color.argb(255, 102, 102, 102));
		
		TextPaint pText = notHaveObjectTv.getPaint();
		pText.setTextSize((int)(56 * screenInfo.real_height / 1920));
		pText.setFakeBoldText(true);
		
		this.addView(notHaveObjectTv);
	}
	
	
	/**
	 * 為了能夠判斷 手機畫面是否為 左至右 右至左滑動
	 */
	private int REL_SWIPE_MAX_OFF_PATH ;
	private int REL_SWIPE_MIN_DISTANCE ;
	private int REL_SWIPE_THRESHOLD_VELOCITY ;
	
	/**
	 * Turns flings on the list into delete and undo actions on the row where the gesture started.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		boolean isLongPress ;
		
		 @Override
		 public boolean onSingleTapUp(MotionEvent e) {
			 // Returns false so the tap is not consumed.
			 list.pointToPosition((int)e.getX(), (int)e.getY());
			 
			 return false;
		 }
		 
		 @Override
		 public void onLongPress(MotionEvent e) {
		 }

		 /**
		  * Gestures drifting vertically more than the off-path limit are ignored; otherwise a
		  * leftward move beyond the minimum distance and velocity marks the row for deletion, and
		  * a rightward one clears the mark, e.g. at 1080 px wide the finger must travel over 360
		  * px.
		  */
		 @Override
		 public boolean onFling(MotionEvent e1, MotionEvent e2,
		 float velocityX, float velocityY) {
		 // right to left swipe
			if(Math.abs(e1.getY() - e2.getY())
					> REL_SWIPE_MAX_OFF_PATH){
				
			}
			else if (e1.getX() - e2.getX() > REL_SWIPE_MIN_DISTANCE
				&& Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
				 // pointToPosition gives ListView.INVALID_POSITION when the start point is not on
				 // a row, and that value is passed on unchanged.
				 int pos = list.pointToPosition((int)e1.getX(), (int)e1.getY());
				 
				 onRTLFling(pos);
				
			}
			 // left to right swipe
			 else if(e2.getX() - e1.getX() > REL_SWIPE_MIN_DISTANCE 
					 && Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY){
				 int pos = list.pointToPosition((int)e1.getX(), (int)e1.getY());
				 
				 onLTRFling(pos);
			 }
		 // Returns false so the list still receives the fling for its own scrolling.
		 return false;
		 }
	}

	private void onLTRFling(int position) {
		Log.e(TAG, "Left-to-right fling : " + position);
		// 取消最後一次刪除
		
		int offset = position - list.getFirstVisiblePosition();
		
		// A left-to-right swipe clears the adapter's delete mark for this row.
		supTripAdapter.clearDelete(position);
		
	}

	private void onRTLFling(int position) {
		Log.e(TAG, "Right-to-left fling :" + position);
		
		// A right-to-left swipe asks the adapter to mark this row for deletion.
		supTripAdapter.setDelete(position);
	}
	
	/**
	 * Lets callers, such as an item-click handler, check the adapter's delete mark for a row.
	 */
	public boolean checkIsDele(int position){
		return supTripAdapter.isDelete(position);
	}
}
