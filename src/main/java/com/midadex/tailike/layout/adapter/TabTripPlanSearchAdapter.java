/*
 * Binds search results to TabTripPlanSearchCell rows showing name, distance, category, tour level
 * and an added mark taken from the parallel ons list. Both lists are the caller's own and are read
 * on each bind, so the caller must call notifyDataSetChanged after changing them.
 */
package com.midadex.tailike.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.cell.TabTripPlanSearchCell;
import com.midadex.tailike.cell.object.ViewPoint;

import java.util.ArrayList;

public class TabTripPlanSearchAdapter extends BaseAdapter{

	String TAG = "TabTripPlanSearchAdapter";
	
	ScreenInfoUtil screenInfo;
	
	ArrayList<ViewPoint> datas;
	ArrayList<Boolean> ons;
	
	
	public TabTripPlanSearchAdapter(Context context , ArrayList<ViewPoint> datas , ArrayList<Boolean> ons) {
		screenInfo = new ScreenInfoUtil(context);
		this.datas = datas;
		this.ons = ons;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			TabTripPlanSearchCell ttpsc = new TabTripPlanSearchCell(screenInfo.context);
			// Rows are the full screen width (the 1080/1080 factor is 1) by 160/1920 of the real
			// height, e.g. 160 pixels on a 1920-high screen.
			AbsListView.LayoutParams abl = new AbsListView.LayoutParams((int)(screenInfo.width * 1080. / 1080.),
					(int)(160. * screenInfo.real_height / 1920.));
			ttpsc.setLayoutParams(abl);
			convertView = ttpsc;
		}
		
		((TabTripPlanSearchCell) convertView).setName(datas.get(position).name);
		((TabTripPlanSearchCell) convertView).setDis(datas.get(position).dis);
		((TabTripPlanSearchCell) convertView).setCategory(datas.get(position).category);
		((TabTripPlanSearchCell) convertView).setTourLevel(datas.get(position).TourLevel);
		
		// A null or missing flag in ons shows the row as not added instead of failing.
		try {
			((TabTripPlanSearchCell) convertView).setIsAdd(ons.get(position));
		} catch (Exception e) {
			((TabTripPlanSearchCell) convertView).setIsAdd(false);
		}
		
		return convertView;
	}
}
