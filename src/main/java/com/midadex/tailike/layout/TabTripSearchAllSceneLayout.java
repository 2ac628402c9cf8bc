/*
 * Provides a search screen for points of interest: a search bar above a result list, with a modal
 * loading dialog while a network query runs. Clicking the icon with non-blank text sends the query
 * through SearchUtil and shows the dialog. searchViewPointProxy then fills datas with ViewPoints
 * sorted by distance, builds the matching ons flags from the plan database, and closes the dialog.
 * datas and ons are kept index-aligned, which refreshDis, refreshList, getViewPoint and getIsOn
 * all rely on.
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

import com.midadex.androidcommonlib.service.allabstract.PostJsonProxy;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.object.ViewPoint;
import com.midadex.tailike.dialog.LoadingDialogView;
import com.midadex.tailike.layout.adapter.TabTripPlanSearchAdapter;
import com.midadex.tailike.layout.proxy.LocationProxy;
import com.google.gson.Gson;

import dbhelper.DbHelper;
import dbhelper.dbobject.LocatObject;
import dbhelper.dbobject.TabTripDayObject;
import dbhelper.dbobject.TabTripListObject;
import dbhelper.dbutil.LocatDbUtil;
import dbhelper.dbutil.TabTripPlanDbUtil;

import gson.SearchJson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import util.MapDistanceUtil;
import util.SearchUtil;

public class TabTripSearchAllSceneLayout extends RelativeLayout implements LocationProxy{
	ScreenInfoUtil sif;
	ListView searchList;
	TabTripPlanSearchAdapter searchAdapter;
	ArrayList<ViewPoint> datas;
	EditText searchEdit;
	ImageView searchIcon;
	ImageView searchBkIV;
	Dialog dialog;
	LoadingDialogView cttd;
	/**
	 * These are the reference position for the distances computed when search results arrive, set
	 * by getPosition or the two setters; as double fields they stay 0 until then.
	 */
	double latNow,lonNow;
	TextView notHaveObjectTv;
	/**
	 * Holds one flag per datas entry at the same index, true when that point is already in the
	 * current plan day.
	 */
	ArrayList<Boolean> ons;
	private String TAG =  "TabTripSearchAllSceneLayout";
	TabTripListObject tabTripListObject;
	TabTripDayObject tabTripDayObject;
	/**
	 * Holds the last submitted query text; clearSearch resets it.
	 */
	String searchName = "";
	
	public interface DialogProxy{
		void onDialogClick();
	}
	
	public TabTripSearchAllSceneLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	/**
	 * Only this constructor sets the plan and day, and the search callback and refreshList read
	 * tabTripListObject.id and tabTripDayObject.dayid.
	 */
	public TabTripSearchAllSceneLayout(Context context,TabTripListObject tabTripListObject,TabTripDayObject tabTripDayObject) {
		super(context);
		this.tabTripListObject = tabTripListObject;
		this.tabTripDayObject = tabTripDayObject;
		init(context);
	}
	private void init(Context context){
		sif = new ScreenInfoUtil(context);
		this.setBackgroundColor(Color.WHITE);
		this.setLayoutParams(new LinearLayout.LayoutParams((int)sif.width, LinearLayout.LayoutParams.FILL_PARENT));
		searchBkIV = new ImageView(context);
		// Sizes scale from a 1080 by 1920 design: on a 720 by 1280 screen the bar height is
		// 160*1280/1920 = 106 px.
		LayoutParams rrl = new LayoutParams((int)sif.width,(int)(160*sif.real_height/1920));
		searchBkIV.setLayoutParams(rrl);
		addView(searchBkIV);
		// The background bitmap is scaled to exactly the bar's size.
		Bitmap searchBk = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_search2),(int)sif.width,(int)(160*sif.real_height/1920));
		searchBkIV.setImageBitmap(searchBk);
		searchEdit = new EditText(context);
		LayoutParams rrl1 = new LayoutParams((int)(740*sif.width/1080),LayoutParams.WRAP_CONTENT);
		rrl1.setMargins((int)(90*sif.width/1080), (int)(25*sif.real_height/1920), 0, 0);
		searchEdit.setLayoutParams(rrl1);
		searchEdit.setGravity(Gravity.LEFT|Gravity.TOP);
		searchEdit.setMaxLines(1);
		searchEdit.setSingleLine();
		addView(searchEdit);
		TextPaint tp = searchEdit.getPaint();
		tp.setTextSize((int)(56*sif.real_height/1920));
		searchEdit.setTextColor(Color.argb(255, 102, 102, 102));
		searchEdit.setHint(getResources().getString(R.string.search_hint));
		searchEdit.setBackgroundColor(Color.TRANSPARENT);
		searchIcon = new ImageView(context);
		LayoutParams rrl2 = new LayoutParams((int)(80*sif.width/1080),(int)(80*sif.real_height/1920));
		rrl2.setMargins((int)(930*sif.width/1080),(int)(40*sif.real_height/1920),0,0);
		searchIcon.setLayoutParams(rrl2);
		addView(searchIcon);
		Bitmap searchIconBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_search),(int)(80*sif.width/1080),(int)(80*sif.real_height/1920));
		searchIcon.setImageBitmap(searchIconBmp);
		searchIcon.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Log.e(TAG,"click");
				// Blank or whitespace-only text does nothing, while the untrimmed text is what
				// gets sent and stored.
				if(!"".equals(searchEdit.getText().toString().trim())){
					searchWithName(searchEdit.getText().toString());
					searchName = searchEdit.getText().toString();
					// The loading dialog can't be cancelled and is closed when a search
					// finishes.
					showDialog("","",null);
				}
				
			}
			
		});
		searchList = new ListView(context);
		// The height is 1610 design units less the status bar, and the top margin equals the bar
		// height so the list starts under the bar.
		LayoutParams rrl3 = new LayoutParams((int)sif.width,(int)(1610*sif.real_height/1920-sif.getStatusBarHeight()));
		rrl3.setMargins(0, (int)(160*sif.real_height/1920), 0, 0);
		searchList.setLayoutParams(rrl3);
		addView(searchList);
		searchList.setDivider(getResources().getDrawable(R.drawable.line_2px));
		datas = new ArrayList<ViewPoint>();
		ons = new ArrayList<Boolean>();
		// datas and ons are later cleared and refilled in place rather than replaced, so these two
		// list objects remain the ones passed to the adapter.
		searchAdapter = new TabTripPlanSearchAdapter(sif.context, datas, ons);
		searchList.setAdapter(searchAdapter);
		searchAdapter.notifyDataSetChanged();
		
	}
	@Override
	public void getPosition(Location locat) {
		lonNow = locat.getLongitude();
		latNow = locat.getLatitude();
		refreshDis();
	}
	/**
	 * For each point, sets dis to the distance from the location LocatDbUtil returns, leaving dis
	 * unchanged when none is stored. It then re-sorts by dis and moves each ons flag with its
	 * point.
	 */
	public void refreshDis(){
		for(ViewPoint vp:datas){
			DbHelper dbhelp = new DbHelper(sif.context);
			LocatDbUtil ldu = new LocatDbUtil(sif.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
			LocatObject lo = ldu.checkLocat();
			if(lo!=null){
				vp.dis = (float) MapDistanceUtil.DistanceOfTwoPoints(vp.latitude,vp.lontitude,lo.latitude,lo.lontitude);
			}
			dbhelp.close();
		}
		// sort once after the loop; sorting while iterating the list would invalidate the iterator
		ArrayList<ViewPoint> before = new ArrayList<ViewPoint>(datas);
		// This snapshot lets flags be read back by their old index once datas is reordered.
		ArrayList<Boolean> oldOns = new ArrayList<Boolean>(ons);
		Collections.sort(datas, new Comparator<ViewPoint>(){

			@Override
			public int compare(ViewPoint lhs, ViewPoint rhs) {
				// Points at equal distances count as equal and keep their order.
				return Float.compare(lhs.dis, rhs.dis);
			}
		});
		// For each new position i, finds the old index j by reference identity. For example, if
		// before is [A,B] and the sort gives [B,A], then i=0 finds j=1, so ons[0] receives B's old
		// flag.
		for(int i=0;i<datas.size();i++){
			int j = 0;
			while(before.get(j)!=datas.get(i)) j++;
			ons.set(i, oldOns.get(j));
		}
		searchAdapter.notifyDataSetChanged();
	}
	/**
	 * Empties the results, resets the query text and removes the not-found message if it was
	 * added.
	 */
	public void clearSearch(){
		datas.clear();
		searchAdapter.notifyDataSetChanged();
		searchName = "";
		searchEdit.setText(searchName);
		if(notHaveObjectTv!=null){
			removeView(notHaveObjectTv);
		}
	}
	public void setOnItemClickListener(AdapterView.OnItemClickListener l){
		this.searchList.setOnItemClickListener(l);
	}
	/**
	 * position indexes datas in its current sorted order.
	 */
	public ViewPoint getViewPoint(int position){
		return datas.get(position);
	}
	public void searchWithName(String name) {
		SearchUtil su = new SearchUtil(sif.context);
		// Results arrive asynchronously through searchViewPointProxy.
		su.searchAllWithName("http://poi.example/TKLike/API/POI/Search.ashx", searchViewPointProxy, name);
	}
	public String getSearchName(){
		return searchName;
	}
	public void setLontitude(double lon){
		lonNow = lon;
	}
	public void setLatitude(double lat){
		latNow = lat;
	}
	public TabTripListObject getTabTripList(){
		return tabTripListObject;
	}
	public TabTripDayObject getTabTripDay(){
		return tabTripDayObject;
	}
	/**
	 * Rereads from the database whether each point is in the current plan and day, and updates dis
	 * from the stored location. The order is unchanged, so the flags stay aligned. Both plan
	 * objects must be non-null.
	 */
	public void refreshList(){
		for(int i=0;i<datas.size();i++){
			DbHelper dbhelp = new DbHelper(sif.context);
			TabTripPlanDbUtil ttpdu = new TabTripPlanDbUtil(sif.context,dbhelp.getWritableDatabase(),dbhelp.getReadableDatabase());
			boolean isOn = ttpdu.searchDbWithViewIdInPlanIdAndDayId(datas.get(i).id,tabTripListObject.id, tabTripDayObject.dayid);
			ons.set(i, isOn);
			LocatDbUtil ldu = new LocatDbUtil(sif.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
			LocatObject lo = ldu.checkLocat();
			if(lo!=null){
				datas.get(i).dis =(float) MapDistanceUtil.DistanceOfTwoPoints(datas.get(i).latitude,datas.get(i).lontitude,lo.latitude,lo.lontitude);
			}
			dbhelp.close();
		}
		searchAdapter.notifyDataSetChanged();
	}
	public boolean getIsOn(int position){
		return ons.get(position);
	}
	/**
	 * Each call creates a new modal loading dialog and keeps only the latest one in dialog, which
	 * dismissDialog and the search callback close. The window is 710 by 480 design units, for
	 * example 473 by 320 px on 720 by 1280, and the content behind it is dimmed by half.
	 */
	public void showDialog(String title,String comment,final DialogProxy proxy){
		dialog = new Dialog(sif.context,R.style.TransCustomDialog);
		cttd = new LoadingDialogView(sif.context);
		LayoutParams gl = new LayoutParams((int)(710*sif.width/1080),(int)(480*sif.real_height/1920));
		cttd.setLayoutParams(gl);
		dialog.setContentView(cttd);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		lp.width = (int)(710*sif.width/1080);
		lp.height = (int)(480*sif.real_height/1920);
		dialog.getWindow().setAttributes(lp);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	public void dismissDialog(){
		if(dialog!=null){
			dialog.dismiss();
		}
	}
	/**
	 * The response must be a JSON object whose "Data" string holds an array of SearchJson. datas
	 * and ons are cleared first, so a failed parse leaves the list empty.
	 */
	PostJsonProxy searchViewPointProxy = new PostJsonProxy() {

		@Override
		public void PostSuccessed(String response) {
			datas.clear();
			ons.clear();
			JSONObject jb;
			try {
				jb = new JSONObject(response);
				Gson gson = new Gson();
				List<SearchJson> searchs =  Arrays.asList(gson.fromJson(jb.getString("Data"), SearchJson[].class));
				for(int i=0;i<searchs.size();i++){
					ViewPoint vp = new ViewPoint();
					vp.name = searchs.get(i).Name;
					vp.category = searchs.get(i).Category;
					vp.POIPhoto = searchs.get(i).POIPhoto;
					vp.address = searchs.get(i).Address;
					vp.POIThumb = searchs.get(i).POIThumb;
					// A null phone number becomes empty, and dashes are removed, so "02-1234-5678"
					// becomes "0212345678".
					vp.Tel = searchs.get(i).Tel == null ? "" : searchs.get(i).Tel.replace("-","");
					vp.ZipCode = searchs.get(i).ZipCode;
					vp.address = searchs.get(i).Address;	
					vp.BusinessHours = searchs.get(i).BusinessHours;
					vp.Cost = searchs.get(i).Cost;
					vp.TrafficInfo = searchs.get(i).TrafficInfo;
					vp.TourLevel = searchs.get(i).TourLevel;
					vp.temp = -999;
					vp.id = searchs.get(i).ID;
					vp.category = searchs.get(i).Category;
					// This first distance is measured from latNow/lonNow.
					vp.dis = (float) MapDistanceUtil.DistanceOfTwoPoints(searchs.get(i).Latitude,searchs.get(i).Longitude,latNow,lonNow);
	                vp.latitude = searchs.get(i).Latitude;
	                vp.lontitude = searchs.get(i).Longitude;
	                vp.description = searchs.get(i).Description;
	                // Both times are dis truncated after division, by 50 and by 500. Above 60 they
	                // are shown as hours and minutes: dis 4000 gives walktime 80, shown as
	                // "1h20min", and cartime 8, shown as "8min". Exactly 60 stays "60min" because
	                // the test is strictly greater.
	                int walktime = (int) (vp.dis/50);
	                int cartime = (int) (vp.dis/500);
	               
	                if(walktime>60){
	                	vp.walktime = walktime/60+"h"+walktime%60+"min";
	                }else{
	                	vp.walktime = walktime+"min";
	                }
	                if(cartime>60){
	                	vp.cartime = cartime/60+"h"+cartime%60+"min";
	                }else{
	                	vp.cartime = cartime+"min";
	                }
	                datas.add(vp);
				}
				// The order comes from the distances to latNow/lonNow. ons is appended below in
				// this sorted order, so index i of ons matches index i of datas.
				Collections.sort(datas, new Comparator<ViewPoint>(){

					@Override
					public int compare(ViewPoint lhs, ViewPoint rhs) {
						return Float.compare(lhs.dis, rhs.dis);
					}
				});
				for(ViewPoint vp:datas){
					DbHelper dbhelp = new DbHelper(sif.context);
					TabTripPlanDbUtil ttpdu = new TabTripPlanDbUtil(sif.context,dbhelp.getWritableDatabase(),dbhelp.getReadableDatabase());
					boolean isOn = ttpdu.searchDbWithViewIdInPlanIdAndDayId(vp.id,tabTripListObject.id, tabTripDayObject.dayid);
					ons.add(isOn);
					LocatDbUtil ldu = new LocatDbUtil(sif.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
					LocatObject lo = ldu.checkLocat();
					if(lo!=null){
						// dis is replaced with the distance to the stored location when one
						// exists, and the list is not re-sorted afterwards.
						vp.dis = (float) MapDistanceUtil.DistanceOfTwoPoints(vp.latitude,vp.lontitude,lo.latitude,lo.lontitude);
					}
					dbhelp.close();
				}
				searchAdapter.notifyDataSetChanged();
				if(dialog!=null){
					dialog.dismiss();
				}
				// Shows the not-found message when nothing came back, and removes it otherwise.
				checkDataAndRefresh();
				// Hides the soft keyboard once results are shown.
				InputMethodManager inputManager = (InputMethodManager)sif.context.getSystemService(Context.INPUT_METHOD_SERVICE);  
			    inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
			} catch (JSONException e) {
				e.printStackTrace();
				// On a parse failure datas and ons stay empty from the clear above; the list is
				// redrawn and the dialog closed.
				searchAdapter.notifyDataSetChanged();
				dismissDialog();
			}
		}
		// On failure the loading dialog is closed.
		@Override
		public void PostFailed(Exception error) {
			dismissDialog();
		}
			
	};
	public void checkDataAndRefresh(){
		if(datas.size()==0){
			addClearBk();
		}else{
			if(notHaveObjectTv!=null){
				removeView(notHaveObjectTv);
			}
		}
	}
	/**
	 * One TextView is reused. It is removed before being added again because Android throws
	 * IllegalStateException when adding a view that already has a parent.
	 */
	public void addClearBk(){
		Log.e(TAG,"clearBk");
		if(notHaveObjectTv==null){
			notHaveObjectTv = new TextView(sif.context);
		}
		removeView(notHaveObjectTv);
		notHaveObjectTv.setText(getResources().getString(R.string.not_found_search));
		// The message spans the full screen width and sits 390 design units from the top.
		LayoutParams rrl = new LayoutParams((int)(sif.width*1080/1080),LayoutParams.WRAP_CONTENT);
		rrl.setMargins(0, (int)(390*sif.real_height/1920), 0, 0);
		notHaveObjectTv.setLayoutParams(rrl);
		notHaveObjectTv.setGravity(Gravity.CENTER);
		notHaveObjectTv.setTextColor(Color.argb(255, 102, 102, 102));
		TextPaint pText = notHaveObjectTv.getPaint();
		pText.setTextSize((int)(56*sif.real_height/1920));
		pText.setFakeBoldText(true);
		addView(notHaveObjectTv);
	}
	@Override
	protected void onDetachedFromWindow(){
		if(searchEdit!=null){
			InputMethodManager inputManager = (InputMethodManager)sif.context.getSystemService(Context.INPUT_METHOD_SERVICE);  
		    inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
		}
	}
}
