/*
 * Drives a grid of MediaStore image thumbnails in which the user may tick up to MAX_COUNT photos.
 * Selection state lives in isSelectedId, keyed by photo id and started false for each id, while
 * idCount tracks how many are ticked. setCheckPic toggles a photo and redraws, getView reads the
 * map to show the tick, and getSelectPic returns the ticked positions.
 */
package com.midadex.tailike.layout.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.MeiTuSelectMuiltPhotoCell;

import java.util.ArrayList;
import java.util.HashMap;

public class MeiTuSelectPhotoGridAdapter extends BaseAdapter {
	ScreenInfoUtil screenInfo;
	ArrayList<String> photoIds=new ArrayList<String>();
	Bitmap back;

	HashMap<String,Boolean> isSelectedId=new HashMap<String,Boolean>();

	int MAX_COUNT=6;
	int idCount=0;
	public MeiTuSelectPhotoGridAdapter(Context context,ArrayList<String> photoIds) {
		screenInfo=new ScreenInfoUtil(context);
		for (String id : photoIds) {
			isSelectedId.put(id, false);
		}
		this.photoIds=photoIds;
		back=ZoomBitmapUtil.decodeSampledBitmapFromResource(screenInfo.context.getResources(), R.drawable.pic_select_city_sample,
				(int)(230.0 * screenInfo.width / 1080) , (int)(230.0 * screenInfo.height / 1920));
		// If scaling runs out of memory, a toast is shown and back keeps the sampled but unscaled
		// bitmap.
		try {
			back=ZoomBitmapUtil.zoomBitmap(back, (int)(230.0 * screenInfo.width / 1080), (int)(230.0 * screenInfo.height / 1920));
			
		} catch (OutOfMemoryError e) {
			Toast.makeText(screenInfo.context, "out of memory in decode back", Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	public int getCount() {
		return photoIds.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public void setMaxCount(int maxCount){
		this.MAX_COUNT=maxCount;
	}
	public void setCheckPic(int position){
		boolean isChecked=isSelectedId.get(photoIds.get(position));
		// Unticking is always allowed, ticking only while under the limit: with MAX_COUNT 6 and
		// six ticked, tapping an unticked photo does nothing, while tapping a ticked one drops
		// idCount to 5.
		if(isChecked||idCount<MAX_COUNT)
		{
			isChecked=isChecked?false:true;
		

		if(isChecked)
		{
			idCount++;
		}
		else
		{
			idCount--;
		}
		isSelectedId.put(photoIds.get(position), isChecked);
		MeiTuSelectPhotoGridAdapter.this.notifyDataSetChanged();
		}
	}
	
	public ArrayList<Integer> getSelectPic()
	{
		ArrayList<Integer> selectPics=new ArrayList<Integer>();
		// The result holds indexes into photoIds in ascending order, not the ids themselves.
		for(int i=0;i<isSelectedId.size();i++){
			if(isSelectedId.get(photoIds.get(i))){
				selectPics.add(i);
			}
		}
		return selectPics;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			MeiTuSelectMuiltPhotoCell view=new MeiTuSelectMuiltPhotoCell(screenInfo.context);
			AbsListView.LayoutParams abl=new AbsListView.LayoutParams((int)(230.0 * screenInfo.width / 1080), (int)(230.0 * screenInfo.height / 1920));
			view.setLayoutParams(abl);
			convertView=view;
		}
		
		// Each bind reads the micro thumbnail for the row's id on the calling thread; the id must
		// parse as a long MediaStore image id.
		Bitmap bm=MediaStore.Images.Thumbnails.getThumbnail(screenInfo.context.getApplicationContext().getContentResolver(),
				Long.parseLong(photoIds.get(position)), MediaStore.Images.Thumbnails.MICRO_KIND, null);

		((MeiTuSelectMuiltPhotoCell)convertView).setBackgroundBitmap(bm);
		((MeiTuSelectMuiltPhotoCell)convertView).setFrontIsShow(isSelectedId.get(photoIds.get(position)));
		return convertView;
	}

}
