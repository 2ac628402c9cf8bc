/*
 * Shows the points of a suggested trip: each ViewPoint is bound to a SubTripInfoCell. When the
 * point has photos, the first one is queued on the ImageLoader singleton at a wide banner size.
 * Points without photos get a placeholder picture instead. Rows are full width and 635/1920 of the
 * real screen height tall.
 */
package com.midadex.tailike.layout.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.SubTripInfoCell;
import com.midadex.tailike.cell.object.ViewPoint;

import java.util.ArrayList;
import java.util.List;

import util.ImageLoader;

public class SupTripInfoAdapter extends BaseAdapter 
{
	ScreenInfoUtil screenInfo;
	List<ViewPoint> supTripInfos;
	
	public SupTripInfoAdapter(Context context, ArrayList<ViewPoint> value)
	{
		this.screenInfo = new ScreenInfoUtil(context);
		this.supTripInfos = value;
	}
	
	@Override
	public int getCount() {
		return supTripInfos.size();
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
			SubTripInfoCell stic = new SubTripInfoCell(screenInfo.context);
			// On a 1920 px tall screen the row is 635 px. The photo below is requested at 910 by
			// 405 per 1080 of the width, which on a 1080 px wide screen is 910 by 405 px.
			AbsListView.LayoutParams abl = 
					new AbsListView.LayoutParams((int)(screenInfo.width), 
							(int)(635.0*screenInfo.real_height/1920.0));
			stic.setLayoutParams(abl);
			convertView = stic;
		}
		
		((SubTripInfoCell) convertView).setValue(supTripInfos.get(position));
		
		ImageLoader im = ImageLoader.getInstance(screenInfo.context);
		// With no photos, or a null photo list, nothing is queued; a recycled row gets the default
		// picture back and drops its old tag, so a late load of the old photo does not land on it.
		if(supTripInfos.get(position).POIPhoto != null &&
			supTripInfos.get(position).POIPhoto.size() > 0)
		{
			// Only the first photo in the list is shown; the other entries are not used here.
			convertView.setTag(supTripInfos.get(position).POIPhoto.get(0));
			im.addTask(supTripInfos.get(position).POIPhoto.get(0), convertView, 
					(int)(910.0*screenInfo.width/1080.0), 
					(int)(405.0*screenInfo.width/1080.0));
		}
		else
		{
			// The placeholder is decoded from resources again on every such bind rather than kept
			// in a field.
			convertView.setTag(null);
			((SubTripInfoCell) convertView).setBitmap(BitmapFactory.decodeResource(
					screenInfo.context.getResources(), R.drawable.pic_plan_placepic));
		}
		return convertView;
	}

}
