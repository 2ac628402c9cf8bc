/*
 * Builds a vertical screen with a scrolling news marquee, a row of four category buttons and a
 * distance-sorted list of places near the current position. A location arriving through
 * getPosition starts a chain of callbacks. It fetches the server time and decides whether weather
 * is stale, then searches places around the position. The places are filled into the shared
 * viewpoints list, sorted and cached in a background task. Weather is then either downloaded or
 * read from the local table and merged into each place. Scroll position and offset are tracked so
 * a caller can read them and restore them later.
 */
package com.midadex.tailike.layout;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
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
import com.midadex.tailike.dialog.LoginFaileDialogView;
import com.midadex.tailike.enums.CategoryType;
import com.midadex.tailike.enums.WeatherType;
import com.midadex.tailike.layout.adapter.ViewPointAdapter;
import com.midadex.tailike.layout.proxy.ADNewsClickProxy;
import com.midadex.tailike.layout.proxy.LocationProxy;
import com.midadex.tailike.layout.proxy.ViewPointProxy;
import com.midadex.tailike.layout.proxy.ViewTypeMenuProxy;
import com.google.gson.Gson;

import dbhelper.DbHelper;
import dbhelper.dbobject.WeatherDbObject;
import dbhelper.dbutil.ViewPointCacheDbUtil;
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

/**
 * The owner feeds device locations in through LocationProxy.getPosition, and every network
 * round-trip in this class starts from that call.
 */
public class ViewPointLayout extends LinearLayout implements View.OnClickListener,LocationProxy{	
	private String TAG = "ViewPointLayout";
	LinearLayout topMenu;
	ViewPointTypeButtonCell sceneBtn,resBtn,hotelBtn,giftBtn;
	ListView list;
	ViewPointAdapter viewPointAdapter;
	ScreenInfoUtil sif;
	ArrayList<ViewPoint> viewpoints;
	ArrayList<String> cars,images,names,walks,weathers;
	ArrayList<Integer> distances,temperatures;
	ViewPointProxy viewPointProxy;
	ViewTypeMenuProxy viewTypeMenuProxy;
	CategoryType categoryType = CategoryType.Scene;
	/**
	 * Set in getPosition and used both as the search centre and as the origin for each place's
	 * distance.
	 */
	double lonNow,latNow;
	/**
	 * Sent as the search type on every search; setBtnOn changes categoryType but not this string.
	 */
	String viewType = "Scene";
	int meter=5000,meterDis=5000,meterCount = 0;
	boolean loadingPage = false;
	/**
	 * listLocation follows every scroll callback, scrollPos is taken only when scrolling stops,
	 * and offSetY is the pixel top of the first visible row.
	 */
	int listLocation = 0,offSetY = 0,scrollPos = 0;
	ArrayList<WeatherObject> weatherObjects;
	Dialog dialog;
	LoadingDialogView cttd;
	MarqueeTextView MarqueeTV;
	MarqeeButtonCell marqeeButtonCell;
	LinearLayout marqueeBar;
	TextView messageText;
	String newsId;
	ADNewsClickProxy adNewsClickProxy;
	/**
	 * Receives the place search reply, rebuilds the list in place, then hands a copy to
	 * SaveDataAsync, which continues the weather step.
	 */
	PostJsonProxy searchViewPointProxy = new PostJsonProxy() {
		
		@Override
		public void PostSuccessed(String response) {

			// Cleared before parsing, so a reply whose Data cannot be read still leaves the list
			// empty rather than showing stale rows.
			viewpoints.clear();
				try{
				JSONObject jb = new JSONObject(response);
				Gson gson = new Gson();
				List<SearchJson> searchs = new ArrayList<SearchJson>();
				try{
					// If Data is missing or malformed, searchs stays the empty list and the loop
					// below adds nothing.
					searchs = Arrays.asList(gson.fromJson(jb.getString("Data"), SearchJson[].class));
				}catch(Exception e){
					
				}

				for(int i=0;i<searchs.size();i++){
					ViewPoint vp = new ViewPoint();
					vp.name = searchs.get(i).Name;
					vp.category = searchs.get(i).Category;
					vp.POIPhoto = searchs.get(i).POIPhoto;
					// A missing Tel is stored as an empty string.
					vp.Tel = searchs.get(i).Tel == null ? "" : searchs.get(i).Tel.replace("-", "");
					vp.POIThumb = searchs.get(i).POIThumb;
					// The -999 temperature stays until updateWeather overwrites temp from the
					// weather table.
					vp.temp = -999;
					vp.ZipCode = searchs.get(i).ZipCode;
					vp.address = searchs.get(i).Address;
					vp.BusinessHours = searchs.get(i).BusinessHours;
					vp.Cost = searchs.get(i).Cost;
					vp.TrafficInfo = searchs.get(i).TrafficInfo;
					vp.id = searchs.get(i).ID;
					Log.e(TAG,"tour level : "+searchs.get(i).TourLevel+" name : "+searchs.get(i).Name);
					vp.TourLevel = searchs.get(i).TourLevel;
					
					// The distance is measured from the position saved by getPosition, so
					// getPosition must run before any search reply arrives.
					vp.dis = (float) MapDistanceUtil.DistanceOfTwoPoints(searchs.get(i).Latitude, searchs.get(i).Longitude, latNow, lonNow);
					vp.latitude = searchs.get(i).Latitude;
					vp.lontitude = searchs.get(i).Longitude;
					vp.description = searchs.get(i).Description;
					// Walk and drive times are distance divided by 50 and by 500. For example, dis
					// 4000 gives walktime 80 and cartime 8, shown as "1h20min" and "8min".
					int walktime = (int)(vp.dis / 50f);
					int cartime = (int)(vp.dis / 500f);
					// Only values above 60 switch to hours, so exactly 60 still prints as "60min".
					if(walktime>60){
						vp.walktime = walktime/60+"h"+walktime%60+"min";
					}else{
						vp.walktime = walktime+"min";
						// A truncated zero, as for dis below 50 when walking, is shown as "1min"
						// instead of "0min".
						if(walktime<1){
							vp.walktime = "1min";
						}
					}
					if(cartime>60){
						vp.cartime = cartime/60+"h"+cartime%60+"min";
					}else{
						vp.cartime = cartime+"min";
						if(cartime<1){
							vp.cartime = "1min";
						}
					}
					
					viewpoints.add(vp);
				}
				// Points at equal distances compare equal.
				// Collections.sort is stable, so those keep their arrival order.
				Collections.sort(viewpoints, new Comparator<ViewPoint>() {

					@Override
					public int compare(ViewPoint lhs, ViewPoint rhs) {
						return Float.compare(lhs.dis, rhs.dis);
					}
				});
				loadingPage = false;
				// The adapter holds this same list object, so notifying is enough to show the new
				// rows.
				viewPointAdapter.notifyDataSetChanged();
				dismissDialog();
				// The cache task gets a copy of the list the adapter shows.
				SaveDataAsync sda = new SaveDataAsync(sif.context,new ArrayList<ViewPoint>(viewpoints));
				// Each save task gets its own new cached thread pool rather than a shared
				// executor.
				sda.executeOnExecutor(Executors.newCachedThreadPool());
				
			}catch(Exception e){
				e.printStackTrace();
				Log.d(TAG, "searchViewPointProxy Exception:"+e);
				viewPointAdapter.notifyDataSetChanged();
				dismissDialog();
				new DialogUtil(sif.context).showDialogSingleBtn(sif.context.getString(R.string.net_error), 
						sif.context.getString(R.string.please_restart_net), null);
			}
		}
		
		@Override
		public void PostFailed(Exception error) {
			dismissDialog();
			new DialogUtil(sif.context).showDialogSingleBtn(sif.context.getString(R.string.net_error), 
					sif.context.getString(R.string.please_restart_net), null);
		}
	};
	boolean needLoadingWeather = false;
	/**
	 * Handles the server time reply. It compares that time with the stored weather time to set
	 * needLoadingWeather, then starts the place search.
	 */
	PostFormProxy getDateTimeUtil = new PostFormProxy() {
		
		@Override
		public void PostSuccess(String response) {
			try{
				JSONObject jb = new JSONObject(response);
				if(jb.optBoolean("Success")){
					DbHelper dbhelp = new DbHelper(sif.context);
					WeatherTimeDbUtil wtdu = new WeatherTimeDbUtil(sif.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
					String timePre = wtdu.searchTime();
					// The Data value is read as "/Date(n)/", and stripping the wrapper leaves the
					// number n for Long.parseLong below.
					String date = jb.getString("Data").replace("/Date(", "").replace(")/", "");
					// The string "0" from searchTime means no time is stored yet. The server time
					// is saved, or the device time if that write throws, and weather is always
					// loaded.
					if("0".equals(timePre)){
						try{
							wtdu.writeToDb(date);
						}catch(Exception e){
							wtdu.writeToDb(System.currentTimeMillis()+"");
						}
						needLoadingWeather = true;
					}else{
						long timeP = Long.parseLong(timePre);
						// The millisecond gap is turned into whole hours. For example, a 7,200,000
						// gap is 2 hours and keeps cached weather, while 7 or more hours forces a
						// reload.
						if((Long.parseLong(date)-timeP)/1000/3600 > 6){
							needLoadingWeather = true;
						}else{
							needLoadingWeather = false;
						}
					}
					if(dbhelp!=null)
						dbhelp.close();
					SearchUtil su = new SearchUtil(sif.context);
					Log.e("MapLayout", "searchAllWithPos type :"+viewType);
					// The search starts whether or not weather is due; the weather step runs only
					// after the search reply has been cached.
					su.searchAllWithPos("http://poi.example/TKLike/API/POI/Search.ashx", searchViewPointProxy, viewType, lonNow, latNow);
				}else{
					// A reply without Success, or any parse error above, closes the loading dialog
					// and shows the network error instead of searching.
					onDateTimeFailed();
				}
			}catch(Exception e){				
				onDateTimeFailed();
			}
		}
		@Override
		public void PostFailed(Exception error) {
			onDateTimeFailed();
			
		}
	};
	/**
	 * Parses the weather reply and stores one row per area.
	 */
	PostFormProxy getWeatherProxy = new PostFormProxy() {
		
		@Override
		public void PostSuccess(String response) {			
			try {
				// GetWeatherInfo answers JSON (DataFormat json), read as LoadingActivity reads it
				List<WeatherObjectFromServer> wofss = Arrays.asList(new Gson().fromJson(new JSONObject(response).getString("Data"), WeatherObjectFromServer[].class));
				// Each region's maximum temperature and status value become one WeatherDbObject
				// row, which updateWeather later looks up by city.
				DbHelper db = new DbHelper(sif.context);
				WeatherDbUtil wdu = new WeatherDbUtil(sif.context, db.getWritableDatabase(), db.getReadableDatabase());
				for(int i=0;i<wofss.size();i++){
					WeatherDbObject wdo = new WeatherDbObject();
					wdo.name = wofss.get(i).Region;
					wdo.weatherC = wofss.get(i).Max_Temp;
					wdo.weatherType = wofss.get(i).Wx_Status_Value;
					wdu.writeToDb(wdo);
				}
				if(db!=null)
					db.close();
			} catch (Exception e) {
				Log.e(TAG, "error : "+e.toString());
				e.printStackTrace();
			}		
			// Runs even when parsing failed, so the list is still merged with whatever the weather
			// table already holds.
			UpdateWeatherAsync uwa = new UpdateWeatherAsync();
			uwa.executeOnExecutor(Executors.newCachedThreadPool());
		}
		
		// On failure no update task starts, so places keep the temperatures they already carry.
		@Override
		public void PostFailed(Exception error) {
			
		}
	};
	/**
	 * XML weather path: parsed objects go to weatherObjects, and the place search follows whether
	 * or not parsing worked.
	 */
	DownloadXmlProxy downloadXmlProxy = new DownloadXmlProxy() {
		
		@Override
		public void DownloadSuccess(String response) {
			try {
				InputStream inputStream = InputStreamUtil.StringTOInputStream(response, "UTF-8");
				XmlParserUtil xpu = new XmlParserUtil(sif.context, inputStream);
				// The only place weatherObjects is set; setCacheWithViewPointList reads its first
				// entry.
				weatherObjects = xpu.parserXml();
			} catch (Exception e) {
				Log.e(TAG, "error : "+e.toString());
				e.printStackTrace();
			}		
			
			SearchUtil su = new SearchUtil(sif.context);
			su.searchAllWithPos("http://poi.example/TKLike/API/POI/Search.ashx", searchViewPointProxy, viewType, lonNow, latNow);
		}
		
		@Override
		public void DownloadFailed(Exception err) {			
			// Dismisses the dialog directly instead of through dismissDialog, then shows an error
			// whose OK action does nothing.
			if(dialog!=null)
				dialog.dismiss();
			showMessageDialog(sif.context.getString(R.string.net_error), 
					sif.context.getString(R.string.please_check_net_status), new MessageDialogProxy() {
						
						@Override
						public void onOkClick() {
						}
					});
		}
	};
	/**
	 * Fills the marquee from the news reply. A reply without Success, or with an unreadable body,
	 * leaves the welcome text in place.
	 */
	PostFormProxy getNewsListPostFormProxy=new PostFormProxy(){
			@Override
			public void PostFailed(Exception e) {
				Log.d(TAG,"getNewsList Exception : "+e.getMessage());
			}

			@Override
			public void PostSuccess(String response) {
				try{
					JSONObject jb = new JSONObject(response);
					if(jb.optBoolean("Success")){
						Gson gson = new Gson();
						List<ADNewsObject> ADNewsList=new ArrayList<ADNewsObject>();
						ADNewsList = Arrays.asList(gson.fromJson(jb.getString("Data"), ADNewsObject[].class));
						if(ADNewsList != null && ADNewsList.size()>0){
							// Picks a random index from 0 to size minus 1; for example, a size of
							// 3 gives 0, 1 or 2.
							int i=(int)(Math.floor(Math.random()*ADNewsList.size()));
							MarqueeTV.setTextList(ADNewsList);
							newsId = ADNewsList.get(i).Id;
							// The bar becomes clickable only after a non-empty news list arrives,
							// so onClick never sees it before that.
							marqueeBar.setOnClickListener(ViewPointLayout.this);
						}else{
							Log.d(TAG,"getNewsList error:ADNewsList != null || ADNewsList.size()>0");
						}
					}
				}catch(Exception e){
					Log.d(TAG,"getNewsList Exception : "+e.getMessage());
				}
			}

			
	};
	
	public ViewPointLayout(Context context) {
		this(context,null);
		
	}

	/**
	 * sif must be set before initView, because every view size there is scaled from its width and
	 * real_height.
	 */
	public ViewPointLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setBackgroundColor(Color.WHITE);
		sif = new ScreenInfoUtil(context);
		
		initView();		
	}
	
	private void initView(){
		marqueeBar=new LinearLayout(sif.context);
		marqueeBar.setOrientation(LinearLayout.HORIZONTAL);
		marqueeBar.setGravity(Gravity.CENTER_VERTICAL);
		marqueeBar.setBackgroundResource(R.drawable.bg_new);
		// Sizes are given in a 1080 by 1920 design grid and scaled to the screen. For example, 110
		// design pixels on a 1280-high screen give 73.
		LayoutParams lp_marqueeBar = new LayoutParams((int)(sif.width), (int)(110*sif.real_height/1920));
		marqueeBar.setLayoutParams(lp_marqueeBar);
		addView(marqueeBar);

		//跑馬燈
		MarqueeTV = new MarqueeTextView(sif.context);
		// The 980-wide marquee plus the 100-wide button fill the 1080 design width.
		MarqueeTV.setCellWidth((int)(980*sif.width/1080));
		LayoutParams lp_MarqueeTV = new LayoutParams((int)(980*sif.width/1080),
				(int) (110*sif.real_height/1920));
		MarqueeTV.setLayoutParams(lp_MarqueeTV);
		
		ADUtil adu = new ADUtil(sif.context);
		MarqueeTV.setText("      "+sif.context.getString(R.string.welcome_use) + 
				sif.context.getString(R.string.app_name) + sif.context.getString(R.string.program)+"~");
		// The news request is asynchronous, so the welcome text shows until
		// getNewsListPostFormProxy replaces it.
		adu.getNewsList(getNewsListPostFormProxy);
		MarqueeTV.setTextColor(Color.argb(255, 85, 85, 85));

		MarqueeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (44*sif.real_height/1920));
		MarqueeTV.setGravity(Gravity.CENTER_VERTICAL);

		marqueeBar.addView(MarqueeTV);
		
		MarqueeTV.scrollText(10f);

		marqeeButtonCell = new MarqeeButtonCell(sif.context);
		LayoutParams lp_marqeeButtonCell = new LayoutParams((int) (100*sif.width/1080),
				(int) (110*sif.real_height/1920));
		marqeeButtonCell.setLayoutParams(lp_marqeeButtonCell);
		marqueeBar.addView(marqeeButtonCell);
		
		//店家選單Bar
		topMenu = new LinearLayout(sif.context);
		topMenu.setOrientation(LinearLayout.HORIZONTAL);
		topMenu.setBackgroundColor(Color.GREEN);		
		LayoutParams lp = new LayoutParams((int)(sif.width), (int)(150*sif.real_height/1920));
		
		lp.setMargins(0,
					  0,
					  0,
					  (int) (15*sif.real_height/1920)
						);
		topMenu.setLayoutParams(lp);
		addView(topMenu);
		
		sceneBtn = new ViewPointTypeButtonCell(sif.context);
		resBtn = new ViewPointTypeButtonCell(sif.context);
		hotelBtn = new ViewPointTypeButtonCell(sif.context);
		giftBtn = new ViewPointTypeButtonCell(sif.context);
		
		Resources res = getResources();
		
		// Four buttons at 270 design pixels each fill the 1080 design width with no margins.
		LayoutParams lp_sceneBtn = new LayoutParams((int)(270*sif.width/1080), (int)(150*sif.real_height/1920));
		
		lp_sceneBtn.setMargins(0,
						  	   0,
						  	   0,
						  	   0
						  	);
		sceneBtn.setLayoutParams(lp_sceneBtn);
		sceneBtn.setOnClickListener(this);
		sceneBtn.setText(res.getString(R.string.scene));
		
		LayoutParams lp_resBtn = new LayoutParams((int)(270*sif.width/1080), (int)(150*sif.real_height/1920));
		
		lp_resBtn.setMargins(0,
						  	 0,
						  	 0,
						  	 0
						  	);
		resBtn.setLayoutParams(lp_resBtn);
		resBtn.setOnClickListener(this);
		resBtn.setText(res.getString(R.string.restaurant));
		
		LayoutParams lp_hotelBtn = new LayoutParams((int)(270*sif.width/1080), (int)(150*sif.real_height/1920));
		
		lp_hotelBtn.setMargins(0,
						  	   0,
						  	   0,
						  	   0
						  	);		
		hotelBtn.setLayoutParams(lp_hotelBtn);
		hotelBtn.setOnClickListener(this);
		hotelBtn.setText(res.getString(R.string.hotel));
		
		LayoutParams lp_giftBtn = new LayoutParams((int)(270*sif.width/1080), (int)(150*sif.real_height/1920));
		
		lp_giftBtn.setMargins(0,
						  	  0,
						  	  0,
						  	  0
						  	);
		giftBtn.setLayoutParams(lp_giftBtn);
		giftBtn.setOnClickListener(this);
		giftBtn.setText(res.getString(R.string.gift));
		
		topMenu.addView(sceneBtn);
		topMenu.addView(resBtn);
		topMenu.addView(hotelBtn);
		topMenu.addView(giftBtn);
		// Marks Scene as active to match the initial categoryType.
		setBtnOn(categoryType);

		//推薦店家
		list = new ListView(sif.context);
		
		Log.d(TAG, "sif.real_height : "+ sif.real_height);
		Log.d(TAG, "sif.height : "+ sif.height);
		Log.d(TAG, "sif.getStatusBarHeight : "+ sif.getStatusBarHeight());
		
		LayoutParams lp_list = new LayoutParams((int)(sif.width), 
												LayoutParams.MATCH_PARENT
											   );
		// Image loading is paused while the finger drags or the list flings, and resumed once
		// scrolling stops.
		list.setOnScrollListener(new OnScrollListener(){
			ImageLoader mImageLoader = ImageLoader.getInstance(sif.context);
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				listLocation = firstVisibleItem;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				switch (scrollState) {

				case OnScrollListener.SCROLL_STATE_IDLE:// 0
					mImageLoader.unlock();
					scrollPos = list.getFirstVisiblePosition();
					break;

				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 1 触屏滑动
				case OnScrollListener.SCROLL_STATE_FLING:// 2 惯性滑动
					mImageLoader.lock();
					break;
				}
				// offSetY is the top of the first child, which is negative when that row is partly
				// scrolled off; with no places it keeps its last value.
				if(viewpoints != null && viewpoints.size()>0){
					View v = list.getChildAt(0);
					offSetY = (v == null) ? 0 : v.getTop();
				}
				
			}
			
		});
		list.setLayoutParams(lp_list);
		list.setDivider(getResources().getDrawable(R.drawable.bg_pic_blank));
		list.setDividerHeight((int)(25*sif.real_height/1920));
		list.setBackgroundColor(Color.WHITE);
		
		addView(list);
		
		// The adapter is given this exact list, so later code must change viewpoints in place and
		// never replace it.
		viewpoints = new ArrayList<ViewPoint>();
		viewPointAdapter = new ViewPointAdapter(sif.context,viewpoints);
		list.setAdapter(viewPointAdapter);
		
	}
	
	/**
	 * The proxy doubles as the ListView item click listener; positions map onto viewpoints through
	 * getViewPointPosition.
	 */
	public void setListItemCLickListener(ViewPointProxy viewPointProxy){
		list.setOnItemClickListener(viewPointProxy);
	}
	
	/**
	 * Throws IndexOutOfBoundsException for a position outside the current list.
	 */
	public ViewPoint getViewPointPosition(int position){
		return viewpoints.get(position);	
	}
	
	/**
	 * Reads each place's city weather from the local table and sets its temp and weatherType. It
	 * runs inside UpdateWeatherAsync, off the UI thread.
	 */
	public void updateWeather(){
		if(viewpoints==null || viewpoints.size()==0)
			return;
		
		for(int i=0;i<viewpoints.size();i++){
			ViewPoint vpp = viewpoints.get(i);
			
			WeatherDbObject wdo = new WeatherDbObject();
			DbHelper db = new DbHelper(sif.context);
			WeatherDbUtil wdu = new WeatherDbUtil(sif.context, db.getWritableDatabase(), db.getReadableDatabase());
			// A ZipCode that is null, blank or not a number falls back to 100 before the city
			// lookup.
			int zipcode = 100;
			try{
				zipcode = Integer.parseInt(vpp.ZipCode.trim());
			}catch(Exception e){
				
			}
			wdo = wdu.searchWeather(WeatherComUtil.compareCityWithZipCode(zipcode));			
			vpp.temp = wdo.weatherC;
			// Status values below 12 map to Cloud, 12 to 36 to Raining, and 37 or more to Sunny;
			// for example, 20 gives Raining.
			if(wdo.weatherType<12){
				vpp.weatherType = WeatherType.Cloud;
			}else if(wdo.weatherType>=12 && wdo.weatherType<37){
				vpp.weatherType = WeatherType.Raining;
			}else{
				vpp.weatherType = WeatherType.Sunny;
			}
			if(db!=null)
				db.close();
		}
	}

	@Override
	public void getPosition(Location locat) {
		lonNow = locat.getLongitude();
		latNow = locat.getLatitude();
		Log.e(TAG, "lon : "+lonNow+" lat : "+latNow);
		// A position outside longitude 114 to 124 or latitude 10 to 26 is replaced by a fixed
		// default point.
		if(lonNow>124 || lonNow<114 || latNow>26 || latNow<10){
			latNow = 25.048206;
			lonNow = 121.517076;
		}
		Log.e(TAG, "get date time");
		SignalrPostUtil spu = new SignalrPostUtil(sif.context);
		spu.getDateTime(getDateTimeUtil);
		
		// The dialogShow flag stops a repeat location from stacking a second loading dialog.
		if(!isShowingDialog())
			showDialog("", "", null);

	}

	/**
	 * Each call builds a new dialog and overwrites the field, so dismissDialog closes only the one
	 * shown most recently.
	 */
	public void showDialog(String title,String comment,final DialogProxy proxy){
		dialog = new Dialog(sif.context,R.style.TransCustomDialog);
		
		cttd = new LoadingDialogView(sif.context);
		RelativeLayout.LayoutParams gl = new RelativeLayout.LayoutParams((int)(710*sif.width/1080),(int)(480*sif.real_height/1920));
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
		dialogShow = true;
		Log.e(TAG, "is show dialog");
	}
	boolean dialogShow = false;
	public boolean isShowingDialog(){
		return dialogShow;
	}
	public void dismissDialog(){
		if(dialog!=null){
			dialog.dismiss();
			dialogShow = false;
		}
	}
	/**
	 * Shared failure path for the time request: it closes the loading dialog and shows the
	 * restart-network message.
	 */
	private void onDateTimeFailed(){
		dismissDialog();
		new DialogUtil(sif.context).showDialogSingleBtn(sif.context.getString(R.string.net_error), 
				sif.context.getString(R.string.please_restart_net), null);
	}
	/**
	 * The proxy must be non-null, because the OK button calls it before the dialog closes.
	 */
	public void showMessageDialog(String title,String comment,final MessageDialogProxy proxy){
		final Dialog dialog = new Dialog(sif.context,R.style.TransCustomDialog);
		LoginFaileDialogView cttd = new LoginFaileDialogView(sif.context);
		RelativeLayout.LayoutParams gl = new RelativeLayout.LayoutParams((int)(710*sif.width/1080),(int)(480*sif.real_height/1920));
		cttd.setLayoutParams(gl);

		cttd.setTitle(title);
		cttd.setComment(comment);
		cttd.setOnDialogClickListener(new LoginFaileDialogView.OnDialogClickListener() {
			@Override
			public void onDialogClick(LoginFaileDialogView.DialogType dt) {
				
				switch(dt){
				case OK:
					proxy.onOkClick();
					dialog.dismiss();
					break;
				}
				
			}
		});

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

	public interface DialogProxy{
		public void onDialogClick();
	}
	public interface MessageDialogProxy{
		public void onOkClick();
	}
	
	@SuppressLint("NewApi") 
	class SaveDataAsync extends AsyncTask<Void, Void, Void>{
		ScreenInfoUtil sif;
		ArrayList<ViewPoint> vps;
		public SaveDataAsync(Context context,ArrayList<ViewPoint> vps){
			sif = new ScreenInfoUtil(context);
			this.vps = vps;
		}
		@Override
		protected void onPreExecute() {
			// Shown again here after the search handler has already closed the first loading
			// dialog.
			showDialog("", "", null);
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
			DbHelper dbhelp = new DbHelper(sif.context);
			ViewPointCacheDbUtil vpcdu = new ViewPointCacheDbUtil(sif.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
			// Reads vps, the copy handed over when the task was created.
			if(vps != null && vps.size()!=0){
				// An empty copy skips the delete, so a search with no results keeps the previously
				// cached places.
				vpcdu.deleteCache();
				for(int i=0;i<vps.size();i++){
					ViewPoint vp = vps.get(i);
					vpcdu.writeToDb(vp);
				}
			}
			if(dbhelp!=null)
				dbhelp.close();
			return null;
		}
		

		@Override
		protected void onPostExecute(Void result) {
			Log.e(TAG, "dismiss save viewpoint cache dialog");
			dismissDialog();
			Log.e(TAG, "is loading weather");
			// needLoadingWeather was set by the time reply, which always arrives before the search
			// that creates this task.
			if(needLoadingWeather){
				SignalrPostUtil spu = new SignalrPostUtil(sif.context);
				spu.getWeather(getWeatherProxy);
			}else{
				UpdateWeatherAsync uwa = new UpdateWeatherAsync();
				uwa.executeOnExecutor(Executors.newCachedThreadPool());
			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Runs updateWeather on a worker thread, then refreshes the adapter on the UI thread.
	 */
	class UpdateWeatherAsync extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			
			updateWeather();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {

			viewPointAdapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}
	}
	

	/**
	 * Replaces the list with cached places sorted by distance, the same ordering as the search
	 * path.
	 */
	public void setCacheWithViewPointList(ArrayList<ViewPoint> vps,boolean reload){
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
			for(int i=0;i<viewpoints.size();i++){
				// Each place takes the first parsed weather object: temp from time slot 3 and type
				// from time slot 0, with the thresholds used in updateWeather.
				if(weatherObjects != null && weatherObjects.size()>0){
					ViewPoint vpp = viewpoints.get(i);
					WeatherObject woo = weatherObjects.get(0);
					vpp.temp = woo.times.get(3).weather;
					if(woo.times.get(0).value<12){
						vpp.weatherType = WeatherType.Cloud;
					}else if(woo.times.get(0).value>=12 && woo.times.get(0).value<37){
						vpp.weatherType = WeatherType.Raining;
					}else{
						vpp.weatherType = WeatherType.Sunny;
					}
				}
			}
		}
		if(viewPointAdapter!=null)
			viewPointAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Returns 0 when no places are shown, so a stale offset is not reported for an empty list.
	 */
	public int getListOffsetY(){
		if(viewpoints != null && viewpoints.size()>0 && list!=null){
			return offSetY;
		}
		return 0;
	}
	public void refreshWeather(){
		SignalrPostUtil spu = new SignalrPostUtil(sif.context);
		spu.getWeather(getWeatherProxy);
	}
	public int getListPos(){
		return scrollPos;
	}
	@SuppressLint("NewApi") 
	public void setListScrollToCache(int pos,int offsetY){
		if(viewpoints != null && viewpoints.size()>0 && list!=null){
			list.setSelectionFromTop(pos, offsetY);
			scrollPos = pos;
			offSetY = offsetY;
		}
	}
	public int getListLocation(){
		return listLocation;
	}
	public void setListLocation(int position){
		if(viewpoints != null && viewpoints.size()>0 && list!=null){
			list.setSelection(position);
		}
	}
	@Override
	public void setEnabled(boolean enabled) {
		// Also disables the list, so its rows stop taking touches along with this layout.
		list.setEnabled(enabled);
		super.setEnabled(enabled);
	}
	/**
	 * Exactly one button is lit for each of the four categories.
	 */
	public void setBtnOn(CategoryType c){
		categoryType = c;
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
		}		
	}
	@Override
	public void onClick(View v) {		
		// setOnViewTypeMenuClickProxy must be called before a category button can be clicked,
		// because each branch calls that proxy.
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
		// The id is read from the marquee at click time, replacing the one picked when the news
		// arrived; a null id makes no call.
		if(v.equals(marqueeBar)){
			newsId=MarqueeTV.getNewsId();
			if(newsId!=null){
				adNewsClickProxy.onADNewsClick(newsId);
			}
		}

	}
	
	public void setOnViewTypeMenuClickProxy(ViewTypeMenuProxy viewTypeMenuProxy){
		this.viewTypeMenuProxy = viewTypeMenuProxy;
	}
	public void setADNewsClickProxy(ADNewsClickProxy adNewsClickProxy){
		this.adNewsClickProxy=adNewsClickProxy;
	}

}
