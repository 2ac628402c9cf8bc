/*
 * A vertical menu panel holding one full-size ListView backed by ten strings, "1" through "10".
 * Owners attach item clicks through setMenuOnItemClickListener and read an item's text with
 * getString.
 */
package com.example.customslidemenutest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;

import java.util.ArrayList;

public class RightView extends LinearLayout {

	ListView listView;
	ScreenInfoUtil sif;
	StringBaseAdapter sbAdapter;
	ArrayList<String> strs;
	
	public RightView(Context context) {
			super(context);
			init(context);
	}
	public RightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		sif = new ScreenInfoUtil(context);
		strs = new ArrayList<String>();
		for(int i =0;i<10;i++) {
			strs.add(""+(i+1));
		}
		sbAdapter = new StringBaseAdapter(context, strs);
		listView = new ListView(context);

		LinearLayout.LayoutParams lll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		listView.setLayoutParams(lll);
		listView.setAdapter(sbAdapter);
		addView(listView);
	}
	public void setMenuOnItemClickListener(AdapterView.OnItemClickListener l){
		if(listView != null){
			listView.setOnItemClickListener(l);
		}
	}
	
	/**
	 * Position indexes the fixed ten-item list, so only 0 to 9 are valid; any other value makes
	 * ArrayList throw IndexOutOfBoundsException.
	 */
	public String getString(int position) {
		return strs.get(position);
	}

	@Override
	public void setEnabled(boolean bool) {
		super.setEnabled(bool);
		listView.setEnabled(bool);
	}
}
