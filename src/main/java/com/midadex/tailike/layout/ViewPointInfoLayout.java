/*
 * Builds a scrolling detail screen for one point of interest: a header cell with photo, weather,
 * distance and favorite state, a collapsible description box, a rating summary fetched from the
 * network, and a list of nearby places of one chosen category. The constructor runs initView once.
 * initView reads weather and favorite state from the local database, starts the rating request and
 * starts the first nearby search. The search callback fills datas, sorts it and may start a wider
 * search. Taps on the scroll view are matched against fixed, screen-scaled bands and reported to
 * the one OnBtnClickListener as ClickType values. Callers record where the screen was opened from
 * through the setComeFrom methods after construction and read those flags back later.
 */
package com.midadex.tailike.layout;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midadex.androidcommonlib.service.HttpService;
import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.androidcommonlib.service.allabstract.PostJsonProxy;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.ViewPointCell;
import com.midadex.tailike.cell.ViewPointInfoCellBoxButtom;
import com.midadex.tailike.cell.ViewPointInfoCellBoxContent;
import com.midadex.tailike.cell.ViewPointInfoCellBoxTop;
import com.midadex.tailike.cell.ViewPointInfoCellNearTop;
import com.midadex.tailike.cell.ViewPointInfoCellScoreButtom;
import com.midadex.tailike.cell.ViewPointInfoCellScoreContent;
import com.midadex.tailike.cell.ViewPointInfoCellScoreTop;
import com.midadex.tailike.cell.ViewPointInfoScrollView;
import com.midadex.tailike.cell.object.SuggestTripObj;
import com.midadex.tailike.cell.object.ViewPoint;
import com.midadex.tailike.dialog.FavoriteDialogView;
import com.midadex.tailike.dialog.LoadingDialogView;
import com.midadex.tailike.enums.WalkType;
import com.midadex.tailike.enums.WeatherType;
import com.midadex.tailike.layout.adapter.ViewPointInfoSearchAdapter;
import com.midadex.tailike.layout.proxy.LocationProxy;
import com.midadex.tailike.layout.viewpointcell.AssessCell;
import com.midadex.tailike.layout.viewpointcell.ButtonCell;
import com.midadex.tailike.layout.viewpointcell.InfoCell;
import com.midadex.tailike.layout.viewpointcell.ListCell;
import com.google.gson.Gson;

import dbhelper.DbHelper;
import dbhelper.dbobject.FavoriteObject;
import dbhelper.dbobject.TabTripDayObject;
import dbhelper.dbobject.TabTripListObject;
import dbhelper.dbobject.WeatherDbObject;
import dbhelper.dbutil.FavoriteDbUtil;
import dbhelper.dbutil.TabTripPlanDbUtil;
import dbhelper.dbutil.ViewPointDbUtil;
import dbhelper.dbutil.WeatherDbUtil;

import gson.CityTravelListObject;
import gson.ScoreObject;
import gson.SearchJson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import util.ImageLoader;
import util.MapDistanceUtil;
import util.POIScoreUtil;
import util.SearchUtil;
import util.WeatherComUtil;

public class ViewPointInfoLayout extends LinearLayout implements LocationProxy {
	private String TAG = "ViewPointInfoLayout";
	ScreenInfoUtil sif;
	/**
	 * Hold the last position passed to getPosition; an out-of-range fix is replaced by a fixed
	 * default there.
	 */
	double lonNow,latNow;
	Bitmap back;
	//---=== view ===---
	ViewPointCell vpc;
	//---=== box ===---
	LinearLayout bkLay;
	ViewPointInfoCellBoxContent vpicbc;
	ViewPointInfoCellBoxButtom vpicbb;
	//---=== score ===---
	ScoreObject scoreObj;
	ViewPointInfoCellScoreTop vpicScoreTop;
	ViewPointInfoCellScoreContent vpicScoreContent;
	ViewPointInfoCellScoreButtom vpicScoreButtom;
	//---=== near ===---
	ViewPointInfoCellNearTop vpicnt;
	ViewPointInfoListView list;
	//---=== near list ===---
	ViewPointInfoSearchAdapter viewPointInfoSearchAdapter;
	ArrayList<ViewPoint> datas;
	//---=== score star ===---
	int totalCount = 0;
	int scoreAVG = 0;
	/**
	 * Starts at day 1 and is replaced only by setComeFromSupTripInfo.
	 */
	int subTripCurrentDay = 1;
	//---=== cell parts ===---
	InfoCell infoCell;
	ListCell listCell;
	ButtonCell buttonCell;
	AssessCell assessCell;
	//---=== suggest trip ===---
	SuggestTripObj subTrip;
	//---=== fav and dialog ===---
	Dialog favoriteDialog;
	//---=== postjson ===---
	HttpService.PostJsonToUrl suPostJson;
	//---=== tab trip plan ===---
	TabTripListObject ttlo;
	TabTripDayObject day;
	//---=== city travel info ===---
	CityTravelListObject cityObject;
	//---=== scroll view ===---
	ViewPointInfoScrollView bkScroll;
	//---=== now scroll ====---
	int scrollViewPosition = 1;
	//---=== bk bmp ===---
	Bitmap bkbmp;
	Rect bkbmpRect = new Rect();
	//---=== image ===---
	ImageView im;
	TextView infoText;

	ViewPoint vp;
	
	/**
	 * isFavor mirrors whether vp.id is in the favorite table; initView sets it and the favorite
	 * dialog's OK branch flips it.
	 */
	boolean isOpenInfo = false;
	boolean isFavor = false;
	/**
	 * Set by the rating callback; the tap handler also uses it to choose the heights of the score
	 * bands.
	 */
	public boolean hasScore = false;
	
	/**
	 * Search radius is meter + meterN * meterDis, so after three widenings it is 5000 + 3 * 1000 =
	 * 8000. The retry check runs before meterN++, so the last request asks for exactly 2000000
	 * (meterN 1994 passes the check and becomes 1995).
	 */
	int meter = 5000;
	int meterN = 0;
	int meterDis = 1000;
	/**
	 * Records the category of the current search so that a widening retry repeats the same
	 * category.
	 */
	MeterType meterType = MeterType.scene;
	public static enum MeterType { 
		scene ,
		restaurant,
		inn
	}
	/**
	 * While true, category clicks on the near-top cell are ignored; every search response resets
	 * it to false.
	 */
	boolean lockBtn = false;
	Dialog dialog;
	LoadingDialogView cttd;
	public ViewPointInfoLayout(Context context , ViewPoint vp ){
		this(context, null , vp);
	}
	/**
	 * Field initializers, including the anonymous listeners below, run after super() and before
	 * this body, so they are already set when initView wires them.
	 */
	public ViewPointInfoLayout(Context context, AttributeSet attrs , ViewPoint vp) {
		super(context, attrs);
		// Sizes throughout are values from a 1080x1920 reference layout scaled by width/1080 and
		// real_height/1920; on a 1280-tall screen the 480 header height becomes 480 * 1280 / 1920
		// = 320 px.
		sif = new ScreenInfoUtil(context);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.argb(0xff, 0xf5, 0xf5, 0xf5));

		this.vp = vp;
		// Default picture decoded at header size; the header shows it until ImageLoader delivers
		// the first photo.
		back = ZoomBitmapUtil.decodeSampledBitmapFromResource(sif.context.getResources(), R.drawable.pic_default_attractions, (int)sif.width, (int)(480*sif.real_height/1920));
		initView();
	}
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}
	private void initView(){
		WeatherDbObject wdo = new WeatherDbObject();
		//---=== get weather data ===---
		DbHelper db = new DbHelper(sif.context);
		WeatherDbUtil wdu = new WeatherDbUtil(sif.context, db.getWritableDatabase(), db.getReadableDatabase());
		// Used when ZipCode is null or not numeric, since parseInt throws and the catch keeps this
		// value.
		int zipcode = 100;
		try {
			zipcode = Integer.parseInt(vp.ZipCode);
		} catch (Exception e) {
		}
		wdo = wdu.searchWeather(WeatherComUtil.compareCityWithZipCode(zipcode));
		vp.temp = wdo.weatherC;
		// Maps the stored weather code to three icons: below 12 gives Cloud, 12 to 36 gives
		// Raining, 37 and above gives Sunny; a code of 20 shows rain.
		if (wdo.weatherType < 12) {
			vp.weatherType = WeatherType.Cloud;
		} else if (wdo.weatherType >= 12 && wdo.weatherType < 37) {
			vp.weatherType = WeatherType.Raining;
		} else {
			vp.weatherType = WeatherType.Sunny;
		}
		db.close();
		//---=== view point ===---
		Log.e(TAG, "vp lat : "+vp.latitude+" lon : "+vp.lontitude);
		vpc = new ViewPointCell(sif.context);
		// At construction both flags still hold their false initial values, so these branches do
		// not fire here; the public setComeFrom setters below switch the header directly.
		if (comFromCityTravelInfo )
			vpc.setComeFromCityTravelInfo();
		if (comeFromSupTripInfo)
			vpc.setComeFromSupTripInfo();
		LinearLayout.LayoutParams vpcParams = new LinearLayout.LayoutParams((int)sif.width  , (int)(480*sif.real_height/1920) );
		vpcParams.setMargins(0, (int)(15*sif.real_height/1920), 0, 0);
		vpc.setLayoutParams( vpcParams );
		addView(vpc);
		vpc.setBackgroundBitmap( back );
		vpc.setWeather(vp.temp);
		vpc.setName(vp.name);
		vpc.setDis(vp.dis);
		vpc.setWalkTime(vp.walktime);
		vpc.setTaxiTime(vp.cartime);
		vpc.setFavoriteMode(false);
		vpc.setWeatherType( vp.weatherType );
		vpc.postInvalidate();
		ImageLoader im = ImageLoader.getInstance(sif.context);
		//---=== favorite ===---
		DbHelper dbhelp = new DbHelper(sif.context);
		FavoriteDbUtil fdu = new FavoriteDbUtil(sif.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
		// Favorite state is read once here; later changes come only from the favorite dialog.
		boolean isExist = fdu.checkExistWithId(vp.id);
		Log.e(TAG, "info id : "+vp.id);
		Log.e(TAG, "info lot : "+vp.latitude+" lon : "+vp.lontitude);
		if ( isExist ) {
			vpc.setFavoriteMode( true );
			isFavor = true;
		}
		dbhelp.close();
		// Only the first photo is requested, at the header's size.
		if (vp.POIPhoto != null && vp.POIPhoto.size() > 0) {
			im.addTask(vp.POIPhoto.get(0), vpc, (int)sif.width , (int)(480*sif.real_height/1920));	
		}
		vpc.setOnBtnClickListener(onFavoriteClickListener);
		// Only the "Scene" category gets a walk type from TourLevel (0 None, 1 City, 2 Luxy, 3
		// Outside); any other value or a parse failure gives None.
		if (! ("Scene").equals(vp.category) ) {
			vpc.setWalkType(WalkType.None);
		} else {
			try {
				switch (Integer.parseInt(vp.TourLevel)) {
				case 0:
					vpc.setWalkType(WalkType.None);
				break;
				case 1:
					vpc.setWalkType(WalkType.City);
				break;
				case 2:
					vpc.setWalkType(WalkType.Luxy);
				break;
				case 3:
					vpc.setWalkType(WalkType.Outside);
				break;
				default:
					Log.e(TAG, "walktype null");
					vpc.setWalkType(WalkType.None);
				break;
				}
			} catch (Exception e) {
				vpc.setWalkType(WalkType.None);
			}
		}
		
		//---=== box ===---
		bkLay = new LinearLayout(sif.context);
		LinearLayout.LayoutParams bkLayParams = new LinearLayout.LayoutParams((int)sif.width , LinearLayout.LayoutParams.WRAP_CONTENT );
		bkLay.setOrientation(LinearLayout.VERTICAL);
		bkLay.setGravity(Gravity.CENTER);
		bkLay.setLayoutParams(bkLayParams);
		ViewPointInfoCellBoxTop vpicbt = new ViewPointInfoCellBoxTop( sif.context );
		LinearLayout.LayoutParams vicParams = new LinearLayout.LayoutParams((int)(980*sif.width/1080) , (int)(110*sif.real_height/1920) );
		vicParams.setMargins(0, (int)(40*sif.real_height/1920), 0, 0);
		vpicbt.setLayoutParams( vicParams );
		bkLay.addView(vpicbt);
		vpicbc = new ViewPointInfoCellBoxContent( sif.context );
		LinearLayout.LayoutParams vpicbcParams = new LinearLayout.LayoutParams((int)(980*sif.width/1080) , (int)(460*sif.real_height/1920) );
		vpicbc.setLayoutParams( vpicbcParams );
		// Appends a labelled section, separated by a blank line, for each non-empty field. Tel,
		// address, BusinessHours and TrafficInfo must be non-null because equals is called on
		// them. For points built from a search response, Tel is turned into "" when null, while
		// the other three are copied as received.
		String des = vp.description;
		if (!vp.Tel.equals(""))
			des += "\n\n"+sif.context.getString(R.string.tele)+":\n"+vp.Tel;
		if (!vp.address.equals(""))
			des += "\n\n"+sif.context.getString(R.string.address)+":\n"+vp.address;
		if (!vp.BusinessHours.equals(""))
			des += "\n\n"+sif.context.getString(R.string.business_hours)+":\n"+vp.BusinessHours;
		if (!vp.TrafficInfo.equals(""))
			des += "\n\n"+sif.context.getString(R.string.traffic_info)+":\n"+vp.TrafficInfo;
		vpicbc.setDescriptionText(des);
		bkLay.addView( vpicbc );
		vpicbb = new ViewPointInfoCellBoxButtom( sif.context );
		LinearLayout.LayoutParams vpicbbParams = new LinearLayout.LayoutParams((int)(980*sif.width/1080) , (int)(160*sif.real_height/1920) );
		vpicbb.setLayoutParams( vpicbbParams );
		bkLay.addView( vpicbb );
		//---=== score ===---
		scoreObj = new ScoreObject();
		vpicScoreTop = new ViewPointInfoCellScoreTop( sif.context );
		LinearLayout.LayoutParams vpicScoreTopParams = new LinearLayout.LayoutParams((int)(980*sif.width/1080) , (int)(110*sif.real_height/1920) );
		vpicScoreTopParams.setMargins(0, (int)(50*sif.real_height/1920), 0, 0);
		vpicScoreTop.setLayoutParams( vpicScoreTopParams );
		vpicScoreTop.setStarNum( 0 );
		vpicScoreTop.setNumScoreTextLay("0");
		bkLay.addView( vpicScoreTop );
		vpicScoreContent = new ViewPointInfoCellScoreContent( sif.context );
		LinearLayout.LayoutParams vpicScoreContentParams = new LinearLayout.LayoutParams((int)(980*sif.width/1080) , (int)(70*sif.real_height/1920) );
		vpicScoreContent.setLayoutParams( vpicScoreContentParams );
		vpicScoreContent.setStarNum( 0 );
		vpicScoreContent.setScoreMan("         ");
		bkLay.addView( vpicScoreContent );
		vpicScoreButtom = new ViewPointInfoCellScoreButtom( sif.context );
		LinearLayout.LayoutParams vpicScoreButtomParams = new LinearLayout.LayoutParams((int)(980*sif.width/1080) , (int)(200*sif.real_height/1920) );
		vpicScoreButtom.setLayoutParams( vpicScoreButtomParams );
		bkLay.addView( vpicScoreButtom );
		POIScoreUtil poiSU = new POIScoreUtil(sif.context);
		// The response is read as Success, Status, StatisticData (Count, Average) and
		// LastScoreData (Name, Score, Remark, PostTime). If Success is false, a parse error occurs
		// or the request fails, the placeholders stay and hasScore stays false.
		poiSU.getLastPOIScore(vp.id, new PostFormProxy() {
			
			@Override
			public void PostSuccess(String message) {
				try {
					JSONObject jb = new JSONObject( message );
					boolean success = jb.optBoolean("Success");
					if (success) {
						int status = jb.optInt("Status");
						if (status == 1) {
							hasScore = true;
							JSONObject totalScore = new JSONObject();
							totalScore = jb.getJSONObject("StatisticData");
							totalCount = totalScore.optInt("Count");
							scoreAVG = totalScore.optInt("Average");
							vpicScoreTop.setStarNum( scoreAVG );
							vpicScoreTop.setNumScoreTextLay(totalCount+"");
							vpicScoreTop.setHasScore(hasScore);
							
							JSONObject ScoreData = new JSONObject();
							ScoreData = jb.getJSONObject("LastScoreData");
							scoreObj.Name = ScoreData.optString("Name");
							scoreObj.Score = ScoreData.optInt("Score");
							scoreObj.Remark = ScoreData.optString("Remark");
							scoreObj.PostTime = ScoreData.optString("PostTime");
							vpicScoreContent.setStarNum( scoreObj.Score );
							vpicScoreContent.setScoreMan(scoreObj.Name);
							vpicScoreContent.setScoreContent(scoreObj.Remark);
							vpicScoreContent.setHasScore(hasScore);
							vpicScoreButtom.setHasScore(hasScore);
							// With a score present, the content cell grows from 70 to 200
							// reference units to fit the remark; the taller score bands in the tap
							// handler match this.
							LinearLayout.LayoutParams scoreContentParams = new LinearLayout.LayoutParams((int)(980*sif.width/1080) , (int)(200*sif.real_height/1920) );
							vpicScoreContent.setLayoutParams( scoreContentParams );
						} else {
							hasScore = false;
							vpicScoreContent.setHasScore(hasScore);
							vpicScoreTop.setHasScore(hasScore);
				        	vpicScoreContent.setScoreContent( sif.context.getString(R.string.score_no_any_score) );
				        	vpicScoreButtom.setHasScore(hasScore);
						}
					} 
				} catch (JSONException e) {
					Log.d(TAG, "取得評價失敗 JSONException : " + e.getMessage());
				} catch (Exception e) {
					Log.d(TAG, "取得評價失敗 Exception : " + e.getMessage());
				}
			}
			
			@Override
			public void PostFailed(Exception error) {
				Log.d(TAG, "取得評價失敗 :" + error.getMessage());
			}
		});
		//---=== near ===---
		vpicnt = new ViewPointInfoCellNearTop(sif.context);
		LinearLayout.LayoutParams vpicntParams = new LinearLayout.LayoutParams((int)(980*sif.width/1080) , (int)(240*sif.real_height/1920) );
		vpicntParams.setMargins(0, (int)(50*sif.real_height/1920), 0, 0);
		vpicnt.setLayoutParams( vpicntParams );
		vpicnt.setOnBtnClickListener(infoCellNearTopBtnClick);
		bkLay.addView( vpicnt );
		// The list sits inside the scroll view at a fixed 780-unit height. Its divider reuses the
		// blank background drawable to put 40 units between items.
		list = new ViewPointInfoListView(sif.context);
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams((int)(980*sif.width/1080) , (int)(780*sif.real_height/1920) );
		list.setLayoutParams( listParams );
		list.setBackgroundResource(R.drawable.bg_near_content_blank);
		bkLay.addView( list );
		list.setDivider(getResources().getDrawable(R.drawable.bg_near_content_blank));
		list.setDividerHeight( (int)(40*sif.real_height/1920) );
		list.setVerticalScrollBarEnabled(false);
		// Shared by reference with the adapter; the search callback clears and refills it, and
		// getViewPointInNear indexes it.
		datas = new ArrayList<ViewPoint>();
		viewPointInfoSearchAdapter = new ViewPointInfoSearchAdapter(sif.context, datas);
		list.setAdapter( viewPointInfoSearchAdapter );
		viewPointInfoSearchAdapter.notifyDataSetChanged();
		ImageView nearBottom = new ImageView(sif.context);
		LinearLayout.LayoutParams nearBottomParams = new LinearLayout.LayoutParams((int)(980*sif.width/1080) , (int)(40*sif.real_height/1920) );
		nearBottomParams.setMargins(0, 0, 0, (int)(50*sif.real_height/1920));
		nearBottom.setLayoutParams( nearBottomParams );
		nearBottom.setBackgroundResource(R.drawable.bg_near_bottom);
		bkLay.addView( nearBottom );
		//---=== scroll ===---
		bkScroll = new ViewPointInfoScrollView(sif.context);
		LinearLayout.LayoutParams bkScrollParams = new LinearLayout.LayoutParams((int)sif.width , LinearLayout.LayoutParams.MATCH_PARENT );
		bkScroll.setLayoutParams( bkScrollParams );
		bkScroll.addView(bkLay);
		this.addView(bkScroll);
		bkScroll.setOnScrollViewGesture( scrollViewGesture );
		//---=== network ===---
		list.setLoading(true);
		SearchUtil su = new SearchUtil(sif.context);
		// The first search is always for scenes at the base radius. meterType is set to match, so
		// widening retries keep that category.
		suPostJson = su.searchAllWithPos("http://poi-service.example/TKLike/API/POI/Search.ashx",searchViewPointProxy, "Scene", vp.lontitude, vp.latitude, meter);
		meterType = MeterType.scene;
		cityObject = new CityTravelListObject();
		// Nothing is done with a successful save; a failure is only logged.
		su.SaveSearchLog(vp.id,new PostFormProxy() {
			
			@Override
			public void PostSuccess(String message) {
			}
			
			@Override
			public void PostFailed(Exception error) {
				Log.d(TAG, "save search log error : "+error);
			}
		});
	}
	/**
	 * A new dialog is built on every call, dimmed to 0.5. Its OK and CANCEL buttons go to
	 * onDialogClickListener.
	 */
	public void showFavoriteDialog(String title,String comment){
		favoriteDialog = new Dialog(sif.context , R.style.TransCustomDialog );
        LinearLayout bk = new LinearLayout( sif.context );
        bk.setGravity( Gravity.CENTER );
        FavoriteDialogView view = new FavoriteDialogView(sif.context);
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams( (int)(700*sif.width/1080) , (int)(460*sif.real_height/1920) );
        view.setLayoutParams( viewParams );
        bk.addView( view );
        view.setTitle(title);
        view.setComment(comment);
        view.setOnDialogClickListener( onDialogClickListener );
        favoriteDialog.setContentView( bk );
        WindowManager.LayoutParams lp = favoriteDialog.getWindow().getAttributes();
		lp.dimAmount=0.5f;
        favoriteDialog.getWindow().setAttributes(lp);
        favoriteDialog.show();
	}
	/**
	 * cancel(false) does not interrupt a request that is already running, so its callback can
	 * still arrive.
	 */
	public void cleanAsync(){
		if ( suPostJson != null) {
			suPostJson.cancel( false );
		}
	}
	public void setViewPointInfoCellClickListener( ViewPointInfoCellBoxButtom.OnBtnClickListener l ){
		
	}
	//---=== view point ===---
	public ViewPoint getViewPoint(){
		return vp;
	}
	public Bitmap getBitmap(){
		return vpc.getBitmap();
	}
	/**
	 * Shows a loading dialog that neither back nor an outside tap can close. It closes through
	 * dismissDialog or when a nearby search succeeds.
	 */
	public void showDialog(String title,String comment,final DialogProxy proxy){
		dialog = new Dialog(sif.context , R.style.TransCustomDialog );
		cttd = new LoadingDialogView(sif.context);
		RelativeLayout.LayoutParams cttdParams = new RelativeLayout.LayoutParams((int)(710*sif.width/1080) , (int)(480*sif.real_height/1920) );
		cttd.setLayoutParams( cttdParams );
		dialog.setContentView(cttd);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount=0.5f;
		lp.width = (int)(710*sif.width/1080);
		lp.height = (int)(480*sif.real_height/1920);
		dialog.getWindow().setAttributes(lp);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	public void dismissDialog(){
		if (dialog != null)
			dialog.dismiss();
	}
	/**
	 * Chooses add or remove wording from isFavor, with the point's name placed between the two
	 * string pieces.
	 */
	ViewPointCell.OnBtnClickListener onFavoriteClickListener = new ViewPointCell.OnBtnClickListener() {
		public void onClickFavorite() {
			if (!isFavor)
				showFavoriteDialog( getResources().getString(R.string.add_favorite) , getResources().getString(R.string.add)+vp.name+getResources().getString(R.string.ga) );
			else 
				showFavoriteDialog( getResources().getString(R.string.remove_favorite) , getResources().getString(R.string.delete)+vp.name+getResources().getString(R.string.ga) );
		}
	};
	FavoriteDialogView.OnDialogClickListener onDialogClickListener = new FavoriteDialogView.OnDialogClickListener() {
		public void onDialogClick(FavoriteDialogView.DialogType dt) {
			switch (dt) {
			case CANCEL:
				dismissFavoriteDialog();
				break;
			// Adding writes both the viewpoint row and the favorite row. Removing deletes the
			// favorite row but keeps the viewpoint row while a trip plan still refers to this
			// scene id. All three utilities share one DbHelper, which is closed afterwards.
			case OK:
				final DbHelper dbhelp = new DbHelper(sif.context);
				ViewPointDbUtil vpdu = new ViewPointDbUtil(sif.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
				FavoriteDbUtil fdu = new FavoriteDbUtil(sif.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
				FavoriteObject fo = new FavoriteObject();
				TabTripPlanDbUtil ttpdu = new TabTripPlanDbUtil(sif.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
				fo.sceneid = vp.id;
				if (!isFavor) {
					vpdu.writeToDb(vp);
					fdu.writeToDb(fo);
					isFavor = true;
				} else {
					boolean isTabExist = ttpdu.checkIsExistWithSceneId(vp.id);
					if (!isTabExist)
						vpdu.deleteToDbFromId(vp.id);
					fdu.deleteFromDbWithId(fo.sceneid);
					isFavor = false;
				}
				dbhelp.close();
				dismissFavoriteDialog();
				// The header icon is updated only after the database change has been made.
				vpc.setFavoriteMode(isFavor);
				break;

			default:
				break;
			}
		}
	};
	public void dismissFavoriteDialog(){
		if (favoriteDialog != null) {
			favoriteDialog.dismiss();
		}
	}
	/**
	 * Handles a response whose "Data" string is a JSON array of SearchJson. Each entry becomes a
	 * ViewPoint measured from the displayed point, and the displayed point itself is left out. The
	 * list is sorted nearest first, and a wider search may be started.
	 */
	PostJsonProxy searchViewPointProxy = new PostJsonProxy() {
		public void PostSuccessed(String message) {
			// Cleared first, so each response replaces the list rather than adding to it; a
			// wider-radius response carries the whole set inside the larger radius.
			datas.clear();
			try {
				JSONObject jb = new JSONObject(message);
				Gson gsonParser = new Gson();
				List<SearchJson> searchs = Arrays.asList( gsonParser.fromJson(jb.getString("Data") ,SearchJson[].class) );
				for (int i = 0; i < searchs.size(); i++) {
					// This local vp hides the field; the displayed point is reached through
					// ViewPointInfoLayout.this.vp.
					ViewPoint vp = new ViewPoint();
				vp.name = searchs.get(i).Name;
				vp.category = searchs.get(i).Category;
				vp.POIPhoto = searchs.get(i).POIPhoto;
				vp.Tel = searchs.get(i).Tel == null ? "" : searchs.get(i).Tel.replace("-", "");
				vp.POIThumb = searchs.get(i).POIThumb;
				vp.temp = -999;
				vp.ZipCode = searchs.get(i).ZipCode;
				vp.address = searchs.get(i).Address;
				vp.BusinessHours = searchs.get(i).BusinessHours;
				vp.Cost = searchs.get(i).Cost;
				vp.TrafficInfo = searchs.get(i).TrafficInfo;
				vp.id = searchs.get(i).ID;
				vp.TourLevel = searchs.get(i).TourLevel;
				// Distance is computed from the result's coordinates and the displayed point's
				// coordinates.
				vp.dis = (float) MapDistanceUtil
						.DistanceOfTwoPoints(searchs.get(i).Latitude, searchs.get(i).Longitude,
								ViewPointInfoLayout.this.vp.latitude, ViewPointInfoLayout.this.vp.lontitude);
				vp.latitude = searchs.get(i).Latitude;
				vp.lontitude = searchs.get(i).Longitude;
				vp.description = searchs.get(i).Description;
				// Minutes are distance / 50 for walking and distance / 500 by car, cut to an int.
				// A distance of 4000 gives walk 80, shown as "1h20min", and car 8, shown as
				// "8min". A distance of 20 gives 0, shown as "1min". Exactly 60 stays "60min"
				// because the hour form needs more than 60.
				int walktime = (int) (vp.dis / 50.0f);
				int cartime = (int) (vp.dis / 500.0f);
				if (walktime > 60) {
					vp.walktime = (walktime / 60) + "h" + (walktime % 60) + "min";
				} else {
					vp.walktime = walktime + "min";
					if (walktime < 1) {
						vp.walktime = "1min";
					}
				}

				if (cartime > 60) {
					vp.cartime = (cartime / 60) + "h" + (cartime % 60) + "min";
				} else {
					vp.cartime = cartime + "min";
					if (cartime < 1) {
						vp.cartime = "1min";
					}
				}
				// The displayed point is left out by id, so each result's id must be non-null.
				if (!vp.id.equals(ViewPointInfoLayout.this.vp.id))
					datas.add(vp);
				}
				// Ascending by distance, so list position 0 is the nearest place.
				Collections.sort(datas, new Comparator<ViewPoint>() {
					@Override
					public int compare(ViewPoint lhs, ViewPoint rhs) {
						return Float.compare(lhs.dis, rhs.dis);
					}
				});
				// The scroll offset is saved and restored around the adapter refresh so the new
				// list does not move the page.
				int x = bkScroll.getScrollX();
				int y = bkScroll.getScrollY();
				viewPointInfoSearchAdapter.refresh(datas);
				bkScroll.scrollTo(x, y);
				if (dialog != null) {
					dialog.dismiss();
				}
				lockBtn = false;
				// An empty result leaves the loading indicator on while the wider searches run.
				if (datas != null && datas.size() > 0)
					list.setLoading(false);
				Log.e(TAG, "finish search : "+meterType);
				Log.e(TAG, "finish search data size : "+datas.size());
				// too few results: search again with a wider radius, up to the 2000 km that the
				// app's whole-island searches use
				if (datas.size() < 20 && meter + meterN * meterDis < 2000000) {
					SearchUtil su = new SearchUtil(sif.context);
					meterN++;
					// Here vp is the field again, since the loop variable is out of scope, so the
					// retry is centred on the displayed point.
					switch (ViewPointInfoLayout.this.meterType) {
					case scene:
						suPostJson = su.searchAllWithPos("http://poi-service.example/TKLike/API/POI/Search.ashx" , searchViewPointProxy , "Scene" , vp.lontitude, vp.latitude , meter+meterN*meterDis);
						break;
					case restaurant:
						suPostJson = su.searchAllWithPos("http://poi-service.example/TKLike/API/POI/Search.ashx" , searchViewPointProxy , "Restaurant" , vp.lontitude, vp.latitude , meter+meterN*meterDis);

						break;
					case inn:
						suPostJson = su.searchAllWithPos("http://poi-service.example/TKLike/API/POI/Search.ashx" , searchViewPointProxy , "Inn" , vp.lontitude, vp.latitude , meter+meterN*meterDis);
						break;
					default:
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				lockBtn = false;
			} catch (Exception e) {
				e.printStackTrace();
				lockBtn = false;
			}
		}
		public void PostFailed(Exception error) {

		}
	};
	/**
	 * The values the tap handler reports through OnBtnClickListener.
	 */
	public static enum ClickType{
		Map ,
		Tele,
		Share,
		MoreScoreInfo,
		GiveScore
	}
	//---=== click infocellneartop ===---
	ViewPointInfoCellNearTop.OnBtnClickListener infoCellNearTopBtnClick = new ViewPointInfoCellNearTop.OnBtnClickListener() {
		public void onClick(ViewPointInfoCellNearTop.ClickType clickType) {
			// meterN is reset so a new category starts at the base radius. The previous request is
			// detached and cancelled before a new one starts, so its response cannot fill the list
			// for the wrong category.
			if (!lockBtn) {
				meterN = 0;
				if ( suPostJson != null ) {
					suPostJson.removeProxy();
					suPostJson.cancel( true );
				}
				switch (clickType) {
				case Viewpoint:
					// Selecting the category already shown starts no new search.
					if (vpicnt.getTypeNow() != ViewPointInfoCellNearTop.ClickType.Viewpoint) {
						vpicnt.setViewPoint();
						datas.clear();
						viewPointInfoSearchAdapter.refresh(datas);
						list.setLoading(true);
						SearchUtil su = new SearchUtil(sif.context);
						suPostJson = su.searchAllWithPos("http://poi-service.example/TKLike/API/POI/Search.ashx",searchViewPointProxy, "Scene", vp.lontitude, vp.latitude, meter);
						meterType = MeterType.scene;
					}
					break;
				case Eat:
					if (vpicnt.getTypeNow() != ViewPointInfoCellNearTop.ClickType.Eat) {
						vpicnt.setRestaurant();
						datas.clear();
						viewPointInfoSearchAdapter.refresh(datas);
						list.setLoading(true);
						SearchUtil su = new SearchUtil(sif.context);
						suPostJson = su.searchAllWithPos("http://poi-service.example/TKLike/API/POI/Search.ashx",searchViewPointProxy, "Restaurant", vp.lontitude, vp.latitude, meter);
						meterType = MeterType.restaurant;
					}
					break;
				case Res:
					if (vpicnt.getTypeNow() != ViewPointInfoCellNearTop.ClickType.Res) {
						vpicnt.setHotel();
						datas.clear();
						viewPointInfoSearchAdapter.refresh(datas);
						list.setLoading(true);
						SearchUtil su = new SearchUtil(sif.context);
						suPostJson = su.searchAllWithPos("http://poi-service.example/TKLike/API/POI/Search.ashx",searchViewPointProxy, "Inn", vp.lontitude, vp.latitude, meter);
						meterType = MeterType.inn;
					}
					break;
				default:
					break;
				}
			}
		}
	};
	ViewPointInfoScrollView.OnScrollViewGesture scrollViewGesture = new ViewPointInfoScrollView.OnScrollViewGesture() {
		public void onSingleTapUp(MotionEvent e) {
			// The tap is moved into content coordinates by adding the scroll offset. It is then
			// tested against reference-layout bands in order, and the first match returns.
			float scrolly = bkScroll.getScrollY();
			Log.e(TAG, "scroll y : " + scrolly);
			float x = e.getX();
			float y = e.getY();
			y += scrolly;
			// top area
			boolean isTouchXContent = false;
			if (x > (int) (50 * sif.width / 1080)
					&& x < (int) (1030 * sif.width / 1080))
				isTouchXContent = true;
			// Bottom edge of the description box: 150 units plus the text height when it is open,
			// 610 units when it is closed (610 px on a 1920-tall screen).
			int contentHeight = 0;
			if (vpicbc.getIsOpen()) {
				contentHeight = (int) (150 * sif.real_height / 1920)
						+ vpicbc.getTextHeight();
			} else {
				contentHeight = (int) (610 * sif.real_height / 1920);
			}
			boolean isTouchYContent = false;
			if (y > (int) (150 * sif.real_height / 1920)
					&& y < contentHeight)
				isTouchYContent = true;
			// A tap inside the description box toggles it open or closed and goes no further.
			if (isTouchXContent && isTouchYContent) {
				Log.e(TAG, "is open or close content");
				vpicbc.openOrCloseText();
				return;
			}
			// 地圖
			boolean isTouchMapX = false;
			if (x > (int) (50 * sif.width / 1080)
					&& x < (int) (377 * sif.width / 1080))
				isTouchMapX = true;
			boolean isTouchMapY = false;
			if (y > contentHeight
					&& y < contentHeight
							+ (int) (160 * sif.real_height / 1920))
				isTouchMapY = true;
			if (isTouchMapX && isTouchMapY) {
				if (OnBtnClickListener != null) {
					Log.e(TAG, "is open map");
					OnBtnClickListener.onBtnClick(ClickType.Map);
				}
				return;
			}
			// 電話
			boolean isTouchTeleX = false;
			if (x > (int) (377 * sif.width / 1080)
					&& x < (int) (704 * sif.width / 1080))
				isTouchTeleX = true;
			boolean isTouchTeleY = false;
			if (y > contentHeight
					&& y < contentHeight
							+ (int) (160 * sif.real_height / 1920))
				isTouchTeleY = true;
			if (isTouchTeleX && isTouchTeleY) {
				if (OnBtnClickListener != null) {
					Log.e(TAG, "is open tele");
					OnBtnClickListener.onBtnClick(ClickType.Tele);
				}
				return;
			}
			// 分享
			boolean isTouchShareX = false;
			if (x > (int) (704 * sif.width / 1080)
					&& x < (int) (1031 * sif.width / 1080))
				isTouchShareX = true;
			boolean isTouchShareY = false;
			if (y > contentHeight
					&& y < contentHeight
							+ (int) (160 * sif.real_height / 1920))
				isTouchShareY = true;
			if (isTouchShareX && isTouchShareY) {
				if (OnBtnClickListener != null) {
					Log.e(TAG, "is open map");
					OnBtnClickListener.onBtnClick(ClickType.Share);
				}
				return;
			}
			// Score bands are measured from contentHeight. With a score, the content runs from
			// +320 to +520 and the buttons from +520 to +720; without one, the content ends at
			// +390 and the buttons at +590. A closed box on a 1920-tall screen puts the score
			// content at 930 to 1130.
			int scoreTopHight = (int) (320 * sif.real_height / 1920);
			int scoreContentHight = 0;
			int scoreBtnHight = 0;
			if (hasScore) {
				scoreContentHight = (int) (520 * sif.real_height / 1920);
				scoreBtnHight = (int) (720 * sif.real_height / 1920);
			} else {
				scoreContentHight = (int) (390 * sif.real_height / 1920);
				scoreBtnHight = (int) (590 * sif.real_height / 1920);
			}
			// 更多評論內容
			boolean isTouchMoreScoreInfoByContentX = false;
			if (x > (int) (50 * sif.width / 1080)
					&& x < (int) (1030 * sif.width / 1080))
				isTouchMoreScoreInfoByContentX = true;
			boolean isTouchMoreScoreInfoByContentY = false;
			if (y > contentHeight + scoreTopHight
					&& y < contentHeight + scoreContentHight)
				isTouchMoreScoreInfoByContentY = true;
			// A tap on the score content asks for more reviews when a score exists, otherwise for
			// giving a score.
			if (isTouchMoreScoreInfoByContentX
					&& isTouchMoreScoreInfoByContentY) {
				if (OnBtnClickListener != null) {
					Log.e(TAG, "is open more score info");
					if (hasScore)
						OnBtnClickListener.onBtnClick(ClickType.MoreScoreInfo);
					else
						OnBtnClickListener.onBtnClick(ClickType.GiveScore);
				}
				return;
			}
			// 更多評論
			boolean isTouchMoreScoreInfoX = false;
			// The left button half (50 to 540) behaves like the content band; the right half (540
			// to 1030) always reports GiveScore.
			if (x > (int) (50 * sif.width / 1080)
					&& x < (int) (540 * sif.width / 1080))
				isTouchMoreScoreInfoX = true;
			boolean isTouchMoreScoreInfoY = false;
			if (y > contentHeight + scoreContentHight
					&& y < contentHeight + scoreBtnHight)
				isTouchMoreScoreInfoY = true;
			if (isTouchMoreScoreInfoX && isTouchMoreScoreInfoY) {
				if (OnBtnClickListener != null) {
					Log.e(TAG, "is open more score info");
					if (hasScore)
						OnBtnClickListener.onBtnClick(ClickType.MoreScoreInfo);
					else
						OnBtnClickListener.onBtnClick(ClickType.GiveScore);
				}
				return;
			}
			// 留下評價
			boolean isTouchGiveScoreX = false;
			if (x > (int) (540 * sif.width / 1080)
					&& x < (int) (1030 * sif.width / 1080))
				isTouchGiveScoreX = true;
			boolean isTouchGiveScoreY = false;
			if (y > contentHeight + scoreContentHight
					&& y < contentHeight + scoreBtnHight)
				isTouchGiveScoreY = true;
			if (isTouchGiveScoreX && isTouchGiveScoreY) {
				if (OnBtnClickListener != null) {
					Log.e(TAG, "is open give score");
					OnBtnClickListener.onBtnClick(ClickType.GiveScore);
				}
				return;
			}

		}
		
	};
	/**
	 * Receives the taps that the scroll gesture handler maps to a ClickType.
	 */
	public static interface OnBtnClickListener {
		public void onBtnClick(ClickType clickType);
	}

	public interface DialogProxy {
		void onDialogClick();
	}

	/**
	 * The field has the same name as the interface; while it is null, taps in the button bands are
	 * used up without a report.
	 */
	OnBtnClickListener OnBtnClickListener;
	boolean comeFromTabTripPlan = false;
	boolean comeFromViewPoint = false;
	boolean comeFromHotel = false;
	boolean comeFromRestaurant = false;
	boolean comeFromFavorite = false;
	boolean comeFromSearch = false;
	boolean comFromGift = false;
	boolean comFromCityTravelInfo = false;
	boolean comeFromSupTripInfo = false;
	boolean comFromShare = false;

	public void setOnBtnClickListener(OnBtnClickListener l) {
		OnBtnClickListener = l;
	}

	/**
	 * Sets the flag and both objects together; getDay and getTabTripListObject return these only
	 * while the flag is true.
	 */
	public void setTabTipPlanData(TabTripDayObject day, TabTripListObject ttlo) {
		comeFromTabTripPlan = true;
		this.ttlo = ttlo;
		this.day = day;
	}

	public boolean isComFromTabTripPlan() {
		return comeFromTabTripPlan;
	}
	public boolean isComeFromViewPoint() {
		return comeFromViewPoint;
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

	public boolean isComeFromSearch() {
		return comeFromSearch;
	}

	public boolean isComeFromGiftList() {
		return comFromGift;
	}

	public boolean isComeFromCityTravelInfo() {
		return comFromCityTravelInfo;
	}

	public boolean isComeFromSupTripInfo() {
		return comeFromSupTripInfo;
	}

	public void setComeFromFavorite() {
		Log.e(TAG, "is Come From Favorite");
		comeFromFavorite = true;
	}

	public void setComeFromSearch() {
		Log.e(TAG, "is Come From Search");
		comeFromSearch = true;
	}

	public void setComeFromViewPoint() {
		comeFromViewPoint = true;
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

	/**
	 * Also switches the header cell, so it must be called after construction, once initView has
	 * created vpc.
	 */
	public void setComeFromSupTripInfo(SuggestTripObj supTripObj, int day) {
		comeFromSupTripInfo = true;
		vpc.setComeFromSupTripInfo();
		this.subTrip = supTripObj;
		subTripCurrentDay = day;
	}

	public SuggestTripObj getSupTripObj() {
		return subTrip;
	}

	public int getSupTripCurrentDay() {
		return subTripCurrentDay;
	}

	public void setComeFromGiftList() {
		comFromGift = true;
	}

	/**
	 * Like setComeFromSupTripInfo, this changes vpc and works only after construction.
	 */
	public void setComeFromCityTravelInfo() {
		comFromCityTravelInfo = true;
		vpc.setComeFromCityTravelInfo();
	}

	public void setSelectCityInfoObj(CityTravelListObject cityObject) {
		this.cityObject = cityObject;
	}

	public boolean isComeFromShare() {
		return comFromShare;
	}

	public void setComeFromShare() {
		this.comFromShare = true;
	}

	public CityTravelListObject getSelectCityInfoObj() {
		return cityObject;
	}

	public TabTripListObject getTabTripListObject() {
		// Returns null unless the tab-trip flag is set. setComeFromTabTripPlan sets the flag
		// without objects, leaving whatever was stored, which is null by default.
		return comeFromTabTripPlan ? ttlo : null;
	}

	public TabTripDayObject getDay() {
		return comeFromTabTripPlan ? day : null;
	}

	public void setOnNearClickListener(AdapterView.OnItemClickListener l) {
		// A clicked position can be passed to getViewPointInNear, since the adapter is refreshed
		// with datas itself.
		list.setOnItemClickListener(l);
	}

	public ViewPoint getViewPointInNear(int position) {
		// Positions are valid only for the current contents; a category change or new response
		// clears datas.
		return datas.get(position);
	}
	public boolean getHasScore(){
		return hasScore;
	}
	//---=== location ===---
	@Override
	public void getPosition(Location locat) {
			// Called back as the LocationProxy; the fix is stored, then the bounds test limits it
			// to longitude 114 to 124 and latitude 10 to 26.
			lonNow = locat.getLongitude();
			latNow = locat.getLatitude();
			// outside the supported area: fall back to a default position
			if (lonNow > 124
					|| lonNow < 114
					|| latNow > 26
					|| latNow < 10) {
				lonNow = 121.517076;
				latNow = 25.048206;
			}
	}
}
