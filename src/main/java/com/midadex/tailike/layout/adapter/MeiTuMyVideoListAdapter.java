/*
 * Binds saved video entries to MeiTuMyVideoListCell rows: name, on and shared flags, a theme title
 * and icon picked from the entry's tid, and up to three preview bitmaps. allPhotoList is read at
 * the same position as myVideoList, so the two lists must line up entry for entry. setData swaps
 * both lists without notifying, so the list shows them only after notifyDataSetChanged is called.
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
import com.midadex.tailike.cell.MeiTuMyVideoListCell;

import dbhelper.dbobject.MeiTuMyVideoObject;

import java.util.ArrayList;

public class MeiTuMyVideoListAdapter extends BaseAdapter{
	ScreenInfoUtil screenInfo;
	ArrayList<MeiTuMyVideoObject> myVideoList;
	ArrayList<ArrayList<Bitmap>> allPhotoList;
	Bitmap pic;
	OnCheckDefaultClick onCheckDefaultClick;
	public MeiTuMyVideoListAdapter(Context context,ArrayList<MeiTuMyVideoObject> myVideoList,ArrayList<ArrayList<Bitmap>> allPhotoList) {
		screenInfo=new ScreenInfoUtil(context);
		this.myVideoList=myVideoList;
		this.allPhotoList=allPhotoList;
		// Fallback preview, decoded once at the 230x230 design size (230 by 230 px on a 1080x1920
		// screen) and reused for any preview slot that has no photo.
		pic=ZoomBitmapUtil.decodeSampledBitmapFromResource(screenInfo.context.getResources(), R.drawable.pic_theme_sample01,
				(int)(screenInfo.width*230.0/1080.0), (int)(screenInfo.height*230.0/1920.0));
	}

	@Override
	public int getCount() {
		return myVideoList.size();
	}

	@Override
	public Object getItem(int position) {
		return myVideoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * themeTitle and themeIcon are parallel: one index picks the title and icon of the same theme,
	 * so both arrays must keep the same order and length.
	 */
	int themeTitle[]={
			R.string.mei_video_title205,R.string.mei_video_title206,R.string.mei_video_title209,
			R.string.mei_video_title212
		};
	int themeIcon[]={
			R.drawable.meitu_icon_theme205,R.drawable.meitu_icon_theme206,R.drawable.meitu_icon_theme209,
			R.drawable.meitu_icon_theme212
		};

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			MeiTuMyVideoListCell view=new MeiTuMyVideoListCell(screenInfo.context);
			AbsListView.LayoutParams abl=new AbsListView.LayoutParams((int)screenInfo.width, (int)(492.0 * screenInfo.height / 1920.0));
			view.setLayoutParams(abl);
			convertView=view;
		}
		((MeiTuMyVideoListCell)convertView).setThemeName(myVideoList.get(position).videoName);
		((MeiTuMyVideoListCell)convertView).setIsOn(myVideoList.get(position).isClicked);
		((MeiTuMyVideoListCell)convertView).setIsShared(myVideoList.get(position).isShare);

		// tid 205, 206, 209 and 212 map to indexes 0 to 3; any other tid keeps 0 and shows the
		// first theme.
		int tidSelect = 0;
		switch (myVideoList.get(position).tid) {
		case 205:
			tidSelect = 0;
			break;
		case 206:
			tidSelect = 1;
			break;
		case 209:
			tidSelect = 2;
			break;
		case 212:
			tidSelect = 3;
			break;
		}
		((MeiTuMyVideoListCell)convertView).setTextTheme(screenInfo.context.getString(themeTitle[tidSelect]));
		((MeiTuMyVideoListCell)convertView).setThemeIcon(themeIcon[tidSelect]);
		if(allPhotoList!=null&&allPhotoList.size()>0)
		{
			ArrayList<Bitmap> photoList=allPhotoList.get(position);
			if(photoList!=null&&photoList.size()>0)
			{
				// Each cell has three picture slots; when photoList has fewer than three, get
				// throws for the missing index and that slot gets the fallback, e.g. two photos
				// fill slots 0 and 1 and slot 2 gets pic.
				for (int i=0; i<3; i++) {
					try {
						((MeiTuMyVideoListCell)convertView).setPic(i, photoList.get(i));
					} catch (Exception e) {
						((MeiTuMyVideoListCell)convertView).setPic(i, pic);
					}
				}
			}
			else
			{
				for (int i=0; i<3; i++) {
					((MeiTuMyVideoListCell)convertView).setPic(i, pic);
				}
			}
		}

		return convertView;
	}

	public interface OnCheckDefaultClick {
		void onCheckDefault(int position);
		void onNotDefaultCheck();
	}
	
	public void setOnCheckDefaultClick(OnCheckDefaultClick listener) {
		onCheckDefaultClick = listener;
	}

	public void setData(ArrayList<MeiTuMyVideoObject> myVideoList, ArrayList<ArrayList<Bitmap>> allPhotoList){
		this.myVideoList=myVideoList;
		this.allPhotoList=allPhotoList;
	}
}
