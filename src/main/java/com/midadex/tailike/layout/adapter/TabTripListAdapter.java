/*
 * Binds a list of suggested trips to SubTripCell rows and keeps a parallel list of delete flags
 * that decides whether each row shows its delete control. The caller's list is stored by
 * reference, so remove edits it in place. deles must stay the same length, so after the list
 * changes elsewhere, refreshDele has to run before the next getView.
 */
package com.midadex.tailike.layout.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.SubTripCell;
import com.midadex.tailike.cell.object.SuggestTripObj;

import java.util.ArrayList;
import java.util.List;

import util.ImageLoader;

public class TabTripListAdapter extends BaseAdapter {

	/**
	 * One flag per trip, in the same order; getView reads deles.get(position), so a shorter list
	 * throws there.
	 */
	ArrayList<Boolean> deles = new ArrayList<Boolean>();
	
	List<SuggestTripObj> supTrips;
	ScreenInfoUtil screenInfo;
	
	Bitmap iconBmp;
	
	public TabTripListAdapter(Context context , List<SuggestTripObj> supTrips) {
		screenInfo = new ScreenInfoUtil(context);
		this.supTrips = supTrips;
		
		// The default avatar is scaled to 240/1080 of the width by 240/1920 of the real height,
		// e.g. 240x240 on a 1080x1920 screen. It is built once and shared by every row.
		iconBmp = ZoomBitmapUtil.zoomBitmap(
				BitmapFactory.decodeResource(
						screenInfo.context.getResources(), R.drawable.pic_plan_avatar)
						, (int)(screenInfo.width * 240. / 1080.), (int)(screenInfo.real_height * 240. / 1920.));
		
		refreshDele();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			SubTripCell stc = new SubTripCell(screenInfo.context);
			// Row height is 300/1920 of the real height, e.g. 300 pixels on a 1920-high screen.
			AbsListView.LayoutParams abl = new AbsListView.LayoutParams((int)screenInfo.width ,
					(int)(300. * screenInfo.real_height / 1920.));
			stc.setLayoutParams(abl);
			convertView = stc;
		}
		
		((SubTripCell) convertView).setValue(supTrips.get(position));
		((SubTripCell) convertView).setBitmap(iconBmp);
		
		// An empty Photo skips the load, so the row keeps the default avatar set just above.
		if("".equals(supTrips.get(position).Photo) == false){
			ImageLoader iloader = ImageLoader.getInstance(screenInfo.context);
			iloader.addTask(supTrips.get(position).Photo, convertView , 
					(int)(screenInfo.width * 240. / 1080.), (int)(screenInfo.real_height * 240. / 1920.));
		}
		
		if(deles.get(position))
			((SubTripCell) convertView).openDele();
		else
			((SubTripCell) convertView).closeDele();
		
		return convertView;
	}

	public void refreshDele() {
		deles.clear();
		for(int i=0;i<supTrips.size();i++)
			deles.add(false);
	}
	
	public void remove(int position) {

		// The item and its flag are removed together to keep the indexes aligned. Any exception,
		// such as an out-of-range position, is swallowed and notifyDataSetChanged is then not
		// reached.
		try {
			supTrips.remove(position);
			deles.remove(position);
			
			notifyDataSetChanged();
		} catch (Exception e) {
		}
	}
	
	public boolean isDelete(int position) {
		boolean isDele = false;
		
		// A position with no flag reads as false instead of throwing.
		try {
			isDele = deles.get(position);
		} catch (Exception e) {
		}
		
		return isDele;
	}
	
	public void clearDelete(int position) {
		// Negative positions are ignored; a position at or past the end still throws from
		// ArrayList.set.
		if(position>=0){
			deles.set(position,false);
			notifyDataSetChanged();
		}
	}
	
	public void setDelete(int position) {
		if(position>=0){
			deles.set(position,true);
			notifyDataSetChanged();
		}
	}
}
