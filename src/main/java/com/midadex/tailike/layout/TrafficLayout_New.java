/*
 * Builds a full-width traffic menu in code: a bold heading above a vertical scrolling list of
 * fourteen buttons, one per transport entry, and reports taps to a single registered listener as a
 * ClickType. The constructor sizes the layout and then calls initView, which creates the heading,
 * measures it to place the scroll view below it, and fills trafficButtonCells from btnNameText in
 * matching order. onClick maps a tapped cell back to its array index, and that index order, not
 * the enum's declaration order, decides which ClickType is sent. Sizes are given in 1080×1920
 * design units and scaled by the screen size from ScreenInfoUtil.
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
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.TrafficButtonCell_New;

public class TrafficLayout_New extends RelativeLayout implements View.OnClickListener {
	/**
	 * The declaration order starts with HIGHSPEED while the buttons start with train, so onClick
	 * maps each button by explicit index rather than by ordinal.
	 */
	public enum ClickType{HIGHSPEED,TRAIN,METRO_TP,METRO_KS,taiwantrip,kingbus,brtTc,airportTp,airportTc,airportKs,airportHl,airportTt,airportMk,airportKm}
	public interface OnBtnClickListener{
		void onBtnClick(ClickType clickType);
	}
	/**
	 * Receives the ClickType of each tapped button; while it is null, taps are ignored.
	 */
	OnBtnClickListener OnBtnClickListener;
	
	ScreenInfoUtil sif;
	Bitmap bkbmp;		//background
	Rect bkbmpRect = new Rect();
	TextView chooseText,trainText,highspeedText,metroText;
	TextView metroText_Ks;
	/**
	 * String ids in button order: entry i labels trafficButtonCells[i], so this array, the cell
	 * array and the index checks in onClick must stay in the same order.
	 */
	int[] btnNameText = {R.string.traffic_train,R.string.traffic_hight_speed,R.string.traffic_metro_tp,R.string.traffic_metro_ks,
						R.string.traffic_taiwantrip,R.string.traffic_kingbus,R.string.traffic_brt_tc,R.string.traffic_airport_tp, 
						R.string.traffic_airport_tc, R.string.traffic_airport_ks, R.string.traffic_airport_hl,
						R.string.traffic_airport_tt, R.string.traffic_airport_mk, R.string.traffic_airport_km};
	ScrollView contentScrollView;
	LinearLayout contentListLayout;
	TrafficButtonCell_New trainBtn,highspeedBtn,metroTpBtn,metroKsBtn,taiwantripBtn,kingbusBtn,brtTcBtn,
				airportTpBtn,airportTcBtn,airportKsBtn,airportHlBtn,airportTtBtn,airportMkBtn,airportKmBtn;

	/**
	 * Built from the fields above while they are still null, so every slot starts empty; initView
	 * puts a new cell in each slot, and onClick compares taps against these slots.
	 */
	TrafficButtonCell_New[] trafficButtonCells = {trainBtn,highspeedBtn,
												 metroTpBtn,metroKsBtn,taiwantripBtn,kingbusBtn,
												 brtTcBtn,airportTpBtn,airportTcBtn,airportKsBtn,
												 airportHlBtn,airportTtBtn,airportMkBtn,airportKmBtn};
			
	public TrafficLayout_New(Context context,AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.argb(255, 245, 245, 245));
		sif = new ScreenInfoUtil(context);
		// Height is 1770 design rows scaled to the real screen height, minus the status bar; for
		// example, real_height 1920 and a 72 px bar give 1770 − 72 = 1698 px.
		setLayoutParams(new LayoutParams((int)sif.width, (int)(1770*sif.real_height/1920 - sif.getStatusBarHeight())));
		
		initView();
	}
	public TrafficLayout_New(Context context) {
		this(context,null);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}
	private void initView(){
		chooseText = new TextView(sif.context);
		LayoutParams rrl = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Design-unit scaling: 50 of 1080 columns on a 720 px wide screen is 50*720/1080 = 33 px.
		rrl.setMargins((int)(50*sif.width/1080),(int)(100*sif.real_height/1920), 0, 0);
		chooseText.setLayoutParams(rrl);
		chooseText.setTextColor(Color.argb(255, 102, 102, 102));
		chooseText.setText(sif.context.getString(R.string.traffic_choose));
		TextPaint pChooseText = chooseText.getPaint();
		pChooseText.setTextSize((int)(56*sif.real_height/1920));
		pChooseText.setFakeBoldText(true);
		// Lays out the heading with its own bold paint at exactly its measured width, only to
		// learn its height for the scroll view's top margin below.
		StaticLayout  sChooseTextLay = new StaticLayout(sif.context.getString(R.string.traffic_choose),
                pChooseText,
                (int)pChooseText.measureText(sif.context.getString(R.string.traffic_choose)),
                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		addView(chooseText);
		
		
		contentScrollView = new ScrollView(sif.context);
		rrl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The top margin is 160 scaled rows plus the heading height, so the list starts under the
		// heading at whatever height the font renders.
		rrl.setMargins(0,(int)(160*sif.real_height/1920)+sChooseTextLay.getHeight(), 0, 0);
		contentScrollView.setLayoutParams(rrl);
		addView(contentScrollView);
		
		contentListLayout = new LinearLayout(sif.context);
		contentListLayout.setOrientation(LinearLayout.VERTICAL);
		contentListLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		rrl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rrl.setMargins((int)(50*sif.width/1080),0, 0, 0);
		contentListLayout.setLayoutParams(rrl);
		// A ScrollView holds a single child, so every button goes into this vertical list instead
		// of into the scroll view.
		contentScrollView.addView(contentListLayout);
		
		for (int i = 0; i < trafficButtonCells.length; i++) {
			trafficButtonCells[i] = new TrafficButtonCell_New(sif.context);
			LinearLayout.LayoutParams lll = new LinearLayout.LayoutParams((int)(980*sif.width/1080), (int)(250*sif.real_height/1920));
			// The gap below each cell scales by sif.height, while the cell's own height scales by
			// real_height.
			lll.setMargins(0, 0, 0, (int)(80*sif.height/1920));
			trafficButtonCells[i].setLayoutParams(lll);
			trafficButtonCells[i].setText(sif.context.getString(btnNameText[i]));
			// All cells share this layout as their click listener, and onClick tells them apart.
			trafficButtonCells[i].setOnClickListener(this);
			contentListLayout.addView(trafficButtonCells[i]);
		}
	}
	
	public void setOnBtnClickListener(OnBtnClickListener l){
		this.OnBtnClickListener = l;
	}
	@Override
	public void onClick(View v) {
		// Tests the view against each slot in turn; each slot holds a distinct cell, so at most
		// one matches, and its index picks the ClickType.
		if (OnBtnClickListener != null) {
			if (v.equals(trafficButtonCells[0])) {
				OnBtnClickListener.onBtnClick(ClickType.TRAIN);
			}
			if (v.equals(trafficButtonCells[1])) {
				OnBtnClickListener.onBtnClick(ClickType.HIGHSPEED);
			}
			if (v.equals(trafficButtonCells[2])) {
				OnBtnClickListener.onBtnClick(ClickType.METRO_TP);
			}
			if (v.equals(trafficButtonCells[3])) {
				OnBtnClickListener.onBtnClick(ClickType.METRO_KS);
			}
			if (v.equals(trafficButtonCells[4])) {
				OnBtnClickListener.onBtnClick(ClickType.taiwantrip);
			}
			if (v.equals(trafficButtonCells[5])) {
				OnBtnClickListener.onBtnClick(ClickType.kingbus);
			}
			if (v.equals(trafficButtonCells[6])) {
				OnBtnClickListener.onBtnClick(ClickType.brtTc);
			}
			if (v.equals(trafficButtonCells[7])) {
				OnBtnClickListener.onBtnClick(ClickType.airportTp);
			}
			if (v.equals(trafficButtonCells[8])) {
				OnBtnClickListener.onBtnClick(ClickType.airportTc);
			}
			if (v.equals(trafficButtonCells[9])) {
				OnBtnClickListener.onBtnClick(ClickType.airportKs);
			}
			if (v.equals(trafficButtonCells[10])) {
				OnBtnClickListener.onBtnClick(ClickType.airportHl);
			}
			if (v.equals(trafficButtonCells[11])) {
				OnBtnClickListener.onBtnClick(ClickType.airportTt);
			}
			if (v.equals(trafficButtonCells[12])) {
				OnBtnClickListener.onBtnClick(ClickType.airportMk);
			}
			if (v.equals(trafficButtonCells[13])) {
				OnBtnClickListener.onBtnClick(ClickType.airportKm);
			}
		}
	}
}
