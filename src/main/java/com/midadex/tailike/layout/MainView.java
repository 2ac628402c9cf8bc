/*
 * Hosts the app's screens as a vertical layout with a navigation bar on top and one swappable
 * content view below it, and routes location, network and soft-keyboard events to whichever view
 * is current. intentToView swaps screens. It saves the outgoing view's list scroll state and
 * search results in fields, then restores them, together with database-cached lists, into the
 * incoming view, and registers that view as the location or keyboard proxy. getLocation starts a
 * network check. On connection, its callback runs a server version check and a location-service
 * check, and the latter registers locationLis. For each fix, locationLis stores it, uses
 * checkGpsAndRefreshCache to decide whether a list screen must reload, and posts the fix when a
 * login token exists. onMeasure turns height changes into keyboard show, move or hide calls.
 */
package com.midadex.tailike.layout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Address;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.signalr.SignalrUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.object.VerCheckObj;
import com.midadex.tailike.cell.object.ViewPoint;
import com.midadex.tailike.dialog.FavoriteDialogView;
import com.midadex.tailike.layout.proxy.KeyBoardProxy;
import com.midadex.tailike.layout.proxy.LocationProxy;
import com.midadex.tailike.layout.proxy.NavigationButtonProxy;
import com.example.customslidemenutest.view.util.SlideGestureUtil;

import dbhelper.DbHelper;
import dbhelper.dbobject.LocatObject;
import dbhelper.dbutil.DbUtil;
import dbhelper.dbutil.GiftListCacheDbUtil;
import dbhelper.dbutil.GiftListLocatTempDbUtil;
import dbhelper.dbutil.HotelCacheDbUtil;
import dbhelper.dbutil.HotelLocatTempDbUtil;
import dbhelper.dbutil.LocatDbUtil;
import dbhelper.dbutil.LocatTempDbUtil;
import dbhelper.dbutil.RestaurantCacheDbUtil;
import dbhelper.dbutil.RestaurantLocatTempDbUtil;
import dbhelper.dbutil.ViewPointCacheDbUtil;

import gson.CityTravelListObject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import util.DialogUtil;
import util.ImageLoader;
import util.LocationHelper;
import util.LoginUtil;
import util.MapDistanceUtil;
import util.NetWorkUtil;
import util.SignalrPostUtil;

/**
 * Lint is silenced for calls newer than the minimum API level, such as
 * removeOnGlobalLayoutListener used in initKeyBoardHeight.
 */
@SuppressLint("NewApi")
public class MainView extends LinearLayout {

	private String TAG = "MainView";
	/**
	 * Version-check result filled in by the verCheck callback. The update dialogs open its Url, so
	 * they depend on that callback having run first.
	 */
	VerCheckObj vco;
	/**
	 * The dialog built by showDialog. Each showDialog call replaces this reference, and
	 * dialogIsShow reads it to avoid stacking network-error dialogs.
	 */
	Dialog dialog;
	/**
	 * Each of these fields holds the last dialog of its kind, so the matching show method can
	 * dismiss an open one before creating a new one.
	 */
	private Dialog forceDialog;
	private Dialog noNetDialog;
	private Dialog notConnectNetDialog;
	private Dialog suggestDialog;
	/**
	 * Receives location fixes for the current view. intentToView clears it on every switch and
	 * sets it again only for views that take positions.
	 */
	private LocationProxy locatProxy;
	
	/**
	 * The content view currently shown below the navigation bar. It is null until the first
	 * intentToView call.
	 */
	public View nowView;
	public NavigationBar nb;
	public LinearLayout centerView;
	public ScrollView sv;
	private Location mLocation;
	private KeyBoardProxy keyboardProxy;
	private StaticLayout sVersionText;
	private double versionX;
	private double versionY;
	public String searchName = "";
	private String versionText = "2014-06-16-001";
	private TextPaint pVersionText = new TextPaint();
	/**
	 * Optional listener told of every fix in onLocationChanged, separately from locatProxy.
	 */
	MainViewProxy mainViewProxy;
	public boolean isNet = false;
	public boolean isGps = false;
	
	/**
	 * Saved first visible list position and pixel offset for each list screen. They are captured
	 * when that screen is left and passed to setListScrollToCache when the same screen type is
	 * shown again, and they last only as long as this MainView.
	 */
	int viewPointLayoutPos = 0;
	int viewPointLayoutOffset = 0;
	int hotelLayoutPos = 0;
	int hotelLayoutOffset = 0;
	int restaurantLayoutPos = 0;
	int restaurantLayoutOffset = 0;
	int shoppingLayoutPos = 0;
	int shoppingLayoutOffset = 0;
	int selectCityLayoutPos = 0;
	int selectCityLayoutOffset = 0;
	/**
	 * Measured soft-keyboard height in pixels. It stays 0 until a layout pass finds a gap larger
	 * than 100 px.
	 */
	int keyBoardHeight = 0;
	int giftlistLayoutPos = 0;
	int giftlistLayoutOffset = 0;
	
	/**
	 * Search results kept across screen switches. SearchLayout uses selectcity_searchCache when
	 * opened from city travel info and searchCache otherwise, while SameCountrySearchLayout uses
	 * samecountry_searchCache.
	 */
	ArrayList<ViewPoint> searchCache = new ArrayList<ViewPoint>();
	ArrayList<ViewPoint> samecountry_searchCache = new ArrayList<ViewPoint>();
	ArrayList<ViewPoint> selectcity_searchCache = new ArrayList<ViewPoint>();
	
	public CityTravelListObject cityTravelListObject = new CityTravelListObject();
	
	/**
	 * Current coordinates, written by onLocationChanged and by the fixed point in
	 * checkOnlyGpsSuccess.
	 */
	public double lonNow;
	public double latNow;
	SlideGestureUtil sgu;
	
	/**
	 * Screen metrics and context. Sizes in this class are scaled from a 1080 x 1920 layout: for
	 * example, the bar height 150*h/1920 gives 150 px on a 1920 px tall screen and 100 px on a
	 * 1280 px one.
	 */
	ScreenInfoUtil sif;
	
	public MainView(Context context, AttributeSet attrs){
		super(context,attrs);
		this.setOrientation(VERTICAL);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		
		// sif must exist before initBar and initCenterView run, because both read its width,
		// height and context.
		sif = new ScreenInfoUtil(context);
		
		initBar();
		initCenterView();
	}
	
	public MainView(Context context){
		this(context,null);
	}
	
	/**
	 * Registers a global-layout listener that measures the keyboard as root view height minus
	 * visible window frame minus status bar height. For example, a root of 1920, a visible frame
	 * of 1100 and a status bar of 75 give 745 px. Every pass before a height is stored also calls
	 * onShownSoftKeyBoard with the stored value, which is still 0 on passes that found no
	 * keyboard.
	 */
	public void initKeyBoardHeight(){
		getViewTreeObserver().addOnGlobalLayoutListener(
				  new ViewTreeObserver.OnGlobalLayoutListener() {
				   @Override
				   public void onGlobalLayout() {
					   // Once a height above 100 px is stored, later callbacks do nothing.
					   if(keyBoardHeight <= 100){
						   Rect r = new Rect();
						   getWindowVisibleDisplayFrame(r);
	
						   int screenHeight = getRootView().getHeight();
						   int heightDifference = screenHeight - (r.bottom - r.top);
	
						   // The status bar height comes from the platform dimension resource. If
						   // the identifier lookup returns 0, the difference is used without that
						   // correction.
						   int resourceId = getResources()
						       .getIdentifier("status_bar_height", "dimen", "android");
						   if (resourceId > 0) {
						      heightDifference -= getResources().getDimensionPixelSize(resourceId);
						   }
						   // Gaps of 100 px or less count as window decorations rather than a
						   // keyboard and are not stored.
						   if (heightDifference > 100) {
							   keyBoardHeight = heightDifference;
						   }
						   Log.d("Keyboard Size", "Size: " + heightDifference);
						   
						   onShownSoftKeyBoard(getKeyBoardHeight());
						   // The listener is removed once a height of more than 100 px is stored.
						   if(keyBoardHeight > 100){
							   getViewTreeObserver().removeOnGlobalLayoutListener(this);
						   }
					   }
				   }
	
				});
	}
	
	/**
	 * Compares the previous measured height with the new height spec to infer keyboard changes.
	 * Shrinking by d calls onMoveViewWithSoftKeyBoard(d). Growing back to at least full screen
	 * minus status bar counts as the keyboard hidden. Partial growth passes a negative distance:
	 * old 900 and new 1000 give -100. On the first pass the old height is 0, so this falls into
	 * the growing branch.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){

	    int newSpec = MeasureSpec.getSize(heightMeasureSpec); //get the height
	    int oldSpec = this.getMeasuredHeight();

	    if(oldSpec > newSpec){
	        //the view has got smaller, the soft keyboard has probably been shown
	    	onMoveViewWithSoftKeyBoard(oldSpec - newSpec);
	    }else if(oldSpec < newSpec){
	        //the view has got larger, the soft keyboard has probably been hidden
	    	if(sif.height - sif.getStatusBarHeight() <= newSpec){
	    		onHiddenSoftKeyBoard();
	    	}else{
		    	onMoveViewWithSoftKeyBoard(oldSpec - newSpec);
	    	}
	    }
	    // The normal measure must still run, because the framework throws if a view's onMeasure
	    // never sets its measured size.
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * This and the other keyboard callbacks forward only when keyboardProxy is set. intentToView
	 * clears it on each switch and sets it for SmartABLayout, SameCountryChatLayout and
	 * RegisterLayout.
	 */
	public void onShownSoftKeyBoard(int keyboardHeight){
		if(keyboardProxy != null){
			keyboardProxy.shownKeyBoard(keyboardHeight);
		}
	}

	public void onMoveViewWithSoftKeyBoard(int keyboardDis){
		if(keyboardProxy != null){
			keyboardProxy.moveViewWithKeyBoard(keyboardDis);
		}
	}

	public void setKeyBoardProxy(KeyBoardProxy proxy){
		this.keyboardProxy = proxy;
	}

	/**
	 * Dropping the proxy means later keyboard show, move and hide events are silently ignored.
	 */
	public void removeKeyBoardProxy(){
		this.keyboardProxy = null;
	}
	
	public int getKeyBoardHeight(){
		return keyBoardHeight;
	}

	public void onHiddenSoftKeyBoard(){
		if(keyboardProxy != null){
			keyboardProxy.hideKeyBoard();
		}
	}
	
	/**
	 * The bar spans the full screen width and 150/1920 of its height, and is added as this
	 * layout's first child.
	 */
	private void initBar(){
		
		nb = new NavigationBar(sif.context);
		LinearLayout.LayoutParams lll = 
				new LinearLayout.LayoutParams((int)(sif.width), (int)(150.0*sif.height/1920.0));
		nb.setLayoutParams(lll);
		nb.setTitle("\u53f0\u5ba2\u5e36\u8def\uff2c\uff2f\uff27\uff2f");
		this.addView(nb);
	}
	
	/**
	 * Builds a full-width white vertical container with horizontally centred children, reachable
	 * through the public centerView field.
	 */
	private void initCenterView(){
		centerView = new LinearLayout(sif.context);
		centerView.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams lll = 
				new LinearLayout.LayoutParams((int)(sif.width), LayoutParams.FILL_PARENT);
		centerView.setLayoutParams(lll);
		centerView.setOrientation(VERTICAL);
		centerView.setGravity(Gravity.CENTER_HORIZONTAL);
		centerView.setBackgroundColor(Color.WHITE);
	}
	
	/**
	 * Swaps in a new content view in three phases. First it tears down the outgoing view and saves
	 * its state. Then it attaches the bar and the new view. Finally it wires up the new view by
	 * type. The ImageLoader is locked for the whole swap and unlocked at the end.
	 */
	public void intentToView(View view){
		ImageLoader imloader = ImageLoader.getInstance(sif.context);
		imloader.lock();
		
		Log.e(TAG, "status bar height : " + sif.getStatusBarHeight());
		if(nowView != null){
			this.removeView(nowView);
		}
		// The bar is removed and added again below, so it always stays the first child, above the
		// new view.
		this.removeView(nb);
		
		LinearLayout.LayoutParams lll1 = 
				new LinearLayout.LayoutParams((int)(sif.width), LayoutParams.FILL_PARENT);
		view.setLayoutParams(lll1);
		// A map view's GPS updates are stopped before the view is dropped.
		if(nowView instanceof MapLayout){
			((MapLayout)nowView).endGps();
		}
		
		// Both proxies are cleared so the outgoing view gets no further callbacks. The type checks
		// further down set them again for the incoming view.
		this.setLocationProxy(null);
		this.setKeyBoardProxy(null);
		
		// Scroll state and search caches are read from the outgoing view here and handed back when
		// the same screen type is shown next.
		if(nowView instanceof ViewPointLayout){
			viewPointLayoutPos = ((ViewPointLayout)nowView).getListPos();
			viewPointLayoutOffset = ((ViewPointLayout)nowView).getListOffsetY();
		}
		
		if(nowView instanceof GiftListLayout){
			giftlistLayoutPos = ((GiftListLayout)nowView).getListPos();
			giftlistLayoutOffset = ((GiftListLayout)nowView).getListOffsetY();
		}
		
		// The search screen keeps separate results for its two entry points, chosen by whether it
		// came from city travel info.
		if(nowView instanceof SearchLayout){
			if(((SearchLayout)nowView).isComeFromCityTravelInfo()){
				selectcity_searchCache = ((SearchLayout)nowView).getSearchCache();
			}else{
				searchCache = ((SearchLayout)nowView).getSearchCache();
			}
			
		}
		
		if(nowView instanceof SameCountrySearchLayout){
			samecountry_searchCache = ((SameCountrySearchLayout)nowView).getSearchCache();
		}
		
		if(nowView instanceof HotelLayout){
			hotelLayoutPos = ((HotelLayout)nowView).getListPos();
			hotelLayoutOffset = ((HotelLayout)nowView).getListOffsetY();
		}
		
		if(nowView instanceof RestaurantLayout){
			restaurantLayoutPos = ((RestaurantLayout)nowView).getListPos();
			restaurantLayoutOffset = ((RestaurantLayout)nowView).getListOffsetY();
		}
		
		if(nowView instanceof ShoppingLayout){
			shoppingLayoutPos = ((ShoppingLayout)nowView).getListPos();
			shoppingLayoutOffset = ((ShoppingLayout)nowView).getListOffsetY();
		}
		
		if(nowView instanceof SelectCityLayout){
			selectCityLayoutPos = ((SelectCityLayout)nowView).getListPos();
			selectCityLayoutOffset = ((SelectCityLayout)nowView).getListOffsetY();
		}
		
		// A detail view's asynchronous work is cleaned up before the view is dropped.
		if(nowView instanceof ViewPointInfoLayout){
			((ViewPointInfoLayout)nowView).cleanAsync();
		}
		
		// Leaving either chat screen ends the SignalR session through a new SignalrUtil.
		if(nowView instanceof SameCountryChatLayout){
			SignalrUtil srtil = new SignalrUtil();
			srtil.logout();
		}
		else if(nowView instanceof SmartABLayout){
			SignalrUtil srtil = new SignalrUtil();
			srtil.logout();
		}
		
		// From here on, nowView is the incoming view, so the checks below describe it rather than
		// the old one.
		nowView = null;
		nowView = view;
		LinearLayout.LayoutParams lll = 
				new LinearLayout.LayoutParams((int)(sif.width), LayoutParams.FILL_PARENT);
		this.nowView.setLayoutParams(lll);
		this.addView(nb);
		this.addView(nowView);
		
		// Each list screen is filled from its database cache before the saved scroll position is
		// restored, so that position refers to rows that exist. The DbHelper is closed right after
		// reading, and getLocation then requests a fresh fix.
		if(nowView instanceof ViewPointLayout){
			setLocationProxy((ViewPointLayout) nowView);
			
			DbHelper dbhelper = new DbHelper(sif.context);
			ViewPointCacheDbUtil vpcdu = new ViewPointCacheDbUtil(sif.context, 
					dbhelper.getWritableDatabase(), dbhelper.getReadableDatabase());
			ArrayList<ViewPoint> datas = vpcdu.searchDb();
			// A null or empty cache leaves the list as it was built.
			if(datas != null && datas.size() > 0){
				((ViewPointLayout)nowView).setCacheWithViewPointList(datas, false);
			}
			dbhelper.close();
			((ViewPointLayout)nowView).setListScrollToCache(viewPointLayoutPos, viewPointLayoutOffset);
			getLocation();
		}
		
		// The gift list follows the same cache-load, close and scroll-restore steps, using its own
		// cache table.
		if(nowView instanceof GiftListLayout){
			setLocationProxy((GiftListLayout) nowView);
			
			DbHelper dbhelper = new DbHelper(sif.context);
			GiftListCacheDbUtil vpcdu = new GiftListCacheDbUtil(sif.context, 
					dbhelper.getWritableDatabase(), dbhelper.getReadableDatabase());
			ArrayList<ViewPoint> datas = vpcdu.searchDb();
			if(datas != null && datas.size() > 0){
				((GiftListLayout)nowView).setCacheWithViewPointList(datas, false);
			}
			dbhelper.close();
			((GiftListLayout)nowView).setListScrollToCache(giftlistLayoutPos, giftlistLayoutOffset);
			getLocation();
		}
		
		// Shopping only gets its scroll position back here, with no cache load and no location
		// proxy.
		if(nowView instanceof ShoppingLayout){
			((ShoppingLayout)nowView).setListScrollToCache(shoppingLayoutPos, shoppingLayoutOffset);
		}
		
		// A detail view opened from city travel info gets no location proxy and no location
		// request.
		if(nowView instanceof ViewPointInfoLayout){
			if(!((ViewPointInfoLayout)nowView).isComeFromCityTravelInfo()){
				setLocationProxy((ViewPointInfoLayout) nowView);
				getLocation();
			}
		}
		
		// Chat screens take the keyboard proxy instead of the location proxy, and still request a
		// location.
		if(nowView instanceof SmartABLayout){
			setKeyBoardProxy((SmartABLayout) nowView);
			getLocation();
		}
		else if(nowView instanceof SameCountryChatLayout){
			this.setKeyBoardProxy((SameCountryChatLayout) nowView);
			getLocation();
		}
		
		// Registration only needs keyboard events, so no location is requested.
		if(nowView instanceof RegisterLayout){
			setKeyBoardProxy((RegisterLayout) nowView);
		}
		
		if(nowView instanceof SmartAbChooseLayout){
			getLocation();
		}
		
		// The search cache matching the entry point is handed back before the location request.
		if(nowView instanceof SearchLayout){
			setLocationProxy((SearchLayout) nowView);
			if(((SearchLayout)nowView).isComeFromCityTravelInfo()){
				((SearchLayout) nowView).setSearchCache(selectcity_searchCache);
			}else{
				((SearchLayout) nowView).setSearchCache(searchCache);
			}
			getLocation();
		}
		
		if(nowView instanceof SameCountrySearchLayout){
			setLocationProxy((SameCountrySearchLayout) nowView);
			((SameCountrySearchLayout) nowView).setSearchCache(samecountry_searchCache);
			getLocation();
		}
		
		// Hotel and restaurant lists follow the same load, close and scroll-restore steps as the
		// view-point list, through their own cache tables.
		if(nowView instanceof HotelLayout){
			setLocationProxy((HotelLayout) nowView);
			
			DbHelper dbhelper = new DbHelper(sif.context);
			HotelCacheDbUtil vpcdu = new HotelCacheDbUtil(sif.context, 
					dbhelper.getWritableDatabase(), dbhelper.getReadableDatabase());
			ArrayList<ViewPoint> datas = vpcdu.searchDb();
			if(datas != null && datas.size() > 0){
				((HotelLayout)nowView).setCacheWithViewPointList(datas);
			}
			dbhelper.close();
			((HotelLayout)nowView).setListScrollToCache(hotelLayoutPos, hotelLayoutOffset);
			getLocation();
		}
		
		if(nowView instanceof RestaurantLayout){
			setLocationProxy((RestaurantLayout) nowView);
			
			DbHelper dbhelper = new DbHelper(sif.context);
			RestaurantCacheDbUtil vpcdu = new RestaurantCacheDbUtil(sif.context, 
					dbhelper.getWritableDatabase(), dbhelper.getReadableDatabase());
			ArrayList<ViewPoint> datas = vpcdu.searchDb();
			if(datas != null && datas.size() > 0){
				((RestaurantLayout)nowView).setCacheWithViewPointList(datas);
			}
			dbhelper.close();
			((RestaurantLayout)nowView).setListScrollToCache(restaurantLayoutPos, restaurantLayoutOffset);
			getLocation();
			
		}
		
		if(nowView instanceof SelectCityLayout){
			
		}
		
		if(nowView instanceof SameCountrySearchLayout){
			setLocationProxy((SameCountrySearchLayout) nowView);
			getLocation();
		}
		
		// The remaining screens only need positions: each becomes the location proxy and triggers
		// a location request.
		if(nowView instanceof FavoriteLayout){
			setLocationProxy((FavoriteLayout) nowView);
			getLocation();
		}
		
		if(nowView instanceof TabTripSearchAllSceneLayout){
			setLocationProxy((TabTripSearchAllSceneLayout) nowView);
			getLocation();
		}
		
		if(nowView instanceof ViewPointInfoMapLayout){
			setLocationProxy((ViewPointInfoMapLayout) nowView);
			getLocation();
		}
		
		imloader.unlock();
	}
	
	/**
	 * Passing null clears the proxy. locationLis and checkGpsAndRefreshCache check for null before
	 * using it.
	 */
	public void setLocationProxy(LocationProxy proxy){
		this.locatProxy = proxy;
	}
	
	/**
	 * This and the other navigation-bar setters do nothing while nb is null. initBar creates nb in
	 * the constructor, so they take effect after construction.
	 */
	public void setLeftProxy(NavigationButtonProxy leftProxy){
		if(nb != null)
			nb.setLeftProxy(leftProxy);
	}
	
	public void setRightProxy(NavigationButtonProxy rightProxy){
		if(nb != null)
			nb.setRightProxy(rightProxy);
	}
	
	public void setRightText(String text){
		if(nb != null)
			nb.setRightText(text);
	}
	
	public void setLeftView(View view){
		if(nb != null)
			nb.setLeftBtn(view);
	}
	
	public void clearLeftView(){
		if(nb != null)
			nb.clearLeftBk();
	}
	
	public void setLeftBk(int res){
		if(nb != null)
			nb.setLeftBk(res);
	}
	
	public void clearRightView(){
		if(nb != null)
			nb.clearRightBk();
	}
	
	public void setRightBk(int res){
		if(nb != null)
			nb.setRightBk(res);
	}
	
	public void setRightView(View view){
		if(nb != null)
			nb.setRightBtn(view);
	}
	
	public void setNbGestureProxy(NavigationBar.OnNbClickListener l){
		if(nb != null)
			nb.setOnLeftNbClickListener(l);
	}

	/**
	 * Does not read a location directly. It starts a network check whose result reaches
	 * netWorkStateProxy, which on connection runs the version check and the location-service check
	 * that registers locationLis.
	 */
	public void getLocation(){
		NetWorkUtil nwu = new NetWorkUtil(sif.context);
		nwu.checkNetWork(netWorkStateProxy);
	}

	/**
	 * Reports only on the dialog built by showDialog, and returns false when none exists. The
	 * other dialog fields are not consulted.
	 */
	public boolean dialogIsShow(){
		boolean result = false;
		if(dialog != null){
			Log.d(TAG,"dialog isShowing = " + dialog.isShowing());
			result = dialog.isShowing();
		}else{
			Log.d(TAG,"dialog = null");
		}
		return result;
	}
	
	/**
	 * Handles each fix in order. It records the coordinates, tells mainViewProxy, stores the fix
	 * in the location table, and saves whether the geocoded country code is TW. Then, by current
	 * view, it either compares the fix with that screen's last saved point or passes it straight
	 * to locatProxy.
	 */
	LocationListener locationLis = new LocationListener() {

	    public void onLocationChanged(Location location) {
	    	Log.e(TAG, "onLocation changed");
	        mLocation = location;
	        lonNow = location.getLongitude();
	        latNow = location.getLatitude();
	        if(mainViewProxy != null){
	        	mainViewProxy.onLocationChange(location);
	        }
	        
	        // One DbHelper serves every database step in this callback and is closed after the
	        // branch below.
	        DbHelper dbhelp = new DbHelper(sif.context);
			LocatDbUtil ldu = new LocatDbUtil(sif.context, 
					dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
			
			LocatObject lo = new LocatObject();
			lo.latitude = latNow;
			lo.lontitude = lonNow;
			ldu.writeToDb(lo);
			// A null address from the geocoding helper is saved as not in Taiwan.
			Address address = LocationHelper.getLocationCityInfo(sif.context, latNow, lonNow);
			LocationHelper.saveInTaiwan(sif.context, address != null && "TW".equals(address.getCountryCode()));
			
			// Each of the four list screens has its own cache table and last-location table, so
			// each compares the fix with its own stored point. haveLast is false when checkLocat
			// finds no stored point.
			LocatObject tempLo = new LocatObject();
			ArrayList<ViewPoint> vp = new ArrayList<ViewPoint>();
			if(nowView instanceof ViewPointLayout){
				ViewPointCacheDbUtil vpcdu = new ViewPointCacheDbUtil(sif.context, 
						dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
				vp = vpcdu.searchDb();
				LocatTempDbUtil ldtu = new LocatTempDbUtil(sif.context, 
						dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
				boolean haveLast = false;
				tempLo = ldtu.checkLocat();
				if(tempLo != null){
					haveLast = true;
				}
				checkGpsAndRefreshCache(location, vp, lo, tempLo, ldtu, haveLast);
			}else if(nowView instanceof HotelLayout){
				HotelCacheDbUtil vpcdu = new HotelCacheDbUtil(sif.context, 
						dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
				vp = vpcdu.searchDb();
				HotelLocatTempDbUtil ldtu = new HotelLocatTempDbUtil(sif.context, 
						dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
				boolean haveLast = false;
				tempLo = ldtu.checkLocat();
				if(tempLo != null){
					haveLast = true;
				}
				checkGpsAndRefreshCache(location, vp, lo, tempLo, ldtu, haveLast);
			}else if(nowView instanceof RestaurantLayout){
				RestaurantCacheDbUtil vpcdu = new RestaurantCacheDbUtil(sif.context, 
						dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
				vp = vpcdu.searchDb();
				RestaurantLocatTempDbUtil ldtu = new RestaurantLocatTempDbUtil(sif.context, 
						dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
				boolean haveLast = false;
				tempLo = ldtu.checkLocat();
				if(tempLo != null){
					haveLast = true;
				}
				checkGpsAndRefreshCache(location, vp, lo, tempLo, ldtu, haveLast);
			}else if(nowView instanceof GiftListLayout){
				GiftListCacheDbUtil vpcdu = new GiftListCacheDbUtil(sif.context, 
						dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
				vp = vpcdu.searchDb();
				GiftListLocatTempDbUtil ldtu = new GiftListLocatTempDbUtil(sif.context, 
						dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
				boolean haveLast = false;
				tempLo = ldtu.checkLocat();
				if(tempLo != null){
					haveLast = true;
				}
				checkGpsAndRefreshCache(location, vp, lo, tempLo, ldtu, haveLast);
			}else{
				// Screens other than the four list screens get the fix directly, without the
				// distance check.
				if(locatProxy != null)
	        		locatProxy.getPosition(location);
			}
			dbhelp.close();
		
			// The fix is posted to the server only when a non-empty token is stored in the token
			// preferences. The response is ignored and failures are only logged.
			String token = sif.context.getSharedPreferences("tokenPreference",Context.MODE_PRIVATE).
					getString("token", "");
			
			if(!"".equals(token)){
				final SignalrPostUtil spu = new SignalrPostUtil(sif.context);
				spu.postLocat(location.getLongitude() +"", location.getLatitude() +"", new PostFormProxy(){

					@Override
					public void PostSuccess(String response) {
					}

					@Override
					public void PostFailed(Exception error) {
						if(error != null){
							Log.e(TAG, "locat error : " + error.toString());
						}
					}
					
				});			
			}
	    }

	    public void onStatusChanged(String provider, int status, Bundle extras) {}

	    public void onProviderEnabled(String provider) {}

	    public void onProviderDisabled(String provider) {}
	  };

	public void setSearchName(String name){
		this.searchName = name;
	}
	
	/**
	 * Only one listener is kept, so a new call replaces the previous one.
	 */
	public void setMainViewProxyListener(MainViewProxy proxy){
		this.mainViewProxy = proxy;
	}
	
	/**
	 * Called by locationLis for every fix, before any database work.
	 */
	public interface MainViewProxy{
		public void onLocationChange(Location loc);
	}
	
	/**
	 * Builds a dimmed custom dialog sized 710/1080 of screen width by 480/1920 of screen height,
	 * which is 710 x 480 px on a 1080 x 1920 screen. OK and CANCEL first call the matching
	 * DialogProxy method and then dismiss, so proxy must be non-null. The new dialog replaces the
	 * dialog field.
	 */
	public void showDialog(String title,String comment, final DialogProxy proxy){
		dialog = new Dialog(sif.context,R.style.TransCustomDialog);
		FavoriteDialogView dialogView = new FavoriteDialogView(sif.context);
		RelativeLayout.LayoutParams gl = new RelativeLayout.LayoutParams
				((int)(710.0*sif.width/1080.0), (int)(480.0*sif.height/1920.0));
		dialogView.setLayoutParams(gl);
		// A null title or comment leaves the view's own default text.
		if(title != null)
			dialogView.setTitle(title);
		if(comment != null)
			dialogView.setComment(comment);
		dialogView.setOnDialogClickListener(new FavoriteDialogView.OnDialogClickListener(){

			@Override
			public void onDialogClick(FavoriteDialogView.DialogType dt) {
				switch(dt){
				case OK:
					proxy.onDialogClick();
					dialog.dismiss();
					break;
				case CANCEL:
					proxy.onDialogCancel();
					dialog.dismiss();
					break;
				}
			}
			
		});
		dialog.setContentView(dialogView);
		// The size is set on the window attributes as well as on the view, so the dialog window
		// matches its content.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount=0.5f;
		lp.width = (int)(710.0*sif.width/1080.0);
		lp.height = (int)(480.0*sif.height/1920.0);
		dialog.getWindow().setAttributes(lp);
		dialog.show();
	}
	
	public interface DialogProxy{
		public void onDialogClick();
		public void onDialogCancel();
	}

	@Override
    protected void dispatchDraw(Canvas canvas){
		super.dispatchDraw(canvas);
	}
	
	/**
	 * Decides whether a list screen must reload for a new fix. It must when no earlier point was
	 * stored, when the distance from MapDistanceUtil to the stored point exceeds 500, or when the
	 * cached list is null or empty. For example, points 300 apart with 20 cached items give no
	 * refresh, while 600 apart gives one.
	 */
	private void checkGpsAndRefreshCache(Location location, ArrayList<ViewPoint> vp, 
			LocatObject lo, LocatObject tempLo, DbUtil ldtu, boolean haveLast){
		boolean needRefresh = false;
		if(!haveLast){
			needRefresh = true;
		}else{
			// tempLo is non-null in this branch, because haveLast is true only when checkLocat
			// returned a point.
			Log.e(TAG, "temp lo lat : " + tempLo.latitude + " lon : " + tempLo.lontitude);
			Log.e(TAG, "lo lat : " + lo.latitude + " lon : " + lo.lontitude);
			
			double dis = MapDistanceUtil.DistanceOfTwoPoints
					(lo.latitude,lo.lontitude,tempLo.latitude,tempLo.lontitude);
			Log.e(TAG, "dis  : " + dis);
			if(dis > 500.0){
				needRefresh = true;
			}else{
				if(vp == null || vp.size() <= 0){
					needRefresh = true;
				}
			}
		}
		
		// The new fix becomes the screen's last point whether or not a refresh happens, so the
		// next comparison is against this fix.
		if(ldtu instanceof LocatTempDbUtil){
			Log.e(TAG, "temp lo save lat viewpoint : " + lo.latitude + " lon : " + lo.lontitude);
			((LocatTempDbUtil) ldtu).writeToDb(lo);
		}else if(ldtu instanceof HotelLocatTempDbUtil){
			Log.e(TAG, "temp lo save lat hotel : " + lo.latitude + " lon : " + lo.lontitude);
			((HotelLocatTempDbUtil) ldtu).writeToDb(lo);
		}else if(ldtu instanceof RestaurantLocatTempDbUtil){
			Log.e(TAG, "temp lo save lat restaurant : " + lo.latitude + " lon : " + lo.lontitude);
			((RestaurantLocatTempDbUtil) ldtu).writeToDb(lo);
		}else if(ldtu instanceof GiftListLocatTempDbUtil){
			Log.e(TAG, "temp lo save lat GiftList : " + lo.latitude + " lon : " + lo.lontitude);
			((GiftListLocatTempDbUtil) ldtu).writeToDb(lo);
		}
		
		// Nothing is forwarded when locatProxy is null. Views other than the five list types
		// always receive the fix. List views receive it only when a refresh is needed, and
		// otherwise a view-point list just refreshes its weather.
		if(locatProxy != null)
		if(nowView != null && 
				!(nowView instanceof ViewPointLayout) && 
				!(nowView instanceof HotelLayout) && 
				!(nowView instanceof RestaurantLayout) &&
				!(nowView instanceof GiftListLayout) &&
				!(nowView instanceof ShoppingLayout)){
			locatProxy.getPosition(location);
		}else if((nowView instanceof ViewPointLayout) ||
				(nowView instanceof HotelLayout) ||
				(nowView instanceof RestaurantLayout) || 
				(nowView instanceof GiftListLayout) || 
				(nowView instanceof ShoppingLayout)){
			if(needRefresh){
				Log.e(TAG, "refresh in gps with wifi");
				locatProxy.getPosition(location);
			}else{
				// refresh weather api
				if(nowView instanceof ViewPointLayout){
					((ViewPointLayout) nowView).refreshWeather();
				}
			}
		}
	}
	
	/**
	 * Removes the locationLis updates that checkSuccess requested, stopping further location
	 * callbacks.
	 */
	public void endGps(){
		LocationManager locationManager = (LocationManager) 
		sif.context.getSystemService(sif.context.LOCATION_SERVICE);
		locationManager.removeUpdates(locationLis);
	}
	
	/**
	 * Receives the result of the NetWorkUtil.checkNetWork call started by getLocation. Only
	 * failover and connection results are acted on.
	 */
	NetWorkUtil.NetWorkStateProxy netWorkStateProxy = new NetWorkUtil.NetWorkStateProxy(){

		@Override
		public void isRoaming(boolean isroam) {}

		@Override
		public void isFailover(boolean isfail) {
			// A failover shows the net-error dialog only if no showDialog dialog is open and the
			// current view is not a map. Cancelling it lets a view-point list dismiss its own
			// dialog.
			if(isfail && !dialogIsShow()){
				if(nowView instanceof MapLayout){
					
				}else{
					Log.d(TAG,"isfail show dialog");
					showDialog(getResources().getString(R.string.net_error), 
							getResources().getString(R.string.net_crush), new DialogProxy(){

								@Override
								public void onDialogClick() {
									
								}

								@Override
								public void onDialogCancel() {
									if(nowView instanceof ViewPointLayout){
										((ViewPointLayout) nowView).dismissDialog();
									}
								}
							});
				}
			}
		}

		@Override
		public void isConnected(boolean isconnect) {
			// On connection, the version check and the location-service check start together, and
			// any open showDialog dialog is dismissed without waiting for either result.
			if(isconnect){
				
				LoginUtil loginUtil = new LoginUtil(sif.context);
				loginUtil.verCheck(new PostFormProxy(){

					@Override
					public void PostSuccess(String response) {
						Log.d(TAG,"verCheck PostSuccess : " + response);
						try {
		    				JSONObject jb = new JSONObject(response);
		    				// The response needs Success true and Status 1 before Data is read.
		    				// Any other shape shows the server-error dialog, unless a map is
		    				// showing.
		    				if(jb.has("Success") && jb.optBoolean("Success")){
		    					if(jb.optInt("Status") == 1){
		    						// A no-network dialog left open from an earlier offline check
		    						// is closed once the server answers.
		    						if(noNetDialog != null && noNetDialog.isShowing()){
		    							noNetDialog.dismiss();
		    						}
			    					JSONObject data = jb.getJSONObject("Data");
			    					vco = new VerCheckObj();
			    					vco.DeviceType = data.optString("DeviceType");
			    					vco.ForceKey   = data.optInt("ForceKey");
			    					vco.ForceVersion = data.optString("ForceVersion");
			    					vco.SuggestKey = data.optInt("SuggestKey");
			    					vco.SuggestVersion = data.optString("SuggestVersion");
			    					vco.Url = data.optString("Url");
			    					
		    		            	// The installed versionCode is compared with the server keys.
		    		            	// ForceKey 12 against versionCode 10 shows the forced-update
		    		            	// dialog, while ForceKey 10 against versionCode 10 does not.
		    		            	PackageInfo pinfo = sif.context.getPackageManager().getPackageInfo(
		    		    					sif.context.getPackageName(), 0);  
		    		    			int versionNumber = pinfo.versionCode;
		    		    			DialogUtil du = new DialogUtil(sif.context);
		    						
		    		    			if(vco.ForceKey > versionNumber){
		    		    				showForceUpdateDialog();;
		    						}else if(vco.SuggestKey > versionNumber){
		    							
		    						}
		    					}else{
		    						Log.d(TAG, "取得檔版資訊 status != 1 ");
		    						if(nowView instanceof MapLayout){
		    							
		    						}else{
		    							ShowNotConnectServerDialog();
		    						}
		    					}
		    				}else{
		    					Log.d(TAG, "取得檔版資訊 Success = false ");
		    					if(nowView instanceof MapLayout){
	    							
	    						}else{
		    					ShowNotConnectServerDialog();
	    						}
		    				}
		    			} catch (JSONException e) {
		    				Log.d(TAG,"取得檔版資訊 JSONException: " + e.getMessage());
		    				if(nowView instanceof MapLayout){
    							
    						}else{
	    					ShowNotConnectServerDialog();
    						}
		    			} catch (PackageManager.NameNotFoundException e) {
		    				// A missing package shows the server-error dialog even on a map
		    				// screen, unlike the other failures here.
		    				Log.d(TAG,"取得檔版資訊 NameNotFoundException: " + e.getMessage());
		    				ShowNotConnectServerDialog();
		    			}
					}

					@Override
					public void PostFailed(Exception e) {
						Log.d(TAG,"取得檔版資訊 PostFailed: " + e.getMessage());
						if(nowView instanceof MapLayout){
							
						}else{
	    					ShowNotConnectServerDialog();
						}
					}
					
				});
				
				Log.e(TAG, "location helper checklocation");
				LocationHelper.checkLocation(sif.context, checkLocatProxy);
				
				if(dialogIsShow()){
					dialog.dismiss();
				}
			}else{
				// When offline, the no-network dialog appears only if no showDialog dialog is open
				// and the view is not a map.
				if(dialogIsShow()){
					Log.d(TAG,"isconnect dialogIsShow return");
				}else{
					Log.d(TAG,"isconnect show dialog");
					if(nowView instanceof MapLayout){
						
					}else{
	    					ShowNoNetDialog();
					}
				}
			}
		}

		@Override
		public void isAvailable(boolean isavailable) {}

		@Override
		public void getState(NetworkInfo.State state) {}

		@Override
		public void getNetWorksType(String type) {}
		
	};
	
	/**
	 * Result of LocationHelper.checkLocation, which the connected branch above calls.
	 */
	LocationHelper.CheckLocationProxy checkLocatProxy = new LocationHelper.CheckLocationProxy(){

		@Override
		public void checkSuccess() {
			Log.e(TAG, "check success");
			LocationManager locationManager = (LocationManager) 
					sif.context.getSystemService(sif.context.LOCATION_SERVICE);
			Criteria criteria = new Criteria();
			
			// Any exception, such as a missing location permission, is logged and swallowed,
			// leaving the screen without a fix.
			try{
				criteria.setAccuracy(Criteria.ACCURACY_FINE);
			
				String provider = LocationManager.NETWORK_PROVIDER;
				if(provider == null){
					provider = LocationManager.NETWORK_PROVIDER;
				}
				Log.e(TAG, "check location");
			
					// Registers locationLis on the network provider with at least 300000 ms
					// between updates and no minimum distance. The last known location is then fed
					// straight to onLocationChanged, so the screen gets a position before the
					// first update arrives.
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 300000, 0, locationLis);
					mLocation = locationManager.getLastKnownLocation(provider);
			        if (mLocation != null){
			        	locationLis.onLocationChanged(mLocation);
			        }
				}catch(Exception e){
					Log.e(TAG, "check location failed");
				}
			
		}

		@Override
		public void checkFailed() {
			// Asks the user to enable location. OK opens the location source settings with request
			// code 200, which reaches the hosting Activity's onActivityResult, so the context must
			// be an Activity.
			showDialog(getResources().getString(R.string.not_open_location), getResources().getString(R.string.please_open_location),
					new DialogProxy(){

						@Override
						public void onDialogClick() {
							Intent trunToSetting = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							((Activity) sif.context).startActivityForResult(trunToSetting, 200);
						}

				@Override
				public void onDialogCancel() {
					if(nowView instanceof ViewPointLayout){
						((ViewPointLayout) nowView).dismissDialog();
					}
				}
			});
		}

		// Instead of reading a fix, this stores fixed coordinates as the current position and runs
		// the same cache comparison as onLocationChanged, but only for view-point, hotel and
		// restaurant lists. mainViewProxy is not told, and other screens get no fix here.
		@Override
		public void checkOnlyGpsSuccess() {
			Log.e(TAG, "check Gps success");
			
			Location lotemp = new Location("");
			latNow = 25.048206;
			lonNow = 121.517076;
			lotemp.setLatitude(latNow);
			lotemp.setLongitude(lonNow);
			
	        DbHelper dbhelp = new DbHelper(sif.context);
			LocatDbUtil ldu = new LocatDbUtil(sif.context, 
					dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
			LocatObject lo = new LocatObject();
			lo.latitude = latNow;
			lo.lontitude = lonNow;
			ldu.writeToDb(lo);
			
			LocatObject tempLo = new LocatObject();
			ArrayList<ViewPoint> vp = new ArrayList<ViewPoint>();
			if(nowView instanceof ViewPointLayout){
				ViewPointCacheDbUtil vpcdu = new ViewPointCacheDbUtil(sif.context, 
						dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
				vp = vpcdu.searchDb();
				LocatTempDbUtil ldtu = new LocatTempDbUtil(sif.context, 
						dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
				boolean haveLast = false;
				tempLo = ldtu.checkLocat();
				if(tempLo != null){
					haveLast = true;
				}
				checkGpsAndRefreshCache(lotemp, vp, lo, tempLo, ldtu, haveLast);
			}else if(nowView instanceof HotelLayout){
				HotelCacheDbUtil vpcdu = new HotelCacheDbUtil(sif.context, 
						dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
				vp = vpcdu.searchDb();
				HotelLocatTempDbUtil ldtu = new HotelLocatTempDbUtil(sif.context, 
						dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
				boolean haveLast = false;
				tempLo = ldtu.checkLocat();
				if(tempLo != null){
					haveLast = true;
				}
				checkGpsAndRefreshCache(lotemp, vp, lo, tempLo, ldtu, haveLast);
			}else if(nowView instanceof RestaurantLayout){
				RestaurantCacheDbUtil vpcdu = new RestaurantCacheDbUtil(sif.context, 
						dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
				vp = vpcdu.searchDb();
				RestaurantLocatTempDbUtil ldtu = new RestaurantLocatTempDbUtil(sif.context, 
						dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
				boolean haveLast = false;
				tempLo = ldtu.checkLocat();
				if(tempLo != null){
					haveLast = true;
				}
				checkGpsAndRefreshCache(lotemp, vp, lo, tempLo, ldtu, haveLast);
			}
			dbhelp.close();
		
			// The fixed point is posted just like a real fix when a login token exists.
			String token = sif.context.getSharedPreferences("tokenPreference",Context.MODE_PRIVATE).
					getString("token", "");
			
			if(!"".equals(token)){
				final SignalrPostUtil spu = new SignalrPostUtil(sif.context);
				spu.postLocat(lotemp.getLongitude() +"", lotemp.getLatitude() +"", new PostFormProxy(){

					@Override
					public void PostSuccess(String response) {
					}

					@Override
					public void PostFailed(Exception error) {
							Log.e(TAG, "locat error : " + error.toString());
					}
					
				});			
			}
		}

	};
	
	/**
	 * Replaces any open no-network dialog. OK opens the system settings with request code 300, and
	 * cancel does nothing.
	 */
	private void ShowNoNetDialog(){
		if(noNetDialog != null && noNetDialog.isShowing()){
			noNetDialog.dismiss();
		}
		DialogUtil du = new DialogUtil(sif.context);
		noNetDialog = du.showDialogDualBtn(getResources().getString(R.string.not_open_net), getResources().getString(R.string.please_open_net), 
							getResources().getString(R.string.ok), getResources().getString(R.string.cancel), false, new DialogUtil.DialogDualBtnProxy(){
		
									@Override
									public void onDialogOkClick() {
										Log.d(TAG,"isconnect trunToSetting");
										Intent trunToSetting = new Intent(Settings.ACTION_SETTINGS);
										((Activity) sif.context).startActivityForResult(trunToSetting, 300);
									}
		
									@Override
									public void onDialogCancelClick() {
										
									}
							
				
		});
	}
	
	/**
	 * Single-button server-error dialog. An open one is dismissed first, so repeated failures
	 * leave only one on screen.
	 */
	private void ShowNotConnectServerDialog(){
		if(notConnectNetDialog != null && notConnectNetDialog.isShowing()){
			notConnectNetDialog.dismiss();
		}
		DialogUtil du = new DialogUtil(sif.context);
		notConnectNetDialog = du.showDialogSingleBtn(getResources().getString(R.string.net_error), getResources().getString(R.string.not_connect_server), new DialogUtil.DialogProxy(){
				
						@Override
						public void onDialogOkClick() {
								
								}
		
		});
	}
	
	/**
	 * Forced-update dialog. Update opens vco.Url with request code 400, and exit finishes the
	 * hosting Activity, so vco must already hold the version-check result.
	 */
	private void showForceUpdateDialog(){
		if(forceDialog != null && forceDialog.isShowing()){
			forceDialog.dismiss();
		}
		DialogUtil du = new DialogUtil(sif.context);
	    forceDialog = du.showDialogDualBtn(getResources().getString(R.string.system), getResources().getString(R.string.force_updata), 
															getResources().getString(R.string.updata), getResources().getString(R.string.exit), false, 
															new DialogUtil.DialogDualBtnProxy(){
		
																	@Override
																	public void onDialogOkClick() {
																		Intent ie = new Intent(Intent.ACTION_VIEW, Uri.parse(vco.Url));
																		((Activity) sif.context).startActivityForResult(ie, 400);
																					}
																				
																	@Override
																	public void onDialogCancelClick() {
																		((Activity) sif.context).finish();
																					}
																			
																					
		});
		
	
	}
	
	/**
	 * Works like the forced-update dialog, except that cancel leaves the Activity running.
	 */
	private void showSuggestUpdateDialog(){
		if(suggestDialog != null && suggestDialog.isShowing()){
			suggestDialog.dismiss();
		}
		DialogUtil du = new DialogUtil(sif.context);
		suggestDialog = du.showDialogDualBtn(getResources().getString(R.string.system), getResources().getString(R.string.suggest_updata), 
															getResources().getString(R.string.updata), getResources().getString(R.string.cancel), false, 
															new DialogUtil.DialogDualBtnProxy(){
		
																	@Override
																	public void onDialogOkClick() {
																		Intent ie = new Intent(Intent.ACTION_VIEW, Uri.parse(vco.Url));
																		((Activity) sif.context).startActivityForResult(ie, 400);
																			}
																		
																	@Override
																	public void onDialogCancelClick() {
																	}
						
						
		});
		
	}
	
}
