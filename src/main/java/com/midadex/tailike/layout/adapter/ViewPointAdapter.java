/*
 * Binds view points to full-width ViewPointCell rows with weather, name, walking and driving
 * times, distance and a walk type, over a shared background picture. The background is decoded
 * once in the constructor. It is set on every row before the row's first photo, if there is one,
 * is handed to ImageLoader. setComeFromShoppingLayout affects only cells created after it is
 * called.
 */
package com.midadex.tailike.layout.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.ViewPointCell;
import com.midadex.tailike.cell.object.ViewPoint;
import com.midadex.tailike.enums.WalkType;

import java.util.ArrayList;

import util.ImageLoader;

public class ViewPointAdapter extends BaseAdapter {
 
	String TAG = ViewPointAdapter.class.getName();
	ScreenInfoUtil screenInfo;
	
	ArrayList<ViewPoint> viewpoints;
	/**
	 * Read only when a new cell is created; recycled cells keep the mode they were built with.
	 */
	boolean comFromShoppingLayout = false; 
	
	Bitmap back;
	
	public ViewPointAdapter(Context context , ArrayList<ViewPoint> viewp) {
		screenInfo = new ScreenInfoUtil(context);
		viewpoints = viewp;
		
		// Decoded with sampling against the full real width and 480/1920 of the real height, then
		// scaled to the exact row size. If that scaling runs out of memory, a toast is shown and
		// the sampled bitmap is kept.
		back = ZoomBitmapUtil.decodeSampledBitmapFromResource(this.screenInfo.context.getResources(),R.drawable.pic_default_attractions, (int)(this.screenInfo.real_width * 1080. / 1080.), (int)(this.screenInfo.real_height * 480. / 1920.));
		try {
			back = ZoomBitmapUtil.zoomBitmap(back, (int)screenInfo.width, (int)(this.screenInfo.real_height * 480. / 1920.));
		} catch (OutOfMemoryError e) {
			Toast.makeText(this.screenInfo.context, "out of memory in decode back", Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	public int getCount() {
		return viewpoints.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			ViewPointCell view = new ViewPointCell(screenInfo.context);
			
			if(comFromShoppingLayout == true){
				view.setComeFromShoppingLayout();
			}
			// Row height is 480/1920 of the real height, e.g. 480 pixels on a 1920-high screen,
			// 320 on 1280.
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams((int)screenInfo.width ,(int)(screenInfo.real_height * 480. / 1920.));
			view.setLayoutParams(layoutParams);
			convertView = view;
		}
		
		((ViewPointCell) convertView).setBackgroundBitmap(back);
		
		((ViewPointCell) convertView).setWeather(viewpoints.get(position).temp);
		((ViewPointCell) convertView).setName(viewpoints.get(position).name);
		((ViewPointCell) convertView).setWalkTime(viewpoints.get(position).walktime);
		((ViewPointCell) convertView).setTaxiTime(viewpoints.get(position).cartime);
		((ViewPointCell) convertView).setDis(viewpoints.get(position).dis);
		
		((ViewPointCell) convertView).setWeatherType(viewpoints.get(position).weatherType);
		((ViewPointCell) convertView).setWalkType(WalkType.None);
		// TourLevel is a numeric string: "0" to "3" map to None, City, Luxy and Outside. Other
		// numbers log and fall back to None. A value that fails to parse, including null, lands in
		// the catch and also gives None.
		try{
			
			switch(Integer.parseInt(viewpoints.get(position).TourLevel)){
				case 0 : ((ViewPointCell) convertView).setWalkType(WalkType.None); break;
				case 1 : ((ViewPointCell) convertView).setWalkType(WalkType.City); break;
				case 2 : ((ViewPointCell) convertView).setWalkType(WalkType.Luxy); break;
				case 3 : ((ViewPointCell) convertView).setWalkType(WalkType.Outside); break;
				default : {
					Log.e(TAG,"walktype null");
					((ViewPointCell) convertView).setWalkType(WalkType.None); 
				}
			}
			
		}catch(Exception e){
			((ViewPointCell) convertView).setWalkType(WalkType.None);
		}
			
		ImageLoader im = ImageLoader.getInstance(screenInfo.context);
		
		// Only the first photo is used. The tag holds its URL, or null when there is none, so a
		// reused row does not keep the previous item's URL.
		if(viewpoints.get(position).POIPhoto.size() > 0){
			convertView.setTag(viewpoints.get(position).POIPhoto.get(0));
			im.addTask(viewpoints.get(position).POIPhoto.get(0), convertView ,(int)screenInfo.width, (int)(screenInfo.real_height * (480.) / 1920.));
		}else{
			convertView.setTag(null);
		}
		
		return convertView;
	}
	
	public void setComeFromShoppingLayout(){
		comFromShoppingLayout = true;
	}

}
