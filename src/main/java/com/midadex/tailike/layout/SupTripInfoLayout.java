/*
 * Displays one suggested trip as a header cell with the trip photo, a day bar with left and right
 * arrows around a day title, and a list of that day's stops. init builds the views, then getData
 * requests the trip's per-day details; the success callback stores every day in supTripInfoAll and
 * fills viewPoints for currentDay. Arrow clicks go through setCurrentDay, which rebuilds
 * viewPoints from the stored day, installs a new adapter and calls setArrowBtn to show or hide the
 * arrows from currentDay and totalDay. The adapter and getViewPointPosition read the same
 * viewPoints list, so a list position can be looked up directly.
 */
package com.midadex.tailike.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.ArrowButtonCell;
import com.midadex.tailike.cell.SubTripCell;
import com.midadex.tailike.cell.object.SubTripTempObject;
import com.midadex.tailike.cell.object.SuggestTripInfoObj;
import com.midadex.tailike.cell.object.SuggestTripObj;
import com.midadex.tailike.cell.object.ViewPoint;
import com.midadex.tailike.layout.adapter.SupTripInfoAdapter;
import com.midadex.tailike.layout.proxy.ViewPointProxy;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import gson.SearchJson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import util.ImageLoader;
import util.MapDistanceUtil;
import util.SuggestTravelUtil;

public class SupTripInfoLayout extends LinearLayout implements View.OnClickListener{
	private String TAG = SupTripInfoLayout.class.getName();
	SubTripCell subTripCell;
	ScreenInfoUtil screenInfo;
	ArrowButtonCell leftBtn, rightBtn;
	TextView currentDayTitle;
	ListView list;
	/**
	 * Stays empty until the details callback fills it, so setCurrentDay rejects every day before
	 * that.
	 */
	List<SuggestTripInfoObj> supTripInfoAll = new ArrayList<SuggestTripInfoObj>();
	SuggestTripInfoObj supTripInfo;
	SupTripInfoAdapter supTripInfoAdapter;
	ArrayList<SubTripTempObject> infos;
	ArrayList<ViewPoint> viewPoints = new ArrayList<ViewPoint>();
	/**
	 * One-based day shown in the title; the matching entry in supTripInfoAll is at index
	 * currentDay - 1.
	 */
	int currentDay = 1;
	SuggestTripObj subTrip;
	/**
	 * Starts from the trip's DaysCount and is replaced by the number of day entries once the
	 * details arrive.
	 */
	int totalDay = 1;
	
	ImageView lineImage;
	public SupTripInfoLayout(Context context, AttributeSet attrs, SuggestTripObj subTrip) {
		super(context, attrs);
		init(context, subTrip);
	}
	
	public SupTripInfoLayout(Context context,SuggestTripObj subTrip){
		super(context);
		
		init(context, subTrip);
	}
	
	/**
	 * currentDay is set before init, so both the first title and the first load use this day.
	 */
	public SupTripInfoLayout(Context context,SuggestTripObj subTrip , int currentDay) {
		super(context);
		this.currentDay = currentDay;
		init(context,subTrip);
	}
	
	private void init(Context context, SuggestTripObj subTrip){
		setBackgroundColor(0xFFFFFFFF);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		screenInfo = new ScreenInfoUtil(context);
		
		this.subTrip = subTrip;
		
		subTripCell = new SubTripCell(context);
		// Heights scale against a 1920-pixel reference height: on a 1280-pixel-tall screen, 300 *
		// 1280 / 1920 gives a 200 px header.
		LayoutParams cellParams = new LayoutParams((int)screenInfo.width,(int)(300 * screenInfo.real_height/1920) );
		subTripCell.setLayoutParams(cellParams);
		subTripCell.setValue(subTrip);
		
		ImageLoader ImageCollectionLoader = ImageLoader.getInstance(screenInfo.context);
		subTripCell.setTag(subTrip.Photo);
		// The photo is requested as a square scaled against a 1080-pixel reference width, e.g. 240
		// * 720 / 1080 = 160 px on a 720-pixel-wide screen.
		ImageCollectionLoader.addTask(subTrip.Photo, subTripCell,(int)(240 * screenInfo.width/1080),(int)(240 * screenInfo.width/1080));
		
		totalDay = subTrip.DaysCount;
		
		addView(subTripCell);
		
		lineImage = new ImageView(screenInfo.context);
		LayoutParams lineParams = new LayoutParams((int)screenInfo.width, 4);
		lineImage.setLayoutParams(lineParams);
		lineImage.setBackgroundResource(R.drawable.bg_plan_line);
		addView(lineImage);
		
		LinearLayout dayBar = new LinearLayout(screenInfo.context);
		dayBar.setOrientation(HORIZONTAL);
		dayBar.setGravity(Gravity.CENTER_VERTICAL);
		dayBar.setBackgroundColor(Color.argb(0xFF, 0xF5, 0xF5, 0xF5));
		LayoutParams dayBarParams = new LayoutParams((int)screenInfo.width, (int)(150 * screenInfo.real_height /1920));
		dayBar.setLayoutParams(dayBarParams);
		addView(dayBar);
		
		
		// The lineImage field is reused, so after init it refers to this second divider under the
		// day bar.
		lineImage = new ImageView(screenInfo.context);
		LayoutParams lineParams2 = new LayoutParams((int)screenInfo.width, 4);
		lineImage.setLayoutParams(lineParams2);
		lineImage.setBackgroundResource(R.drawable.bg_plan_line);
		addView(lineImage);
		
		leftBtn = new ArrowButtonCell(screenInfo.context);
		LayoutParams leftBtnParams = new LayoutParams((int)(300 * screenInfo.width/1080), (int)(150 * screenInfo.real_height /1920));
		leftBtn.setLayoutParams(leftBtnParams);
		leftBtn.setIsLeft();
		leftBtn.setIsOn(true);
		leftBtn.setOnClickListener(this);
		dayBar.addView(leftBtn);
		
		currentDayTitle = new TextView(screenInfo.context);
		LayoutParams titleParams = new LayoutParams((int)(480 * screenInfo.width/1080), (int)(150 * screenInfo.real_height /1920));
		currentDayTitle.setLayoutParams(titleParams);
		currentDayTitle.setGravity(Gravity.CENTER);
		// The day number is placed between two string resources, and setCurrentDay rebuilds the
		// title the same way.
		currentDayTitle.setText(screenInfo.context.getString(R.string.suggest_daycount_1)+currentDay+screenInfo.context.getString(R.string.suggest_daycount_2));
		currentDayTitle.setTextColor(Color.argb(0xFF, 0x66, 0x66, 0x66));
		// The size is in raw pixels, truncated to an int: 56 * 1280 / 1920 = 37.33 becomes 37 px.
		currentDayTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(56 * screenInfo.real_height /1920));
		dayBar.addView(currentDayTitle);
		
		rightBtn = new ArrowButtonCell(screenInfo.context);
		LayoutParams rightBtnParams = new LayoutParams((int)(300 * screenInfo.width/1080), (int)(150 * screenInfo.real_height /1920));
		rightBtn.setLayoutParams(rightBtnParams);
		rightBtn.setIsRight();
		rightBtn.setIsOn(true);
		rightBtn.setOnClickListener(this);
		dayBar.addView(rightBtn);
		
		list = new ListView(screenInfo.context);
		LayoutParams listParams = new LayoutParams((int)screenInfo.width, LayoutParams.MATCH_PARENT );
		listParams.setMargins(0, (int)(40 * screenInfo.real_height/1920), 0, 0);
		list.setLayoutParams(listParams);
		list.setBackgroundColor(0xFFFFFFFF);
		addView(list);
		
		// The adapter starts on the still-empty viewPoints list; entries appear once getData's
		// callback runs.
		supTripInfoAdapter = new SupTripInfoAdapter(screenInfo.context, viewPoints);
		list.setAdapter(supTripInfoAdapter);
		list.setDivider(new ColorDrawable(0x00000000));

		supTripInfoAdapter.notifyDataSetChanged();
		
		getData(subTrip.SuggestTravelID);
		
		// Uses totalDay from DaysCount unless the details callback has already replaced it.
		setArrowBtn();
		
	}
	
	/**
	 * Fetches every day of the trip by its ID, keeps them all for later day switches and fills the
	 * list for currentDay only.
	 */
	private void getData(String SuggestTravelID){
		SuggestTravelUtil travelUtil = new SuggestTravelUtil(screenInfo.context);
		travelUtil.getSuggestTravelInfo(SuggestTravelID, new PostFormProxy() {
			
			@Override
			public void PostSuccess(String info) {
				try {
	
					JSONObject json = new JSONObject(info);
					// optBoolean yields false for a missing key, so a reply without Success is
					// ignored like a failed one.
					if(json.optBoolean("Success") != true){
						return;
					}
					// Any Status other than 1 leaves the list empty with nothing logged.
					if(json.optInt("Status") == 1){
					
						Gson gson = new Gson();
						List<SuggestTripInfoObj> obj = new ArrayList<SuggestTripInfoObj>();
						// getString throws JSONException when Data is missing and Gson throws
						// JsonSyntaxException on malformed data; both are caught and logged below.
						supTripInfoAll = Arrays.asList(gson.fromJson(json.getString("Data"), SuggestTripInfoObj[].class));
						int dayCount = supTripInfoAll.size();
						// totalDay now counts the returned day entries, not the trip's DaysCount.
						totalDay = dayCount;
						// A currentDay larger than the returned list throws
						// IndexOutOfBoundsException here, which the final catch logs, leaving the
						// list empty.
						supTripInfo = supTripInfoAll.get(currentDay-1);
						// Entries must be in day order: if the entry at index currentDay - 1
						// carries a different Day, nothing is shown.
						if(supTripInfo.Day !=currentDay)return;

						List<SearchJson> searchs = supTripInfo.Value;
						for(int i = 0 ; i < searchs.size(); i++){
							ViewPoint vp = new ViewPoint();
							vp.name = searchs.get(i).Name;
							vp.category = searchs.get(i).Category;
							vp.POIPhoto = searchs.get(i).POIPhoto;
							// A null phone becomes an empty string and dashes are dropped, so
							// "02-1234" becomes "021234".
							vp.Tel = searchs.get(i).Tel == null ? "" : searchs.get(i).Tel.replace("-", "");
							vp.POIThumb = searchs.get(i).POIThumb;
							vp.temp = -999;
							vp.ZipCode = searchs.get(i).ZipCode;
							vp.address = searchs.get(i).Address;
							vp.BusinessHours = searchs.get(i).BusinessHours;
							vp.Cost = searchs.get(i).Cost;
							vp.TrafficInfo = searchs.get(i).TrafficInfo;
							vp.id = searchs.get(i).ID;
							vp.ArriveTime = searchs.get(i).ArriveTime;
							Log.e(TAG,"tour level : "+ searchs.get(i).TourLevel+" name : "+ searchs.get(i).Name);
							vp.TourLevel = searchs.get(i).TourLevel;
							// distance from a fixed reference point
							vp.dis = (float) MapDistanceUtil.DistanceOfTwoPoints(searchs.get(i).Latitude, searchs.get(i).Longitude, 25.048206, 121.517076);
							
							vp.latitude = searchs.get(i).Latitude;
							vp.lontitude = searchs.get(i).Longitude;
							vp.description = searchs.get(i).Description;
							// Walking time divides the distance by 50 and driving time by 500,
							// truncating to whole minutes: a distance of 4000 gives 80 and 8.
							int walktime = (int) (vp.dis / 50);
							int cartime = (int) (vp.dis / 500);
							// Only values above 60 are split into hours: 80 becomes "1h20min",
							// while exactly 60 stays "60min".
							if(walktime > 60) vp.walktime = (walktime/60) +"h"+ walktime%60+"min";
							else {
								vp.walktime = walktime+"min";
								// A truncated time of 0 is shown as "1min", so a stop at distance
								// 30 reads "1min" on foot.
								if(walktime < 1) vp.walktime = "1min";
							}
							if(cartime > 60) vp.cartime = (cartime/60) +"h"+ cartime%60+"min";
							else {
								vp.cartime = cartime+"min";
								if(cartime < 1) vp.cartime = "1min";
							}
							// Appends to the same viewPoints list the first adapter was given, so
							// earlier entries in it are kept.
							viewPoints.add(vp);
						}
						supTripInfoAdapter = new SupTripInfoAdapter(screenInfo.context, viewPoints);
						list.setAdapter(supTripInfoAdapter);
					}
					
				} catch (JsonSyntaxException e){
					Log.d(TAG, "取得推薦行程Info JsonSyntaxException :" + e.getMessage());
				} catch (JSONException e) {
					Log.d(TAG, "取得推薦行程Info JSONException :" + e.getMessage());
				} catch (Exception e) {
					Log.d(TAG, "取得推薦行程Info Exception :" + e.getMessage());
				}
			}
			
			@Override
			public void PostFailed(Exception e) {
				Log.d(TAG, "取得推薦行程Info PostFailed :" + "Exception" +  e.getMessage());
			}
		});
	}
	
	/**
	 * Shows each arrow only when a neighbouring day exists: day 1 of 3 shows right only, 1 of 1
	 * shows neither, 3 of 3 shows left only, and 2 of 3 shows both.
	 */
	private void setArrowBtn(){
		if(currentDay <= 1){
			if(totalDay>currentDay){
			
				leftBtn.setIsShow(false);
				rightBtn.setIsShow(true);
			}else{
				leftBtn.setIsShow(false);
				rightBtn.setIsShow(false);
			}
		}else if(currentDay >= totalDay){
			
			leftBtn.setIsShow(true);
			rightBtn.setIsShow(false);
		}else{
			leftBtn.setIsShow(true);
			rightBtn.setIsShow(true);
		}
	}
	
	/**
	 * Accepts days from 1 to the number of loaded entries, updates the title, and rebuilds the
	 * list only when the entry's Day matches the requested day.
	 */
	public void setCurrentDay(int day){
		
		//日期 不在範圍內 取消動作
		if(day == 0 || day > supTripInfoAll.size())return;
		
		currentDay = day;
			
			
			currentDayTitle.setText(screenInfo.context.getString(R.string.suggest_daycount_1)+currentDay+screenInfo.context.getString(R.string.suggest_daycount_2));

			supTripInfo = supTripInfoAll.get(currentDay-1);

			// On a mismatch only the title and the arrows change; viewPoints and the adapter keep
			// the previous day's stops.
			if(supTripInfo.Day !=currentDay){
				setArrowBtn();
				return;
			}

			List<SearchJson> searchs = supTripInfo.Value;
			// A new list replaces the field instead of being cleared, so getViewPointPosition and
			// the adapter set below both read the new day's stops.
			viewPoints = new ArrayList<ViewPoint>();
			for(int i = 0 ; i < searchs.size(); i++){
				ViewPoint vp = new ViewPoint();
				vp.name = searchs.get(i).Name;
				vp.category = searchs.get(i).Category;
				vp.POIPhoto = searchs.get(i).POIPhoto;
				vp.Tel = searchs.get(i).Tel == null ? "" : searchs.get(i).Tel.replace("-", "");
				vp.POIThumb = searchs.get(i).POIThumb;
				vp.temp = -999;
				vp.ZipCode = searchs.get(i).ZipCode;
				vp.address = searchs.get(i).Address;
				vp.BusinessHours = searchs.get(i).BusinessHours;
				vp.Cost = searchs.get(i).Cost;
				vp.TrafficInfo = searchs.get(i).TrafficInfo;
				vp.id = searchs.get(i).ID;
				vp.ArriveTime = searchs.get(i).ArriveTime;
				Log.e(TAG,"tour level : "+ searchs.get(i).TourLevel+" name : "+ searchs.get(i).Name);
				vp.TourLevel = searchs.get(i).TourLevel;
				// Same distance and time formatting as in getData, so both paths produce identical
				// list rows.
				vp.dis = (float) MapDistanceUtil.DistanceOfTwoPoints(searchs.get(i).Latitude, searchs.get(i).Longitude, 25.048206, 121.517076);
				
				vp.latitude = searchs.get(i).Latitude;
				vp.lontitude = searchs.get(i).Longitude;
				vp.description = searchs.get(i).Description;
				int walktime = (int) (vp.dis / 50);
				int cartime = (int) (vp.dis / 500);
				if(walktime > 60) vp.walktime = (walktime/60) +"h"+ walktime%60+"min";
				else {
					vp.walktime = walktime+"min";
					if(walktime < 1) vp.walktime = "1min";
				}
				if(cartime > 60) vp.cartime = (cartime/60) +"h"+ cartime%60+"min";
				else {
					vp.cartime = cartime+"min";
					if(cartime < 1) vp.cartime = "1min";
				}
				viewPoints.add(vp);
			}
			supTripInfoAdapter = new SupTripInfoAdapter(screenInfo.context, viewPoints);
			list.setAdapter(supTripInfoAdapter);
			supTripInfoAdapter.notifyDataSetChanged();
			
			// Runs after currentDay changes so the arrows reflect the new position.
			setArrowBtn();
	}
	
	
	public SuggestTripObj getSupTripObj(){
		return subTrip;
	}
	
	public int getcurrentDay(){
		return currentDay;
	}
	
	public void setListItemCLickListener(ViewPointProxy viewPointProxy){
		list.setOnItemClickListener(viewPointProxy);
	}
	
	/**
	 * Throws IndexOutOfBoundsException for a position outside the current day's stops, including
	 * any position before data loads.
	 */
	public ViewPoint getViewPointPosition(int pos){
		return viewPoints.get(pos);
	}

	@Override
	public void onClick(View v){
		if(v.equals(leftBtn)){

			if(currentDay > 1){
				// setCurrentDay changes currentDay only if it accepts the day, so a rejected day
				// leaves currentDay, the title and the list as they were.
				setCurrentDay(currentDay - 1);
			}
		}else if(v.equals(rightBtn)){
			
			// totalDay bounds the click here, and setCurrentDay also checks the day against the
			// loaded entries.
			if(currentDay < totalDay){
				setCurrentDay(currentDay + 1);
			}
		}
	}
}
