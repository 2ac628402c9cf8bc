/*
 * Shows a map page from the app's assets in a WebView and marks Wi-Fi spots near the device on it.
 * The constructor picks where spots come from: the server when a network is available, a local
 * database when GPS is on, or NO_SUPPORT with an error dialog. It then reads the last stored
 * position and either fetches server spots within 500 or goes straight to loadingAndInit.
 * loadingAndInit only registers this view for location updates; the first fix stores the position
 * and builds the WebView, whose page-finished handler centers the map and calls markWifi. The
 * fields markMapType, isPagedFinish, isFirstMark and mLocation carry state between these steps,
 * and endGps stops the updates.
 */
package com.midadex.tailike.layout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.dialog.FavoriteDialogView;
import com.google.gson.Gson;

import dbhelper.DbHelper;
import dbhelper.WifiDbHelper;
import dbhelper.dbobject.LocatObject;
import dbhelper.dbobject.WiFiPointDbObject;
import dbhelper.dbutil.LocatDbUtil;
import dbhelper.dbutil.WiFiDbUtil;

import gson.WiFiPointServerObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.DialogUtil;
import util.LocationHelper;
import util.NetWorkUtil;
import util.WiFiUtil;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class MapLayout extends LinearLayout implements LocationListener{
	
	private static final String TAG = "MapLayout";
	// Static, so it is shared by every instance; the constructor and setupWebView rewrite it with
	// the last stored coordinates before the page is loaded.
	private static String MAP_URL = "file:///android_asset/googleMap_v3.html?lat=0.0&lon=0.0";
	WebView webView;
	// Set in onPageFinished; onLocationChanged only sends centerAt once this is true, so the
	// JavaScript is not run against a page that has not loaded yet.
	boolean isPagedFinish = false;
	private static final String MAP_RES = "file:///android_asset/googleMap_v3.html";

	// Sources of Wi-Fi spots; getLocation and markWifi branch on markMapType, which starts as DB
	// and can be changed by the constructor and by the server callback.
	private static final int NO_SUPPORT = -1;
	private static final int SERVER = 1;
	private static final int DB = 2;
	int markMapType = DB;
	// Makes markMe, the device's own marker, go out only once, just before the first spot marker,
	// across all markWifi calls.
	boolean isFirstMark = true;
	static String dbName ="wifi.db";
	// Uses the bare name of the package that holds R, not the layout sub-package.
	private static String DB_PATH = "/data/data/"+R.class.getPackage().getName()+"/databases/";
	// Filled only by a successful server response; while it is null, markWifi draws nothing in
	// SERVER mode.
	ArrayList<WiFiPointServerObject> wifiPointServerObjects;
	ScreenInfoUtil screenInfo;
	AlertDialog ad;	
	
	// Set from the last known location and then from each fix; it can be null until a fix arrives,
	// and the JavaScript bridge reads it.
	private Location mLocation;
	Dialog loadingDialog;
	public MapLayout(Context context) {
		this(context, null);
	}
	
	public MapLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.WHITE);
		screenInfo = new ScreenInfoUtil(context);
        setLayoutParams(new LayoutParams((int)screenInfo.width, LayoutParams.MATCH_PARENT));
        
        // The loading dialog stays up until an error path dismisses it or the map page finishes
        // loading.
        DialogUtil du = new DialogUtil(screenInfo.context);
        loadingDialog = du.showIndicatorDialog(screenInfo.context.getString(R.string.loading_location));
        loadingDialog.setCancelable(true);
        
        // This only shows a hint; the source mode is chosen independently below.
        if(!LocationHelper.isInTaiwan(screenInfo.context)){
        	LocationHelper.showHintDialog(screenInfo.context); 
        }
        
        NetWorkUtil nwu = new NetWorkUtil(screenInfo.context);
        
        // With a network the GPS checks are skipped entirely and SERVER mode is used.
        if(nwu.checkNetWork()) {
        	markMapType = SERVER;
        }else {
        	PackageManager packageManager = screenInfo.context.getPackageManager();
        	if (packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
        		//手機有 GPS 的功能
            	LocationManager lman = (LocationManager)screenInfo.context.getSystemService(Context.LOCATION_SERVICE);
            	if (lman.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            		//已開啟
            		markMapType = DB;
            	}else{
            		if(loadingDialog != null && loadingDialog.isShowing()){
            			loadingDialog.dismiss();
            		}
	            	// OK opens the system location settings; this casts the context to Activity
	            	// and starts it for a result with request code 200.
	            	showDialog(getResources().getString(R.string.not_open_location), getResources().getString(R.string.please_open_location), new DialogProxy() {
	        			
						@Override
						public void onDialogOkClick() {
							//轉向設定的intent
							Intent trunToSetting = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							((Activity) screenInfo.context).startActivityForResult(trunToSetting, 200);
						}
					});
            		markMapType = NO_SUPPORT;
            	}
        	}
        	else{
        		//手機無 GPS 的功能
        		if(loadingDialog != null && loadingDialog.isShowing())
        			loadingDialog.dismiss();
        		DialogUtil gpsDu = new DialogUtil(screenInfo.context);
        		gpsDu.showDialogSingleBtn(screenInfo.context.getString(R.string.wrong), screenInfo.context.getString(R.string.device_no_support_gps), new DialogUtil.DialogProxy() {
					
					@Override
					public void onDialogOkClick() {}
				});
        		markMapType = NO_SUPPORT;
            }
       } 
        
        // Every mode except NO_SUPPORT prepares the Wi-Fi database and needs a stored position
        // before it can go on.
        if(markMapType != NO_SUPPORT) {
        	WifiDbHelper db = new WifiDbHelper(screenInfo.context);
			try {
				// If creating the Wi-Fi database throws IOException, the mode is switched to
				// SERVER.
				db.createDataBase();
			} catch (IOException e1) {
				Log.d(TAG, "createDataBase err : "+e1.getMessage());
				markMapType = SERVER;
			}
			db.close();
			DbHelper dbhelp = new DbHelper(screenInfo.context);
        	LocatDbUtil ldu = new LocatDbUtil(screenInfo.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
        	LocatObject locat = new LocatObject();
        	// With no stored position, checkLocat gives null and the mode becomes NO_SUPPORT,
        	// which ends in the error dialog below.
        	locat = ldu.checkLocat();
        	if(locat != null){
              MAP_URL = "file:///android_asset/googleMap_v3.html?lat="+locat.latitude+"&lon="+locat.lontitude;
              Log.d(TAG, "MAP_URL"+ MAP_URL+"?lat="+locat.latitude+"&lon="+locat.lontitude);
          }else{
              markMapType = NO_SUPPORT;
          }
        	if(markMapType == SERVER) {
        		WiFiUtil wfu = new WiFiUtil(screenInfo.context);
        		// Longitude is passed before latitude here, with a radius of 500; locat cannot be
        		// null on this path because a null value has already set NO_SUPPORT.
        		wfu.getServerWifiSpots(locat.lontitude, locat.latitude, 500, new PostFormProxy() {
        			@Override
        			public void PostSuccess(String response) {
        				try {
        					JSONObject jb = new JSONObject(response);
        					Log.d(TAG, "JSONObject : "+response);
        					// A response with Success false, malformed JSON, or a failed request
        					// all fall back to DB mode, so loadingAndInit runs once whatever the
        					// server returns.
        					if(jb.optBoolean("Success")) {
        						JSONArray ja = jb.getJSONArray("Data");
        						wifiPointServerObjects = null;
        						wifiPointServerObjects = new ArrayList<WiFiPointServerObject>();
        						for(int i = 0 ; i < ja.length(); i++) {
        							JSONObject data = ja.getJSONObject(i);
        							WiFiPointServerObject item = new Gson().fromJson(data.toString(), WiFiPointServerObject.class);
        							wifiPointServerObjects.add(item);
        						}
        						Log.d(TAG, "wifiPointServerObjects : "+wifiPointServerObjects.size());
        						markMapType = SERVER;
        						loadingAndInit();
        					}else {
        						markMapType = DB;
        						loadingAndInit();
        					}
        				}catch(JSONException je) {
        					Log.d(TAG, "JSONException : "+je.getMessage());
        					markMapType = DB;
							loadingAndInit();
        				}
        			}
        			
        			@Override
        			public void PostFailed(Exception e) {
        				Log.d(TAG, "PostFailed : "+e.getMessage());
        				markMapType = DB;
						loadingAndInit();
        			}
        		});
        		dbhelp.close();
        	}else if(markMapType == DB){
        		loadingAndInit();
        	}else{
        		DialogUtil noGPS = new DialogUtil(screenInfo.context);
        		noGPS.showDialogSingleBtn(screenInfo.context.getString(R.string.wrong), screenInfo.context.getString(R.string.device_no_connect_gps), new DialogUtil.DialogProxy() {
					
					@Override
					public void onDialogOkClick() {
						//nothing
					}
				});
        		if(loadingDialog.isShowing()){
        			loadingDialog.dismiss();
        		}
        	}
        	dbhelp.close();
        }else{
        	DialogUtil noGPS = new DialogUtil(screenInfo.context);
			noGPS.showDialogSingleBtn(screenInfo.context.getString(R.string.wrong), screenInfo.context.getString(R.string.device_no_connect_gps), new DialogUtil.DialogProxy() {
				
				@Override
				public void onDialogOkClick() {
					//nothing
				}
			});
			if(loadingDialog.isShowing()){
    			loadingDialog.dismiss();
    		}
        }
	}
	
	// Builds nothing itself: the WebView is created later, in onLocationChanged, when the first
	// fix arrives.
	private void loadingAndInit() {
		Log.e(TAG, "is in map view");
		
	  	getLocation();
    }
	
	// Copies the stream to DB_PATH plus dbName in 1024-byte chunks and closes both streams; an
	// IOException is only printed, and the streams are not closed when it happens.
	public void write(InputStream inputStream) 
    {
		try 
        { 
            //建立output物件 
            OutputStream out = new FileOutputStream(
            		new File(DB_PATH+dbName)); 
            byte[] bytes = new byte[1024]; 
            int read; 
            //使用read/wite儲存檔案 
            while ((read = inputStream.read(bytes)) != -1) 
            { 
                out.write(bytes, 0, read); 
            } 
            inputStream.close(); 
            out.flush(); 
            out.close(); 
            System.err.println(out+"\n"); 
        } 
        catch (IOException e) 
        {   
           e.printStackTrace(); 
        } 
    } 
	
	// Adds a screen-wide WebView and loads the map URL built from the stored position; if no
	// position is stored, no URL is loaded. Once the page finishes, it reads the stored position
	// again, centers the map there, marks the spots and dismisses the loading dialog.
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void setupWebView(){
		webView = new WebView(screenInfo.context);
		LayoutParams lll = new LayoutParams((int)screenInfo.width, LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(lll);
		addView(webView);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient(){
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				isPagedFinish = true;
				DbHelper dbhelp = new DbHelper(screenInfo.context);
				LocatDbUtil ldu = new LocatDbUtil(screenInfo.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
				LocatObject lo = ldu.checkLocat();
				dbhelp.close();
				// centerAt takes latitude first and longitude second, the same order as the URL
				// query.
				String centerURL = "javascript:centerAt("+lo.latitude+","+lo.lontitude+")";
				webView.loadUrl(centerURL);
				markWifi(lo.latitude, lo.lontitude);
				if(loadingDialog!= null && loadingDialog.isShowing())
					loadingDialog.dismiss();
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		DbHelper dbhelp = new DbHelper(screenInfo.context);
		LocatDbUtil ldu = new LocatDbUtil(screenInfo.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
		LocatObject locat = new LocatObject();
		locat = ldu.checkLocat();
		
		if(locat != null){
          MAP_URL = "file:///android_asset/googleMap_v3.html?lat="+locat.latitude+"&lon="+locat.lontitude;
          Log.d(TAG, "MAP_URL"+ MAP_URL+"?lat="+locat.latitude+"&lon="+locat.lontitude);
          webView.loadUrl(MAP_URL);
		}
		dbhelp.close();
		webView.addJavascriptInterface(new JavaScriptInterface(),"android");
	}
	
	// Exposed to the page as the JavaScript object "android". It reports the screen size and the
	// current fix; the distance, drive and alert callbacks do nothing.
	private class JavaScriptInterface {
		
		@android.webkit.JavascriptInterface
		public double getWidth(){
			return screenInfo.width;
		}
		
		@android.webkit.JavascriptInterface
		public double getHeight(){
			return screenInfo.height;
		}
		
		@android.webkit.JavascriptInterface
		public double getLatitude(){
			return mLocation.getLatitude();
		}
		
		@android.webkit.JavascriptInterface
		public double getLongitude(){
			return mLocation.getLongitude();
		}
		
		@android.webkit.JavascriptInterface
		public void getDistance(String meters){
			
		}
		
		@android.webkit.JavascriptInterface
		public void getDrive(String time){
			
		}
		
		@android.webkit.JavascriptInterface
		public void alert(String msg){
		}
	}
	
	// Uses the network provider in SERVER mode and the GPS provider in DB mode; any exception,
	// such as a missing permission or provider, ends in the error dialog and dismisses the loading
	// dialog.
	private void getLocation(){
		LocationManager locationManager =(LocationManager)screenInfo.context.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		try{
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			String provider = LocationManager.NETWORK_PROVIDER;
			if(markMapType == SERVER)
				provider = LocationManager.NETWORK_PROVIDER;
			else if(markMapType == DB)
				provider = LocationManager.GPS_PROVIDER;
			
			// Updates arrive at most every 100 ms and only after a move of 100 m; the result of
			// getLastKnownLocation may be null until a fix is made.
			locationManager.requestLocationUpdates(provider, 100, 100, this);
			mLocation = locationManager.getLastKnownLocation(provider);
		}catch(Exception e){
			Log.d(TAG, "getLocationl Exception : "+e.getMessage());
			DialogUtil noGPS = new DialogUtil(screenInfo.context);
    		noGPS.showDialogSingleBtn(screenInfo.context.getString(R.string.wrong), screenInfo.context.getString(R.string.device_no_connect_gps), new DialogUtil.DialogProxy() {
				
				@Override
				public void onDialogOkClick() {
					//nothing
				}
			});
    		if(loadingDialog != null && loadingDialog.isShowing()){
    			loadingDialog.dismiss();
    		}
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// Assigned before the null check, so a null location also clears the value that the
		// JavaScript bridge reads.
		mLocation = location;
		if(location!=null){
			Log.e(TAG, "is in locat");
			Log.e(TAG, "mLocat : "+mLocation.getLatitude()+" : "+mLocation.getLongitude());
			DbHelper dbhelp = new DbHelper(screenInfo.context);
			LocatDbUtil ldu = new LocatDbUtil(screenInfo.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
			LocatObject lo = new LocatObject();
			lo.latitude = location.getLatitude();
			lo.lontitude = location.getLongitude();
			// Each fix is written to the database, so the later checkLocat calls in setupWebView
			// and onPageFinished center the map on the newest position.
			ldu.writeToDb(lo);
			// Built on the first fix only; later fixes re-center the existing view.
			if(webView == null) setupWebView();
			String centerURL = "javascript:centerAt("+location.getLatitude()+","+location.getLongitude()+")";
			// Before the page has finished, the fix is skipped here; onPageFinished centers the
			// map on the stored position instead.
			if(isPagedFinish) {
				webView.loadUrl(centerURL);
			}
		}
		
	}
	
	// In DB mode this queries spots within 500 of the given point, with longitude first and both
	// values as strings; for example, lat 25.03 and lon 121.56 call searchToNewDbWithDim("121.56",
	// "25.03", 500). In SERVER mode it draws from the list fetched in the constructor.
	public void markWifi(double lat, double lon) {//緯度在前
		Log.d(TAG, "markWifi");
		if(markMapType == SERVER) {
			if(wifiPointServerObjects != null) {
				for(WiFiPointServerObject serverPoint : wifiPointServerObjects) {
					Log.e(TAG, "mark : x "+serverPoint.Longitude+" y : "+serverPoint.Latitude);
					if(isFirstMark){
						String marksMeURL = "javascript:markMe("+lat+","+lon+")";
						isFirstMark = false;
						webView.loadUrl(marksMeURL);
					}
					String marksURL = "javascript:mark("+serverPoint.Latitude+","+serverPoint.Longitude+")";
					webView.loadUrl(marksURL);
				}
			}
		}else if(markMapType == DB){
			WifiDbHelper db = new WifiDbHelper(screenInfo.context);
			try {
				db.createDataBase();
				WiFiDbUtil wfdu = new WiFiDbUtil(screenInfo.context, db.getWritableDatabase(), db.getReadableDatabase());
				ArrayList<WiFiPointDbObject> marks = wfdu.searchToNewDbWithDim(lon+"", lat+"",500);
				Log.d(TAG, "marks : "+marks.size());
				for(WiFiPointDbObject dbPoint : marks){
					Log.e(TAG, "mark : x "+dbPoint.Y+" y : "+dbPoint.X);
						if(isFirstMark){
							String marksMeURL = "javascript:markMe("+lat+","+lon+")";
							isFirstMark = false;
							webView.loadUrl(marksMeURL);
						}
						// Y is sent as the first argument of mark, which is the latitude slot used
						// for server points, and X as the second.
						String marksURL = "javascript:mark("+dbPoint.Y+","+dbPoint.X+")";
						webView.loadUrl(marksURL);
					Log.e(TAG, "marks : "+dbPoint.X);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			db.close();
		}
	}
	
	// Changes in provider state and status are ignored, so turning GPS off after startup does not
	// update the map or the mode.
	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	
	// Removes the listener that getLocation registered; until this runs, the LocationManager keeps
	// sending fixes to this view.
	public void endGps(){
		LocationManager locationManager =(LocationManager)screenInfo.context.getSystemService(Context.LOCATION_SERVICE);
		locationManager.removeUpdates(this);
	}
	
	// Callback for the OK button of showDialog; Cancel only closes the dialog.
	public interface DialogProxy{
		public void onDialogOkClick();
	}
	
	// The dialog's size is scaled from a 1080x1920 design size of 710x480: on a 720x1280 screen,
	// 710*720/1080 gives 473 and 480*1280/1920 gives 320. OK runs the proxy and then dismisses the
	// dialog.
	public void showDialog(String title,String comment ,DialogProxy proxy) {
		final Dialog dialog = new Dialog(screenInfo.context,R.style.TransCustomDialog);
		FavoriteDialogView cttd = new FavoriteDialogView(screenInfo.context);
		RelativeLayout.LayoutParams gl = new RelativeLayout.LayoutParams((int)(710.0*screenInfo.width/1080), (int)(480.0*screenInfo.height/1920));
		cttd.setLayoutParams(gl);
		cttd.setTitle(title);
		cttd.setComment(comment);
		cttd.setOnDialogClickListener(new FavoriteDialogView.OnDialogClickListener() {
			@Override
			public void onDialogClick(FavoriteDialogView.DialogType dt) {
				switch(dt){
				case OK:
					
					proxy.onDialogOkClick();
					dialog.dismiss();
					break;
				case CANCEL:
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		});
		dialog.setContentView(cttd);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Dims the content behind the dialog to half strength.
		lp.dimAmount = 0.5f;
		lp.width = (int)(710.0*screenInfo.width/1080);
		lp.height = (int)(480.0*screenInfo.height/1920);
		dialog.getWindow().setAttributes(lp);
		dialog.show();
	}
}
