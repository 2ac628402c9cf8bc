/*
 * Shows one point of interest in a header at the top, with a list of nearby users below it. The
 * constructor reads cached weather for the point's zip code from a local database and maps the
 * numeric weather type to one of three kinds. It then fills a header cell with the picture,
 * weather, name, distance, travel times and a walk type, and queues the point's first photo. Next
 * it opens a loading dialog the user cannot cancel and requests users around the point's
 * coordinates. The callback appends every returned user except the current one to the adapter's
 * list, refreshes the list and dismisses the dialog.
 */
package com.midadex.tailike.layout;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.TKLikeApplication;
import com.midadex.tailike.cell.ViewPointCell;
import com.midadex.tailike.cell.object.SameCountry;
import com.midadex.tailike.cell.object.ViewPoint;
import com.midadex.tailike.dialog.LoadingDialogView;
import com.midadex.tailike.enums.WalkType;
import com.midadex.tailike.enums.WeatherType;
import com.midadex.tailike.layout.adapter.SameCountryAdapter;
import com.google.gson.Gson;

import dbhelper.DbHelper;
import dbhelper.dbobject.WeatherDbObject;
import dbhelper.dbutil.WeatherDbUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import util.ImageLoader;
import util.SignalrPostUtil;
import util.WeatherComUtil;

public class SameCountryInfoLayout extends RelativeLayout {
	
	String TAG = "SameCountryInfoLayout";
	
	/**
	 * init overwrites this point's temp and weatherType from the weather cache, so getViewPoint
	 * returns those updated values.
	 */
	ViewPoint vp;
	ScreenInfoUtil sif;
	ViewPointCell vpc;
	ListView searchList;

	Dialog dialog;
	LoadingDialogView cttd;

	/**
	 * Backing list of the adapter, appended to in place by the request callback.
	 */
	ArrayList<SameCountry> datas;
	SameCountryAdapter sameCountryAdapter;
	/**
	 * Default picture, set as the header background before any photo task is queued.
	 */
	Bitmap back;
	/**
	 * Inflated from a layout, the view is given no point, so it starts from a blank one.
	 */
	public SameCountryInfoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.sif = new ScreenInfoUtil(context);
		this.vp = new ViewPoint();
		this.back = BitmapFactory
				.decodeResource(
						sif.context.getResources(),
						R.drawable.pic_default_attractions);
		this.init(context);
	}

	/**
	 * init reads ZipCode, category, TourLevel, POIPhoto and the coordinates from this point;
	 * POIPhoto must be non-null because its size is checked.
	 */
	public SameCountryInfoLayout(Context context,ViewPoint vp) {
		super(context);
		this.sif = new ScreenInfoUtil(context);
		this.vp = vp;
		this.back = BitmapFactory
				.decodeResource(
						sif.context.getResources(),
						R.drawable.pic_default_attractions);
		this.init(context);
	}
	
	/*
	 * get same country
	 */
	
	private void init(Context context) {
		this.setBackgroundColor(Color.WHITE);

		new WeatherDbObject();
		DbHelper db = new DbHelper(sif.context);
		WeatherDbUtil wdu = new WeatherDbUtil(sif.context,
				db.getWritableDatabase(), db.getReadableDatabase());
		// A missing or non-numeric ZipCode keeps the default; for example "abc" makes parseInt
		// throw, and 100 is used.
		int zipcode = 100;
		try {
			zipcode = Integer.parseInt(vp.ZipCode);
		} catch (Exception e) {

		}
		WeatherDbObject wdo = wdu
				.searchWeather(WeatherComUtil.compareCityWithZipCode(zipcode));
		vp.temp = wdo.weatherC;
		// Types below 12 become Cloud, 12 through 36 become Raining, and 37 or above become Sunny;
		// for example 20 gives Raining and 40 gives Sunny.
		if (wdo.weatherType < 12) {
			vp.weatherType = WeatherType.Cloud;
		} else if (wdo.weatherType >= 12 && wdo.weatherType < 37) {
			vp.weatherType = WeatherType.Raining;
		} else {
			vp.weatherType = WeatherType.Sunny;
		}
		// The database is closed once the lookup is done; only values already copied into vp are
		// used after this.
		db.close();
		Log.e(TAG, "vp lat : " + vp.latitude + " lon : " + vp.lontitude);
		
		
		vpc = new ViewPointCell(context);
		//放大縮小 
		LayoutParams rrl = new LayoutParams(
				(int) (sif.width),
				(int) (((double) 480 / 1920 * sif.real_height)));
		rrl.setMargins(0, 0, 0, 0);
		vpc.setLayoutParams(rrl);
		this.addView(vpc);
		
		vpc.setBackgroundBitmap(back);
		vpc.setWeather(vp.temp);
		vpc.setName(vp.name);
		vpc.setDis(vp.dis);
		vpc.setWalkTime(vp.walktime);
		vpc.setTaxiTime(vp.cartime);
		//分辨是什麼類型
		if (!"Scene".equals(vp.category)) {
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
		
		vpc.postInvalidate();
		ImageLoader im = ImageLoader.getInstance(sif.context);
		// Only the first photo is requested, sized to the header's width and height.
		if (vp.POIPhoto.size() > 0) {
			im.addTask(vp.POIPhoto.get(0),
					vpc, (int) sif.width,
					(int) (((double)480 / 1920 * sif.real_height)));
		}		
		
		searchList = new ListView(context);
		// 放大縮小
		LayoutParams rrl1 = new LayoutParams(
				(int) (sif.width),
				(int) ((1290 * (double) sif.real_height / 1920) 
						- sif.getStatusBarHeight()));
		// The list starts just below the header. On a 1920-pixel screen with a 60-pixel status
		// bar, it starts at 480 and is 1230 pixels tall.
		rrl1.setMargins(0, (int) (((double) 480 / 1920 * sif.real_height)), 0,
				0);
		searchList.setLayoutParams(rrl1);
		this.addView(searchList);
		
		datas = new ArrayList<SameCountry>();
		sameCountryAdapter = new SameCountryAdapter(context, datas);
		searchList.setAdapter(sameCountryAdapter);
		
		// The blocking loading dialog opens before the request. Every path in the callback
		// dismisses it.
		this.showDialog("", "", null);
		//get same country
		SignalrPostUtil spu = new SignalrPostUtil(context);
		// The coordinates are turned into strings by concatenating them with an empty string.
		spu.getUserByRange(vp.latitude + "", vp.lontitude + "", "20000", "1440", 
				new PostFormProxy() {
					
					@Override
					public void PostSuccess(String response) {
						Log.e(TAG, "get same country user success : " + response);
						try {
							JSONObject jb = new JSONObject(response);
							// optBoolean gives false when Success is missing, so the list stays
							// empty but the dialog is still dismissed below.
							if (jb.optBoolean("Success")) {
								Gson gson = new Gson();
								List<SameCountry> list = Arrays.asList((SameCountry[]) gson.fromJson(jb.getString("Data"), SameCountry[].class));
								sif.context.getSharedPreferences("tokenPreference", Context.MODE_PRIVATE).getString("account", "");
								for (SameCountry sc : list) {
									// Users whose Id equals the current user's id are left out; a
									// user with a null Id is kept, since equals returns false.
									String id = TKLikeApplication.getInstance().getUserid();
									if (!id.equals(sc.Id)) {
										datas.add(sc);
									}
									
								}
								// One refresh after all users have been appended.
								sameCountryAdapter.notifyDataSetChanged();
							}
							if (dialog != null)
								dialog.dismiss();
						} catch (JSONException e1) {
							// For a reply that is not valid JSON, the error is logged and the
							// dialog closed, and the list stays empty.
							e1.printStackTrace();
							if (dialog != null)
								dialog.dismiss();
						}
					}
					
					@Override
					public void PostFailed(Exception error) {
						// A failed request only closes the dialog, leaving an empty list.
						if (dialog != null)
							dialog.dismiss();
					}
				});

	}
	
	/**
	 * Unlike getListObject, an out-of-range position throws here instead of returning null.
	 */
	public SameCountry getSameCountry(int position) {
		return datas.get(position);
	}
	
	public ViewPoint getViewPoint() {
		return vp;
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		searchList.setOnItemClickListener(l);
	}
	public void showDialog(String title, String comment, final DialogProxy
			dialogProxy) {
		// Each call builds a new dialog and replaces the field, so dismissDialog and the callback
		// close only the most recent one.
		dialog = new Dialog(sif.context, R.style.TransCustomDialog);
		cttd = new LoadingDialogView(sif.context);
		LayoutParams gl = new LayoutParams(
				(int) (710 * (double) sif.width / 1080),
				(int) (sif.real_height * (double) 480 / 1920));
		cttd.setLayoutParams(gl);

		dialog.setContentView(cttd);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		// On a 1080x1920 screen the window is 710x480, matching the content view's size.
		lp.width = (int) (710 * (double) sif.width / 1080);
		lp.height = (int) (sif.real_height * (double) 480 / 1920);
		dialog.getWindow().setAttributes(lp);
		// Neither back nor an outside touch closes it, so it stays open until dismiss is called.
		dialog.setCancelable(false);

		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}
	public void dismissDialog() {
		// Does nothing if no dialog has been shown.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public interface DialogProxy {
		public void onDialogClick();
	}
}
