/*
 * Shows one viewpoint on a map page held in a WebView, loaded from a bundled HTML asset whose
 * lat/lon query centres the map on the location stored in the local database. Whenever a page load
 * finishes, the callback held in the LoadingProxy field runs. The map button picks a callback that
 * centres and marks the viewpoint. The GPS button picks one that draws a route to it, starting
 * either from the stored location or from the selected city. The remaining fields record which
 * screen opened this view and the data that screen passed in, so callers can read them back
 * through the getters.
 */
package com.midadex.tailike.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.ViewPointInfoMapButtonCell;
import com.midadex.tailike.cell.object.SuggestTripObj;
import com.midadex.tailike.cell.object.ViewPoint;
import com.midadex.tailike.layout.proxy.LocationProxy;

import dbhelper.DbHelper;
import dbhelper.dbobject.LocatObject;
import dbhelper.dbobject.TabTripDayObject;
import dbhelper.dbobject.TabTripListObject;
import dbhelper.dbutil.LocatDbUtil;

import gson.CityTravelListObject;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class ViewPointInfoMapLayout extends RelativeLayout implements LocationProxy{

	String TAG = ViewPointInfoMapLayout.class.getName();
	
	// Static and not final, so every instance shares it. init and setSelectCityInfoObj overwrite
	// it, and it keeps the 0.0/0.0 centre only while neither has replaced it.
	private static String MAP_URL = "file:///android_asset/googleMap_v3.html?lat=0.0&lon=0.0";
	private static final String MAP_RES = "file:///android_asset/googleMap_v3.html";

	ViewPointInfoMapButtonCell mapbtn,gpsbtn,directbtn;
	WebView webView;
	ScreenInfoUtil sif;
	ViewPoint vp,backvp;
	// Callback run from onPageFinished. The buttons swap it before each reload, which decides what
	// the next finished load does.
	LoadingProxy LoadingProxy;
	boolean isPagedFinish = false;
	boolean isFirstLoading = true;
	boolean isFirstMark = true;
	TabTripDayObject day;
	TabTripListObject ttlo;
	SuggestTripObj subTrip;
	// The come-from flags are only ever set to true and are never reset, so more than one can be
	// true at the same time.
	boolean comeFromTabTripPlan = false;
	boolean comeFromViewPoint = false;
	boolean comeFromHotel = false;
	boolean comeFromRestaurant = false;
	boolean comeFromFavorite = false;
	boolean comeFromSearch = false;
	boolean comeFromGiftList = false;
	boolean comFromCityTravelInfo = false;
	boolean comeFromSupTripInfo = false;
	boolean comFromShopping = false;
	CityTravelListObject cityObject;
	// Defaults to day 1 until setComeFromSupTripInfo supplies the current day.
	int subTripCurrentDay = 1;

	// vp must not be null, because initMap and initGps read its coordinates when the page finishes
	// loading.
	public ViewPointInfoMapLayout(Context context, ViewPoint vp) {
		super(context);
		this.vp = vp;
		init(context);
	}

	private void init(Context context) {
		setBackgroundColor(Color.WHITE);
		sif = new ScreenInfoUtil(context);
		cityObject = new CityTravelListObject();
		// Height is 1770/1920 of the screen height minus the status bar. For example, a 1920 px
		// screen with a 72 px status bar gives 1770 - 72 = 1698 px.
		setLayoutParams(new LinearLayout.LayoutParams((int) sif.width, (int) (1770 * sif.height / 1920 - sif
				.getStatusBarHeight())));
		// Set before the first load so the initial page finish centres and marks the viewpoint.
		setLoadingProxy(maploadFinished);
		//讀取本地地理資料
		{
			DbHelper dbhelp = new DbHelper(sif.context);
			LocatDbUtil ldtu = new LocatDbUtil(sif.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
			LocatObject	tempLo = new LocatObject();
			// When no location is stored, MAP_URL keeps whatever value it already had, which may
			// have been set by another instance.
			tempLo = ldtu.checkLocat();
			if(tempLo!=null){
				MAP_URL = MAP_RES+"?lat="+tempLo.latitude+"&lon="+tempLo.lontitude;
				Log.d (TAG,"MAP_URL"+MAP_URL+"?lat="+tempLo.latitude+"&lon="+tempLo.lontitude);
			}
			dbhelp.close();
		}
	
		// Must run after MAP_URL is rebuilt, because setupWebView loads that URL immediately.
		loadingAndInit();
	}

	private void loadingAndInit() {
		Log.e(TAG, "is in map view");
		setupWebView();
		setupButton();
	}

	LoadingProxy gpsloadFinished = new LoadingProxy() {
		@Override
		public void loadPageFinished() {
			initGps();

		}
	};
	LoadingProxy maploadFinished = new LoadingProxy() {
		@Override
		public void loadPageFinished() {
			initMap();

		}
	};

	private void setupWebView() {
		webView = new WebView(sif.context);
		// Uses real_height here, while the outer layout uses height.
		LayoutParams lll = new RelativeLayout.LayoutParams((int) sif.width, (int) (1770 * sif.real_height / 1920)
				- sif.getStatusBarHeight());
		webView.setLayoutParams(lll);
		addView(webView);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Every finished load goes through here, so whichever proxy is set at that moment
				// decides what is drawn.
				isPagedFinish = true;
				if (LoadingProxy != null)
					LoadingProxy.loadPageFinished();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView follow links itself rather than handing them to
				// another app.
				return false;
			}
		});
		// enable Javascript
		webView.getSettings().setJavaScriptEnabled(true);
		// enable Storage
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Bypasses the cache, so each button press fetches the asset page again.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.loadUrl(MAP_URL);
		webView.addJavascriptInterface(new JavaScriptInterface(), "android");
	}
	
	// The page's script calls these as methods of "android". getLatitude and getLongitude need
	// getPosition to have supplied a location first.
	private class JavaScriptInterface {

		@JavascriptInterface
		public double getWidth() {
			return sif.width;
		}

		@JavascriptInterface
		public double getHeight() {
			return sif.height;
		}

		@JavascriptInterface
		public double getLatitude() {
			return mLocation.getLatitude();
		}

		@JavascriptInterface
		public double getLongitude() {
			return mLocation.getLongitude();
		}

		@JavascriptInterface
		public void getDistance(String distance) {
			
		}
		
		@JavascriptInterface
		public void getDrive(String drive) {
		
		}
	
		@JavascriptInterface
		public void alert(String message) {
			
		}
	}

	private void setupButton() {
		mapbtn = new ViewPointInfoMapButtonCell(sif.context);
		// Each button takes half the width and 160/1920 of the real height. On a 1080x1920 screen
		// that is 540x160.
		LayoutParams rrl = new RelativeLayout.LayoutParams((int) (sif.width * 540 / 1080),
				(int) (sif.real_height * 160 / 1920));
		mapbtn.setLayoutParams(rrl);
		mapbtn.setText(getResources().getString(R.string.map));
		addView(mapbtn);
		mapbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting the proxy after loadUrl still works, because onPageFinished arrives
				// later on the UI thread.
				webView.loadUrl(MAP_URL);
				setLoadingProxy(maploadFinished);
			}
		});

		gpsbtn = new ViewPointInfoMapButtonCell(sif.context);
		LayoutParams rrl1 = new RelativeLayout.LayoutParams((int) (sif.width * 540 / 1080),
				(int) (sif.real_height * 160 / 1920));
		// A left margin equal to the map button's width places this button in the right half.
		rrl1.setMargins((int) (sif.width * 540 / 1080), 0, 0, 0);
		gpsbtn.setLayoutParams(rrl1);
		gpsbtn.setText(getResources().getString(R.string.gps));
		addView(gpsbtn);
		gpsbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.loadUrl(MAP_URL);
				setLoadingProxy(gpsloadFinished);
			}
		});
	}

	public void initMap() {
		// The coordinates are joined in as Java double text. For latitude 25.03 and longitude
		// 121.5 this gives "javascript:centerAt(25.03,121.5)", and the page calls centerAt and
		// mark in that order.
		String centerURL = "javascript:centerAt(" + vp.latitude + "," + vp.lontitude + ")";
		webView.loadUrl(centerURL);
		String marksURL = "javascript:mark(" + vp.latitude + "," + vp.lontitude + ")";
		webView.loadUrl(marksURL);
	}

	private Location mLocation;
	
	public void initGps() {
		// Clears existing overlays so the route does not sit on top of the earlier marker.
		String clearMark="javascript:clearOverlays()";
		webView.loadUrl(clearMark);
		DbHelper db=new DbHelper(sif.context);
		LocatDbUtil ldu=new LocatDbUtil(sif.context,db.getWritableDatabase(),db.getReadableDatabase());
		LocatObject lo=ldu.checkLocat();
		db.close();
		String getWalk;
		// City coordinates take priority even when a stored location exists. With neither, it
		// falls back to initMap and only marks the viewpoint.
		if(comFromCityTravelInfo){
			getWalk="javascript:calcRouteWithTwo("+cityObject.Latitude+","+cityObject.Longitude+","+vp.latitude+","+vp.lontitude+")";
		}else if(lo==null){
			initMap();
			return;
		}else{
			getWalk="javascript:calcRouteWithTwo("+lo.latitude+","+lo.lontitude+","+vp.latitude+","+vp.lontitude+")";
		}
		
		
		webView.loadUrl(getWalk);
	}

	
	public ViewPoint getViewPoint() {
		return vp;
	}

	public boolean isComeFromTabTripPlan() {
		return comeFromTabTripPlan;
	}

	public boolean isComeFromViewPoint() {
		return comeFromViewPoint;
	}

	// Marks the trip-plan origin and keeps the day and list for the caller to read back.
	public void setTabListData(TabTripDayObject day, TabTripListObject ttlo) {
		comeFromTabTripPlan = true;
		this.day = day;
		this.ttlo = ttlo;
	}

	public TabTripDayObject getDay() {
		return day;
	}

	public boolean isComeFromHotel() {
		return comeFromHotel;
	}

	public boolean isComeFromRestaurant() {
		return comeFromRestaurant;
	}

	public boolean isComeFromFavorite() {
		return comeFromFavorite;
	}

	public boolean isComeFromGiftList() {
		return comeFromGiftList;
	}

	public boolean isComeFromSearch() {
		return comeFromSearch;
	}

	public void setComeFromFavorite() {
		comeFromFavorite = true;
	}
	public void setComeFromSearch() {
		comeFromSearch = true;
	}

	public void setComeFromViewPoint() {
		comeFromViewPoint = true;
	}

	public void setComeFromGiftList() {
		comeFromGiftList = true;

	}

	public void setComeFromHotel() {
		comeFromHotel = true;
	}

	public void setComeFromRestaurant() {
		comeFromRestaurant = true;
	}

	public void setComeFromTabTripPlan() {
		comeFromTabTripPlan = true;

	}

	public TabTripListObject getTabTripList() {
		return ttlo;
	}

	public boolean isComeFromCityTravelInfo() {
		return comFromCityTravelInfo;
	}
	public void setComeFromCityTravelInfo(){
		comFromCityTravelInfo = true;
	}

	public boolean isComeFromShopping() {
		return comFromShopping;
	}
	public void setComeFromShopping(){
		comFromShopping = true ;
	}
	// The constructor has already loaded the page, so this URL only takes effect on the next
	// button press or in a later instance.
	public void setSelectCityInfoObj(CityTravelListObject cityObject) {
		this.cityObject = cityObject;
		MAP_URL = MAP_RES+"?lat="+this.cityObject.Latitude+"&lon="+this.cityObject.Longitude;
		Log.d(TAG,"MAP_URL"+MAP_URL+"?lat="+this.cityObject.Latitude+"&lon="+this.cityObject.Longitude);
	}

	public CityTravelListObject getSelectCityInfoObj() {
		return cityObject;
	}
	
	// Stores the suggested trip and the day being viewed, which the getters below return.
	public void setComeFromSupTripInfo(SuggestTripObj subTrip,int currentDay){
		comeFromSupTripInfo = true ;
		this.subTrip = subTrip ;
		subTripCurrentDay = currentDay ;
	}
	
	public boolean isComeFromSupTripInfo(){
		return comeFromSupTripInfo ;
	}
	
	public SuggestTripObj getSupTripObj(){
		return subTrip ;
	}
	
	public int getSupTripCurrentDay(){
		return subTripCurrentDay ;
	}
	
	public void setViewPointToBack(ViewPoint vp) {
		backvp = vp;
	}

	public ViewPoint getViewPointToBack() {
		return backvp;
	}

	private interface LoadingProxy {
		public void loadPageFinished();
	}


	@Override
	public void getPosition(Location locat) {
		mLocation = locat;
		
	}
	private void setLoadingProxy(LoadingProxy l){
		LoadingProxy = l;
	}
}
