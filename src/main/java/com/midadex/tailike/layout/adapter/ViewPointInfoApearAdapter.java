/*
 * Supplies a fixed six placeholder rows, each a new LinearLayout holding one ImageView with a
 * drawable background. No data is bound, and convertView is never reused.
 */
package com.midadex.tailike.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;

public class ViewPointInfoApearAdapter extends BaseAdapter {

	ScreenInfoUtil screenInfo;
	
	public ViewPointInfoApearAdapter(Context context) {
		screenInfo = new ScreenInfoUtil(context);
	}
	
	@Override
	public int getCount() {
		return 6;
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
		
		LinearLayout view = new LinearLayout(screenInfo.context);
		// Each row is 90% of the screen width and a tenth of its height, e.g. 192 pixels on a
		// 1920-high screen.
		view.setLayoutParams(new AbsListView.LayoutParams(
				(int)(screenInfo.width * 0.9f), (int)(screenInfo.height * 0.3f / 3)));
		
		ImageView im = new ImageView(screenInfo.context);
		// -1 is MATCH_PARENT in both directions, so the image fills the row.
		LinearLayout.LayoutParams lll = new LinearLayout.LayoutParams(-1, -1);
		im.setLayoutParams(lll);
		im.setBackgroundResource(R.drawable.viewpointlistcell);
		view.addView(im);
		
		return view;
	}

}
