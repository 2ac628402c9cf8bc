/*
 * Shows a vertical screen with a scrolling news bar, four category buttons and a list of nearby
 * places sorted by distance. A location arrives through getPosition, which asks the server for the
 * current time. getDateTimeUtil compares that time with the stored weather timestamp and may
 * refresh weather through getWeatherProxy first. Both paths end in the POI search handled by
 * searchViewPointProxy, which builds the points, attaches weather from the database, refreshes the
 * adapter and caches a copy in the background. The viewpoints list is shared with HotelAdapter,
 * and the scroll fields let a caller save and restore the list position.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midadex.androidcommonlib.service.allabstract.DownloadXmlProxy;
import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.androidcommonlib.service.allabstract.PostJsonProxy;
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
import com.midadex.tailike.layout.adapter.HotelAdapter;
import com.midadex.tailike.layout.proxy.ADNewsClickProxy;
import com.midadex.tailike.layout.proxy.LocationProxy;
import com.midadex.tailike.layout.proxy.ViewPointProxy;
import com.midadex.tailike.layout.proxy.ViewTypeMenuProxy;
import com.google.gson.Gson;

import dbhelper.DbHelper;
import dbhelper.dbobject.WeatherDbObject;
import dbhelper.dbutil.HotelCacheDbUtil;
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
 * Acts as the click listener for the four category buttons and the news bar, and as the
 * LocationProxy whose getPosition starts loading.
 */
public class HotelLayout extends LinearLayout implements View.OnClickListener ,LocationProxy{
	String TAG = HotelLayout.class.getName();
	
	LinearLayout topMenu;
	LinearLayout marqueeBar;
	MarqueeTextView MarqueeTV;
	MarqeeButtonCell marqeeButtonCell;
	TextView messageText;
	String newsId;
	ListView list;
	ViewPointTypeButtonCell sceneBtn,resBtn, hotelBtn,giftBtn;
	/**
	 * Set in getPosition and used both as the search centre and as the reference point for every
	 * distance; both stay 0 until getPosition runs.
	 */
	double latNow,lonNow;
	LoadingDialogView loadingView;
	
	HotelAdapter hotelAdapter;
	/**
	 * Starts on Inn so that setBtnOn in initView highlights the hotel button.
	 */
	CategoryType categoryType = CategoryType.Inn;
	String viewType = "Inn";
	int meter = 5000, meterDis = 5000,meterCount = 0;
	
	boolean loadingPage = false;

	/**
	 * The same instance is handed to HotelAdapter, so every refresh clears and refills it in place
	 * rather than assigning a new list; otherwise the adapter would keep showing the old one.
	 */
	ArrayList<ViewPoint> viewpoints;
	/**
	 * Filled only by downloadXmlProxy and read by setCacheWithViewPointList.
	 */
	ArrayList<WeatherObject> weatherObjects;
	ScreenInfoUtil screenInfo;
	Dialog dialog;
	
	int listLocation = 0;			//list的位置 ID
	int offSetY = 0;				//list的偏移
	/**
	 * The first visible row, recorded only when scrolling stops or a position is restored, unlike
	 * listLocation, which changes on every scroll callback.
	 */
	int scrollPos = 0;
		
	/**
	 * Turns the POI search response into ViewPoints, replacing the whole list on each successful
	 * response.
	 */
	PostJsonProxy searchViewPointProxy = new PostJsonProxy() {
		@Override
		public void PostSuccessed(String response) {		// 搜尋返回
			// The list is cleared before parsing, so if parsing fails partway the catch block
			// refreshes the adapter with only the points added before the failure.
			viewpoints.clear();
			try {
				JSONObject json = new JSONObject(response);
				Gson gson = new Gson();
				// "Data" holds the results as a JSON array string; a missing key or bad JSON jumps
				// to the catch block and its network error dialog.
				List<SearchJson> searchs = Arrays.asList(gson.fromJson(json.getString("Data"), SearchJson[].class));
				for(int i=0;i<searchs.size();i++){
					ViewPoint vp = new ViewPoint();
					vp.name = searchs.get(i).Name;
					vp.address = searchs.get(i).Address;
					vp.POIThumb = searchs.get(i).POIThumb;
					vp.POIPhoto= searchs.get(i).POIPhoto;
					vp.category= searchs.get(i).Category;
					vp.TourLevel = searchs.get(i).TourLevel;
					// A record with no Tel gets an empty phone number.
					vp.Tel = searchs.get(i).Tel != null ? searchs.get(i).Tel.replace("-", "") : "";
					// Marks the temperature as not yet known; the weather loop below replaces it
					// on each point unless that loop throws first.
					vp.temp = -999;
					vp.ZipCode = searchs.get(i).ZipCode;
					vp.BusinessHours = searchs.get(i).BusinessHours;
					vp.Cost = searchs.get(i).Cost;
					vp.TrafficInfo = searchs.get(i).TrafficInfo;
					vp.id = searchs.get(i).ID;
					// The travel-time estimates below treat this distance as meters.
					vp.dis = (float) MapDistanceUtil.DistanceOfTwoPoints(searchs.get(i).Latitude,searchs.get(i).Longitude, latNow,lonNow);
					vp.latitude = searchs.get(i).Latitude;
					vp.lontitude= searchs.get(i).Longitude;
					vp.description= searchs.get(i).Description;
					int walktime = (int)(vp.dis/50);									// 以人速50m/min預估步行時間
					int cartime = (int)(vp.dis/500);									// 以車速500m/min預估開車時間
				
					// Example: 7,500 m gives walktime 150, shown as "2h30min"; exactly 60 fails
					// the > 60 test and shows "60min".
					if(walktime>60){
						vp.walktime = (walktime/60)+"h"+(walktime%60)+"min";
					}else{
						vp.walktime = walktime+"min";
						// Distances under 50 m give 0 minutes, which is shown as "1min".
						if(walktime<1) vp.walktime = "1min";
					} 
					
					// Example: 40,000 m gives cartime 80, shown as "1h20min"; 7,500 m gives 15,
					// shown as "15min".
					if(cartime>60){
						vp.cartime = (cartime/60)+"h"+(cartime%60)+"min";
					}else{
						vp.cartime = cartime+"min";
						if(cartime<1){
							vp.cartime = "1min";
						}
					} 
					viewpoints.add(vp);
				}
				// Sort is nearest first. Points at equal distances compare equal.
				Collections.sort(viewpoints, new Comparator<ViewPoint>() {
					@Override
					public int compare(ViewPoint lhs, ViewPoint rhs) {
						return Float.compare(lhs.dis, rhs.dis);
					}
				});
				if(viewpoints != null && viewpoints.size()!=0){
					for(int i=0;i<viewpoints.size();i++){
						ViewPoint viewPoint = viewpoints.get(i);
						WeatherDbObject wdo = new WeatherDbObject();
				
						// A helper is opened for each point and closed at the end of that
						// iteration.
						DbHelper db = new DbHelper(screenInfo.context);
						WeatherDbUtil wdu = new WeatherDbUtil(screenInfo.context, db.getWritableDatabase(),
								db.getReadableDatabase());
						// Falls back to 100 when ZipCode is missing or not numeric, because the
						// parse exception is swallowed.
						int zipcode = 100;
						try {
							zipcode	 = Integer.parseInt(viewPoint.ZipCode);
						} catch (Exception e) {
						}
						
						// The zip code is mapped to a city name, and the row written for that city
						// by getWeatherProxy is read back.
						wdo = wdu.searchWeather(WeatherComUtil.compareCityWithZipCode(zipcode));
						viewPoint.temp = wdo.weatherC;
						
						// Weather codes below 12 become Cloud, 12 to 36 become Raining and 37 and
						// above become Sunny; for example, 20 gives Raining.
						if (wdo.weatherType < 12) {
							viewPoint.weatherType = WeatherType.Cloud;
						} else if (wdo.weatherType >= 12
								&& wdo.weatherType < 37) {
							viewPoint.weatherType = WeatherType.Raining;
						} else {
							viewPoint.weatherType = WeatherType.Sunny;
						}
						db.close();
					}
				}

				hotelAdapter.notifyDataSetChanged();
				dismissDialog();
				
				// SaveDataAsync gets a copy of the list, so a search or cache load that arrives
				// while it is writing does not change which points get saved.
				SaveDataAsync saveDataAsync = new SaveDataAsync(screenInfo.context, new ArrayList<ViewPoint>(viewpoints));
				// Each save runs on a new cached thread pool rather than the default serial
				// executor.
				saveDataAsync.executeOnExecutor(Executors.newCachedThreadPool());
				
			} catch (Exception e) {
				e.printStackTrace();
				Log.d(TAG,"searchViewPointProxy Exception:"+e);
				// The adapter is still refreshed here so the list matches whatever the cleared and
				// partly refilled list now holds.
				hotelAdapter.notifyDataSetChanged();
				dismissDialog();
				new DialogUtil(screenInfo.context).showDialogSingleBtn(screenInfo.context.getString(R.string.net_error),
						screenInfo.context.getString(R.string.please_restart_net), null);
				
			}
		}

		@Override
		public void PostFailed(Exception error) {
			dismissDialog();
			new DialogUtil(screenInfo.context).showDialogSingleBtn(screenInfo.context.getString(R.string.net_error),
					screenInfo.context.getString(R.string.please_restart_net), null);
		}
	};

	public HotelLayout(Context context) {
		this(context, null);
	}

	/**
	 * All of the layout is built in code; attrs are only passed on to LinearLayout.
	 */
	public HotelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		// Must be created before initView, because every size there is scaled from this screen
		// information.
		screenInfo = new ScreenInfoUtil(context);

		initView();
	}
	/**
	 * Adds the news bar, the button row and the list in that order. Sizes are scaled from a
	 * 1080×1920 design, so on a 720-pixel-wide screen a 270-wide button becomes 180 px.
	 */
	private void initView() {
		this.setBackgroundColor(Color.WHITE);
	
		// marquee bar
		marqueeBar=new LinearLayout(screenInfo.context);
		marqueeBar.setOrientation(LinearLayout.HORIZONTAL);
		marqueeBar.setGravity(Gravity.CENTER_VERTICAL);
		marqueeBar.setBackgroundResource(R.drawable.bg_new);
		LinearLayout.LayoutParams marqueeBarParams = new LinearLayout.LayoutParams(
				(int)screenInfo.width, (int)(110.0 * screenInfo.real_height /1920.0));
		marqueeBar.setLayoutParams(marqueeBarParams);
		this.addView(marqueeBar);
				
		MarqueeTV=new MarqueeTextView(screenInfo.context);
		MarqueeTV.setCellWidth((int)(980.0 * screenInfo.width /1080.0));
		LinearLayout.LayoutParams marqueeTextParams = new LinearLayout.LayoutParams(
				(int)(980.0 * screenInfo.width /1080.0), (int)(110.0 * screenInfo.real_height /1920.0));
		MarqueeTV.setLayoutParams(marqueeTextParams);
		
		ADUtil adUtil = new ADUtil(screenInfo.context);
		// The welcome text stays in place until the news request answers and replaces it with the
		// news list.
		MarqueeTV.setText("      "+    screenInfo.context.getString(R.string.welcome_use)+ screenInfo.context.getString(R.string.app_name)+ screenInfo.context.getString(R.string.program)+"~");
		// Asynchronous; getNewsListPostFormProxy handles the answer.
		adUtil.getNewsList(getNewsListPostFormProxy);
	
		MarqueeTV.setTextColor(Color.argb(255, 85, 85, 85));
		MarqueeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(44.0 * screenInfo.real_height / 1920.0f));
		MarqueeTV.setGravity(Gravity.CENTER_VERTICAL);
		marqueeBar.addView(MarqueeTV);
		// Scrolling starts immediately with the welcome text.
		MarqueeTV.scrollText(10);
		
		marqeeButtonCell = new MarqeeButtonCell(screenInfo.context);
		LinearLayout.LayoutParams marqeeButtonParams = new LinearLayout.LayoutParams(
				(int) (100.0 * screenInfo.width /1080.0), (int)(110.0 * screenInfo.real_height /1920.0));
        marqeeButtonCell.setLayoutParams(marqeeButtonParams);
		marqueeBar.addView(marqeeButtonCell);	
	
		// 4 button set
		topMenu = new LinearLayout(screenInfo.context);
		topMenu.setOrientation(LinearLayout.HORIZONTAL);
		topMenu.setBackgroundColor(Color.GREEN);
		LinearLayout.LayoutParams topMenuParams = new LinearLayout.LayoutParams((int)screenInfo.width, (int)(150.0 * screenInfo.real_height /1920.0));
		topMenuParams.setMargins(0, 0, 0, (int)(15.0 * screenInfo.real_height /1920.0));
		topMenu.setLayoutParams(topMenuParams);
		this.addView(topMenu);

		sceneBtn = new ViewPointTypeButtonCell(screenInfo.context);
		resBtn = new ViewPointTypeButtonCell(screenInfo.context);
		hotelBtn = new ViewPointTypeButtonCell(screenInfo.context);
		giftBtn = new ViewPointTypeButtonCell(screenInfo.context);
		
		Resources res = getResources();
		
		LayoutParams sceneBtnParams = new LayoutParams((int)(270.0*screenInfo.width/1080.0), (int)(150.0*screenInfo.real_height/1920.0));
		sceneBtnParams.setMargins(0,0,0,0);
		sceneBtn.setLayoutParams(sceneBtnParams);
		sceneBtn.setOnClickListener(this);
		sceneBtn.setText(res.getString(R.string.scene));

		LayoutParams resBtnParams = new LayoutParams((int)(270.0*screenInfo.width/1080.0), (int)(150.0*screenInfo.real_height/1920.0));
		resBtnParams.setMargins(0,0,0,0);
		resBtn.setLayoutParams(resBtnParams);
		resBtn.setOnClickListener(this);
		resBtn.setText(res.getString(R.string.restaurant));

	
		LayoutParams hotelBtnParams = new LayoutParams((int)(270.0*screenInfo.width/1080.0), (int)(150.0*screenInfo.real_height/1920.0));
		hotelBtnParams.setMargins(0,0,0,0);
		hotelBtn.setLayoutParams(hotelBtnParams);
		hotelBtn.setOnClickListener(this);
		hotelBtn.setText(res.getString(R.string.hotel));
		
		LayoutParams giftBtnParams = new LayoutParams((int)(270.0*screenInfo.width/1080.0), (int)(150.0*screenInfo.real_height/1920.0));
		giftBtnParams.setMargins(0,0,0,0);
		giftBtn.setLayoutParams(giftBtnParams);
		giftBtn.setOnClickListener(this);
		giftBtn.setText(res.getString(R.string.gift));
	
		topMenu.addView(sceneBtn);
		topMenu.addView(resBtn);
		topMenu.addView(hotelBtn);
		topMenu.addView(giftBtn);
		// Must come after the four buttons are created, because setBtnOn dereferences every one of
		// them.
		setBtnOn(categoryType);

		// list
		list = new ListView(screenInfo.context);
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
				(int)screenInfo.width, LayoutParams.MATCH_PARENT);
		list.setLayoutParams(listParams);
		list.setDivider(new ColorDrawable(0x00000000));
		list.setDividerHeight((int) (25.0 * screenInfo.height / 1920.0));
		
		this.addView(list);

		// Pauses ImageLoader while the user drags or flings and resumes it when scrolling stops,
		// and records positions for getListPos and getListOffsetY.
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			ImageLoader mImageLoader=ImageLoader.getInstance(screenInfo.context);			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE: // 停止滾動
					mImageLoader.unlock();
					scrollPos = list.getFirstVisiblePosition();
					break;
				case SCROLL_STATE_TOUCH_SCROLL: // 正在滾動
					mImageLoader.lock();
					break;
				case SCROLL_STATE_FLING: // 快速滑動
					mImageLoader.lock();
					break;
				default:
					break;
				}
				if(viewpoints!=null && viewpoints.size()>0){
					View v = (View) list.getChildAt(0);
					// The top of the first visible child, which is negative when that row is
					// partly scrolled off, or 0 when no child is laid out.
					offSetY = (v == null) ? 0 : v.getTop();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				// Updated on every scroll callback, including ones that do not come from the user.
				listLocation = firstVisibleItem;
			}
		});
		
		// The list and adapter are created last; no search callback can run before getPosition, so
		// they exist by the time results arrive.
		viewpoints = new ArrayList<ViewPoint>();
		hotelAdapter = new HotelAdapter(screenInfo.context, viewpoints);
		list.setAdapter(hotelAdapter);
	}

	/**
	 * showDialog accepts one of these but does not call it.
	 */
	public interface DialogProxy {
		public void onDialogClick();
	}

	@Override
	public void getPosition(Location location) {
		lonNow = location.getLongitude();
		latNow = location.getLatitude();
		if(lonNow > 124.0 || lonNow<114.0 || latNow>26.0 || latNow<10.0){
			lonNow = 121.517076;
			latNow = 25.048206;
		}
		
		SignalrPostUtil signalrUtil = new SignalrPostUtil(screenInfo.context);
		signalrUtil.getDateTime(getDateTimeUtil);
		// The loading dialog stays up until a search, time or error path calls dismissDialog.
		if(!isShowingDialog())	showDialog("", "", null);
	}

	/**
	 * Reflects only calls made through showDialog and dismissDialog.
	 */
	public boolean isShowingDialog() {
		return dialogShow;
	}

	/**
	 * Row positions match indexes in viewpoints, so the listener can resolve a row with
	 * getViewPointPosition.
	 */
	public void setListItemCLickListener(ViewPointProxy viewPointProxy) {
		list.setOnItemClickListener(viewPointProxy);
	}
	
	public ViewPoint getViewPointPosition(int position){
		// An out-of-range position throws IndexOutOfBoundsException.
		return viewpoints.get(position);
	}
	
	boolean dialogShow = false;
	/**
	 * The title, comment and proxy arguments are not used; each call builds a new loading dialog
	 * and stores it in dialog.
	 */
	public void showDialog(String title, String comment, final DialogProxy proxy) {
		dialog = new Dialog(screenInfo.context,R.style.TransCustomDialog);
		
	
		loadingView = new LoadingDialogView(screenInfo.context);
		RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams((
				int)(710.0*screenInfo.width/1080.0), (int)(480.0 * screenInfo.real_height /1920.0));
		loadingView.setLayoutParams(dialogParams);
		dialog.setContentView(loadingView);
		// The window is sized to the same scaled 710×480 box as the loading view.
		WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
		
		windowParams.dimAmount = 0.5f;
		windowParams.width = (int) (710.0 * screenInfo.width /1080.0);
		windowParams.height = (int) (480.0 * screenInfo.real_height /1920.0);
		dialog.getWindow().setAttributes(windowParams);
        // The dialog cannot be cancelled by the user, so it closes only through dismissDialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		dialogShow = true;
	}
	public void dismissDialog() {
		// Does nothing before the first showDialog.
		if (dialog != null) {
			dialog.dismiss();
			dialogShow = false;
		}
	}
	/**
	 * Loads the news list into the bar and picks one item's id for clicks on the bar.
	 */
	PostFormProxy getNewsListPostFormProxy = new PostFormProxy() {
		@Override
		public void PostFailed(final Exception e) {
			Log.d(TAG,"getNewsList Exception : "+e.getMessage());
		}
		@Override
		public void PostSuccess(String response) {
			try {
				JSONObject json = new JSONObject(response);
				if(json.optBoolean("Success")){
					Gson gson = new Gson();
					List<ADNewsObject> ADNewsList = new ArrayList<ADNewsObject>();
					ADNewsList = Arrays.asList(gson.fromJson(json.getString("Data"), ADNewsObject[].class));
					if(ADNewsList != null && ADNewsList.size()>0){
						// floor(random × size) gives an index from 0 to size−1; with four items
						// and a random value of 0.9 it is 3.
						int i = (int) Math.floor((Math.random() * ADNewsList.size()));
						Log.e(TAG,"random message : "+i);
						MarqueeTV.setTextList(ADNewsList);
						newsId =ADNewsList.get(i).Id;
						// The bar becomes clickable only after news arrive, so onClick never sees
						// it before newsId is set.
						marqueeBar.setOnClickListener(HotelLayout.this);

					}else Log.d(TAG,"getNewsList error:ADNewsList != null || ADNewsList.size()>0");	
				}
			} catch (Exception e) {
				Log.d(TAG,"getNewsList Exception : "+e.getMessage());
			}	
		}
	};
	
	
	/**
	 * Decides from the server time whether cached weather is too old, then continues to the
	 * weather request or straight to the search.
	 */
	PostFormProxy getDateTimeUtil = new PostFormProxy() {

		@Override
		public void PostSuccess(String response) {
			
			try {
				Log.e(TAG,"get datetime  : "+response);
				JSONObject json = new JSONObject(response);
				
				if(json.optBoolean("Success")){
					DbHelper dbhelp = new DbHelper(screenInfo.context);
					WeatherTimeDbUtil wtdu = new WeatherTimeDbUtil(screenInfo.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
					String timePre = wtdu.searchTime();
					// The server sends "/Date(ms)/", so a value of "/Date(123456)/" becomes
					// "123456".
					String date = json.getString("Data").replace("/Date(", "").replace(")/", "");
					
					boolean needLoadingWeather = false;
					
					// "0" means no time has been stored yet. The server time is saved, with the
					// device time used if that write fails, and weather is always loaded.
					if("0".equals(timePre)){
						Log.e(TAG, "time pre : "+timePre);
						try {
							wtdu.writeToDb(date);
						}catch (Exception e) {
							wtdu.writeToDb("" + System.currentTimeMillis());
						}
						needLoadingWeather = true;
					}else{
						long timeP = Long.parseLong(timePre);
						
						// Whole hours between the stored and current time; 25,200,000 ms is 7
						// hours and triggers a reload, while 6 h 59 min rounds down to 6 and does
						// not.
						long minus = (Long.parseLong(date)-timeP)/1000/3600;

						
						if(minus > 6){
							needLoadingWeather = true;
						}
					}
					
					// Closed before the next request so no helper stays open across the
					// asynchronous call.
					dbhelp.close();
					// Both branches end in the same Inn search centred on latNow and lonNow.
					if(needLoadingWeather){
						SignalrPostUtil signalrUtil = new SignalrPostUtil(screenInfo.context);
						signalrUtil.getWeather(getWeatherProxy);
					}else{
						SearchUtil searchUtil = new SearchUtil(screenInfo.context);
						searchUtil.searchAllWithPos("http://api.travelguide.example/TKLike/API/POI/Search.ashx", searchViewPointProxy, "Inn", lonNow, latNow);
					}

				}
			} catch (Exception e) {
				Log.e(TAG,"getDateTime error : "+e.toString());
				dismissDialog();
				new DialogUtil(screenInfo.context).showDialogSingleBtn(screenInfo.context.getString(R.string.net_error),
						screenInfo.context.getString(R.string.please_restart_net), null);
			}
		}

		@Override
		public void PostFailed(Exception error) {
			dismissDialog();
			new DialogUtil(screenInfo.context).showDialogSingleBtn(screenInfo.context.getString(R.string.net_error),
					screenInfo.context.getString(R.string.please_restart_net), null);
		}
	};
	
	
	/**
	 * Stores one weather row per region, then always runs the POI search, whether storing
	 * succeeded, failed or the request failed.
	 */
	PostFormProxy getWeatherProxy = new PostFormProxy() {
		
		@Override
		public void PostSuccess(String response) {
			Log.e(TAG, "get weather from server : "+response);
			try {
				// GetWeatherInfo answers JSON (DataFormat json), read as LoadingActivity reads it
				List<WeatherObjectFromServer> wofss = Arrays.asList(new Gson().fromJson(new JSONObject(response).getString("Data"), WeatherObjectFromServer[].class));
				
				DbHelper db = new DbHelper(screenInfo.context);
				WeatherDbUtil wdu = new WeatherDbUtil(screenInfo.context, db.getWritableDatabase(),
						db.getReadableDatabase());
				for(int i=0;i<wofss.size();i++){
					WeatherDbObject wdo = new WeatherDbObject();
					wdo.name = wofss.get(i).Region;
					// The maximum temperature is what the list later shows as each point's
					// temperature.
					wdo.weatherC = wofss.get(i).Max_Temp;
					wdo.weatherType = wofss.get(i).Wx_Status_Value;
					wdu.writeToDb(wdo);
				}
				db.close();
			} catch (Exception e) {
				Log.e(TAG,"error : "+e.toString());
				e.printStackTrace();
			}
			
			SearchUtil searchUtil = new SearchUtil(screenInfo.context);
			searchUtil.searchAllWithPos("http://api.travelguide.example/TKLike/API/POI/Search.ashx", searchViewPointProxy, "Inn", lonNow, latNow);
		}
		
		@Override
		public void PostFailed(Exception error) {
			SearchUtil searchUtil = new SearchUtil(screenInfo.context);
			searchUtil.searchAllWithPos("http://api.travelguide.example/TKLike/API/POI/Search.ashx", searchViewPointProxy, "Inn", lonNow, latNow);
		}
	};
	
	/**
	 * Parses weather XML into weatherObjects and then searches; a failed download does nothing
	 * further.
	 */
	DownloadXmlProxy downloadXmlProxy = new DownloadXmlProxy() {
	
		@Override
		public void DownloadSuccess(String response) {
			try {
				InputStream inputStream = com.midadex.androidcommonlib.util.InputStreamUtil.StringTOInputStream(response, "UTF-8");
				XmlParserUtil xmlParser = new XmlParserUtil(screenInfo.context, inputStream);
				weatherObjects = xmlParser.parserXml();
			} catch (Exception e) {
				Log.e(TAG,"error : "+e.toString());
				e.printStackTrace();
			}
			Log.e(TAG,"download weather xml : "+response);
			SearchUtil searchUtil = new SearchUtil(screenInfo.context);
			searchUtil.searchAllWithPos("http://test.devserver.example/TKLike/POIAPI/Search.ashx", searchViewPointProxy, "Inn", lonNow, latNow);
		}
		@Override
		public void DownloadFailed(Exception err) {
		}
	};
	
	/**
	 * Refills the shared list from cached points, sorted nearest first. If weather from XML is
	 * loaded, the first region's values are applied to every point; otherwise the cached
	 * temperatures are kept.
	 */
	public void setCacheWithViewPointList(ArrayList<ViewPoint> vps){
		viewpoints.clear();
		for (ViewPoint vp : vps) {
			viewpoints.add(vp);
		}
		Collections.sort(viewpoints, new Comparator<ViewPoint>() {
			@Override
			public int compare(ViewPoint lhs, ViewPoint rhs) {
				return Float.compare(lhs.dis, rhs.dis);
			}
		});
		if(viewpoints != null && viewpoints.size()!=0){
			for(int i=0;i<viewpoints.size();i++){
				if(weatherObjects !=null && weatherObjects.size()>0){
					ViewPoint viewPoint = viewpoints.get(i);
					WeatherObject weatherObject =  weatherObjects.get(0);
					
					// Reads the temperature from entry 3 and the weather code from entry 0, so
					// times needs at least four entries.
					viewPoint.temp = weatherObject.times.get(3).weather;
					if (weatherObject.times.get(0).value < 12) {
						viewPoint.weatherType = WeatherType.Cloud;
					} else if (weatherObject.times.get(0).value >= 12
							&& weatherObject.times.get(0).value < 37) {
						viewPoint.weatherType = WeatherType.Raining;
					} else {
						viewPoint.weatherType = WeatherType.Sunny;
					}
				}
			}
		}
		if(hotelAdapter!=null)hotelAdapter.notifyDataSetChanged();
	}
	
	
	public int getListOffsetY(){
		// Returns 0 while the list is empty, so a saved offset never refers to rows that do not
		// exist.
		if(viewpoints!=null && viewpoints.size()>0)	return	(list!=null)?offSetY:0;
		else return 0;
	}
	
	public int getListPos(){
		return scrollPos;
	}
	
	@SuppressLint("NewApi")
	public void setListScrollToCache(final int pos, final int offsetY){
		if(viewpoints!=null && viewpoints.size()>0){
			if(list!=null){
				list.setSelectionFromTop(pos,offsetY);
				scrollPos = pos;
				offSetY = offsetY;
			}
		}
	}
	
	public int getListLocation(){
		return listLocation;
	}
	
	/**
	 * Like setListScrollToCache, this does nothing while the list is empty.
	 */
	public void setListLocation(int position){
		if(viewpoints!=null && viewpoints.size()>0){
			if(list!=null){
				list.setSelection(position);
			}
		}
	}
	/**
	 * Stores the category and turns exactly one of the four buttons on.
	 */
	public void setBtnOn(CategoryType category) {
		categoryType = category;
		switch (categoryType) {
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
	
	
	ViewTypeMenuProxy viewTypeMenuProxy;
	/**
	 * Must be set before any category button is clicked, because onClick calls it without a null
	 * check.
	 */
	public void setOnViewTypeMenuClickProxy(ViewTypeMenuProxy viewTypeMenuProxy){
		this.viewTypeMenuProxy = viewTypeMenuProxy;
	}
	
	ADNewsClickProxy adNewsClickProxy;
	/**
	 * Must be set before news arrive, because the bar becomes clickable then and onClick calls it
	 * without a null check.
	 */
	public void setADNewsClickProxy(ADNewsClickProxy adNewsClickProxy){
		this.adNewsClickProxy = adNewsClickProxy;
	}	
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
	
	
	/**
	 * Replaces the hotel cache table with the list it was given, showing the loading dialog while
	 * it writes.
	 */
	class SaveDataAsync extends AsyncTask<Void, Void, Void> {
		ScreenInfoUtil screenInfo;
		ArrayList<ViewPoint> vps;
		public SaveDataAsync(Context context,ArrayList<ViewPoint> vps) {
			screenInfo = new ScreenInfoUtil(context);
			this.vps = vps;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the background write, and onPostExecute closes the
			// dialog again.
			showDialog("", "", null);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			DbHelper dbhelp = new DbHelper(screenInfo.context);
			HotelCacheDbUtil hotelCacheDbUtil= new HotelCacheDbUtil(screenInfo.context,dbhelp.getWritableDatabase(),dbhelp.getReadableDatabase());
			// This reads vps, the list handed over when the task was created.
			if(vps != null && vps.size()!=0){
				// The old cache is deleted only when there are points to write, so an empty result
				// keeps the previous cache.
				hotelCacheDbUtil.deleteCache();
				for (ViewPoint vp : vps) {
					hotelCacheDbUtil.writeToDb(vp);
				}
			}
			// Closed on both paths, including when nothing was written.
			dbhelp.close();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dismissDialog();
			super.onPostExecute(result);

		}
	}
}
