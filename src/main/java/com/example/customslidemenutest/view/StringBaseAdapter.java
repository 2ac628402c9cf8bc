/*
 * Shows a list of strings as single-line text rows sized for a 1080x1920 design, scaled by the
 * screen info read once in the constructor. The list is held by reference, so a caller that
 * changes it must call notifyDataSetChanged for the list view to see the change.
 */
package com.example.customslidemenutest.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;

import java.util.ArrayList;

/**
 * One TextView row per string.
 */
public class StringBaseAdapter extends BaseAdapter {

	Context context;
	ArrayList<String> strs;
	ScreenInfoUtil sif;

	public StringBaseAdapter(Context context, ArrayList<String> strs) {
		this.context = context;
		this.strs = strs;
		sif = new ScreenInfoUtil(context);
	}

	@Override
	public int getCount() {
		return strs.size();
	}

	@Override
	public Object getItem(int position) {
		return strs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, so only its text is reset below; layout, padding and
		// text size are set once, when the row is first created.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			// Row height scales with real_height: on a 2560-pixel-high screen, 150 * 2560 / 1920 =
			// 200 px.
			tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					(int) (150 * sif.real_height / 1920)));
			tv.setGravity(Gravity.CENTER_VERTICAL);
			// Left padding scales with width, while height and text size scale with real_height;
			// the text size is given in raw pixels, so no density scaling is added on top.
			tv.setPadding((int) (40 * sif.width / 1080), 0, 0, 0);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (50 * sif.real_height / 1920));
		}
		tv.setText(strs.get(position));
		return tv;
	}
}
