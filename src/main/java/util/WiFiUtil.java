/*
 * Provides the client-side WiFi hotspot operations: a spot query and a point upload posted as
 * parallel form name and value lists on a new cached thread pool, a local database search, and a
 * one-off import of a bundled hotspot list. The constructor reads a saved token that only the spot
 * query sends. The import runs as an AsyncTask that keeps the screen awake and shows a progress
 * dialog while it parses the asset, writes each row to the database, and then calls the caller's
 * ParseProxy.
 */
package util;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;

import com.midadex.androidcommonlib.service.HttpService;
import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.tailike.R;
import com.google.gson.Gson;

import dbhelper.DbHelper;
import dbhelper.WifiDbHelper;
import dbhelper.dbobject.WiFiPointDbObject;
import dbhelper.dbutil.WiFiDbUtil;

import gson.WiFiAllPoint;
import gson.WiFiPoint;
import gson.WiFiRows;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Executors;

public class WiFiUtil {
	
	/**
	 * Tag used for every Log call in this class, including the ones in the inner task.
	 */
	private String TAG = "WiFiUtil";
	
	String token;
	public WiFiUtil(Context context){
		SharedPreferences preferences = context
				.getSharedPreferences("tokenPreference",
						Context.MODE_PRIVATE);
		// Falls back to an empty string when no token has been stored in "tokenPreference".
		token = preferences.getString("token", "");
	}
	
	/*
	向伺服器查詢指定座標範圍內的WiFi熱點 並取得Json傳回資料
	lon, lat - 座標
	range - 範圍
	 */
	public void getServerWifiSpots(double lon, double lat, int range, PostFormProxy postFormProxy){
		// Each call builds a new HttpService and a new cached thread pool, and the server reply
		// goes to postFormProxy.
		HttpService.PostFormToUrl postFormToUrl = (new HttpService()).new PostFormToUrl(
				"https://poi.example/TKLike/API/POI/GetWifiSpots.ashx", token, postFormProxy);

        // The name list and value list are matched by position, so latitude comes first here even
        // though the parameters are lon, lat.
        ArrayList<String> index = new ArrayList<String>();
		index.add("Latitude");
		index.add("Longitude");
		index.add("Range");
		
		ArrayList<String> value = new ArrayList<String>();
		value.add(String.valueOf(lat));
		value.add(String.valueOf(lon));
		value.add(range+"");
		
		postFormToUrl.executeOnExecutor(Executors.newCachedThreadPool(), index, value);
		
	}
	
	public void postWiFiPoint(String url, WiFiPoint wifipoint, PostFormProxy postFormProxy){
		HttpService.PostFormToUrl postFormUrl = (new HttpService()).new PostFormToUrl(
				url, "", postFormProxy);

		ArrayList<String> index = new ArrayList<String>();
		// Class.getFields returns only public fields, in no fixed order, so both loops reuse this
		// one array to keep each name aligned with its value.
		Field[] wifis = WiFiPoint.class.getFields();
		for(int i=0;i<wifis.length;i++){ 
			index.add(wifis[i].getName()); 
		} 
		
		ArrayList<String> value = new ArrayList<String>();
		for(int i=0;i<wifis.length;i++){ 
			// Every field other than category is cast to String, and the "" prefix turns a null
			// field into the text "null" rather than passing null.
			if(!"category".equals(wifis[i].getName())){
				try {
					value.add("" + (String) wifis[i].get(wifipoint));
					Log.e(TAG, wifis[i].getName() + " value : " + (String) wifis[i].get(wifipoint));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
					
			}else{
				Gson gson = new Gson();
				// The nested category object is sent as a single JSON string under the field name
				// "category".
				value.add(gson.toJson(wifipoint.category, WiFiPoint.Category.class));
				Log.e(TAG, wifis[i].getName() + " value : " + gson.toJson(wifipoint.category, WiFiPoint.Category.class));
			}
		} 
		
		// Logs each posted pair; this assumes both lists ended up the same length.
		for(int i=0;i<index.size();i++){
			Log.e(TAG, index.get(i) + " value : " + value.get(i));
		}
		
		postFormUrl.executeOnExecutor(Executors.newCachedThreadPool(), index, value);
	}
	
	public void parseWiFiPoint(Context context, ParseProxy parseProxy){
		ParseAsyncTask parseAsyncTask = new ParseAsyncTask(context){
			@Override
			public void successInParse() {
				// Runs from onPostExecute, so the caller's callback arrives on the UI thread after
				// the dialog is gone.
				parseProxy.successInParse();
			}
		};
		
		// Each call starts the import on its own new cached thread pool.
		parseAsyncTask.executeOnExecutor(Executors.newCachedThreadPool());
	}
	
	public ArrayList<WiFiPointDbObject> getWiFiCursor(String x, String y, int dis, Context context){
		ArrayList<WiFiPointDbObject> wfPoints = new ArrayList<WiFiPointDbObject>();
		DbHelper dbhelper = new DbHelper(context);
		// Uses DbHelper rather than the WifiDbHelper that the import writes through, and hands
		// both the writable and readable handles to the search.
		WiFiDbUtil wfDbU = new WiFiDbUtil(context, dbhelper.getWritableDatabase(), dbhelper.getReadableDatabase());
     	// x and y are coordinate strings and dis is the search distance; the search result
     	// replaces the empty list created above.
     	wfPoints = wfDbU.searchToDbWithDim(x, y, dis);
		
		return wfPoints;
	}
	
	/**
	 * Abstract so that parseWiFiPoint can supply the completion callback; the steps run in
	 * AsyncTask order, so the wake lock and dialog exist before the background work starts.
	 */
	private abstract class ParseAsyncTask extends AsyncTask<Void, Void, Void>{      
		Dialog dialog;	        
		Context mContext;
		public ParseAsyncTask(Context context){
			mContext = context;
		}
		/**
		 * Taken in onPreExecute and released in onPostExecute.
		 */
		PowerManager.WakeLock wakeLock;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			PowerManager powerManager = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
			// Keeps the screen on and bright during the import, and ON_AFTER_RELEASE keeps it lit
			// a little longer after the release.
			wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, 
					"MainActivity");  
			wakeLock.acquire();
			DialogUtil du = new DialogUtil(mContext);
	        dialog = du.showIndicatorDialog(
	        		mContext.getResources().getString(R.string.wifimap_upload_title));
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			StringBuilder builder = new StringBuilder();
			String fileName = "TaipeiWiFi.txt";
			
			ArrayList<WiFiAllPoint> results = new ArrayList<WiFiAllPoint>();
			try {
				InputStream json = mContext.getAssets().open(fileName);
				// The asset is decoded as Big5 before Gson maps it onto WiFiRows, whose Rows list
				// holds the points.
				Reader r = new InputStreamReader(json , "Big5");
				Gson gson = new Gson();
				WiFiRows rows = gson.fromJson(r, WiFiRows.class);
				results = rows.Rows;
				Log.e(TAG, "wifi json array name" + results.get(0).name  + " x : " + results.get(0).xy.x  + " y : " + results.get(0).xy.y);
				Log.e(TAG, "wifi json array size : " + results.size());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Log.e(TAG, "wifi json exception " + e.toString());
			} catch (IOException e) {
				e.printStackTrace();
				Log.e(TAG, "wifi json exception " + e.toString());
			}
			for(WiFiAllPoint wap : results){
				// Each row opens its own helper and closes it straight after the write.
				WifiDbHelper dbhelper = new WifiDbHelper(mContext);
				WiFiDbUtil wfDbU = new WiFiDbUtil(mContext, dbhelper.getWritableDatabase(), dbhelper.getReadableDatabase());
				WiFiPointDbObject wo = new WiFiPointDbObject();
				wo.Id = wap.id;
				wo.Name = wap.name;
				// The nested xy pair supplies the X and Y columns.
				wo.X = wap.xy.x;
				wo.Y = wap.xy.y;
				wo.PostDate = wap.postDate;
				wfDbU.writeToDb(wo);
				dbhelper.close();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(wakeLock != null)
				wakeLock.release();
			// Dismissed before the callback so that the callback runs with no dialog showing.
			dialog.dismiss();
			successInParse();
		}
		
		public abstract void successInParse();
	}

	/**
	 * Implemented by callers of parseWiFiPoint to learn when the import has finished.
	 */
	public interface ParseProxy{
		public void successInParse();
	}
}
