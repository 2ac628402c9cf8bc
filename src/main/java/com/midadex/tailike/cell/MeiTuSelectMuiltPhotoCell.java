/*
 * Draws a selectable photo thumbnail: a square background image, plus a small marker icon in its
 * top-right corner that shows only while the cell is selected. init loads a sample picture as the
 * first background and scales the marker. The background is later replaced through
 * setBackgroundBitmap or the ImageLoaderProxy callback setBitmap. setClick toggles the selection
 * flag and getIsClick reports it, so the marker's visibility is the selection state.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.layout.proxy.ImageLoaderProxy;

public class MeiTuSelectMuiltPhotoCell extends View implements ImageLoaderProxy {
	String TAG = MeiTuSelectMuiltPhotoCell.class.getName();
	
	Bitmap bkbmp;
	Rect bkRect = new Rect();

	Bitmap frontbmp;
	
	Rect frontRect = new Rect();
	StaticLayout sTextLay;
	int iconbmpX, iconbmpY;
	
	String photoId = "";
	
	String text = "";
	int textX, textY;
	
	TextPaint pText = new TextPaint();
	
	/**
	 * Starts false, so a new cell shows no marker until setClick or setFrontIsShow is called.
	 */
	boolean setFront = false;
	
	ScreenInfoUtil sif;
	
	public MeiTuSelectMuiltPhotoCell(Context context){
		super(context);
		init(context);
	}
	
	private void init(Context context){
		sif = new ScreenInfoUtil(context);
		
		bkbmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pic_select_city_sample), (int)(230 * sif.width / 1080.0), (int)(230 * sif.height / 1920));
		bkRect.set(0, 0, (int)(230 * sif.width / 1080), (int)(230 * sif.height / 1920));
		
		frontbmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_picdeco_click), (int)(85 * sif.width / 1080), (int)(85 * sif.height / 1920));
		
		iconbmpX = (int)(145 * sif.width / 1080.0);
		iconbmpY = 0;
		// With width 1080 and height 1920 the marker spans x 145..230 and y 0..85, so its right
		// edge meets the right edge of the 230-unit square.
		frontRect.set(iconbmpX, iconbmpY, (int)(230 * sif.width/1080.0), (int)(85 * sif.height / 1920.0));
	}
	
	@SuppressWarnings("unused")
	@Override
	protected void onDraw(Canvas canvas){
		canvas.drawColor(Color.TRANSPARENT);
		
		try {
			canvas.drawBitmap(bkbmp, null, bkRect, null);
		} catch (OutOfMemoryError e) {
			canvas.drawColor(Color.BLUE);
		}catch (Exception e){
			canvas.drawColor(Color.WHITE);
		}
		
		if(setFront){
			try {
				canvas.drawBitmap(frontbmp, null, frontRect, null);
			} catch (OutOfMemoryError e){
				canvas.drawColor(Color.BLUE);
			} catch (Exception e) {
				canvas.drawColor(Color.WHITE);
			} 
		}
	}
	
	public void setBackgroundBitmap(Bitmap bmp){
		bkbmp = bmp;
		postInvalidate();
	}
	
	public void setFrontBitmap(Bitmap bmp){
		frontbmp = bmp;
		postInvalidate();
	}
	
	public Bitmap getBackgroundBitmap(){
		return bkbmp;
	}
	
	public void setFrontIsShow(boolean value){
		setFront = value;
		postInvalidate();
	}
	
	public void setClick(){
		setFront = !setFront;
		postInvalidate();
	}
	
	public boolean getIsClick(){
		return setFront;
	}

	public void setName(String name){
	}
	
	
	public String getPhotoId(){
		return photoId;
	}

	/**
	 * Results from the image loader go straight to the background layer.
	 */
	@Override
	public void setBitmap(Bitmap bitmap) {
		setBackgroundBitmap(bitmap);
	}
}
