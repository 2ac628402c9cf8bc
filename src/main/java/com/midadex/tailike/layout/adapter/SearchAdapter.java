/*
 * Shows search results of ViewPoint entries as SearchCell rows with name, distance, category and
 * tour level. A flag set through setIsCityTravelSearch switches a cell into city travel mode, but
 * only when the cell is built. Each data refresh logs the names currently held before the list
 * redraws.
 */
package com.midadex.tailike.layout.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.cell.SearchCell;
import com.midadex.tailike.cell.object.ViewPoint;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter 
{
	String TAG="SearchAdapter";
	ScreenInfoUtil screenInfo;
	ArrayList<ViewPoint> datas;
	
	/**
	 * Read only while a cell is being created, so set it before the list first draws rows. Cells
	 * made earlier keep their mode when reused.
	 */
	boolean isCityTravelSearch = false;
	
	public SearchAdapter(Context context, ArrayList<ViewPoint> datas)
	{
		this.screenInfo = new ScreenInfoUtil(context);
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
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
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		if(convertView == null)
		{
			SearchCell sc = new SearchCell(screenInfo.context);
			if(isCityTravelSearch)sc.setIsCityTravelSearch(true);
			// Row height is fixed at 160/1920 of the real screen height. The distance set below is
			// cast to int, which drops the fraction, so 12.7 shows as 12.
			AbsListView.LayoutParams abl = 
					new AbsListView.LayoutParams((int)(screenInfo.width), 
							(int)(160.0*screenInfo.real_height/1920.0));
			sc.setLayoutParams(abl);
			convertView = sc;
		}
		((SearchCell) convertView).setName(datas.get(position).name);
		((SearchCell) convertView).setDis((int)datas.get(position).dis);
		((SearchCell) convertView).setCategory(datas.get(position).category);
		((SearchCell) convertView).setTourLevel(datas.get(position).TourLevel);
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() 
	{
		// Logs every held name at error level on each refresh, then lets BaseAdapter notify its
		// observers.
		for(ViewPoint vp : datas)
		{
			Log.e(TAG, "datas : " + vp.name);
		}
		super.notifyDataSetChanged();
	}
	
	public void setIsCityTravelSearch(boolean b)
	{
		isCityTravelSearch = b;
	}
}
