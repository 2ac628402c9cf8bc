package com.midadex.tailike;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.cell.object.SuggestTripObj;
import com.midadex.tailike.cell.object.ViewPoint;
import com.midadex.tailike.layout.GiftListLayout;
import com.midadex.tailike.layout.LoginLayout;
import com.midadex.tailike.layout.MainView;
import com.midadex.tailike.layout.NavigationBar;
import com.midadex.tailike.layout.ShareViewPointLayout;
import com.midadex.tailike.layout.TabTripSearchAllSceneLayout;
import com.midadex.tailike.layout.TabTripSearchFavoriteLayout;
import com.midadex.tailike.layout.ViewPointInfoLayout;
import com.midadex.tailike.layout.ViewPointInfoToInfoLayout;
import com.midadex.tailike.layout.proxy.ADNewsClickProxy;
import com.midadex.tailike.layout.proxy.NavigationButtonProxy;
import com.midadex.tailike.layout.proxy.ViewPointProxy;
import com.midadex.tailike.layout.proxy.ViewTypeMenuProxy;

import dbhelper.DbHelper;
import dbhelper.dbobject.TabTripDayObject;
import dbhelper.dbobject.TabTripListObject;
import dbhelper.dbobject.TabTripPlanObject;
import dbhelper.dbutil.TabTripPlanDbUtil;
import dbhelper.dbutil.ViewPointDbUtil;

import gson.CityTravelListObject;

@SuppressLint("NewApi")
public class MainActivity extends Activity {
	
	TextView leftText;
	MainView mainview;
	TextView rightText;
	ScreenInfoUtil sif;
	LoginLayout.LoginStateProxy stateProxy;
	NavigationButtonProxy registerProxy;
	NavigationButtonProxy returnShoppingProxy;
	NavigationButtonProxy returnProxy;
	NavigationButtonProxy returnRestaurantProxy;
	NavigationButtonProxy returnGiftlistProxy;
	NavigationButtonProxy returnHotelProxy;
	NavigationButtonProxy returnSearchProxy;
	NavigationButtonProxy returnSupTripInfoProxy;
	NavigationButtonProxy CallTaxiProxy;
	NavigationButtonProxy returnSelectCityInfoProxy;
	NavigationButtonProxy returnFavorite;
	NavigationButtonProxy returnViewPointInfo;
	NavigationButtonProxy returnTabTripPlan;
	ADNewsClickProxy adNewsClickProxy;
	ViewTypeMenuProxy viewTypeMenuProxy;
	ViewPointProxy giftlistProxy;
	NavigationBar.OnNbClickListener onNbGestureListener;
	LoginLayout.OnBtnClickListener onLoginLayoutListener;
	ViewPointInfoLayout.OnBtnClickListener viewPointInfoClickListener;
	ViewPointInfoToInfoLayout.OnBtnClickListener viewPointInfoToInfoClickListener;
	AdapterView.OnItemClickListener onViewPointInfoNearClick;
	
	
	public void turnToLoginProxy()
	{
		
		LoginLayout ll = new LoginLayout(MainActivity.this);
		ll.setOnBtnClickListener(onLoginLayoutListener);
	
		ll.setLoginStateProxy(stateProxy);
		mainview.intentToView(ll);
		mainview.setNbGestureProxy(onNbGestureListener);
		// Without a saved token the right button offers registration
		if ("".equals(sif.context.getSharedPreferences("tokenPreference",0).getString("token", "")))
		{
			mainview.setRightText(getResources().getString(R.string.register));
			mainview.setRightProxy(registerProxy);
			mainview.setRightBk(R.drawable.nav_signup_blank);
			
		}
		else
		{
			// When logged in, the right side of the bar is cleared and its proxy is set to null,
			// so a tap on it does nothing.
			mainview.setRightText("");
			mainview.clearRightView();
			mainview.setRightProxy(null);
		}
		mainview.setLeftBk(R.drawable.nav_menu);
		rightText.setText("");
		leftText.setText("");
		
	}
	
	
	public void turnToGiftList()
	
	{
		GiftListLayout rl = new GiftListLayout(this);
		rl.setListItemCLickListener(giftlistProxy);
		rl.setOnViewTypeMenuClickProxy(viewTypeMenuProxy);
		rl.setADNewsClickProxy(adNewsClickProxy);
		mainview.intentToView(rl);
		mainview.setNbGestureProxy(onNbGestureListener);
		mainview.setRightProxy(CallTaxiProxy);
		mainview.nb.setRightText("");

		mainview.setLeftBk(R.drawable.nav_menu);
		mainview.setRightBk(R.drawable.nav_taxi);
		rightText.setText("");
		leftText.setText("");
		// The menu is closed after the new view is in place, so the gift list is what shows once
		// the menu is gone.
		closeMenu();
		
	}
	
	
	private void clickPhoto()
	{
		Intent i = new Intent(this,PhotoClipActivity.class);
		
		i.putExtra("action", "PHOTO");
		
		// The photo and camera paths use the same request code, 20000, so a result can only be
		// told apart by the action extra that was sent.
		startActivityForResult(i, 20000);
	
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}
	
	private void clickCamera()
	{
		Intent i = new Intent(this,PhotoClipActivity.class);
		
		i.putExtra("action", "CAMERA");
		
		startActivityForResult(i, 20000);
	
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}
	
	
	/**
	 * Adds the view point at posi to the trip plan's current day, reading plan and day from
	 * whichever search tab is showing. Any view other than the all-scene tab is cast to the
	 * favorite tab, so this must only run while one of those two tabs is current.
	 */
	private void addTabTipPlan(int posi)

	{
		// Both branches run the same steps and differ only in the layout class they cast to, so a
		// change to one branch has to be made in the other as well.
		if (mainview.nowView instanceof TabTripSearchAllSceneLayout)
		{
			ViewPoint vp = ((TabTripSearchAllSceneLayout)  mainview.nowView).getViewPoint(posi);
			TabTripListObject ttlo  = ((TabTripSearchAllSceneLayout)  mainview.nowView).getTabTripList();
			TabTripDayObject ttdo   = ((TabTripSearchAllSceneLayout)  mainview.nowView).getTabTripDay();
			
			
		TabTripPlanObject ttpo = new TabTripPlanObject();
		
		
		ttpo.sceneid   = vp.id;
		ttpo.dayid     = ttdo.dayid;
		ttpo.planid    = ttlo.id;
		
		DbHelper dbhelp = new DbHelper(this);
		
		ViewPointDbUtil vpdu = new ViewPointDbUtil(this, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
		// The view point row is written before the plan row, so the plan entry can refer to a
		// scene that is already stored locally.
		vpdu.writeToDb(vp);
		
		TabTripPlanDbUtil ttpdu = new TabTripPlanDbUtil(this, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
		
		// A scene already planned for this plan and day is skipped, so a repeat tap adds no
		// duplicate row and leaves its level as it was.
		if (!ttpdu.checkIsExistWithPlanIdAndDayIdSceneId(ttpo.planid, ttpo.dayid, ttpo.sceneid))
		{
			// The new entry goes after the highest existing level for this plan and day. For
			// example, with levels 1, 2 and 3 already stored, it gets level 4.
			ttpo.level = ttpdu.getMaxLevel(ttpo.planid,ttpo.dayid )+1;
			
			ttpdu.writeToDb(ttpo);
		}
		
		// The database is closed before refreshList runs, so the list is rebuilt from rows that
		// are already committed.
		dbhelp.close();
		
		((TabTripSearchAllSceneLayout) mainview.nowView).refreshList();
		
		
		}
		else
		{
			ViewPoint vp = ((TabTripSearchFavoriteLayout) mainview.nowView).getViewPoint(posi);
			TabTripListObject ttlo  = ((TabTripSearchFavoriteLayout) mainview.nowView).getTabTripList();
			TabTripDayObject ttdo   = ((TabTripSearchFavoriteLayout) mainview.nowView).getTabTripDay();
			
			
		TabTripPlanObject ttpo = new TabTripPlanObject();
		
		
		ttpo.sceneid   = vp.id;
		ttpo.dayid     = ttdo.dayid;
		ttpo.planid    = ttlo.id;
		
		DbHelper dbhelp = new DbHelper(this);
		
		ViewPointDbUtil vpdu = new ViewPointDbUtil(this, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
		vpdu.writeToDb(vp);
		
		TabTripPlanDbUtil ttpdu = new TabTripPlanDbUtil(this, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
		
		if (!ttpdu.checkIsExistWithPlanIdAndDayIdSceneId(ttpo.planid, ttpo.dayid, ttpo.sceneid))
		{
			ttpo.level = ttpdu.getMaxLevel(ttpo.planid,ttpo.dayid )+1;
			
			ttpdu.writeToDb(ttpo);
		}
		
		dbhelp.close();
		
		((TabTripSearchFavoriteLayout) mainview.nowView).refreshList();
		}
		
		
	}
	
	/**
	 * Removes the view point at posi from the current plan day. As in addTabTipPlan, any view
	 * other than the all-scene tab is treated as the favorite tab.
	 */
	private void deleteTabTipPlan(int posi)
	{
		if (mainview.nowView instanceof TabTripSearchAllSceneLayout)
		{
		ViewPoint vp = ((TabTripSearchAllSceneLayout) mainview.nowView).getViewPoint(posi);
		TabTripListObject ttlo  = ((TabTripSearchAllSceneLayout) mainview.nowView).getTabTripList();
		TabTripDayObject ttdo   = ((TabTripSearchAllSceneLayout) mainview.nowView).getTabTripDay();
		
		
	TabTripPlanObject ttpo = new TabTripPlanObject();
	
	
	ttpo.sceneid   = vp.id;
	ttpo.dayid     = ttdo.dayid;
	ttpo.planid    = ttlo.id;
	
	DbHelper dbhelp = new DbHelper(this);
	
	TabTripPlanDbUtil ttpdu = new TabTripPlanDbUtil(this, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
	
	// Deletion runs only when the plan, day and scene row exists, so a tap on a scene that is not
	// planned only refreshes the list.
	if (ttpdu.checkIsExistWithPlanIdAndDayIdSceneId(ttpo.planid, ttpo.dayid, ttpo.sceneid))
	{
		ttpdu.deleteDbWithSceneId(ttpo.planid, ttpo.dayid, ttpo.sceneid);
	}
	
	dbhelp.close();
	
	((TabTripSearchAllSceneLayout) mainview.nowView).refreshList();
		}
		else
		{
			ViewPoint vp = ((TabTripSearchFavoriteLayout) mainview.nowView).getViewPoint(posi);
			TabTripListObject ttlo  = ((TabTripSearchFavoriteLayout) mainview.nowView).getTabTripList();
			TabTripDayObject ttdo   = ((TabTripSearchFavoriteLayout) mainview.nowView).getTabTripDay();
			
			
		TabTripPlanObject ttpo = new TabTripPlanObject();
		
		
		ttpo.sceneid   = vp.id;
		ttpo.dayid     = ttdo.dayid;
		ttpo.planid    = ttlo.id;
		
		DbHelper dbhelp = new DbHelper(this);
		
		TabTripPlanDbUtil ttpdu = new TabTripPlanDbUtil(this, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
		
		if (ttpdu.checkIsExistWithPlanIdAndDayIdSceneId(ttpo.planid, ttpo.dayid, ttpo.sceneid))
		{
			ttpdu.deleteDbWithSceneId(ttpo.planid, ttpo.dayid, ttpo.sceneid);
		}
		
		dbhelp.close();
		
		((TabTripSearchFavoriteLayout) mainview.nowView).refreshList();
		}
	}
	
	
	/**
	 * Rebuilds the view point info page from the share page, so the back button and the origin
	 * flags match where the share page was opened from.
	 */
	private void shareViewPointReturnViewPointInfo()
	{
		if (mainview.nowView instanceof ShareViewPointLayout)
		{
			ViewPoint vp = ((ShareViewPointLayout) mainview.nowView).getViewPoint(); 
			ViewPointInfoLayout vpil = new ViewPointInfoLayout(sif.context, vp);
			vpil.setOnBtnClickListener(viewPointInfoClickListener);
			vpil.setOnNearClickListener(onViewPointInfoNearClick);
			// This is only a default for the back button. It is replaced below whenever one of the
			// origin flags is set.
			mainview.setLeftProxy(returnProxy);
			if (((ShareViewPointLayout) mainview.nowView).isComeFromTabTripPlan())
			{
				// Plan data is handed over before the origin chain runs, so the info page has the
				// day and trip list when it is marked as coming from the plan.
				vpil.setTabTipPlanData(((ShareViewPointLayout) mainview.nowView).getDay(), ((ShareViewPointLayout) mainview.nowView).getTabTripList());
			}
			
			mainview.setLeftBk(R.drawable.nav_back);
			
			// The back button returns to wherever the shared view point was opened from
			if (((ShareViewPointLayout) mainview.nowView).isComeFromTabTripPlan())
			{
				mainview.setLeftProxy(returnTabTripPlan);
				
				
				vpil.setComeFromTabTripPlan();
				
			}
			else

			if (((ShareViewPointLayout) mainview.nowView).isComeFromViewPoint())
			{
				mainview.setLeftProxy(returnProxy);
				
				
				vpil.setComeFromViewPoint();
				
			}
			
			else if (((ShareViewPointLayout) mainview.nowView).isComeFromRestaurant())
			{
				mainview.setLeftProxy(returnRestaurantProxy);
				vpil.setComeFromRestaurant();	
			}
			else if (((ShareViewPointLayout) mainview.nowView).isComeFromHotel())
			{
				mainview.setLeftProxy(returnHotelProxy);
				
				vpil.setComeFromHotel();	
			}
			
			else if (((ShareViewPointLayout) mainview.nowView).isComeFromSearch())
			{
				mainview.setLeftProxy(returnSearchProxy);
				
				vpil.setComeFromSearch();
				
				if (((ShareViewPointLayout) mainview.nowView).isComeFromCityTravelInfo())
				{
					vpil.setComeFromCityTravelInfo();
				}	
			}
			
			else if (((ShareViewPointLayout) mainview.nowView).isComeFromFavorite())
			{
				mainview.setLeftProxy(returnFavorite);
				
				vpil.setComeFromFavorite();
			}
			else if (((ShareViewPointLayout) mainview.nowView).isComeFromGiftList())
			{
				mainview.setLeftProxy(returnGiftlistProxy);
				
				vpil.setComeFromGiftList();
			}
			
			else if (((ShareViewPointLayout) mainview.nowView).isComeFromCityTravelInfo())
			{
				mainview.setLeftProxy(returnSelectCityInfoProxy);
				
				vpil.setComeFromCityTravelInfo();
				

				// The new object is replaced at once by the one from the share page, so the city
				// info object the info page gets is the same one the share page holds.
				CityTravelListObject ctlo = new CityTravelListObject();
				
				
				ctlo = ((ShareViewPointLayout) mainview.nowView).getSelectCityInfoObj();
				
				vpil.setSelectCityInfoObj(ctlo);
			}
			else if (((ShareViewPointLayout) mainview.nowView).isComeFromSupTripInfo())
			{
				mainview.setLeftProxy(returnSupTripInfoProxy);
				
				// The suggested trip and its current day are passed together, so the info page can
				// go back to the same day of that trip.
				SuggestTripObj sto = ((ShareViewPointLayout) mainview.nowView).getSupTripObj();
				int currentDay =((ShareViewPointLayout) mainview.nowView).getSupTripCurrentDay();
				vpil.setComeFromSupTripInfo(sto, currentDay);
			}
			
			
			mainview.setLeftBk(R.drawable.nav_back);
			mainview.setRightProxy(null);
			mainview.clearRightView();
			rightText.setText("");
			leftText.setText("");
			mainview.nb.setRightText("");
			// Every origin check reads mainview.nowView, so the switch to the new page must come
			// last, after all those checks.
			mainview.intentToView(vpil);
			
		}
	}
	
	
	/**
	 * Builds the info-to-info page from the share page. The back button always goes to the view
	 * point info page, except for the shopping origin, which sets its own back action.
	 */
	private void shareViewPointReturnViewPointInfoToInfo()
	{
		if (mainview.nowView instanceof ShareViewPointLayout)
		{
			ViewPoint vp = ((ShareViewPointLayout) mainview.nowView).getViewPoint(); 
			ViewPointInfoToInfoLayout vpitil = new ViewPointInfoToInfoLayout(this, vp);
			vpitil.setOnBtnClickListener(viewPointInfoToInfoClickListener);
			// The same view point is also stored as the one to go back to, so the back step can
			// rebuild the info page for it.
			vpitil.setViewPointToBack(((ShareViewPointLayout) mainview.nowView).getViewPoint());
			mainview.setLeftProxy(returnViewPointInfo);
			mainview.setLeftBk(R.drawable.nav_back);
			mainview.setRightProxy(null);
			mainview.nb.setRightText("");
			mainview.clearRightView();
			rightText.setText("");
			leftText.setText("");
			
			// The first true flag wins, as in shareViewPointReturnViewPointInfo. Here the plan
			// origin only passes on the day and trip list and sets no plan flag.
			if (((ShareViewPointLayout) mainview.nowView).isComeFromTabTripPlan())
			{
				vpitil.setTabListData(((ShareViewPointLayout) mainview.nowView).getDay(), ((ShareViewPointLayout) mainview.nowView).getTabTripList());
			}
			else

			if (((ShareViewPointLayout) mainview.nowView).isComeFromViewPoint())
			{
				vpitil.setComeFromViewPoint();
			}
			
			else if (((ShareViewPointLayout) mainview.nowView).isComeFromRestaurant())
			{
				vpitil.setComeFromRestaurant();	
			}
			else if (((ShareViewPointLayout) mainview.nowView).isComeFromHotel())
			{
				vpitil.setComeFromHotel();
			}
			
			else if (((ShareViewPointLayout) mainview.nowView).isComeFromFavorite())
			{
				vpitil.setComeFromFavorite();
			}
			
			else if (((ShareViewPointLayout) mainview.nowView).isComeFromSearch())
			{
				vpitil.setComeFromSearch();
				
				if (((ShareViewPointLayout) mainview.nowView).isComeFromCityTravelInfo())
				{
					vpitil.setComeFromCityTravelInfo();
				}
			}
			else if (((ShareViewPointLayout) mainview.nowView).isComeFromCityTravelInfo())
			{
				
				vpitil.setComeFromCityTravelInfo();
				

				CityTravelListObject ctlo = new CityTravelListObject();
				
				
				ctlo = ((ShareViewPointLayout) mainview.nowView).getSelectCityInfoObj();
				
				vpitil.setSelectCityInfoObj(ctlo);
			}
			else if (((ShareViewPointLayout) mainview.nowView).isComeFromShopping())
			{
				vpitil.setComeFromShopping();	
				
                // Only the shopping origin replaces the back action set above. All other origins
                // keep returnViewPointInfo.
                mainview.setLeftProxy(returnShoppingProxy);			
				
			}
			else if (((ShareViewPointLayout) mainview.nowView).isComeFromSupTripInfo())
			{
				
				SuggestTripObj sto = ((ShareViewPointLayout) mainview.nowView).getSupTripObj();
				int currentDay = ((ShareViewPointLayout) mainview.nowView).getSupTripCurrentDay();
				vpitil.setComeFromSupTripInfo(sto, currentDay);
				
			}
			
			// The switch to the new page happens last, because every check above still reads the
			// share page through mainview.nowView.
			mainview.intentToView(vpitil);
		}
	}
	
	
}
