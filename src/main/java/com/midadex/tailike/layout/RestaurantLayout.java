/*
 * Builds a vertical screen with a scrolling news bar, four category buttons and a list of nearby
 * places sorted by distance, and drives the network and database work that fills that list.
 * Loading starts when a location arrives through getPosition. That call asks the server for its
 * time, and getDateTimeUtil compares that time with the stored weather timestamp. It then either
 * refreshes the weather table through getWeatherProxy or goes straight to the place search.
 * searchViewPointProxy turns the search result into ViewPoint rows with distance, travel times and
 * weather, refreshes the adapter, and hands a snapshot to SaveDataAsync, which rewrites the
 * restaurant cache in the background. The fields offSetY, scrollPos and listLocation record the
 * scroll position so the host can restore it later.
 */
package com.midadex.tailike.layout;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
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
import com.midadex.tailike.enums.CategoryType;
import com.midadex.tailike.enums.WeatherType;
import com.midadex.tailike.layout.adapter.RestaurantAdapter;
import com.midadex.tailike.layout.proxy.ADNewsClickProxy;
import com.midadex.tailike.layout.proxy.LocationProxy;
import com.midadex.tailike.layout.proxy.ViewPointProxy;
import com.midadex.tailike.layout.proxy.ViewTypeMenuProxy;
import com.google.gson.Gson;

import dbhelper.DbHelper;
import dbhelper.dbobject.WeatherDbObject;
import dbhelper.dbutil.RestaurantCacheDbUtil;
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

public class RestaurantLayout extends LinearLayout implements View.OnClickListener, LocationProxy{
	private String TAG="RestaurantLayout";
	ScreenInfoUtil screenInfo;
	/**
	 * Category currently highlighted in the top menu; setBtnOn overwrites it, and it starts at
	 * Restaurant.
	 */
	CategoryType categoryType=CategoryType.Restaurant;
	LinearLayout topMenu;
	ViewTypeMenuProxy viewTypeMenuProxy;
	ViewPointTypeButtonCell sceneBtn, resBtn, hotelBtn, giftBtn;
	String viewType="Restaurant";
	MarqeeButtonCell marqeeButtonCell;
	MarqueeTextView MarqueeTV;
	LinearLayout marqueeBar;
	ADNewsClickProxy adNewsClickProxy;
	/**
	 * Id of one randomly chosen news item, passed to adNewsClickProxy when the news bar is tapped;
	 * it stays null until the news list arrives.
	 */
	String newsId;
	
	ListView list;
	RestaurantAdapter restaurantAdapter;
	int meter=5000, meterDis=5000, meterCount=0;
	boolean loadingPage=false;
	/**
	 * Shared by reference with restaurantAdapter, so every update clears and refills this same
	 * instance and then calls notifyDataSetChanged instead of assigning a new list.
	 */
	ArrayList<ViewPoint> viewpoints;
	
	/**
	 * Filled only by the XML parse in downloadXmlProxy; while it is null or empty,
	 * setCacheWithViewPointList leaves the cached weather on each point as it is.
	 */
	ArrayList<WeatherObject> weatherObjects;
	
	Dialog dialog;
	LoadingDialogView loadingDialogView;
	TextView messageText;
	
	/**
	 * First visible item index, overwritten on every onScroll callback.
	 */
	int listLocation=0;
	
	/**
	 * Pixel top of the first visible child, recorded at each scroll-state change; it is zero or
	 * negative when that row is partly scrolled off.
	 */
	int offSetY=0;
	/**
	 * First visible position, captured only when scrolling comes to rest.
	 */
	int scrollPos=0;
	
	/**
	 * Current coordinates set in getPosition and used both as the search centre and as the origin
	 * for every distance.
	 */
	double lonNow, latNow;
	
	/**
	 * Receives the place search response, builds the sorted list with weather, then starts the
	 * cache save.
	 */
	PostJsonProxy searchViewPointProxy=new PostJsonProxy() {
        @Override
        public void PostFailed(Exception error) {
			dismissDialog();
			new DialogUtil(screenInfo.context).showDialogSingleBtn(screenInfo.context.getString(R.string.net_error), screenInfo.context.getString(R.string.please_restart_net), null);
		}

		@Override
		public void PostSuccessed(String response) {
			// Cleared before parsing, so a failed parse shows only the rows added before the
			// error, and the catch block still notifies the adapter.
			viewpoints.clear();
			try {
				JSONObject jb=new JSONObject(response);
				Gson gson=new Gson();
				
				// The Data member holds a JSON array string, which Gson reads as an array of
				// SearchJson.
				List<SearchJson> searchs=Arrays.asList(gson.fromJson(jb.getString("Data"), SearchJson[].class));

				for(int i=0; i<searchs.size(); i++){
					ViewPoint vp=new ViewPoint();
					vp.name=searchs.get(i).Name;
					vp.address=searchs.get(i).Address;
					vp.POIThumb=searchs.get(i).POIThumb;
					vp.POIPhoto=searchs.get(i).POIPhoto;
					vp.TourLevel=searchs.get(i).TourLevel;
					// A missing Tel becomes an empty string.
					vp.Tel=searchs.get(i).Tel==null?"":searchs.get(i).Tel.replace("-", "");
					// Placeholder temperature, overwritten by the weather lookup loop below.
					vp.temp=-999;
					vp.ZipCode=searchs.get(i).ZipCode;
					vp.id=searchs.get(i).ID;
					// Distance from the current position to the place; the utility takes the
					// place's latitude and longitude first, then the current ones.
					vp.dis=(float) MapDistanceUtil.DistanceOfTwoPoints(searchs.get(i).Latitude, searchs.get(i).Longitude, latNow, lonNow);
					vp.latitude=searchs.get(i).Latitude;
					vp.lontitude=searchs.get(i).Longitude;
					vp.category=searchs.get(i).Category;
					vp.description=searchs.get(i).Description;
					
					// Travel times are distance divided by 50 for walking and by 500 for driving.
					// For example, 4000 gives walktime 80, shown as "1h20min", and cartime 8,
					// shown as "8min". Exactly 60 stays "60min" because the test is strictly
					// greater, and a value of 0 is shown as "1min".
					int walktime=(int)(vp.dis/50);
					int cartime=(int)(vp.dis/500);
					
					if(walktime>60){
						vp.walktime=walktime/60+"h"+walktime%60+"min";
					}else{
						vp.walktime=walktime+"min";
						if(walktime<1)
							vp.walktime="1min";
					}
					
					if(cartime>60){
						vp.cartime=cartime/60+"h"+cartime%60+"min";
					}else{
						vp.cartime=cartime+"min";
						if(cartime<1)
							vp.cartime="1min";
					}
					viewpoints.add(vp);
				}
				// Two equal distances compare as equal and keep their arrival order.
				Collections.sort(viewpoints, new Comparator<ViewPoint>() {
					@Override
					public int compare(ViewPoint lhs, ViewPoint rhs) {
						return Float.compare(lhs.dis, rhs.dis);
					}
				});
				
				// For each place, open the database and look up weather by the city that
				// WeatherComUtil derives from the zip code; each iteration opens and closes its
				// own helper.
				if(viewpoints!=null && viewpoints.size()!=0){
					for(int i=0; i<viewpoints.size(); i++){
						ViewPoint vpp=viewpoints.get(i);
						new WeatherDbObject();

                        DbHelper db = new DbHelper(screenInfo.context);
                        WeatherDbUtil wdu = new WeatherDbUtil(screenInfo.context, db.getWritableDatabase(),db.getReadableDatabase());
						
						// Falls back to 100 when ZipCode is null or not numeric, because the parse
						// exception is swallowed.
						int zipcode=100;
						try{
							zipcode=Integer.parseInt(vpp.ZipCode);
						}catch(Exception e){}
						WeatherDbObject wdo=wdu.searchWeather(WeatherComUtil.compareCityWithZipCode(zipcode));
						
						vpp.temp=wdo.weatherC;
						// The stored weather code maps by range: below 12 is Cloud, 12 to 36 is
						// Raining, and 37 or more is Sunny. For example, code 20 gives Raining.
						if(wdo.weatherType<12){
							vpp.weatherType=WeatherType.Cloud;
						}else if(wdo.weatherType>=12 && wdo.weatherType<37){
							vpp.weatherType=WeatherType.Raining;
						}else{
							vpp.weatherType=WeatherType.Sunny;
						}
                        db.close();
					}
				}

				// Notify and close the dialog before saving, so the list appears without waiting
				// for the database write.
				restaurantAdapter.notifyDataSetChanged();
				
				dismissDialog();
				
				// A copy is handed over, so the background loop iterates a snapshot that later
				// clear() calls on the UI thread cannot change; a new cached thread pool runs it.
				SaveDataAsync sda=new SaveDataAsync(screenInfo.context, new ArrayList<ViewPoint>(viewpoints));
				sda.executeOnExecutor(Executors.newCachedThreadPool());
			} catch (Exception e) {
				e.printStackTrace();
				Log.d(TAG,"searchViewPointProxy Exception:"+e);
				restaurantAdapter.notifyDataSetChanged();
				dismissDialog();
				new DialogUtil(screenInfo.context).showDialogSingleBtn(screenInfo.context.getString(R.string.net_error), screenInfo.context.getString(R.string.please_restart_net), null);
			}
		}
    	};
    	
    	public RestaurantLayout(Context context) {
                this(context, null);
        }

        /**
         * screenInfo must exist before initView, because every size and child view is built from
         * it.
         */
        public RestaurantLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
    		setOrientation(LinearLayout.VERTICAL);
    		setGravity(Gravity.CENTER_HORIZONTAL);
    		screenInfo = new ScreenInfoUtil(context);
    		initView();
        }
    	
    	/**
    	 * Children are added in order as the news bar, the category menu and then the list, and
    	 * that order sets their vertical stacking.
    	 */
    	private void initView() {
    		setBackgroundColor(Color.WHITE);
    		marqueeBar = new LinearLayout(screenInfo.context);
            marqueeBar.setOrientation(LinearLayout.HORIZONTAL);
            marqueeBar.setGravity(Gravity.CENTER_VERTICAL);
            marqueeBar.setBackgroundResource(R.drawable.bg_new);
            // Sizes are scaled from a 1080 by 1920 reference. For example, 980*width/1080 gives
            // 653 px on a 720 px wide screen, and 110*real_height/1920 gives 73 px on a 1280 px
            // tall one.
            LinearLayout.LayoutParams lll=new LinearLayout.LayoutParams((int)screenInfo.width, (int)(110*screenInfo.real_height/1920));
            marqueeBar.setLayoutParams(lll);
            addView(marqueeBar);
            
            MarqueeTV = new MarqueeTextView(screenInfo.context);
            MarqueeTV.setCellWidth((int)(980*screenInfo.width/1080));
            LinearLayout.LayoutParams lll1=new LinearLayout.LayoutParams((int)(980*screenInfo.width/1080), (int)(110*screenInfo.real_height/1920));
            MarqueeTV.setLayoutParams(lll1);
            
            ADUtil adu=new ADUtil(screenInfo.context);
            // The welcome text shows until the news request answers in getNewsListPostFormProxy,
            // which replaces it with the news list.
            MarqueeTV.setText("      "+screenInfo.context.getString(R.string.welcome_use)+screenInfo.context.getString(R.string.app_name)+screenInfo.context.getString(R.string.program)+"~");			adu.getNewsList(getNewsListPostFormProxy);

			MarqueeTV.setTextColor(Color.argb(255, 85, 85, 85));
			MarqueeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(44*screenInfo.real_height/1920));
			MarqueeTV.setGravity(Gravity.CENTER_VERTICAL);
			marqueeBar.addView(MarqueeTV);
			MarqueeTV.scrollText(10);
			
			marqeeButtonCell=new MarqeeButtonCell(screenInfo.context);
			LinearLayout.LayoutParams lll2=new LinearLayout.LayoutParams((int)(100*screenInfo.width/1080), (int)(110*screenInfo.real_height/1920));
			marqeeButtonCell.setLayoutParams(lll2);
			marqueeBar.addView(marqeeButtonCell);
    		
    		topMenu=new LinearLayout(screenInfo.context);
    		topMenu.setOrientation(LinearLayout.HORIZONTAL);
    		topMenu.setBackgroundColor(Color.GREEN);
    		LinearLayout.LayoutParams lll3=new LinearLayout.LayoutParams((int)screenInfo.width, (int)(150*screenInfo.real_height/1920));
    		lll3.setMargins(0, 0, 0, (int)(15*screenInfo.real_height/1920));
    		topMenu.setLayoutParams(lll3);
    		addView(topMenu);

			sceneBtn=new ViewPointTypeButtonCell(screenInfo.context);
			resBtn=new ViewPointTypeButtonCell(screenInfo.context);
			hotelBtn=new ViewPointTypeButtonCell(screenInfo.context);
			giftBtn=new ViewPointTypeButtonCell(screenInfo.context);
			Resources res =getResources();
			
			// Each of the four buttons is 270/1080 of the width, so together they span the full
			// width.
			LinearLayout.LayoutParams lll4=new LinearLayout.LayoutParams((int)(270*screenInfo.width/1080), (int)(150*screenInfo.real_height/1920));
			lll4.setMargins(0, 0, 0, 0);
			sceneBtn.setLayoutParams(lll4);
			sceneBtn.setOnClickListener(this);
			sceneBtn.setText(res.getString(R.string.scene));

			LinearLayout.LayoutParams lll5=new LinearLayout.LayoutParams((int)(270*screenInfo.width/1080), (int)(150*screenInfo.real_height/1920));
			lll5.setMargins(0, 0, 0, 0);
			resBtn.setLayoutParams(lll5);
			resBtn.setOnClickListener(this);
			resBtn.setText(res.getString(R.string.restaurant));
			
			LinearLayout.LayoutParams lll6=new LinearLayout.LayoutParams((int)(270*screenInfo.width/1080), (int)(150*screenInfo.real_height/1920));
			lll6.setMargins(0, 0, 0, 0);
			hotelBtn.setLayoutParams(lll6);
			hotelBtn.setOnClickListener(this);
			hotelBtn.setText(res.getString(R.string.hotel));
			
			LinearLayout.LayoutParams lll7=new LinearLayout.LayoutParams((int)(270*screenInfo.width/1080), (int)(150*screenInfo.real_height/1920));
			lll7.setMargins(0, 0, 0, 0);
			giftBtn.setLayoutParams(lll7);
			giftBtn.setOnClickListener(this);
			giftBtn.setText(res.getString(R.string.gift));
			
			topMenu.addView(sceneBtn);
			topMenu.addView(resBtn);
			topMenu.addView(hotelBtn);
			topMenu.addView(giftBtn);
			
			// Must run after all four buttons exist, because setBtnOn touches each of them.
			setBtnOn(categoryType);
    		
    		list = new ListView(screenInfo.context);
    		// A height of -1 is MATCH_PARENT, so the list takes the remaining height.
    		LinearLayout.LayoutParams lll8 = new LinearLayout.LayoutParams((int)screenInfo.width, -1);
    		list.setLayoutParams(lll8);
    		list.setDivider(new ColorDrawable(Color.TRANSPARENT));
    		list.setDividerHeight((int)(25*screenInfo.height/1920));
    		addView(list);
    		
    		// Pauses image loading while the user drags or flings and resumes it when scrolling
    		// stops, recording the scroll position along the way.
    		list.setOnScrollListener(new OnScrollListener() {
    			ImageLoader mImageLoader;
				{
					// Instance initializer that fetches the ImageLoader once, when the listener is
					// created.
					mImageLoader=ImageLoader.getInstance(screenInfo.context);
				}
				
    			@Override
		        public void onScrollStateChanged(AbsListView view, int scrollState) {
					switch (scrollState) {
				    case OnScrollListener.SCROLL_STATE_IDLE:
				        mImageLoader.unlock();
				        scrollPos = list.getFirstVisiblePosition();
				        break;
				    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				    	mImageLoader.lock();
				        break;
				    case OnScrollListener.SCROLL_STATE_FLING:
				    	mImageLoader.lock();
				        break;
				    }
					// The offset is taken at every state change, not only at rest, and only while
					// the list has rows.
					if(viewpoints!=null && viewpoints.size()>0){
						View v=list.getChildAt(0);
				        offSetY=(v==null)?0:v.getTop();
					}
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					listLocation=firstVisibleItem;
				}
			});
    		// Created before the adapter, which keeps this exact instance.
    		viewpoints=new ArrayList<ViewPoint>();
    		
    		restaurantAdapter=new RestaurantAdapter(screenInfo.context, viewpoints);
    		list.setAdapter(restaurantAdapter);
    	}

		/**
		 * LocationProxy callback that starts the whole loading chain.
		 */
		@Override
		public void getPosition(Location locat) {
			lonNow=locat.getLongitude();
			latNow=locat.getLatitude();
			// position outside the supported area: use a default position
			if(lonNow>124 || lonNow<114 || latNow>26 || latNow<10){
				lonNow=121.517076;
				latNow=25.048206;
			}

			SignalrPostUtil spu=new SignalrPostUtil(screenInfo.context);
			spu.getDateTime(getDateTimeUtil);
			
			// Guards against a second dialog when locations arrive repeatedly; showDialog replaces
			// the dialog field, so dismissDialog would reach only the newest one.
			if(!isShowingDialog())
				showDialog("", "", null);
		}
		
		/**
		 * Decides from the server time whether the weather table must be refreshed before the
		 * place search.
		 */
		PostFormProxy getDateTimeUtil=new PostFormProxy() {
			
			@Override
			public void PostFailed(Exception error) {
				dismissDialog();
				new DialogUtil(screenInfo.context).showDialogSingleBtn(screenInfo.context.getString(R.string.net_error), screenInfo.context.getString(R.string.please_restart_net), null);
			}
			
			@Override
			public void PostSuccess(String response) {
				DbHelper dbhelp=null;
				try {
					Log.e(TAG, "get datetime  : "+response);
					JSONObject jb=new JSONObject(response);
					if(jb.optBoolean("Success")){
						dbhelp=new DbHelper(screenInfo.context);
						WeatherTimeDbUtil wtdu=new WeatherTimeDbUtil(screenInfo.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
						String timePre=wtdu.searchTime();
						// The server wraps a number as "/Date(N)/"; stripping the wrapper leaves
						// N, which is treated as milliseconds below.
						String date=jb.getString("Data").replace("/Date(", "").replace(")/", "");
						boolean needLoadingWeather=false;
						// A stored value of "0" is treated as no saved time: the server time is
						// stored, falling back to the device clock if that write throws, and a
						// weather load is forced.
						if("0".equals(timePre)){
							Log.e(TAG, "time pre : "+timePre);
							try{
								wtdu.writeToDb(date);
							}catch(Exception e2){
								wtdu.writeToDb(System.currentTimeMillis()+"");
							}
							needLoadingWeather=true;
						}else{
							long timeP=Long.parseLong(timePre);
							// Milliseconds are converted to whole hours by integer division. A gap
							// of 7.5 hours gives 7 and reloads, while 6.9 hours gives 6 and goes
							// straight to the search.
							long timeS=(Long.parseLong(date)-timeP)/1000/3600;

							// reload the weather when the stored time is more than six hours old
							if(timeS>6)
								needLoadingWeather=true;
						}
						
						// Closed before the next request starts, because the callbacks that follow
						// open their own helpers.
						dbhelp.close();
						
						if(needLoadingWeather){
							SignalrPostUtil spu=new SignalrPostUtil(screenInfo.context);
							spu.getWeather(getWeatherProxy);
						}else{
							SearchUtil su=new SearchUtil(screenInfo.context);
							su.searchAllWithPos("http://poi.example/TKLike/API/POI/Search.ashx", searchViewPointProxy, "Restaurant", lonNow, latNow);
						}
					}
				} catch (Exception e) {
					Log.e(TAG, "get datetime error : "+e.toString());
					if(dbhelp!=null)
						dbhelp.close();
					dismissDialog();
					new DialogUtil(screenInfo.context).showDialogSingleBtn(screenInfo.context.getString(R.string.net_error), screenInfo.context.getString(R.string.please_restart_net), null);
				}
			}
		};
		
		/**
		 * Writes one weather row per region. The place search runs afterward on success, on a
		 * parse error and on failure, so it then uses whatever weather is already stored.
		 */
		PostFormProxy getWeatherProxy=new PostFormProxy() {
			
			@Override
			public void PostFailed(Exception error) {
				SearchUtil su=new SearchUtil(screenInfo.context);
				su.searchAllWithPos("http://poi.example/TKLike/API/POI/Search.ashx", searchViewPointProxy, "Restaurant", lonNow, latNow);
			}
			
			@Override
			public void PostSuccess(String response) {
				Log.e(TAG, "get weather from server : "+response);
				try{
					// GetWeatherInfo answers JSON (DataFormat json), read as LoadingActivity reads it
					List<WeatherObjectFromServer> wofss=Arrays.asList(new Gson().fromJson(new JSONObject(response).getString("Data"), WeatherObjectFromServer[].class));
			
					DbHelper db=new DbHelper(screenInfo.context);
					WeatherDbUtil wdu=new WeatherDbUtil(screenInfo.context, db.getWritableDatabase(),db.getReadableDatabase());
				
					for(int i=0; i<wofss.size(); i++){
						WeatherDbObject wdo=new WeatherDbObject();
						wdo.name=wofss.get(i).Region;
						// Max_Temp becomes the displayed temperature, and Wx_Status_Value becomes
						// the code that the search handler maps to Cloud, Raining or Sunny.
						wdo.weatherC=wofss.get(i).Max_Temp;
						wdo.weatherType=wofss.get(i).Wx_Status_Value;
						wdu.writeToDb(wdo);
					}
					db.close();
				}catch(Exception e1){
					Log.e(TAG, "error : "+e1.toString());
					e1.printStackTrace();
				}
				SearchUtil su=new SearchUtil(screenInfo.context);
				su.searchAllWithPos("http://poi.example/TKLike/API/POI/Search.ashx", searchViewPointProxy, "Restaurant", lonNow, latNow);
			}
		};
		
		/**
		 * Parses downloaded XML into weatherObjects, logs any parse error, and then searches
		 * regardless.
		 */
		DownloadXmlProxy downloadXmlProxy=new DownloadXmlProxy() {
			
			@Override
			public void DownloadSuccess(String response) {
				try{
					InputStream is=InputStreamUtil.StringTOInputStream(response, "UTF-8");
					XmlParserUtil xpu=new XmlParserUtil(screenInfo.context, is);
					weatherObjects=xpu.parserXml();
				}catch(Exception e1){
					Log.e(TAG, "error : "+e1.toString());
					e1.printStackTrace();
				}
				
				Log.e(TAG, "download weather xml : "+response);
				SearchUtil su=new SearchUtil(screenInfo.context);
				su.searchAllWithPos("http://test.example/TKLike/POIAPI/Search.ashx", searchViewPointProxy, "Restaurant", lonNow, latNow);
			}
			
			@Override
			public void DownloadFailed(Exception err) {
				
			}
		};
		
		/**
		 * Reflects the flag that showDialog sets and dismissDialog clears.
		 */
		public boolean isShowingDialog(){
			return dialogShow;
		}
		
		/**
		 * The clicked position indexes viewpoints, which getViewPointPosition exposes.
		 */
		public void setListItemCLickListener(ViewPointProxy viewPointProxy){
			list.setOnItemClickListener(viewPointProxy);
		}
		
		/**
		 * position must be between 0 and size-1; outside that range ArrayList throws
		 * IndexOutOfBoundsException.
		 */
		public ViewPoint getViewPointPosition(int position){
			return viewpoints.get(position);
		}
		
		public interface DialogProxy{
			void onDialogClick();
		}
		
		/**
		 * Builds a new dialog on each call, sized from the 710 by 480 reference and dimming the
		 * screen behind it to half.
		 */
		public void showDialog(String title, String comment, final DialogProxy proxy){
			dialog=new Dialog(screenInfo.context, R.style.TransCustomDialog);
			
		    loadingDialogView=new LoadingDialogView(screenInfo.context);
			RelativeLayout.LayoutParams gl = new RelativeLayout.LayoutParams((int)(710*screenInfo.width/1080), (int)(480*screenInfo.real_height/1920));
			loadingDialogView.setLayoutParams(gl);
			dialog.setContentView(loadingDialogView);
			
		    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		    lp.dimAmount=0.5f;
		    lp.width=(int)(710*screenInfo.width/1080);
		    lp.height=(int)(480*screenInfo.real_height/1920);
		    dialog.getWindow().setAttributes(lp);
		    // The back key and outside touches cannot close it, so only dismissDialog removes it.
		    dialog.setCancelable(false);
		    dialog.setCanceledOnTouchOutside(false);
		    dialog.show();
		    dialogShow=true;
		}
		
		boolean dialogShow=false;
		/**
		 * Does nothing before the first showDialog; otherwise it dismisses only the dialog most
		 * recently created.
		 */
		public void dismissDialog(){
			if(dialog!=null){
				dialog.dismiss();
				dialogShow=false;
			}
		}
		
		/**
		 * Loads a cached list by copying its elements into the existing list, which keeps the
		 * adapter's reference valid, then sorts by distance.
		 */
		public void setCacheWithViewPointList(ArrayList<ViewPoint> vps){
			viewpoints.clear();
			for(ViewPoint vp:vps){
				viewpoints.add(vp);
			}
			Collections.sort(viewpoints, new Comparator<ViewPoint>() {
				@Override
				public int compare(ViewPoint lhs, ViewPoint rhs) {
					return Float.compare(lhs.dis, rhs.dis);
				}
			});
			
			if(viewpoints!=null && viewpoints.size()!=0){
				for(int i=0; i<viewpoints.size(); i++){
					// Every point gets the same weather from the first WeatherObject: temperature
					// from times entry 3 and the type from entry 0, using the same 12 and 37
					// thresholds. times needs at least four entries.
					if(weatherObjects!=null && weatherObjects.size()>0){
						ViewPoint vpp=viewpoints.get(i);
						
						WeatherObject woo=weatherObjects.get(0);
						vpp.temp=woo.times.get(3).weather;
						if(woo.times.get(0).value<12){
							vpp.weatherType=WeatherType.Cloud;
						}else if(woo.times.get(0).value>=12 && woo.times.get(0).value<37){
							vpp.weatherType=WeatherType.Raining;
						}else{
							vpp.weatherType=WeatherType.Sunny;
						}
					}
				}
			}
			
			if(restaurantAdapter!=null)
				restaurantAdapter.notifyDataSetChanged();
		}
		
		/**
		 * Returns 0 while the list has no rows, whatever offset was last recorded.
		 */
		public int getListOffsetY(){
			if(viewpoints==null || viewpoints.size()<=0 || list==null)
				return 0;
			return offSetY;
		}
		
		public int getListPos(){
			return scrollPos;
		}
		
		/**
		 * Jumps to the given row and offset, and stores both values so the getters return them
		 * before the next scroll event.
		 */
		@SuppressLint("NewApi")
		public void setListScrollToCache(int pos, int offsetY){
		  if(viewpoints==null || viewpoints.size()<=0 || list==null)
			  return;
		  list.setSelectionFromTop(pos, offsetY);
		  scrollPos=pos;
		  offSetY=offsetY;
		}
		
		public int getListLocation(){
			return listLocation;
		}
		
		/**
		 * Ignored while the list has no rows, because there is no row to select.
		 */
		public void setListLocation(int position){
			if(viewpoints==null || viewpoints.size()<=0 || list==null)
				return;
			list.setSelection(position);
		}
		
		/**
		 * Each enum case turns exactly one button on; any other value updates categoryType but
		 * leaves the buttons unchanged.
		 */
		public void setBtnOn(CategoryType c){
			categoryType=c;
			switch(categoryType){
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
			default:
				break;
			}
		}
		
		/**
		 * Updates the highlight and then notifies the menu proxy, which must already be set
		 * through setOnViewTypeMenuClickProxy. The news bar only reaches this method after the
		 * news list has arrived.
		 */
		@Override
		public void onClick(View v) {
			if(v.equals(sceneBtn)){
				setBtnOn(CategoryType.Scene);
				viewTypeMenuProxy.onViewMenuBtnClickProxy(CategoryType.Scene);
			}
			if(v.equals(resBtn)){
				setBtnOn(CategoryType.Restaurant);
				viewTypeMenuProxy.onViewMenuBtnClickProxy(CategoryType.Restaurant);
			}
			if(v.equals(hotelBtn)){
				setBtnOn(CategoryType.Inn);
				viewTypeMenuProxy.onViewMenuBtnClickProxy(CategoryType.Inn);
			}
			if(v.equals(giftBtn)){
				setBtnOn(CategoryType.Gift);
				viewTypeMenuProxy.onViewMenuBtnClickProxy(CategoryType.Gift);
			}
			if(v.equals(marqueeBar)){
				adNewsClickProxy.onADNewsClick(newsId);
			}
		}
		
		public void setOnViewTypeMenuClickProxy(ViewTypeMenuProxy viewTypeMenuProxy){
			this.viewTypeMenuProxy=viewTypeMenuProxy;
		}
		
		public void setADNewsClickProxy(ADNewsClickProxy adNewsClickProxy){
			this.adNewsClickProxy=adNewsClickProxy;
		}
		
		/**
		 * The loop in doInBackground reads the vps field, not the outer viewpoints list.
		 */
		class SaveDataAsync extends AsyncTask<Void, Void, Void>{
			/**
			 * Has its own ScreenInfoUtil built from the context passed to the constructor.
			 */
			ScreenInfoUtil screenInfo;
			ArrayList<ViewPoint> vps;
			
			public SaveDataAsync(Context context , ArrayList<ViewPoint> vps){
				screenInfo=new ScreenInfoUtil(context);
				this.vps=vps;
			}
			
			@Override
			protected void onPreExecute() {
				// Runs on the UI thread after the search handler has closed its dialog, so a new
				// loading dialog covers the save; onPostExecute closes it.
				showDialog("", "", null);
				super.onPreExecute();
			}
			
			@Override
			protected Void doInBackground(Void... params) {
				DbHelper dbhelp=new DbHelper(screenInfo.context);
				RestaurantCacheDbUtil vpcdu=new RestaurantCacheDbUtil(screenInfo.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
				
				// The cache is wiped and rewritten only when the snapshot has rows, so an empty
				// result keeps the previous cache.
				if(vps!=null && vps.size()!=0){
					vpcdu.deleteCache();
					for(ViewPoint vp:vps)
						vpcdu.writeToDb(vp);
				}
				dbhelp.close();
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				dismissDialog();
				super.onPostExecute(result);
			}
			
		}
		
    	/**
    	 * On success, hands the whole news list to the marquee and picks one id for taps; failures
    	 * are only logged, and the welcome text stays.
    	 */
    	PostFormProxy getNewsListPostFormProxy=new PostFormProxy() {
			@Override
			public void PostSuccess(String response) {
				try {
					JSONObject jb = new JSONObject(response);
					if (jb.optBoolean("Success")) {
						Gson gson = new Gson();
						List<ADNewsObject> ADNewsList = new ArrayList<ADNewsObject>();
						ADNewsList = Arrays.asList(gson.fromJson(
								jb.getString("Data"), ADNewsObject[].class));
						
						if (ADNewsList == null || ADNewsList.size() <= 0)
							Log.d(TAG, "getNewsList error:ADNewsList != null || ADNewsList.size()>0");
						else {
							// News List
							int i = (int) Math.floor(Math.random() * ADNewsList.size());
							Log.e(TAG, "random message : "+i);
							MarqueeTV.setTextList(ADNewsList);
							newsId=ADNewsList.get(i).Id;
							// The click listener is attached only here, so taps on the bar before
							// the news arrives do nothing.
							marqueeBar.setOnClickListener(RestaurantLayout.this);
						}
					}
				} catch (Exception e) {
					Log.d(TAG, "getNewsList Exception : " + e.getMessage());
				}
			}
	
			@Override
			public void PostFailed(Exception e) {
				Log.d(TAG, "getNewsList Exception : " + e.getMessage());
			}
    	};
	}
