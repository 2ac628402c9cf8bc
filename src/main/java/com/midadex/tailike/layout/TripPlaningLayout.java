/*
 * Builds a trip-planning screen in code over a background image: a white bold title, a subtitle
 * placed just under it, and two stacked buttons, all positioned by scaled margins. Both
 * constructors run init, so the same layout results whether the view is created in code or
 * inflated with attributes. Taps on the buttons become OnClickType values and go to the listener
 * set through setOnBtnClickListener.
 */
package com.midadex.tailike.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.TripPlanCellButton;

import util.ScreenUtil;

public class TripPlaningLayout extends RelativeLayout implements View.OnClickListener{
	public interface OnBtnClickListener{
		void onClick(OnClickType clickType);
	}
	
	public enum OnClickType{Sup,Plan,Add}
	
	ScreenInfoUtil sif;
	TextView tripPlanTextView;
	TextView searchTWTextView;
	TripPlanCellButton supPlanImage,planTripImage,addInClubImage;
	
	Bitmap bkbmp = null;
	Rect bkRect = new Rect();
	/**
	 * Gets an OnClickType for each recognised tap; it stays null until setOnBtnClickListener is
	 * called, and taps are dropped meanwhile.
	 */
	OnBtnClickListener OnBtnClickListener;
	
	public TripPlaningLayout(Context context) {
		super(context);
		init(context);
	}
	public TripPlaningLayout(Context context,AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		sif = new ScreenInfoUtil(context);
		setBackgroundResource(R.drawable.pic_sample_plan04);
		new ScreenUtil(sif.context);
		
		tripPlanTextView = new TextView(context);
		searchTWTextView = new TextView(context);
		// Positions use 1080×1920 design units: x is scaled by sif.width/1080 and y by
		// sif.real_height/1920.
		RelativeLayout.LayoutParams rrl = new LayoutParams((int)(880*(sif.width)/1080) , LayoutParams.WRAP_CONTENT);
		rrl.setMargins((int)(50*(sif.width)/1080), (int)(130*(sif.real_height)/1920),0,0);
		tripPlanTextView.setLayoutParams(rrl);
		tripPlanTextView.setText(getResources().getString(R.string.tabtrip_title));
		// COMPLEX_UNIT_PX makes the scaled value raw pixels rather than sp; at real_height 1280 it
		// is 76*1280/1920 = 50 px.
		tripPlanTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(76*(sif.real_height)/1920));
		tripPlanTextView.setTextColor(Color.argb(255, 255, 255, 255));
		TextPaint tp = tripPlanTextView.getPaint();
		tp.setFakeBoldText(true);
		addView(tripPlanTextView);
		// Built from the title's own paint after its size and bold are set, so getHeight matches
		// the drawn title; it serves only to place the subtitle.
		StaticLayout tripPlanTextLay = new StaticLayout(getResources().getString(R.string.tabtrip_title), tp, 
				(int)tp.measureText(getResources().getString(R.string.tabtrip_title)),  Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		
		rrl = new LayoutParams((int)(880*(sif.width)/1080) , LayoutParams.WRAP_CONTENT);
		// The subtitle top is 160 scaled rows plus the title height, leaving 30 rows of gap below
		// a title that starts at 130.
		rrl.setMargins((int)(50*(sif.width)/1080), (int)(160*(sif.real_height)/1920)+tripPlanTextLay.getHeight(), 0,0);
		searchTWTextView.setLayoutParams(rrl);
		searchTWTextView.setText(getResources().getString(R.string.tabtrip_comment));
		searchTWTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(44*(sif.real_height)/1920));
		searchTWTextView.setTextColor(Color.argb(255, 255, 255, 255));
		searchTWTextView.getPaint().setFakeBoldText(true);
		addView(searchTWTextView);
		
		supPlanImage = new TripPlanCellButton(sif.context);
		rrl = new LayoutParams((int)(780*(sif.width)/1080),(int)(160*(sif.real_height)/1920));
		// The two buttons are 160 rows tall with tops at 875 and 1075, leaving 40 scaled rows
		// between them.
		rrl.setMargins((int)(150*(sif.width)/1080),(int)(875*(sif.real_height)/1920), 0, 0);
		supPlanImage.setLayoutParams(rrl);
		supPlanImage.setText(getResources().getString(R.string.tabtrip_subtrip));
		supPlanImage.setOnClickListener(this);
		addView(supPlanImage);
		
		planTripImage = new TripPlanCellButton(sif.context);
		rrl = new LayoutParams((int)(780*(sif.width)/1080),(int)(160*(sif.real_height)/1920));
		rrl.setMargins((int)(150*(sif.width)/1080),(int)(1075*(sif.real_height)/1920), 0, 0);
		planTripImage.setLayoutParams(rrl);
		planTripImage.setText(getResources().getString(R.string.tabtrip_tabtrip));
		planTripImage.setOnClickListener(this);
		addView(planTripImage);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}
	
	@Override
	public void onClick(View v) {
		// Each check compares the tapped view with one button, so only that button's type is sent.
		if (OnBtnClickListener != null) {
			if (v.equals(supPlanImage)) 
				OnBtnClickListener.onClick(OnClickType.Sup);
			if (v.equals(planTripImage)) 
				OnBtnClickListener.onClick(OnClickType.Plan);
			if (v.equals(addInClubImage)) 
				OnBtnClickListener.onClick(OnClickType.Add);
		}
	}
	
	public void setOnBtnClickListener(OnBtnClickListener l){
		this.OnBtnClickListener = l;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Recycles the bitmap only if one was assigned, and does so before the view detaches.
		if (bkbmp != null) {
			bkbmp.recycle();
		}
		super.onDetachedFromWindow();
	}
}
