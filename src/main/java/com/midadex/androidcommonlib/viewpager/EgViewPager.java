package com.midadex.androidcommonlib.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.midadex.androidcommonlib.R;
import com.midadex.androidcommonlib.adapter.EgPageAdapter;
import com.midadex.androidcommonlib.listeners.EgPageChangeListener;

import java.util.ArrayList;

public class EgViewPager extends ViewPager{

	public ArrayList<View> fragmentsList;
	private RelativeLayout startBuffer;
	private RelativeLayout endBuffer;

	public EgViewPager(Context context) {
		this(context,null,null);
	}
	
	public EgViewPager(Context context,ArrayList<View> fragmentsList){
		this(context,null,fragmentsList);
	}


	/**
	 * Pages can be given as a list to this constructor; a buffer page is
	 * added at its start and end and the adapter is set up from it.
	 * Otherwise views can be appended one by one with addViewInList.
	 * 
	 * @param context
	 * @param attrs
	 * @param fragmentsList
	 */
	public EgViewPager(Context context,AttributeSet attrs,ArrayList<View> fragmentsList) {
		super(context, attrs);

		// Each buffer page is a separate inflation of the same layout, so images added to one
		// never show on the other.
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		startBuffer = (RelativeLayout) inflater.inflate(R.layout.bufferpage, null, false);
		endBuffer = (RelativeLayout) inflater.inflate(R.layout.bufferpage, null, false);
		
		// Empty list used when no pages are given; the first addViewInList then sets the adapter.
		this.fragmentsList = new ArrayList<View>();
		
		if(fragmentsList!=null){
			// The caller's list itself is used and changed: after this it holds startBuffer at
			// index 0 and endBuffer at the last index, so three pages become five.
			this.fragmentsList = fragmentsList;
			fragmentsList.add(0, startBuffer);
			fragmentsList.add(fragmentsList.size(), endBuffer);
			EgPageAdapter pa = new EgPageAdapter(this.fragmentsList);
			setAdapter(pa);
			// The change listener is given the same list that the adapter shows.
			setOnPageChangeListener(new EgPageChangeListener(this ,this.fragmentsList));
		}
	}
	
	public void addViewInList(View view){
		
		// Appends after endBuffer when the list came from the constructor.
		fragmentsList.add(view);
		if(getAdapter()==null)
			setAdapter(new EgPageAdapter(fragmentsList));
		else
			getAdapter().notifyDataSetChanged();
	}
	
	public void setStartBufferImage(int imageID){
		ImageView image = new ImageView(getContext());
		image.setImageResource(imageID);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		image.setLayoutParams(rl);
		// Each call adds one more ImageView, stacked over earlier ones in the same buffer.
		startBuffer.addView(image);
	}
	
	public boolean setEndBufferImage(int imageID){
		ImageView image = new ImageView(getContext());
		image.setImageResource(imageID);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		image.setLayoutParams(rl);
		endBuffer.addView(image);
		
		// Always returns false.
		return false;
	}
}
