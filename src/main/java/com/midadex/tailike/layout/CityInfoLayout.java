/*
 * Builds a city detail screen in code: the city's name, a scrollable description, a photo cell, a
 * row of four category buttons and a list of suggested places below them. Every size and margin is
 * scaled from a 1080 by 1920 reference layout through ScreenInfoUtil. Choosing a category calls
 * setBtnOn, which marks the button and calls searchSuggestionWithCategory. That method either
 * shows entries already copied into datas from a category cache, or fetches them with
 * CityTravelUtil, parses them into ViewPoint objects and stores them in that category's cache. The
 * datas list backs the adapter, and getViewPoint and refreshDis read and change the same entries.
 */
package com.midadex.tailike.layout;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.SelectCityCell;
import com.midadex.tailike.cell.ViewPointTypeButtonCell;
import com.midadex.tailike.cell.object.ViewPoint;
import com.midadex.tailike.dialog.LoadingDialogView;
import com.midadex.tailike.enums.CategoryType;
import com.midadex.tailike.layout.adapter.SearchAdapter;
import com.midadex.tailike.layout.proxy.LocationProxy;
import com.google.gson.Gson;

import gson.CityTravelListObject;
import gson.SearchJson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import util.CityTravelUtil;
import util.DialogUtil;
import util.ImageLoader;
import util.MapDistanceUtil;

/**
 * Also receives location fixes through LocationProxy, after which distances are measured from the
 * device position instead of the city centre.
 */
public class CityInfoLayout extends RelativeLayout implements View.OnClickListener,LocationProxy{
	ScreenInfoUtil screenInfo;
	TextView cityNameText;
	ScrollView scv;
	ListView suggestionList;
	String TAG = "CityInfoLayout";
	ViewPointTypeButtonCell sceneBtn,resBtn,hotelBtn,giftBtn,allBtn;
	CategoryType categoryType = CategoryType.Scene;
	/**
	 * Entries currently shown. onClick replaces it with a new list, and each adapter built in
	 * searchSuggestionWithCategory wraps whatever list it holds at that moment.
	 */
	ArrayList<ViewPoint> datas = new ArrayList<ViewPoint>();
	/**
	 * Per-category caches filled after a successful fetch. They hold the same ViewPoint objects as
	 * datas, not copies, so distance changes made by refreshDis also show up in cached entries.
	 */
	ArrayList<ViewPoint> sceneDatas = new ArrayList<ViewPoint>();
	ArrayList<ViewPoint> resDatas = new ArrayList<ViewPoint>();
	ArrayList<ViewPoint> hotelDatas = new ArrayList<ViewPoint>();
	ArrayList<ViewPoint> giftDatas = new ArrayList<ViewPoint>();
	SearchAdapter searchAdapter;
	CityTravelListObject cityObject;
	TextView clearText;
	/**
	 * Set by getPosition and read by refreshDis, which needs it to be non-null.
	 */
	Location locatNow;
	Bitmap photo;
	Dialog dialog;
	LoadingDialogView cttd;
	/**
	 * cityObj must not be null, because init reads its name, description and photo, and the search
	 * reads its ID and coordinates.
	 */
	public CityInfoLayout(Context context, AttributeSet attrs,CityTravelListObject cityObj) {
		super(context, attrs);
		cityObject = cityObj;
		init(context);
	}
	public CityInfoLayout(Context context,CityTravelListObject cityObj) {
		super(context);
		cityObject = cityObj;
		init(context);
		
	}
	
	private void init(Context context){
		setBackgroundColor(Color.WHITE);
		screenInfo = new ScreenInfoUtil(context);
		cityNameText = new TextView(screenInfo.context);
		// The name label is 640 by 100 reference units and starts 390 from the left, to the right
		// of the 300-wide photo placed at 50.
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(
				(int) (640*screenInfo.width / 1080), (int) (100 * screenInfo.real_height / 1920));
		rrl.setMargins((int)(390*screenInfo.width/1080
				), (int) (55 * screenInfo.real_height / 1920), 0, 0);
		cityNameText.setLayoutParams(rrl);
		cityNameText.setTextColor(Color.argb(255, 102, 102, 102));
		cityNameText.setText(cityObject.CityName);
		TextPaint pChooseText = cityNameText.getPaint();
		pChooseText.setTextSize((int)(64*screenInfo.real_height/1920));
		pChooseText.setFakeBoldText(true);
		// Lays out the name at its bold 64-unit size, with a width equal to its measured text
		// width so it stays on one line. Its height is then used to place the description box
		// below the name.
		StaticLayout sChooseTextLay = new StaticLayout(cityObject.CityName,pChooseText,(int)Math.ceil(pChooseText.measureText(cityObject.CityName)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		addView(cityNameText);
		scv = new ScrollView(screenInfo.context);
		RelativeLayout.LayoutParams rrl1 = new RelativeLayout.LayoutParams(
				(int) (640 * screenInfo.width / 1080), (int) (210 * screenInfo.real_height / 1920));
		// The top margin is 70 reference units plus the measured name height, so a taller name
		// pushes the description down instead of overlapping it.
		rrl1.setMargins((int) (390 * screenInfo.width / 1080), (int) (70*screenInfo.real_height/1920)+sChooseTextLay.getHeight(), 0, 0);
		scv.setLayoutParams(rrl1);
		addView(scv);
		LinearLayout bk = new LinearLayout(screenInfo.context);
		RelativeLayout.LayoutParams rrl2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bk.setLayoutParams(rrl2);
		TextView tv = new TextView(screenInfo.context);
		TextPaint ptv = tv.getPaint();
		tv.setTextColor(Color.argb(255, 102, 102, 102));
		ptv.setTextSize((int) (44 * screenInfo.real_height / 1920));
		ptv.setFakeBoldText(true);
		tv.setText(cityObject.CityDepiction);
		bk.addView(tv);
		scv.addView(bk);
		// Decodes a sample drawable at a square 300 reference units on each side, to use as the
		// photo cell's background.
		photo = ZoomBitmapUtil.decodeSampledBitmapFromResource(screenInfo.context.getResources(), R.drawable.pic_select_city_sample, (int)(300*screenInfo.real_width/1080), (int)(300*screenInfo.real_width/1080));
		try{
			photo = ZoomBitmapUtil.zoomBitmap(photo,  (int)(300*screenInfo.real_width/1080), (int)(300*screenInfo.real_width/1080));
		}
		catch(OutOfMemoryError e){
			Toast.makeText(screenInfo.context, "out of memory in decode back", Toast.LENGTH_SHORT).show();
		}
		SelectCityCell cityPhotoCell = new SelectCityCell(screenInfo.context);
		RelativeLayout.LayoutParams rrl3 = new RelativeLayout.LayoutParams(
				(int) (300 * screenInfo.width / 1080), (int) (300 * screenInfo.width / 1080));
		rrl3.setMargins((int) (50 * screenInfo.width / 1080), (int)(55*screenInfo.real_height/1920), 0, 0);
		cityPhotoCell.setLayoutParams(rrl3);
		cityPhotoCell.setBackgroundBitmap(photo);
		cityPhotoCell.setName(cityObject.CityName);
		// Queues cityObject.CityPhoto for this cell at the same 300-unit square size. The sample
		// bitmap set above is the cell's background before this call.
		ImageLoader im = ImageLoader.getInstance(screenInfo.context);
		im.addTask(cityObject.CityPhoto, cityPhotoCell, (int)(300 * screenInfo.width / 1080), (int)(300 * screenInfo.width / 1080));
		addView(cityPhotoCell);
		
		sceneBtn = new ViewPointTypeButtonCell(screenInfo.context);
		resBtn = new ViewPointTypeButtonCell(screenInfo.context);
		hotelBtn = new ViewPointTypeButtonCell(screenInfo.context);
		giftBtn = new ViewPointTypeButtonCell(screenInfo.context);
		Resources res = getResources();
		// Each of the four buttons is 270 wide, at left margins 0, 270, 540 and 810, so together
		// they fill the 1080 reference width. All of them sit at a top of 405 with a height of
		// 150.
		RelativeLayout.LayoutParams rrl4 = new RelativeLayout.LayoutParams(
				(int) (270 * screenInfo.width / 1080), (int) (150 * screenInfo.real_height / 1920));
		rrl4.setMargins(0, (int) (405 * screenInfo.real_height / 1920), 0, 0);
		sceneBtn.setLayoutParams(rrl4);
		sceneBtn.setOnClickListener(this);
		sceneBtn.setTextSize(48);
		sceneBtn.setText(res.getString(R.string.suggestion)+res.getString(R.string.scene));
		RelativeLayout.LayoutParams rrl5 = new RelativeLayout.LayoutParams(
				(int) (270 * screenInfo.width / 1080), (int) (150 * screenInfo.real_height / 1920));
		rrl5.setMargins((int) (270 * screenInfo.width / 1080), (int) (405 * screenInfo.real_height / 1920), 0, 0);
		resBtn.setLayoutParams(rrl5);
		resBtn.setOnClickListener(this);
		resBtn.setTextSize(48);
		resBtn.setText(res.getString(R.string.suggestion)+res.getString(R.string.restaurant));
		RelativeLayout.LayoutParams rrl6 = new RelativeLayout.LayoutParams(
				(int) (270 * screenInfo.width / 1080), (int) (150 * screenInfo.real_height / 1920));
		rrl6.setMargins((int) (540 * screenInfo.width / 1080), (int) (405 * screenInfo.real_height / 1920), 0, 0);
		hotelBtn.setLayoutParams(rrl6);
		hotelBtn.setOnClickListener(this);
		hotelBtn.setTextSize(48);
		hotelBtn.setText(res.getString(R.string.suggestion)+res.getString(R.string.hotel));
		RelativeLayout.LayoutParams rrl7 = new RelativeLayout.LayoutParams(
				(int) (270 * screenInfo.width / 1080), (int) (150 * screenInfo.real_height / 1920));
		rrl7.setMargins((int) (810 * screenInfo.width / 1080), (int) (405 * screenInfo.real_height / 1920), 0, 0);
		giftBtn.setLayoutParams(rrl7);
		giftBtn.setOnClickListener(this);
		giftBtn.setTextSize(48);
		giftBtn.setText(res.getString(R.string.suggestion)+res.getString(R.string.gift));
	
		
		suggestionList = new ListView(context);
		// The list starts at 555, right under the buttons (405 + 150). Its height of 1365 reaches
		// the 1920 bottom, less the status bar height.
		RelativeLayout.LayoutParams rrl8 = new RelativeLayout.LayoutParams(
			(int)screenInfo.width,(int)((1365)*screenInfo.real_height/1920-screenInfo.getStatusBarHeight()));
		rrl8.setMargins(0, (int) (555 * screenInfo.real_height / 1920), 0, 0);
		suggestionList.setLayoutParams(rrl8);	
		addView(suggestionList);
		suggestionList.setDivider(getResources().getDrawable(R.drawable.line_2px));
		datas = new ArrayList<ViewPoint>();
		searchAdapter = new SearchAdapter(screenInfo.context,datas);
		searchAdapter.setIsCityTravelSearch(true);
		suggestionList.setAdapter(searchAdapter);
		
		addView(sceneBtn);
		addView(resBtn);
		addView(hotelBtn);
		addView(giftBtn);
		// Selecting the default Scene category here starts the first fetch, so the loading dialog
		// opens while the layout is still being built.
		setBtnOn(categoryType);
	}
	
	/**
	 * Stores the category, turns on only the matching button, and loads that category by its name
	 * as a string. A value outside these four cases changes only the field.
	 */
	public void setBtnOn(CategoryType c){
		categoryType = c;
		switch(categoryType){
		case Scene:
			sceneBtn.setIsOn(true);
			resBtn.setIsOn(false);
			hotelBtn.setIsOn(false);
			giftBtn.setIsOn(false);
			searchSuggestionWithCategory("Scene");
			break;
		case Restaurant:
			sceneBtn.setIsOn(false);
			resBtn.setIsOn(true);
			hotelBtn.setIsOn(false);
			giftBtn.setIsOn(false);
			searchSuggestionWithCategory("Restaurant");
			break;
		case Inn:
			sceneBtn.setIsOn(false);
			resBtn.setIsOn(false);
			hotelBtn.setIsOn(true);
			giftBtn.setIsOn(false);
			searchSuggestionWithCategory("Inn");
			break;
		case Gift:
			sceneBtn.setIsOn(false);
			resBtn.setIsOn(false);
			hotelBtn.setIsOn(false);
			giftBtn.setIsOn(true);
			searchSuggestionWithCategory("Gift");
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public void onClick(View v) {
		datas = new ArrayList<ViewPoint>();
		datas.clear();
		if(v.equals(sceneBtn)){
			copyDatas(sceneDatas, datas);
			setBtnOn(CategoryType.Scene);
		}
		if(v.equals(resBtn)){
			copyDatas(resDatas, datas);
			setBtnOn(CategoryType.Restaurant);
		}
		if(v.equals(hotelBtn)){
			copyDatas(hotelDatas, datas);
			setBtnOn(CategoryType.Inn);
		}
		if(v.equals(giftBtn)){
			copyDatas(giftDatas, datas);
			setBtnOn(CategoryType.Gift);
		}
	}
	
	
	
	/**
	 * Always opens the loading dialog first and removes any empty-list notice. A non-empty datas
	 * is shown at once through a new adapter. An empty one triggers the request, and the callbacks
	 * close the dialog on every path: success, parse error, null response and failure.
	 */
	public void searchSuggestionWithCategory(final String category){
		showDialog("", "",null);
		
		if(clearText!=null){
			removeView(clearText);
		}
		if(datas == null){
			datas=new ArrayList<ViewPoint>();
			datas.clear();
		}
		if(datas!=null&&datas.size()>0){
			searchAdapter = new SearchAdapter(screenInfo.context, datas);
			searchAdapter.setIsCityTravelSearch(true);
			suggestionList.setAdapter(searchAdapter);
			dismissDialog();
			if(datas.size()==0){
				addClearBk();
			}
		}else{
			CityTravelUtil ctu = new CityTravelUtil(screenInfo.context);
			// Requests this category's places for cityObject.CityID. Parsed results are appended
			// to datas.
			ctu.getCityTravelInfo(cityObject.CityID, category, new PostFormProxy(){

				@Override
				public void PostSuccess(String response) {
					Log.e(TAG, "city search response : "+response);
					if(response!=null){
						try{
							JSONObject jb = new JSONObject(response);
							Gson gson = new Gson();
							Log.e(TAG, "search json : "+jb.toString());
							// The Data value is read as text and parsed by Gson as a SearchJson
							// array. A missing field or malformed array throws into the catch
							// below.
							List<SearchJson> searchs = Arrays.asList(gson.fromJson(
									 jb.getString("Data"), SearchJson[].class));
							for(int i=0;i<searchs.size();i++){
								ViewPoint vp = new ViewPoint();
								vp.name = searchs.get(i).Name;
								vp.address = searchs.get(i).Address;
								vp.category = searchs.get(i).Category;
								vp.POIPhoto = searchs.get(i).POIPhoto;
								vp.POIThumb = searchs.get(i).POIThumb;
								// A null phone number becomes an empty string, and dashes are
								// stripped, so "02-1234-5678" becomes "0212345678".
								vp.Tel = searchs.get(i).Tel == null ? "" : searchs.get(i).Tel;
								if(vp.Tel!=null){
									vp.Tel = vp.Tel.replace("-", "");
								}
								
								vp.temp = -999;
								vp.ZipCode = searchs.get(i).ZipCode;
								vp.address = searchs.get(i).Address;
								
								vp.BusinessHours = searchs.get(i).BusinessHours;
								vp.Cost = searchs.get(i).Cost;
								vp.TrafficInfo = searchs.get(i).TrafficInfo;
								vp.category = searchs.get(i).Category;
								vp.id = searchs.get(i).ID;
								vp.TourLevel = searchs.get(i).TourLevel;
								// The distance is measured from the city's own coordinates, not
								// from the device. refreshDis replaces it once a location arrives.
								vp.dis = (float) MapDistanceUtil.DistanceOfTwoPoints(
										searchs.get(i).Latitude,searchs.get(i).Longitude,
										cityObject.Latitude, cityObject.Longitude);
								// 換算時長
								vp.latitude = searchs.get(i).Latitude;
								vp.lontitude = searchs.get(i).Longitude;
								vp.description = searchs.get(i).Description;
								// Time strings divide the distance by 50 for walking and by 500
								// for driving, truncated to whole minutes. For dis 4000, walktime
								// is 80, shown as 1h20min, and cartime is 8, shown as 8min.
								// Exactly 60 stays 60min, and 0 is raised to 1min.
								int walktime = (int)(vp.dis/50);
								int cartime = (int)(vp.dis/500);
								if(walktime>60){
									vp.walktime = walktime/60+"h"+walktime%60+"min";
								}else{
									vp.walktime = walktime+"min";
									if(walktime<1){
										vp.walktime="1min";
									}
								}
								
								if(cartime>60){
									vp.cartime= cartime/60+"h"+cartime%60+"min";
								}else{
									vp.cartime = cartime+"min";
									if(cartime<1){
										vp.cartime = "1min";
									}
								}
								
								datas.add(vp);
							}
							
							searchAdapter = new SearchAdapter(screenInfo.context, datas);
							searchAdapter.setIsCityTravelSearch(true);
							suggestionList.setAdapter(searchAdapter);
							dismissDialog();
							if(datas.size()==0){
								addClearBk();
							}
							// Caches the finished list under its category, so a later click on
							// that button reuses it without a request.
							if(category.equals("Scene")){
								copyDatas(datas, sceneDatas);
							}else if(category.equals("Restaurant")){
								copyDatas(datas, resDatas);
							}else if(category.equals("Inn")){
								copyDatas(datas, hotelDatas);
							}else if(category.equals("Gift")){
								copyDatas(datas, giftDatas);
							}
						}
						catch(Exception e1){
							e1.printStackTrace();
							Log.e(TAG, "searchSuggestionWithCategory JSONException>:"+e1.getMessage());
							datas.clear();
							searchAdapter = new SearchAdapter(screenInfo.context, datas);
							searchAdapter.setIsCityTravelSearch(true);
							suggestionList.setAdapter(searchAdapter);
							dismissDialog();
							DialogUtil du = new DialogUtil(screenInfo.context);
							du.showDialogSingleBtn(getResources().getString(R.string.error_server_title), getResources().getString(R.string.server_connect_failed), new DialogUtil.DialogProxy(){
								@Override
								public void onDialogOkClick() {}
							});
							if(datas.size()==0){
								addClearBk();
							}
						}
					}else{
						dismissDialog();
					}
				}

				@Override
				public void PostFailed(Exception e) {
					Log.e(TAG, "searchSuggestionWithCategory Exception:"+e.getMessage());
					datas.clear();
					searchAdapter = new SearchAdapter(screenInfo.context, datas);
					searchAdapter.setIsCityTravelSearch(true);
					suggestionList.setAdapter(searchAdapter);
					dismissDialog();
					DialogUtil du = new DialogUtil(screenInfo.context);
					du.showDialogSingleBtn(getResources().getString(R.string.error_server_title), getResources().getString(R.string.server_connect_failed), new DialogUtil.DialogProxy(){
						@Override
						public void onDialogOkClick() {}
					});
					if(datas.size()==0){
						addClearBk();
					}
				}
				
			});
		}
		
	}
	
	/**
	 * Appends references rather than copies and does not clear toDatas first, so any entries
	 * toDatas already holds remain ahead of the new ones.
	 */
	private void copyDatas(ArrayList<ViewPoint> sourceDatas, ArrayList<ViewPoint> toDatas){
		for(ViewPoint data:sourceDatas){
			toDatas.add(data);
		}
	}
	
	/**
	 * Creates the notice view once and reuses it. It is removed before being added again, because
	 * adding a view that already has a parent throws. It spans the full width at 745 reference
	 * units, inside the list area.
	 */
	public void addClearBk(){
		Resources res = getResources();
		if(clearText == null)
			clearText = new TextView(screenInfo.context);
		removeView(clearText);
		clearText.setText(res.getString(R.string.suggestion_viewpoint_not_success));
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(
				(int) (screenInfo.width*1080/1080), RelativeLayout.LayoutParams.WRAP_CONTENT);
		rrl.setMargins(0, (int) (745 * screenInfo.real_height / 1920), 0, 0);
		clearText.setLayoutParams(rrl);
		clearText.setGravity(Gravity.CENTER);
		clearText.setTextColor(Color.argb(255, 102, 102, 102));
		TextPaint pText = clearText.getPaint();
		pText.setTextSize((int)(56*screenInfo.real_height/1920));
		pText.setFakeBoldText(true);
		addView(clearText);
	}
	
	@Override
	public void getPosition(Location locat){
		locatNow=locat;
		refreshDis();
	}
	
	/**
	 * Uses the same 50 and 500 divisors as the search, but unlike the search it keeps a zero time
	 * as 0min. Only entries in datas change, along with the cached lists that share those objects.
	 * The current adapter is then told to redraw.
	 */
	public void refreshDis() {
		if(datas!=null){
			for(ViewPoint vp:datas){
				Log.e(TAG,"change dis name : "+vp.name+" lat : "+vp.latitude+
						" lon : "+vp.lontitude);
				vp.dis = (float) MapDistanceUtil.DistanceOfTwoPoints(vp.latitude, vp.lontitude,locatNow.getLatitude(),
						locatNow.getLongitude());
				// 換算時長
				int walktime = (int)(vp.dis/50);
				int cartime = (int)(vp.dis/500);
				if(walktime>60){
					vp.walktime = walktime/60+"h"+walktime%60+"min";
				}else{
					vp.walktime = walktime+"min";
				}
				
				if(cartime>60){
					vp.cartime= cartime/60+"h"+cartime%60+"min";
				}else{
					vp.cartime = cartime+"min";
				}
			}
			searchAdapter.notifyDataSetChanged();
		}
	}
	
	
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener l){
		suggestionList.setOnItemClickListener(l);
	}
	
	/**
	 * Reads from datas, the list the current adapter was built on. An index outside its size
	 * throws.
	 */
	public ViewPoint getViewPoint(int position){
		return datas.get(position);
	}
	

	/**
	 * Creates a new non-cancelable dialog holding a LoadingDialogView that is 710 by 480 reference
	 * units, with the background dimmed to half. It stays open until dismissDialog. Each call
	 * replaces the dialog field, and dismissDialog closes only the dialog held there.
	 */
	public void showDialog(String title,String comment, final DialogProxy proxy){
		dialog = new Dialog(screenInfo.context, R.style.TransCustomDialog);
		cttd = new LoadingDialogView(screenInfo.context);
		RelativeLayout.LayoutParams gl = new RelativeLayout.LayoutParams(
				(int)(710*screenInfo.width/1080),(int)(480*screenInfo.real_height/1920));
		cttd.setLayoutParams(gl);
		dialog.setContentView(cttd);
				WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
				lp.dimAmount=0.5f;
				lp.width=(int)(710*screenInfo.width/1080);
				lp.height=(int)(480*screenInfo.real_height/1920);
			
				dialog.getWindow().setAttributes(lp);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	
	/**
	 * Does nothing when no dialog has been created yet.
	 */
	public void dismissDialog(){
		if(dialog!=null)
			dialog.dismiss();
	}
	
	
	public CityTravelListObject getSelectCityInfoObj(){
		return cityObject;
	}
	
	/**
	 * Callback type of the proxy parameter taken by showDialog.
	 */
	public interface DialogProxy{
		public void onDialogClick();
	}
}
