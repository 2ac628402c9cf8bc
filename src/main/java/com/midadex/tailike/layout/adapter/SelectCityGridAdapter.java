/*
 * Feeds a grid of city tiles; each SelectCityCell gets the same square background bitmap, the city
 * name, and a photo queued on the ImageLoader singleton at tile size. The background is prepared
 * once in the constructor: it is decoded with sampling near the target size, then scaled to
 * exactly that size. Binding a tile only reuses that bitmap. Tiles are squares with a side of
 * 300/1080 of the screen width.
 */
package com.midadex.tailike.layout.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.SelectCityCell;

import gson.CityTravelListObject;

import java.util.ArrayList;
import java.util.List;

import util.ImageLoader;

public class SelectCityGridAdapter extends BaseAdapter 
{
	ScreenInfoUtil screenInfo;
	Bitmap back;
	List<CityTravelListObject> cityList = new ArrayList<CityTravelListObject>();
	
	public SelectCityGridAdapter(Context context, List<CityTravelListObject> cityList)
	{
		this.screenInfo = new ScreenInfoUtil(context);
		this.cityList = cityList;
		
		// The target side is 300/1080 of the real screen width: 300 px on a 1080 px wide screen,
		// 400 px on a 1440 px one.
		back = ZoomBitmapUtil.decodeSampledBitmapFromResource(
				screenInfo.context.getResources(), 
				R.drawable.pic_select_city_sample, 
				(int)(screenInfo.real_width*300.0/1080.0), 
				(int)(screenInfo.real_width*300.0/1080.0));
		// If scaling runs out of memory, a short toast shows and back keeps the sampled bitmap,
		// which is not sized exactly.
		try
		{
			back = ZoomBitmapUtil.zoomBitmap(back, 
					(int)(screenInfo.real_width*300.0/1080.0), 
					(int)(screenInfo.real_width*300.0/1080.0));
		}
		catch (OutOfMemoryError e) 
		{
			Toast.makeText(screenInfo.context, 
					"out of memory in decode back", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public int getCount()
	{
		return cityList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		// Unlike the other adapters, this one returns the position itself as both item and id.
		return position;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		if(convertView == null)
		{
			SelectCityCell view = new SelectCityCell(screenInfo.context);
			AbsListView.LayoutParams abl = new AbsListView.LayoutParams(
					(int)(screenInfo.width*300.0/1080.0), 
					(int)(screenInfo.width*300.0/1080.0));
			view.setLayoutParams(abl);
			convertView = view;
		}
		
		((SelectCityCell)convertView).setBackgroundBitmap(back);
		((SelectCityCell)convertView).setName(cityList.get(position).CityName);
		
		ImageLoader im = ImageLoader.getInstance(screenInfo.context);
		// The tag records which photo address the tile is now bound to, and it is set before the
		// request is queued.
		convertView.setTag(cityList.get(position).CityPhoto);
		im.addTask(cityList.get(position).CityPhoto, convertView, 
				(int)(screenInfo.width*300.0/1080.0), 
				(int)(screenInfo.width*300.0/1080.0));
		
		return convertView;
	}
}
