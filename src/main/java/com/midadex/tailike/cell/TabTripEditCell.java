/*
 * Draws a two-choice bar: a scaled background, a grey vertical divider near the horizontal centre,
 * and two bold labels, one centred in each half. A touch-down reports the half it landed in
 * through OnBtnClickListener. Every size and position is computed once in init from the screen
 * size, so onDraw only paints stored values. A listener must be set with setOnBtnClickListener
 * before any touch is reported.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;

public class TabTripEditCell extends View {

	String TAG = "TabTripEditCell";
	ScreenInfoUtil sif;

	Bitmap bkbmp;
	int linebmpX;
	int linebmpY;
	int linebmpendX;
	int linebmpendY;
	Paint pLine;
	
	/**
	 * Field initializers run after the super constructor and before init, so getResources already
	 * works here and both label strings are ready when init measures them.
	 */
	String allSceneText = getResources().getString(R.string.search_all_scene);
	TextPaint pAllSceneText = new TextPaint();
	StaticLayout sAllSceneTextLay;
	int allSceneTextX;
	int allSceneTextY;
	
	String inputSceneText = getResources().getString(R.string.include_self_favorite);
	TextPaint pInputSceneText = new TextPaint();
	StaticLayout sInputSceneTextLay;
	int inputSceneTextX;
	int inputSceneTextY;
	
	public enum ClickType{
		
		AllScene,
		InputScene,
	}
	
	OnBtnClickListener OnBtnClickListener;
	
	public TabTripEditCell(Context context) {
		super(context);
		init(context);
	}
	
	public TabTripEditCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	// Layout values are designed for a 1080x1920 screen and scaled to the device.
	private void init (Context context){
		sif = new ScreenInfoUtil(context);
		
		// The background spans the full width and is 160 units high, e.g. 160*1280/1920 = 106 px
		// on a screen 1280 px high; the labels are centred within this height.
		bkbmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_plan_edit), (int)sif.width,  (int)(160*sif.real_height/1920));
		
		// 539 of 1080 units puts the divider one unit left of the midpoint that onTouchEvent uses
		// to split the two halves.
		linebmpX = (int) (539*sif.width/1080);
		linebmpY = (int) (30*sif.real_height/1920);
		linebmpendY = linebmpY + (int) (100*sif.real_height/1920);

		pLine = new Paint();
		pLine.setColor(Color.argb(0xff, 0xa0, 0xa0, 0xa0));
		pLine.setStrokeWidth(2);		
		
		pAllSceneText.setTextSize((int) (56*sif.real_height/1920));
		pAllSceneText.setColor(Color.argb(0xff, 0x66, 0x66, 0x66));
		pAllSceneText.setFakeBoldText(true);
		// The layout width is the measured text width rounded up, so each label always lays out as
		// a single line.
		sAllSceneTextLay = new StaticLayout(allSceneText, pAllSceneText, (int)Math.ceil(pAllSceneText.measureText(allSceneText)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		// The label is centred on x = 270 units, the middle of the left half, e.g. on a 1080 px
		// width a label measuring 200 px starts at 270 - 100 = 170.
		allSceneTextX = (int) (270*sif.width/1080 - pAllSceneText.measureText(allSceneText)/2);
		// Subtracting half the layout height centres the label on 80 units, the vertical middle of
		// the 160-unit background.
		allSceneTextY = (int) (80*sif.real_height/1920 - sAllSceneTextLay.getHeight()/2);
		
		pInputSceneText.setTextSize((int) (56*sif.real_height/1920));
		pInputSceneText.setColor(Color.argb(0xff, 0x66, 0x66, 0x66));
		pInputSceneText.setFakeBoldText(true);
		sInputSceneTextLay = new StaticLayout(inputSceneText, pInputSceneText, (int)Math.ceil(pInputSceneText.measureText(inputSceneText)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		// 810 units is the middle of the right half, mirroring the left label at 270.
		inputSceneTextX = (int) (810*sif.width/1080 - pInputSceneText.measureText(inputSceneText)/2);
		inputSceneTextY = (int) (80*sif.real_height/1920 - sInputSceneTextLay.getHeight()/2);
		
		
		
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bkbmp, 0, 0, null);
		
		canvas.drawLine(linebmpX, linebmpY, linebmpX, linebmpendY, pLine);
		
		// StaticLayout draws from the canvas origin, so the canvas is translated to the label
		// position and restored afterwards, which keeps the second label's offset independent of
		// the first.
		canvas.save();
		canvas.translate(allSceneTextX, allSceneTextY);
		sAllSceneTextLay.draw(canvas);
		canvas.restore();		
		
		canvas.save();
		canvas.translate(inputSceneTextX, inputSceneTextY);
		sInputSceneTextLay.draw(canvas);
		canvas.restore();			
		

	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (OnBtnClickListener != null) {
				float x = event.getX();
				float y = event.getY();
				// Left half selects all scenes, right half the own favourites.
				if (x < (int) (540*sif.width/1080)) {
					OnBtnClickListener.onBtnClick(ClickType.AllScene);
				}else{
					OnBtnClickListener.onBtnClick(ClickType.InputScene);
				}
			}
			break;
		default:
			break;
		}
		// Only ACTION_DOWN is inspected, so the listener fires on press rather than on release;
		// the value returned by super decides whether the rest of the gesture is delivered.
		return super.onTouchEvent(event);
	}	

	
	
	public void setOnBtnClickListener(OnBtnClickListener l){
		this.OnBtnClickListener = l;
	}

	/**
	 * Receives which half of the bar was pressed.
	 */
	public interface OnBtnClickListener{
		public void onBtnClick(ClickType ct);
	}

	
	
}
