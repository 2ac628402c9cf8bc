/*
 * Binds an ordered list of view points to TabTripInfoCell rows and shows the distance and driving
 * time from each point to the next one. Every row gets a random UUID kept in uuids. mMapId maps
 * each UUID to an index, which getItemId returns and hasStableIds declares stable. The parallel
 * lists deles and opens hold per-row delete and expanded flags, so removals and swaps must keep
 * datas, flags and uuids in step and then call refreshMapId. closeMode overrides the flags and
 * shows every row collapsed in no-distance mode.
 */
package com.midadex.tailike.layout.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.TabTripInfoCell;
import com.midadex.tailike.cell.object.ViewPoint;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

import util.ImageLoader;
import util.MapDistanceUtil;

public class TabTripPlanAdapter extends BaseAdapter {

	String TAG = "TabTripPlanAdapter";
	
	/**
	 * Returned by getItemId for positions outside the list.
	 */
	final int INVALID_ID = -1;
	
	ScreenInfoUtil screenInfo;
	
	ArrayList<ViewPoint> datas;
	
	ArrayList<Boolean> deles;
	ArrayList<Boolean> opens;
	/**
	 * Same length and order as datas; swapUUID reorders it, and mMapId only follows after
	 * refreshMapId.
	 */
	ArrayList<String> uuids;
	
	/**
	 * Positions reported through the cells' listener callbacks; canDeles is cleared on every
	 * remove and canCloses on every setOpen.
	 */
	HashSet<Integer> canDeles;
	HashSet<Integer> canCloses;
	HashMap<Object,Integer> mMapId = new HashMap<Object,Integer>();
	
	Bitmap defaultIcon;
	
	boolean closeMode = false;
	
	public TabTripPlanAdapter(Context context , ArrayList<ViewPoint> datas) {
		screenInfo = new ScreenInfoUtil(context);
		
		deles = new ArrayList<Boolean>();
		opens = new ArrayList<Boolean>();
		uuids = new ArrayList<String>();
		canDeles = new HashSet<Integer>();
		canCloses = new HashSet<Integer>();
		
		this.datas = datas;
		// Each row gets a fresh UUID mapped to its starting index, e.g. three points give three
		// UUIDs mapped to 0, 1 and 2.
		for(int i=0;i<datas.size();i++){
			uuids.add(UUID.randomUUID().toString());
			mMapId.put(uuids.get(i), i);
		}
		
		defaultIcon = ZoomBitmapUtil.zoomBitmap(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.pic_default_attractions_200)
				, (int)(screenInfo.width * 240. / 1080.), (int)(screenInfo.real_height * 240. / 1920.));

		refreshDele();
		refreshOpen();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		String uuid = uuids.get(position);
		return uuid;
	}

	@Override
	public long getItemId(int position) {
		long id = INVALID_ID;
		
		// Looks up the UUID now at this position. After swapUUID and before refreshMapId, the ID
		// therefore still equals the index the item had when the map was last built.
		if(position < datas.size() && position >= 0)
			id = mMapId.get((String)getItem(position));
		
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView == null){
			TabTripInfoCell ttic = new TabTripInfoCell(screenInfo.context);
			convertView = ttic;
		}
		
		// Clears any tag left from the row this view showed before.
		convertView.setTag(null);
		
		((TabTripInfoCell) convertView).setPosition(position);
		
		// The last row has no next point, so it is put in no-distance mode; opens and deles must
		// hold an entry for this position.
		if(closeMode == false){
			if(position == datas.size()-1)
				((TabTripInfoCell) convertView).setNoDisMode(true);
			else
				((TabTripInfoCell) convertView).setNoDisMode(false);
			
			((TabTripInfoCell) convertView).setOpen(opens.get(position));
			((TabTripInfoCell) convertView).setIsDele(deles.get(position));
		}else{
			((TabTripInfoCell) convertView).setOpen(false);
			((TabTripInfoCell) convertView).setNoDisMode(true);
		}
		
		((TabTripInfoCell) convertView).setName(datas.get(position).name);
		((TabTripInfoCell) convertView).setAddress(datas.get(position).address);
		
		// Distance is measured only from this point to the next one, so the last row skips this
		// block.
		if(position < datas.size()-1){
			double latself = datas.get(position).latitude;
			double lonself = datas.get(position).lontitude;
			double latnext = datas.get(position+1).latitude;
			double lonnext = datas.get(position+1).lontitude;
			
			double dis = MapDistanceUtil.DistanceOfTwoPoints(latself, lonself, latnext, lonnext);
			// Gives whole minutes at 500 per minute, truncated. A dis of 45000 gives 90, shown as
			// 1h30min; exactly 60 stays 60min because the test is strictly greater.
			int cartime = (int)(dis / 500.); // 500公尺 1分鐘
			String sCartime;
			
			if(cartime > 60)
				sCartime = cartime / 60 + "h" + cartime % 60 + "min";
			else
				sCartime = cartime + "min";
			
			// At 999 or more after dividing by 1000, dashes replace the number. Below that, at
			// most one fraction digit is shown, e.g. 12345 shows as 12.3.
			if(dis/1000. < 999.){
				NumberFormat formatter = NumberFormat.getInstance();
				formatter.setMaximumFractionDigits(1); // 小數點後一位(00.0 公里)
				((TabTripInfoCell) convertView).setDis("相距 " + formatter.format(dis/1000. ) + " 公里" + ",開車需 " + sCartime);
			}else{
				((TabTripInfoCell) convertView).setDis("相距  --  公里" + ",開車需 " + sCartime);
			}
		}

		((TabTripInfoCell) convertView).setClickListener(new TabTripInfoCell.ClickListener() {
			@Override
			public void deleItem(int Pos) {
				canDeles.add(Pos);
			}

			@Override
			public void canClose(int Pos) {
				canCloses.add(Pos);
			}
		});
		
		((TabTripInfoCell) convertView).setIcon(defaultIcon);
		ImageLoader imloader = ImageLoader.getInstance(screenInfo.context);
		// A point with no thumbnails keeps defaultIcon. Otherwise only the first thumbnail is
		// loaded, at 200/1080 of the width by 200/1920 of the height.
		if(datas.get(position).POIThumb.size() > 0){
			Log.e(TAG,"in image load : " + position);
			Log.e(TAG,"load url : " + datas.get(position).POIThumb);
			imloader.addTask(datas.get(position).POIThumb.get(0), convertView ,(int)(200. * screenInfo.width / 1080.), (int)(200. * screenInfo.height / 1920.));
		}
		
		return convertView;
	}
	
	@Override
	public boolean hasStableIds() {
		return true;
	}

	public void setCloseMode(boolean isClose) {
		Log.e(TAG,"is close : " + isClose);
		closeMode = isClose;
		notifyDataSetChanged();
	}
	
	public void refreshMapId() {
		// Rebuilds the UUID-to-index map from the current uuids order. If uuids is shorter than
		// datas, get throws, the catch marks it, and a new UUID is appended; it lands at index i
		// because rows are visited in order.
		mMapId.clear();
		for(int i=0;i<datas.size();i++){
			
			boolean isUUIDNull = false;
			try {
				String ss = uuids.get(i);
			} catch (Exception e) {
				isUUIDNull = true;
			}
			
			if(isUUIDNull) {
				String uuid = UUID.randomUUID().toString();
				uuids.add(uuid);
			}
			
			mMapId.put(uuids.get(i), i);
		}
	}
	
	public void refreshDele(){
		deles.clear();
		for(int i=0;i<datas.size();i++)
			deles.add(false);
	}

	/**
	 * Swaps only the delete flags; datas, opens and uuids are not touched here.
	 */
	public void swapDele(int indexOne, int indexTwo) {
		boolean temp;
		
		temp = deles.get(indexOne);
		deles.set(indexOne, deles.get(indexTwo));
		deles.set(indexTwo, temp);
	}

	public void swapUUID(int indexOne, int indexTwo) {
		String temp;
		
		temp = uuids.get(indexOne);
		uuids.set(indexOne, uuids.get(indexTwo));
		uuids.set(indexTwo, temp);
	}
	
	public void remove(Object obj) {
		// The index is looked up before the try, so an unknown key unboxes null and throws to the
		// caller.
		int position = mMapId.get(obj);

		try {
			Log.e(TAG,"item : " + (String)obj + "position : " + position + " text : " + datas.get(position).name);
			datas.remove(position);
			deles.remove(position);
			opens.remove(position);
			uuids.remove(position);
			// Indexes shift after a removal, so the map is rebuilt. Unlike remove(int), this
			// overload does not call notifyDataSetChanged.
			refreshMapId();
			canDeles.clear();
		} catch (Exception e) {
		}
	}
	
	public void remove(int position) {

		try {
			Log.e(TAG,"position : " + position + " text : " + datas.get(position).name);
			datas.remove(position);
			deles.remove(position);
			opens.remove(position);
			uuids.remove(position);
			refreshMapId();
			canDeles.clear();
			
			notifyDataSetChanged();
		} catch (Exception e) {
		}
		
	}
	
	public ViewPoint getObject(int position) {
		return datas.get(position);
	}
	
	public String getUUID(int position) {
		return uuids.get(position);
	}
	
	public boolean isDelete(int position) {
		boolean isDele = false;
		
		try {
			isDele = deles.get(position);
		} catch (Exception e) { 
		}
		
		return isDele;
	}
	
	public void clearDelete(int position) {
		if(position >= 0){
			deles.set(position,false);
			notifyDataSetChanged();
		}
	}
	
	public void setDelete(int position) {
		// An open row cannot be flagged for deletion; a position past the end throws from
		// opens.get.
		if(position>=0 && opens.get(position) == false){
			deles.set(position,true);
			notifyDataSetChanged();
		}
	}
	
	public void setOpen(int position) {
		if(position>=0){
			canCloses.clear();
			
			// Toggles so that at most one row is open. Tapping the open row closes all rows;
			// tapping another row closes all and opens just that one.
			if(opens.get(position)){
				refreshOpen();
			}else{
				refreshOpen();
				opens.set(position, true);
			}
			notifyDataSetChanged();
		}
	}
	
	public void refreshOpen() {
		opens.clear();
		for(int i=0;i<datas.size();i++)
			opens.add(false);
	}
	
	public boolean getOpen(int position) {
		boolean isOpen = false;
		
		try {
			isOpen = opens.get(position);
		} catch (Exception e) { 
		}
		
		return isOpen;
	}
	
	public boolean getCanDele(int position) {
		return canDeles.contains(position);
	}

	public boolean getCanClose(int position) {
		return canCloses.contains(position);
	}
	
	public ArrayList<String> getUUIDs(){
		// Returns the live list, so edits by the caller change row identities directly.
		return uuids;
	}
}
