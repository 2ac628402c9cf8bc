/*
 * Builds a full-width panel with a bold heading and four TrafficButtonCell buttons stacked below
 * it, and turns a click on any button into a ClickType value for one registered listener. Every
 * size and margin is scaled from a 1080 × 1920 design through sif. Each button's top margin adds
 * the heading's laid-out height, so the stack moves down with the heading text. The constructor
 * reads an IsTran flag from the settingShare preferences before initView builds the children.
 */
package com.midadex.tailike.layout;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.TrafficButtonCell;

public class TrafficLayout extends RelativeLayout implements View.OnClickListener{

	TrafficButtonCell highspeedbtn, trainbtn, metroTpbtn, metroKsbtn;
	TextView chooseText, highspeedText, trainText, metroText, 
	metroText_Ks;
	ScreenInfoUtil sif;	
	Bitmap bkbmp;
	Rect bkbmpRect = new Rect();	
	boolean isTran = true;
	public TrafficLayout(Context context) {
		this(context, null);
	}
	
	public TrafficLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setBackgroundColor(Color.argb(0xFF, 0xF5, 0xF5, 0xF5));
		sif = new ScreenInfoUtil(context);
		// Width is the screen width; height is 1770 of 1920 design units of the real height, less
		// the status bar.
		this
				.setLayoutParams(new RelativeLayout.LayoutParams(
						(int) sif.width,
						(int) (1770 * sif.real_height / 1920 - sif
								.getStatusBarHeight())));
		// Mode 0 is Context.MODE_PRIVATE; IsTran is false when the key is absent.
		SharedPreferences shareData = context.getSharedPreferences("settingShare", 0);
		isTran = shareData.getBoolean("IsTran", false);
		
		initView();
	}
	
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		
	}

	
	private void initView() {
		chooseText = new TextView(sif.context);
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rrl.setMargins((int) (50 * sif.width / 1080),
				(int) (100 * sif.real_height / 1920), 0, 0);
		
		chooseText.setLayoutParams(rrl);
		
		chooseText.setTextColor(Color.argb(0xFF, 0x66, 0x66, 0x66));
		chooseText.setText(sif.context.getString(R.string.traffic_choose));
		// Size and bold are set on the TextView's own paint, so the StaticLayout below measures
		// with the same settings the heading draws with.
		TextPaint pChooseText = chooseText.getPaint();
		pChooseText.setTextSize((int) (56 * sif.real_height / 1920));
		pChooseText.setFakeBoldText(true);
		// Lays the heading out at exactly its measured width to get its height; sChooseTextLay is
		// used only for getHeight in the button margins.
		StaticLayout sChooseTextLay = new StaticLayout(
				sif.context.getString(R.string.traffic_choose),
				pChooseText, (int) pChooseText.measureText(sif.context.getString(R.string.traffic_choose)),
				Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		
		addView(chooseText);
		
		highspeedbtn = new TrafficButtonCell(sif.context);
		highspeedbtn.setIcon(R.drawable.icon_thsr);
		highspeedbtn.setText(sif.context.getString(R.string.traffic_hight_speed));
		// All four buttons share one size and left margin. Their tops are 140, 470, 800 and 1130
		// design units plus the heading height, so each 330-unit step leaves an 80-unit gap below
		// a 250-unit button.
		RelativeLayout.LayoutParams rrl1 = new RelativeLayout.LayoutParams(
				(int) (980 * sif.width / 1080), (int) (250 * sif.real_height / 1920));
		rrl1.setMargins((int) (50 * sif.width / 1080),
				(int) (140 * sif.real_height / 1920)+sChooseTextLay.getHeight(), 0, 0);
		
		highspeedbtn.setLayoutParams(rrl1);
		addView(highspeedbtn);
		highspeedbtn.setOnClickListener(this);
		
		trainbtn = new TrafficButtonCell(sif.context);
		trainbtn.setIcon(R.drawable.icon_tra);
		trainbtn.setText(sif.context.getString(R.string.traffic_train));
		RelativeLayout.LayoutParams rrl2 = new RelativeLayout.LayoutParams(
				(int) (980 * sif.width / 1080), (int) (250 * sif.real_height / 1920));
		rrl2.setMargins((int) (50 * sif.width / 1080),
				(int) (470 * sif.real_height / 1920)+sChooseTextLay.getHeight(), 0, 0);
		
		trainbtn.setLayoutParams(rrl2);
		addView(trainbtn);
		trainbtn.setOnClickListener(this);
		
		metroTpbtn = new TrafficButtonCell(sif.context);
		metroTpbtn.setIcon(R.drawable.icon_metro_logo);
		metroTpbtn.setText(sif.context.getString(R.string.traffic_metro_tp));
		RelativeLayout.LayoutParams rrl3 = new RelativeLayout.LayoutParams(
				(int) (980 * sif.width / 1080), (int) (250 * sif.real_height / 1920));
		rrl3.setMargins((int) (50 * sif.width / 1080),
				(int) (800 * sif.real_height / 1920)+sChooseTextLay.getHeight(), 0, 0);
		
		metroTpbtn.setLayoutParams(rrl3);
		addView(metroTpbtn);
		metroTpbtn.setOnClickListener(this);
		
		metroKsbtn = new TrafficButtonCell(sif.context);
		metroKsbtn.setIcon(R.drawable.icon_metro_ks_logo);
		metroKsbtn.setText(sif.context.getString(R.string.traffic_metro_ks));
		RelativeLayout.LayoutParams rrl4 = new RelativeLayout.LayoutParams(
				(int) (980 * sif.width / 1080), (int) (250 * sif.real_height / 1920));
		rrl4.setMargins((int) (50 * sif.width / 1080),
				(int) (1130 * sif.real_height / 1920)+sChooseTextLay.getHeight(), 0, 0);
		
		metroKsbtn.setLayoutParams(rrl4);
		addView(metroKsbtn);
		metroKsbtn.setOnClickListener(this);
	}
	
	/**
	 * Identifies which of the four buttons was clicked.
	 */
	public enum ClickType {
		HIGHSPEED, TRAIN, METRO_TP, METRO_KS;
	}
	
	public interface OnBtnClickListener {
		void onBtnClick(ClickType type);
	}
	
	OnBtnClickListener OnBtnClickListener;
	/**
	 * Holds a single listener: a later call replaces the earlier one, and null stops reporting.
	 */
	public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
		this.OnBtnClickListener = onBtnClickListener;
	}
	
	@Override
	public void onClick(View v) {
		if(OnBtnClickListener != null) {
			if (v.equals(highspeedbtn))
				OnBtnClickListener.onBtnClick(ClickType.HIGHSPEED);
			if (v.equals(trainbtn))
				OnBtnClickListener.onBtnClick(ClickType.TRAIN);
			if (v.equals(metroTpbtn))
				OnBtnClickListener.onBtnClick(ClickType.METRO_TP);
			if (v.equals(metroKsbtn))
				OnBtnClickListener.onBtnClick(ClickType.METRO_KS);
		}
	}
}
