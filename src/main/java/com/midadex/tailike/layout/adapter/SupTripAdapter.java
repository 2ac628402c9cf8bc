/*
 * Lists suggested trips: each SuggestTripObj is handed whole to a SubTripCell, and its photo is
 * queued on the ImageLoader singleton at a fixed square size. Rows are full screen width and
 * 300/1920 of the real screen height tall, which is 300 px on a 1920 px screen.
 */
package com.midadex.tailike.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.cell.SubTripCell;
import com.midadex.tailike.cell.object.SuggestTripObj;

import java.util.List;

import util.ImageLoader;

public class SupTripAdapter extends BaseAdapter 
{
	ScreenInfoUtil screenInfo;
	List<SuggestTripObj> supTrips;
	
	public SupTripAdapter(Context context, List<SuggestTripObj> supTrips)
	{
		this.screenInfo = new ScreenInfoUtil(context);
		this.supTrips = supTrips;
	}
	
	@Override
	public int getCount() {
		return supTrips.size();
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
			SubTripCell stc = new SubTripCell(screenInfo.context);
			AbsListView.LayoutParams abl = 
					new AbsListView.LayoutParams((int)(screenInfo.width), 
							(int)(300.0*screenInfo.real_height/1920.0));
			stc.setLayoutParams(abl);
			convertView = stc;
		}
		((SubTripCell) convertView).setValue(supTrips.get(position));
		ImageLoader im = ImageLoader.getInstance(screenInfo.context);
		// The tag holds the photo address the row now expects. The request asks for a square with
		// a side of 240/1080 of the screen width, 240 px on a 1080 px wide screen.
		convertView.setTag(supTrips.get(position).Photo);
		im.addTask(supTrips.get(position).Photo, convertView, 
				(int)(screenInfo.width*240.0/1080.0), 
				(int)(screenInfo.width*240.0/1080.0));
		return convertView;
	}

}
