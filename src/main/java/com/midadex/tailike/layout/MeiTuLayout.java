/*
 * Builds a fixed-position panel on a drawable background. It holds an icon, a bold white title, a
 * hint line under the title and two buttons. Every child is placed by absolute margins scaled from
 * a 1080x1920 reference screen. Both buttons send their clicks to onClick, which turns the pressed
 * view into a ClickType and passes it to the registered OnBtnClickListener.
 */
package com.midadex.tailike.layout;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.TripPlanCellButton;

public class MeiTuLayout extends RelativeLayout implements android.view.View.OnClickListener{

	public enum ClickType{
		AddVideo,
		MyVideo,
	}
	String TAG = MeiTuLayout.class.getName();
	
	/**
	 * Field initializers run after the RelativeLayout constructor and before init, so the resource
	 * strings are ready when init builds the text views.
	 */
	String title = getResources().getString(R.string.mei_tu);
	
	String hint = getResources().getString(R.string.mei_tu_hint);
	
	int titleX;
	int titleY;
	TextPaint pTitle;
	StaticLayout sTitleLay;
	
	int hintX;
	int hintY;
	TextPaint pHint;
	StaticLayout sHintLay;

	TripPlanCellButton addVideoBtn;
	TripPlanCellButton myVideoBtn;
	
	TextView titletv; 
	TextView hinttv;
	
	Dialog loadingDialog;
	
	Bitmap bkbmp;
	Bitmap iconbmp;
	boolean haveVip = false;
	boolean checkVipDone = false;
	
	boolean isClick = false;
	View clickView;

	ImageView iconIV;
	
	OnBtnClickListener OnBtnClickListener;

	/**
	 * Receives one ClickType per button press. onClick calls it without a null check, so it must
	 * be registered through setOnBtnClickListener before either button can be clicked.
	 */
	public static interface OnBtnClickListener{
		public void onClick(ClickType type);
	}

	ScreenInfoUtil sif;

	public MeiTuLayout(Context context) {
		super(context);
		init(context);
	}

	public MeiTuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	private void init(Context context){
		sif = new ScreenInfoUtil(context);
		loadingDialog = new Dialog(sif.context);
		clickView = new View(sif.context);
		setBackgroundResource(R.drawable.pic_sample_plan04);
		
		iconIV = new ImageView(sif.context);
		// Sizes multiply a reference pixel value by the screen width or height, divide by 1080 or
		// 1920, then truncate. On a 720-wide screen the icon width is 85*720/1080 = 56.67, cast to
		// 56.
		RelativeLayout.LayoutParams rrl  = new RelativeLayout.LayoutParams((int)(85*sif.width/1080),(int)(85*sif.height/1920));
		rrl.setMargins((int)(50*sif.width/1080),(int)(135*sif.real_height/1920),0,0);
		iconIV.setBackgroundResource(R.drawable.icon_picdeco_logo);
		iconIV.setLayoutParams(rrl);
		addView(iconIV);

		titletv = new TextView(context);
		titletv.setText(title);
		titletv.setTextColor(Color.argb(255, 255, 255, 255));
		titletv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(76*sif.real_height/1920));
		RelativeLayout.LayoutParams rrl1  = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		rrl1.setMargins((int)(150*sif.width/1080),(int)(130*sif.real_height/1920),0,0);
		titletv.setLayoutParams(rrl1);		
		addView(titletv);
		pTitle = titletv.getPaint();
		pTitle.setFakeBoldText(true);
		// The layout width is the title's measured text width rounded up, so the title normally
		// fits on one line. Its height is used below to push the hint under the title.
		sTitleLay = new StaticLayout(title, pTitle, (int)Math.ceil(pTitle.measureText(title)),Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);	
		
		hinttv = new TextView(context);
		hinttv.setText(hint);
		hinttv.setTextColor(Color.argb(255, 255, 255, 255));
		hinttv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(44*sif.real_height/1920));
		RelativeLayout.LayoutParams rrl2  = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// The hint's top margin is the scaled 160 plus the title layout's height, so a taller
		// title font moves the hint down instead of overlapping it.
		rrl2.setMargins((int)(50*sif.width/1080),(int)(160*sif.real_height/1920 + sTitleLay.getHeight()),0,0);
		hinttv.setLayoutParams(rrl2);		
		addView(hinttv);
		pHint = hinttv.getPaint();
		pHint.setFakeBoldText(true);
		sHintLay = new StaticLayout(hint, pHint, (int)Math.ceil(pHint.measureText(hint)),Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);	
		
		addVideoBtn = new TripPlanCellButton(sif.context);
		RelativeLayout.LayoutParams rrl3 = new RelativeLayout.LayoutParams((int)(780*sif.width/1080), (int)(160*sif.real_height/1920));
		// Both buttons are 780x160 at reference scale, with tops at 875 and 1075, which leaves a
		// 40-unit gap between them.
		rrl3.setMargins((int)(150*sif.width/1080), (int)(875*sif.real_height/1920), 0, 0);
		addVideoBtn.setLayoutParams(rrl3);
		addVideoBtn.setText(getResources().getString(R.string.add_video));
		addView(addVideoBtn);
		addVideoBtn.setOnClickListener(this);
		
		myVideoBtn = new TripPlanCellButton(sif.context);
		RelativeLayout.LayoutParams rrl4 = new RelativeLayout.LayoutParams((int)(780*sif.width/1080), (int)(160*sif.real_height/1920));
		rrl4.setMargins((int)(150*sif.width/1080), (int)(1075*sif.real_height/1920), 0, 0);
		myVideoBtn.setLayoutParams(rrl4);
		myVideoBtn.setText(getResources().getString(R.string.mei_my_video));
		addView(myVideoBtn);
		myVideoBtn.setOnClickListener(this);		
	}

	@Override
	public void onClick(View v) {
		// The two checks are separate, but a view can match at most one button, so each click
		// produces exactly one callback.
		if(v.equals(addVideoBtn)){
			OnBtnClickListener.onClick(ClickType.AddVideo);
		}
		if(v.equals(myVideoBtn)){
			OnBtnClickListener.onClick(ClickType.MyVideo);
		}
	}
	
	public void setOnBtnClickListener(OnBtnClickListener l){
		OnBtnClickListener = l;
	}
	@Override
	protected void onDetachedFromWindow(){
		if(bkbmp != null){
			bkbmp.recycle();
		}
		super.onDetachedFromWindow();
	}
	
}
