/*
 * Binds a list of SameCountry entries to list rows, one SameCountryCell per row showing a name and
 * an avatar. Each row first shows a shared default avatar decoded once in the constructor. If the
 * entry has an avatar file name, the row then asks the ImageLoader singleton to fetch that file
 * from the image host and put it on the row.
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
import com.midadex.tailike.R;
import com.midadex.tailike.cell.SameCountryCell;
import com.midadex.tailike.cell.object.SameCountry;

import java.util.ArrayList;

import util.ImageLoader;

public class SameCountryAdapter extends BaseAdapter 
{
	String TAG = "SameCountryAdapter";
	ScreenInfoUtil screenInfo;
	ArrayList<SameCountry> datas;
	Bitmap avatar;
	
	public SameCountryAdapter(Context context, ArrayList<SameCountry> datas)
	{
		this.screenInfo = new ScreenInfoUtil(context);
		this.datas = datas;
		// Decoded once and shared by every row, so binding a row never decodes the resource again.
		this.avatar = BitmapFactory.decodeResource(screenInfo.context.getResources(), 
				R.drawable.pic_default_man);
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
			SameCountryCell scc = new SameCountryCell(screenInfo.context);
			// Width times 1080/1080 is just the full screen width. Height is 160 units on a
			// 1920-tall design: 160 px on a 1920 px screen, 106 px on a 1280 px one.
			AbsListView.LayoutParams abl = 
					new AbsListView.LayoutParams((int)(screenInfo.width*1080.0/1080.0), 
							(int)(160.0*screenInfo.real_height/1920.0));
			scc.setLayoutParams(abl);
			convertView = scc;
		}
		((SameCountryCell) convertView).setName(datas.get(position).Name);
		((SameCountryCell) convertView).setBitmap(avatar);
		
		// The default avatar is set before this check, so a recycled row never keeps the previous
		// entry's avatar while the new one loads. An empty avatar name leaves the default in
		// place.
		if(!"".equals(datas.get(position).Avatar))
		{
			try
			{
				ImageLoader im = ImageLoader.getInstance(screenInfo.context);
				// If queuing the request throws, the row keeps the default avatar.
				im.addTask("http://images.example/app/" + datas.get(position).Avatar, convertView);
			}
			catch(Exception e)
			{
				
			}
		}
		return convertView;
	}

}
