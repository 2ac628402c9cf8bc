/*
 * Shows a list of strings as centered black TextViews sized from the screen, one per entry,
 * setting each row's text from the list on every bind.
 */
package com.midadex.tailike.layout.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;

import java.util.ArrayList;

public class ItemDialogAdapter extends BaseAdapter {
	ScreenInfoUtil screenInfo;
	ArrayList<String> data=new ArrayList<String>();
	public ItemDialogAdapter(Context context,ArrayList<String> data){
		screenInfo=new ScreenInfoUtil(context);
		this.data=data;
	}

	@Override
	public int getCount() {
		return data.size();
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
		if(convertView==null){
			TextView tv=new TextView(screenInfo.context);
			// Sizes scale from a 1080x1920 design: on such a screen a row is 900 by 155 px with 60
			// px text; on 720x1280 it is 600 by about 103 px with 40 px text.
			AbsListView.LayoutParams param=new AbsListView.LayoutParams((int)(900.0 * screenInfo.width / 1080.0), (int)(155.0 * screenInfo.real_height / 1920.0));
			tv.setLayoutParams(param);
			tv.setGravity(Gravity.CENTER);
			TextPaint tp=tv.getPaint();
			tp.setTextSize((int)(60.0 * screenInfo.real_height / 1920.0));
			tv.setTextColor(Color.BLACK);
			convertView=tv;
		}
		((TextView)convertView).setText(data.get(position));
		return convertView;
	}

}
