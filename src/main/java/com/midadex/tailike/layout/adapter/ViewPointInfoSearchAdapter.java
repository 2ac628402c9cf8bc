/*
 * Binds a replaceable list of view points to ViewPointInfoSearchCell rows showing a name, a
 * distance and a thumbnail. refresh swaps in a new list and redraws. Each bind first sets the
 * shared default icon and then hands the first thumbnail, if there is one, to ImageLoader.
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
import com.midadex.tailike.cell.ViewPointInfoSearchCell;
import com.midadex.tailike.cell.object.ViewPoint;

import java.util.ArrayList;

import util.ImageLoader;

public class ViewPointInfoSearchAdapter extends BaseAdapter {
	
	ScreenInfoUtil screenInfo;
	
	Bitmap bmp;
	
	ArrayList<ViewPoint> datas;
	
	public ViewPointInfoSearchAdapter(Context context,ArrayList<ViewPoint> datas) {
		screenInfo = new ScreenInfoUtil(context);
		this.datas = datas;

		// The default thumbnail is scaled to 200/1080 of the width by 200/1920 of the real height,
		// e.g. 200x200 on a 1080x1920 screen. It is built once and shared by all rows.
		bmp = ZoomBitmapUtil.zoomBitmap(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.pic_default_attractions_200)
				, (int)(screenInfo.width * 200. / 1080.), (int)(screenInfo.real_height * 200. / 1920.));
	}
	
	public void refresh(ArrayList<ViewPoint> datas){
		this.datas = datas;
		notifyDataSetChanged();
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
			
			// Rows are 980/1080 of the width by 260/1920 of the real height, e.g. 980x260 on a
			// 1080x1920 screen.
			AbsListView.LayoutParams abl = new AbsListView.LayoutParams((int)(980. * screenInfo.width / 1080.), 
					(int)(260. * screenInfo.real_height / 1920.));
			
			ViewPointInfoSearchCell vpisc = new ViewPointInfoSearchCell(screenInfo.context);
			vpisc.setLayoutParams(abl);
			convertView = vpisc;
		}
		
		((ViewPointInfoSearchCell) convertView).setNum(0);
		((ViewPointInfoSearchCell) convertView).setName(datas.get(position).name);
		((ViewPointInfoSearchCell) convertView).setDis((int)(datas.get(position).dis));
		((ViewPointInfoSearchCell) convertView).setIcon(bmp);
		
		ImageLoader im = ImageLoader.getInstance(screenInfo.context);
		
		// Without a thumbnail, the row keeps the default icon set above.
		if(datas.get(position).POIThumb.size() > 0){
			im.addTask(datas.get(position).POIThumb.get(0), convertView, (int)(200. * screenInfo.width / 1080.), (int)(200. * screenInfo.real_height / 1920.));
		}
		
		return convertView;
	}

}
