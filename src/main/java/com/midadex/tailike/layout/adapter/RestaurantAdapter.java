/*
 * Turns a list of ViewPoint entries into full-width ViewPointCell cards a quarter of the real
 * screen height tall. The constructor builds one placeholder bitmap at that size, and it becomes
 * every card's background. getView then fills in weather, name, walk and taxi times, distance and
 * weather type, and sets the walk type to None. It also passes the entry's first POIPhoto item,
 * the cell and the card size to the shared ImageLoader.
 */
package com.midadex.tailike.layout.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.ViewPointCell;
import com.midadex.tailike.cell.object.ViewPoint;
import com.midadex.tailike.enums.WalkType;

import java.util.ArrayList;

import util.ImageLoader;

public class RestaurantAdapter extends BaseAdapter {
	ScreenInfoUtil screenInfo;
	ArrayList<ViewPoint> viewpoints;
	Bitmap back;
	public RestaurantAdapter(Context context,ArrayList<ViewPoint> viewp) {
		screenInfo=new ScreenInfoUtil(context);
		viewpoints=viewp;
		// 480/1920 of the real height is a quarter: 480 px on a 1920 px screen, 360 px on 1440.
		// The sampled decode gets near that size and zoomBitmap scales it to that size exactly.
		back=ZoomBitmapUtil.decodeSampledBitmapFromResource(screenInfo.context.getResources(), R.drawable.pic_default_attractions, 
				(int)screenInfo.width, (int)(screenInfo.real_height*480.0/1920.0));
		back=ZoomBitmapUtil.zoomBitmap(back, (int)screenInfo.width, (int)(screenInfo.real_height*480.0/1920.0));
		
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
		if(convertView==null)
		{
			ViewPointCell view=new ViewPointCell(screenInfo.context);
			AbsListView.LayoutParams abl=new AbsListView.LayoutParams((int)screenInfo.width, (int)(screenInfo.real_height*480.0/1920.0));
			view.setLayoutParams(abl);
			convertView=view;
		}
		((ViewPointCell) convertView).setBackgroundBitmap(back);
		((ViewPointCell) convertView).setWeather(
				viewpoints.get(position).temp
				);
		((ViewPointCell) convertView).setWalkType(WalkType.None);
		((ViewPointCell) convertView).setName(
				viewpoints.get(position).name
				);
		((ViewPointCell) convertView).setWalkTime(viewpoints.get(position).walktime);
		((ViewPointCell) convertView).setTaxiTime(viewpoints.get(position).cartime);
		((ViewPointCell) convertView).setDis(
				viewpoints.get(position).dis
				);
		((ViewPointCell) convertView).setWeatherType(
				viewpoints.get(position).weatherType
				);
		
		
		ImageLoader im=ImageLoader.getInstance(screenInfo.context);
		// An entry with an empty POIPhoto list only clears the cell's tag, so the cell keeps the
		// placeholder background set above.
		if(viewpoints.get(position).POIPhoto.size()>0)
		{
			im.addTask(viewpoints.get(position).POIPhoto.get(0), convertView, 
				(int)screenInfo.width, (int)(screenInfo.real_height*480.0/1920.0));
		}
		else
		{
			convertView.setTag(null);
		}
		
		return convertView;
	}

}
