/*
 * Draws a 300-unit square picture tile in three stacked layers: a background bitmap, a picture
 * bitmap over it, and an orange outline on top. Each layer has its own visibility flag; the
 * background shows by default, and the picture and outline start hidden. Setters replace a bitmap
 * or flip a flag and then call postInvalidate. onDraw checks the flags in a fixed order, so later
 * layers cover earlier ones.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;

public class MeiTuSelectedPicCell extends View {
	String TAG = MeiTuSelectedPicCell.class.getName();
	
	Bitmap bkbmp;
	Rect bkRect = new Rect();
	
	Bitmap bmp;
	Rect bmpRect = new Rect();
	
	Bitmap frontbmp;
	Rect frontRect = new Rect();
	
	boolean setBk = true;
	boolean setBmp = false;
	boolean setFront = false;
	
	ScreenInfoUtil sif;
	
	Paint frontPaint = new Paint();
	
	public MeiTuSelectedPicCell(Context context){
		super(context);
		init(context);
	}
	
	private void init(Context context){
		sif = new ScreenInfoUtil(context);
		bkRect.set(0, 0, (int)(300 * sif.width / 1080.0), (int)(300 * sif.height / 1920.0));
		bmpRect.set(0, 0, (int)(300 * sif.width / 1080.0), (int)(300 * sif.height / 1920.0));
		frontRect.set(0, 0, (int)(300 * sif.width/1080.0), (int)(300 * sif.height / 1920.0));
		frontPaint.setColor(Color.argb(255, 255, 140, 4));
		// The stroke is 30 design units wide, scaled by screen width; a stroke is centered on the
		// rect's edge, so half of it lies outside frontRect on every side.
		frontPaint.setStrokeWidth((float)(30 * sif.width/1080.0));
		frontPaint.setStyle(Style.STROKE);
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		canvas.drawColor(Color.TRANSPARENT);
		
		if(setBk){ 
			// Each layer is guarded on its own, so an exception in one layer is ignored and the
			// later layers still draw.
			try {
				canvas.drawBitmap(bkbmp, null, bkRect, null);
			} catch (Exception e) {
			}
		}
		
		if(setBmp){
			try {
				canvas.drawBitmap(bmp, null, bmpRect, null);
			} catch (Exception e) {
			}
		}
		
		if(setFront){
			try {
				canvas.drawRect(frontRect, frontPaint);
			} catch (Exception e) {
			}
		}
	}
	
	public void setBackground(int res){
		bkbmp = BitmapFactory.decodeResource(getResources(), res);
		postInvalidate();
	}
	
	public void setBackground(Bitmap bmp){
		bkbmp = bmp;
		postInvalidate();
	}
	
	public void setBackgroundIsShow(boolean value){
		setBk = value;
		postInvalidate();
	}
	
	public void setFront(int res){
		frontbmp = BitmapFactory.decodeResource(getResources(), res);
		postInvalidate();
	}
	
	public void setFrontIsShow(boolean value){
		setFront = value;
		postInvalidate();
	}
	
	public void setClickFront(){
		setFront = !setFront;
		postInvalidate();
	}
	
	public boolean getFrontIsShow(){
		return setFront;
	}
	
	public void setBitmap(int res){
		bmp = BitmapFactory.decodeResource(getResources(), res);
		
		postInvalidate();
	}
	
	public void setBitmap(Bitmap bitmap){
		bmp = bitmap;
		postInvalidate();
	}
	
	public void setBitmapIsShow(boolean value){
		setBmp = value;
		postInvalidate();
	}
	
	public void setClickBitmap(){
		setBmp = !setBmp;
		postInvalidate();
	}
	
	public boolean getBitmapIsShow(){
		return setBmp;
	}
	
	/**
	 * Flips picture visibility and replaces the bitmap in one step, so calling it twice with the
	 * same resource hides the picture again.
	 */
	public void setBitmapClick(int res){
		setBmp = !setBmp;
		bmp = BitmapFactory.decodeResource(getResources(), res);
		postInvalidate();
	}
}
