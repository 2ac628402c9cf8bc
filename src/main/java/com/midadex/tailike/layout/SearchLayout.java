/*
 * Builds a full-width search screen with a header image, a single-line text box, a search icon and
 * a results list below them. Tapping the icon sends the text to a point-of-interest search through
 * SearchUtil and shows a loading dialog that cannot be cancelled. The reply arrives in
 * searchViewPointProxy, which turns each entry into a ViewPoint with a distance and walk and car
 * time labels, sorts them by distance and refreshes the adapter that is bound to datas. Distances
 * use the position in latNow and lonNow at the moment of parsing, so getPosition or the setters
 * must run before results arrive. An empty result shows a "not found" text, and clearSearch resets
 * the list, the text box and the keyboard.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midadex.androidcommonlib.service.allabstract.DownloadXmlProxy;
import com.midadex.androidcommonlib.service.allabstract.PostJsonProxy;
import com.midadex.androidcommonlib.util.InputStreamUtil;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.object.ViewPoint;
import com.midadex.tailike.cell.object.WeatherObject;
import com.midadex.tailike.dialog.LoadingDialogView;
import com.midadex.tailike.layout.adapter.SearchAdapter;
import com.midadex.tailike.layout.proxy.LocationProxy;
import com.google.gson.Gson;

import gson.SearchJson;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import util.MapDistanceUtil;
import util.SearchUtil;
import util.XmlParserUtil;

public class SearchLayout extends RelativeLayout implements LocationProxy{
	private String TAG = "SearchLayout";
	ImageView searchBkIV , searchIcon;
	ScreenInfoUtil sif;
	EditText searchEdit;
	/**
	 * Origin for the distance of every result. Both start at 0.0 until getPosition, setLatitude or
	 * setLontitude sets them.
	 */
	double latNow,lonNow;
	ListView searchList;
	SearchAdapter searchAdapter;
	ArrayList<ViewPoint> datas;
	ArrayList<WeatherObject> weatherObjects;
	/**
	 * Holds the last non-blank query, which downloadXmlProxy reuses to run the search again.
	 */
	String searchName = "";
	Dialog dialog;
	LoadingDialogView cttd;
	TextView notHaveObjectTv;
	boolean comFromCityTravelInfo = false;
	public SearchLayout(Context context) {
		super(context);
		init(context);
	}
	public SearchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	/**
	 * Every size and margin is scaled from a 1080x1920 layout, by sif.width/1080 horizontally and
	 * sif.real_height/1920 vertically. For example, the 160-pixel header becomes 160*1280/1920 ≈
	 * 106 pixels on a 1280-pixel-high screen.
	 */
	private void init(Context context){
		sif = new ScreenInfoUtil(context);
		
		this.setBackgroundColor(Color.WHITE);
		
		this.setLayoutParams(new LinearLayout.LayoutParams((int)sif.width,LinearLayout.LayoutParams.MATCH_PARENT));
		
		searchBkIV = new ImageView(context);
		LayoutParams rrl = new LayoutParams((int)(sif.width),(int)(160.0 * sif.real_height / 1920.0));
		searchBkIV.setLayoutParams(rrl);
		
		addView(searchBkIV);
        
		Bitmap searchBk = BitmapFactory.decodeResource(getResources() , R.drawable.bg_search2);
		searchBk = ZoomBitmapUtil.zoomBitmap(searchBk, (int)sif.width, (int)(160.0 * sif.real_height / 1920.0));
		searchBkIV.setImageBitmap(searchBk);
		
		searchEdit = new EditText(context);
		
		// The text box spans 740 of 1080 units from x=90, which leaves room for the icon at x=930.
		LayoutParams rrl1 = new LayoutParams((int)(740.0 * sif.width / 1080.0),LayoutParams.WRAP_CONTENT);
		rrl1.setMargins((int)(90.0 * sif.width / 1080.0), (int)(25.0 * sif.real_height / 1920.0), 0,0);
		searchEdit.setLayoutParams(rrl1);
        searchEdit.setGravity(Gravity.TOP|Gravity.LEFT);
        searchEdit.setMaxLines(1);
        addView(searchEdit);
        searchEdit.setSingleLine();
        
        TextPaint tp = searchEdit.getPaint(); 
        tp.setTextSize((int)(56.0 * sif.real_height / 1920.0));
        searchEdit.setTextColor(Color.argb(255, 102, 102, 102));
        searchEdit.setHint(getResources().getString(R.string.search_hint));
        searchEdit.setBackgroundColor(Color.TRANSPARENT);
        
        searchIcon = new ImageView(context);
        LayoutParams rrl2 = new LayoutParams((int)(80.0 * sif.width / 1080.0),(int)(80.0 * sif.real_height / 1920.0));
        rrl2.setMargins((int)(930.0 * sif.width / 1080.0), (int)(40.0 * sif.real_height / 1920.0), 0,0);
        searchIcon.setLayoutParams(rrl2);
        
        addView(searchIcon);
        Bitmap searchIconBmp = BitmapFactory.decodeResource(getResources() , R.drawable.icon_search);
        searchIconBmp = ZoomBitmapUtil.zoomBitmap(searchIconBmp, (int)(80.0 * sif.width / 1080.0), (int)(80.0 * sif.real_height / 1920.0));
        searchIcon.setImageBitmap(searchIconBmp);
        
        // The text is read at click time, and searchWithName does nothing when it is blank.
        searchIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e(TAG, "click");
				searchWithName(searchEdit.getText().toString());
				
				searchName = searchEdit.getText().toString();
			}
		});
        
        searchList = new ListView(context);
        // The top margin equals the header height, so the list starts right under the header. Its
        // height is 1610/1920 of the real height minus the status bar.
        LayoutParams rrl3 = new LayoutParams((int)(sif.width),(int)(1610.0 * sif.real_height / 1920.0 - sif.getStatusBarHeight()));
        rrl3.setMargins(0, (int)(160.0 * sif.real_height / 1920.0), 0,0);
        searchList.setLayoutParams(rrl3);
        
        addView(searchList);
        searchList.setDivider(getResources().getDrawable(R.drawable.line_2px));
        datas = new ArrayList<ViewPoint>();
        
        // The adapter gets datas itself, so every later change edits this list in place and then
        // calls notifyDataSetChanged instead of replacing the list.
        searchAdapter = new SearchAdapter(sif.context, datas);
        searchList.setAdapter(searchAdapter);
        
        searchAdapter.notifyDataSetChanged();
	}
	@Override
	public void getPosition(Location l) {
		// Called through LocationProxy with a new fix.
		lonNow = l.getLongitude();
		latNow = l.getLatitude();
		
		// Any fix outside longitude 114–124 or latitude 10–26 is replaced by one fixed default
		// point, so distances are always measured from inside that box.
		if(lonNow>124 || lonNow< 114 || latNow>26 || latNow<10){
			latNow = 25.048206;
			lonNow = 121.517076;
		}
		
		Log.e(TAG, "lon : "+lonNow+" lat : "+latNow);
	}
	/**
	 * Clears the results, the stored query, the "not found" text and the typed text, then hides
	 * the soft keyboard.
	 */
	public void clearSearch(){
		datas.clear();
		searchAdapter.notifyDataSetChanged();
		
		searchName = "";
		
		if(notHaveObjectTv != null){
			this.removeView(notHaveObjectTv);
		}
		if(searchEdit != null){
			searchEdit.getText().clear();
			InputMethodManager inputManager = (InputMethodManager) sif.context.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	public void setOnItemClickListener(ListView.OnItemClickListener l){
		searchList.setOnItemClickListener(l);
	}
	/**
	 * The position indexes the distance-sorted datas list, the same list that feeds the adapter
	 * rows.
	 */
	public ViewPoint getViewPoint(int position){
		return datas.get(position);
	}
	/**
	 * A name that is empty or only whitespace is ignored, and no request or dialog follows.
	 * Otherwise the request starts first and the loading dialog appears while it runs.
	 */
	public void searchWithName(String name){
		if(!"".equals(name.trim())){
			searchName = name;
			
			SearchUtil su = new SearchUtil(sif.context);
			su.searchAllWithName("http://tour-api.example/API/POI/Search.ashx", searchViewPointProxy,searchName);
			
			showDialog("", "" , null);
		}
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
	/**
	 * Each call creates a new Dialog and overwrites the field, so dismissDialog and the callbacks
	 * close only the latest one. The window is 710x480 scaled units with a 50% dim behind it.
	 */
	public void showDialog(String t , String c , final DialogProxy textButtonClick){
        dialog = new Dialog(sif.context,R.style.TransCustomDialog);
        
        cttd = new LoadingDialogView(sif.context);
        
        LayoutParams gl = new LayoutParams((int)(710.0 * sif.width / 1080.0) , (int)(480.0 * sif.real_height / 1920.0));
        cttd.setLayoutParams(gl);
		
        dialog.setContentView(cttd);
        
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		lp.width = (int)(710.0 * sif.width / 1080.0);
		lp.height = (int)(480.0 * sif.real_height / 1920.0);
        dialog.getWindow().setAttributes(lp);
        
        // Touches and the back key cannot close it, so it stays until dismiss is called.
        dialog.setCancelable(false); 
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
	}
	public void dismissDialog(){
		if(dialog != null){
			dialog.dismiss();
		}
	}
    public interface DialogProxy{
    	/**
    	 * dialog back call
    	 */
    	void onDialogClick();
    }
    PostJsonProxy searchViewPointProxy = new PostJsonProxy() {
		
		@Override
		public void PostSuccessed(String response) {
			// Old results are cleared before parsing. If the JSON is malformed, the list is left
			// empty.
			datas.clear();
			
			try {
				JSONObject jb = new JSONObject(response);
				
				Gson gson = new Gson();
				
				Log.e(TAG, "search json : "+jb.toString());
				
				// The reply's "Data" string holds a JSON array that Gson maps into SearchJson
				// entries, one ViewPoint per entry.
				List<SearchJson> searchs = Arrays.asList(gson.fromJson(jb.getString("Data"), SearchJson[].class));
				
				for(int i=0;i<searchs.size();i++){
					ViewPoint vp = new ViewPoint();
					
					vp.name = searchs.get(i).Name;
					vp.category = searchs.get(i).Category;
					vp.POIPhoto = searchs.get(i).POIPhoto;
					// A null Tel in an entry becomes an empty phone number.
					vp.Tel = searchs.get(i).Tel != null ? searchs.get(i).Tel.replace("-", "") : "";
					vp.temp = -999;
					vp.ZipCode = searchs.get(i).ZipCode;
					vp.address = searchs.get(i).Address;
					vp.BusinessHours = searchs.get(i).BusinessHours;
					vp.Cost = searchs.get(i).Cost;
					vp.TrafficInfo = searchs.get(i).TrafficInfo;
					vp.category = searchs.get(i).Category;
					vp.id = searchs.get(i).ID;
					vp.TourLevel = searchs.get(i).TourLevel;
					
					// The distance runs from the entry's coordinates to the current latNow/lonNow.
					vp.dis = (float) MapDistanceUtil.DistanceOfTwoPoints(searchs.get(i).Latitude,searchs.get(i).Longitude, latNow, lonNow);
					
					vp.latitude = searchs.get(i).Latitude;
					vp.lontitude = searchs.get(i).Longitude;
					
					vp.description = searchs.get(i).Description;
					
					// Walk time is distance/50 and car time is distance/500, both truncated to
					// whole minutes.
					int walktime = (int) (vp.dis / 50f);
					
					int cartime = (int) (vp.dis / 500f);
					
					// The hour form starts above 60, so 60 gives "60min". For example, a distance
					// of 4000 gives a walk time of 80 ("1h20min") and a car time of 8 ("8min"),
					// and a distance of 30 gives 0 for both, shown as "1min".
					if(walktime > 60){
						vp.walktime = walktime / 60+"h"+walktime % 60+"min";
					}else{
						vp.walktime = walktime+"min";
						
						if(walktime <1){
							vp.walktime = "1min";
						}
					}
					
					if(cartime > 60){
						vp.cartime = cartime / 60+"h"+cartime %60+"min";
					}else{
						vp.cartime = cartime+"min";
						
						if(cartime < 1){
							vp.cartime = "1min";
						}
					}
					datas.add(vp);
				}
				
				Collections.sort(datas, new Comparator<ViewPoint>() {

					@Override
					public int compare(ViewPoint lhs, ViewPoint rhs) {
						// Points at equal distances compare equal and keep their input order.
						return Float.compare(lhs.dis, rhs.dis);
					}
				});
				
				searchAdapter.notifyDataSetChanged();
				
				// The dialog is dismissed after the adapter refresh. On a JSONException it is
				// dismissed in the catch block instead.
				if(dialog != null){
					dialog.dismiss();
				}
				
				// Adds or removes the "not found" text after the list has been rebuilt.
				checkDataAndRefresh();
				
				InputMethodManager inputManager = (InputMethodManager) sif.context.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			
			} catch (JSONException e) {
				e.printStackTrace();
				searchAdapter.notifyDataSetChanged();
				if(dialog != null){
					dialog.dismiss();
				}
			}
		}
		
		@Override
		public void PostFailed(Exception error) {
			// the loading dialog is not cancelable, so close it here
			if(dialog != null){
				dialog.dismiss();
			}
		}
	};
	/**
	 * parses the downloaded weather xml, then searches with the current name
	 */
	DownloadXmlProxy downloadXmlProxy = new DownloadXmlProxy() {
		
		@Override
		public void DownloadSuccess(String response) {
			// A parse error is only logged and leaves weatherObjects as it was; the search still
			// runs afterwards with searchName.
			try {
				InputStream is = InputStreamUtil.StringTOInputStream(response, "UTF-8");
				XmlParserUtil xpu = new XmlParserUtil(sif.context, is);
				weatherObjects = xpu.parserXml();
			} catch (Exception e) {
				Log.e(TAG, "error : "+e.toString());
				e.printStackTrace();
			}
			
			Log.e(TAG, "download weather xml : "+response);
			
			SearchUtil su = new SearchUtil(sif.context);
			su.searchAllWithName("http://tour-api.example/API/POI/Search.ashx", searchViewPointProxy, searchName);
		}
		
		@Override
		public void DownloadFailed(Exception err) {
		}
	};
	/**
	 * An empty list shows the "not found" text, and a non-empty list removes it if it exists.
	 */
	public void checkDataAndRefresh(){
		if(datas.size() == 0){
			addClearBk();
		}else{
			if(notHaveObjectTv != null){
				this.removeView(notHaveObjectTv);
			}
		}
	}
	/**
	 * One TextView is reused across calls and is created only on first use.
	 */
	public void addClearBk(){
		Log.e(TAG, "clearBk");
		if(notHaveObjectTv == null){
			notHaveObjectTv = new TextView(sif.context);
		}
		
		// The view is removed before it is re-added, because adding a view that already has a
		// parent throws IllegalStateException.
		this.removeView(notHaveObjectTv);
		
		notHaveObjectTv.setText(getResources().getString(R.string.not_found_search));
		
		LayoutParams rrl = new LayoutParams((int)(sif.width * 1080.0 / 1080.0),LayoutParams.WRAP_CONTENT);
		// It sits 390 scaled units from the top, below the 160-unit header.
		rrl.setMargins(0, (int)(390.0 * sif.real_height / 1920.0), 0,0);
		notHaveObjectTv.setLayoutParams(rrl);
		notHaveObjectTv.setGravity(Gravity.CENTER);
		notHaveObjectTv.setTextColor(Color.argb(255,102,102,102));
		TextPaint pText = notHaveObjectTv.getPaint(); 
		pText.setTextSize((int)(56.0 * sif.real_height / 1920.0));
	    pText.setFakeBoldText(true);
		
	    addView(notHaveObjectTv);
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(searchEdit != null){
			InputMethodManager inputManager = (InputMethodManager) sif.context.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	};

	/**
	 * Returns the live list that backs the adapter, so changes made by the caller show up after
	 * the next notifyDataSetChanged.
	 */
	public ArrayList<ViewPoint> getSearchCache(){
		return datas;
	}
	/**
	 * Copies the entries into the existing list so the adapter stays bound to it. If the list from
	 * getSearchCache is passed back in, it is cleared before the copy and ends up empty.
	 */
	public void setSearchCache(ArrayList<ViewPoint> searchCache){
		if(datas == null){
			datas = new ArrayList<ViewPoint>();
		}
		
		datas.clear();
		
		for(ViewPoint vp : searchCache){
			datas.add(vp);
		}
		
		searchAdapter.notifyDataSetChanged();
	}
	public void setComeFromCityTravelInfo(){
		// Once set, the flag stays true for the life of this layout.
		comFromCityTravelInfo = true;
	}
	public boolean isComeFromCityTravelInfo(){
		return comFromCityTravelInfo;
	}
}
