/*
 * Shows locally stored trip entries as a white, full-width list. init reads the rows through
 * getDataFromDatabase before it creates the SupTripAdapter, so the adapter is given an already
 * filled supTrips list. Item clicks are forwarded to the inner ListView, and getItemFromPosition
 * reads from the same supTrips list.
 */
package com.midadex.tailike.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.object.SuggestTripObj;
import com.midadex.tailike.layout.adapter.SupTripAdapter;

import dbhelper.DbHelper;
import dbhelper.dbobject.TabTripListObject;
import dbhelper.dbutil.TabTripListDbUtil;

import java.util.ArrayList;
import java.util.List;

public class TabTripListLayout extends LinearLayout{
	ListView list;
	ScreenInfoUtil sif;
	SupTripAdapter supTripAdapter;
	List<SuggestTripObj> supTrips;
	ArrayList<TabTripListObject> results;
	TextView notHaveObjectTv;
	public TabTripListLayout(Context context) {
		super(context);
		init(context);
	}
	public TabTripListLayout(Context context, AttributeSet attr){
		super(context,attr);
		init(context);
	}
	private void init(Context context){
		this.setBackgroundColor(Color.WHITE);
		/* === 初始化資訊 === */
		sif = new ScreenInfoUtil(context);
		/* === ListView === */
		list = new ListView(context);
		// The width comes from ScreenInfoUtil in pixels, and the height fills the parent.
		LayoutParams lll = new LayoutParams((int)sif.width, LayoutParams.FILL_PARENT);
		list.setLayoutParams(lll);
		addView(list);
		// This must run before the adapter is built, because it is what creates supTrips.
		getDataFromDatabase();
		supTripAdapter = new SupTripAdapter(sif.context, supTrips);
		list.setAdapter(supTripAdapter);
		list.setDivider(getResources().getDrawable(R.drawable.bg_plan_line));
		supTripAdapter.notifyDataSetChanged();
		
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener l){
		list.setOnItemClickListener(l);
	}
	/**
	 * Each call builds a new supTrips list, and only init hands supTrips to the adapter, so a
	 * later call changes what getItemFromPosition returns but not the list the adapter was given.
	 * Each row's name becomes Title and its subName becomes Summary.
	 */
	public void getDataFromDatabase(){
		supTrips = new ArrayList<SuggestTripObj>();
		DbHelper dbh = new DbHelper(sif.context);
		TabTripListDbUtil ttldu = new TabTripListDbUtil(sif.context,dbh.getWritableDatabase(),dbh.getReadableDatabase());
		results = ttldu.searchToDb();
		for(int i=0;i<results.size();i++){
			SuggestTripObj st = new SuggestTripObj();
			st.Title = results.get(i).name;
			st.Summary = results.get(i).subName;
			supTrips.add(st);
		}
		dbh.close();
	}
	/**
	 * Returns null instead of throwing when position is out of range, because any exception from
	 * the lookup is swallowed.
	 */
	public SuggestTripObj getItemFromPosition(int position){
		SuggestTripObj obj = null;
		try{
			obj = supTrips.get(position);
		}catch(Exception e){
			
		}
		return obj;
	}
}
