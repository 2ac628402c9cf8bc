/*
 * Builds a trip header from an image in the app assets, a divider and a list, and converts each
 * SubTripTempObject into a SupTripInfo carrying photo, name, travel time and a walk type chosen
 * from the category.
 */
package com.midadex.tailike.layout;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.SubTripCell;
import com.midadex.tailike.cell.object.SubTripTempObject;
import com.midadex.tailike.cell.object.SupTrip;
import com.midadex.tailike.cell.object.SupTripInfo;
import com.midadex.tailike.enums.WalkType;
import com.midadex.tailike.layout.adapter.SupTripInfoAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class SupTripInfoLayout_old extends LinearLayout{

	SubTripCell subTripCell;
	ScreenInfoUtil screenInfo;
	ListView list;
	ArrayList<SupTripInfo> supTripInfos;
	SupTrip subTrip;
	SupTripInfoAdapter supTripInfoAdapter;
	ArrayList<SubTripTempObject> infos;
	ImageView lineImage;
	public SupTripInfoLayout_old(Context context, AttributeSet attrs, SupTrip subTrip) {
		super(context, attrs);
		// No entries are passed to this constructor, so init receives an empty list here.
		init(context, subTrip, new ArrayList<SubTripTempObject>());
	}
	
	public SupTripInfoLayout_old(Context context , SupTrip subTrip , ArrayList<SubTripTempObject> info) {
		
		super(context);
		init(context, subTrip, info);
	}
	
	/**
	 * init stores the given entries in infos and walks them once to build supTripInfos.
	 */
	private void init(Context context , SupTrip subTrip , ArrayList<SubTripTempObject> info){
		setBackgroundColor(0xFFFFFFFF);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		screenInfo = new ScreenInfoUtil(context);
		
		this.subTrip = subTrip;
		// The list is kept as given; a null list throws NullPointerException in the loop below.
		this.infos = info;
		
		subTripCell = new SubTripCell(context);
		LayoutParams cellParams = new LayoutParams((int)screenInfo.width,(int)(300 * screenInfo.real_height/1920) );
		subTripCell.setLayoutParams(cellParams);

		try {

			// subTrip.image is opened as a path inside the app's assets; an IOException is
			// swallowed and the cell is left without a drawable.
			Drawable drawable = Drawable.createFromStream(screenInfo.context.getAssets().open(subTrip.image), null);
			subTripCell.setDrawable(drawable);
		} catch (IOException e) {
		}
		
		Random rand = new Random();
		subTripCell.setIsPlus(rand.nextFloat()*7%2==0);
		
		addView(subTripCell);
		

		
		lineImage = new ImageView(screenInfo.context);
		LayoutParams lineParams = new LayoutParams((int)screenInfo.width, 4);
		lineImage.setLayoutParams(lineParams);
		lineImage.setBackgroundResource(R.drawable.bg_plan_line);
		addView(lineImage);
		
		list = new ListView(screenInfo.context);
		LayoutParams listParams = new LayoutParams((int)screenInfo.width, LayoutParams.MATCH_PARENT );
		listParams.setMargins(0, (int)(40 * screenInfo.real_height/1920), 0, 0);
		list.setLayoutParams(listParams);
		list.setBackgroundColor(0xFFFFFFFF);
		addView(list);
		
		// A fresh list is built on each init, holding one SupTripInfo per entry in infos and in
		// the same order.
		supTripInfos = new ArrayList<SupTripInfo>();
		for(SubTripTempObject tempObj : infos){
			SupTripInfo tripInfo = new SupTripInfo();
			tripInfo.image = tempObj.POIPhoto;
			tripInfo.name = tempObj.Name;
			// TravelTime is copied unchanged, with no formatting.
			tripInfo.time = tempObj.TravelTime;
			
			// Calling equals on the constant handles a null Category, which falls through to None;
			// only "Scene" maps to City, while Restaurant, Inn and any other value map to None.
			if("Scene".equals(tempObj.Category)){
				tripInfo.walkType = WalkType.City;
			}else if("Restaurant".equals(tempObj.Category)){
				tripInfo.walkType = WalkType.None;
			}else if("Inn".equals(tempObj.Category)){
				tripInfo.walkType = WalkType.None;
			}else{
				tripInfo.walkType = WalkType.None;
			}
			
			supTripInfos.add(tripInfo);
		}
		

		
		list.setAdapter(supTripInfoAdapter);
		list.setDivider(new ColorDrawable(0x00000000));
		

		supTripInfoAdapter.notifyDataSetChanged();
		
	}
	
}
