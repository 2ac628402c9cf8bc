/*
 * Draws a 230-unit square theme icon, with an optional overlay bitmap of the same size drawn over
 * the background only while the front flag is set. setFront(int) only decodes the overlay.
 * Visibility is controlled separately by setFrontClick, setIsShow and clearFront, and each of
 * these is followed by postInvalidate.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;

public class MeiTuThemeIconCell extends View {
	String TAG = MeiTuThemeIconCell.class.getName();
	
	Bitmap bkbmp;
	Rect bkRect = new Rect();
	
	Bitmap frontbmp;
	Rect frontRect = new Rect();
	
	boolean setBk = true;
	/**
	 * Starts false, so a freshly decoded overlay stays hidden until setFrontClick or
	 * setIsShow(true) is called.
	 */
	boolean setFront = false;
	
	ScreenInfoUtil sif;
	
	public MeiTuThemeIconCell(Context context){
		super(context);
		init(context);
	}
	
	private void init(Context context){
		sif = new ScreenInfoUtil(context);
		bkRect.set(0, 0, (int)(230 * sif.width / 1080.0), (int)(230 * sif.height / 1920.0));
		frontRect.set(0, 0, (int)(230 * sif.width/1080.0), (int)(230 * sif.height / 1920.0));
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		canvas.drawColor(Color.TRANSPARENT);
		
		if(setBk){
			try {
				canvas.drawBitmap(bkbmp, null, bkRect, null);
			} catch (Exception e) {
			}
		}
		
		if(setFront){
			try {
				canvas.drawBitmap(frontbmp, null, frontRect, null);
			} catch (Exception e) {
			}
		}
	}
	
	public void setBackground(int res){
		bkbmp = BitmapFactory.decodeResource(getResources(), res);
		postInvalidate();
	}
	
	public void setFront(int res){
		frontbmp = BitmapFactory.decodeResource(getResources(), res);
		postInvalidate();
	}
	
	public void setFrontClick(){
		setFront = !setFront;
		postInvalidate();
	}
	
	public void setIsShow(boolean isShow){
		setFront = isShow;
		postInvalidate();
	}
	
	public boolean getFrontIsShow(){
		return setFront;
	}
	
	/**
	 * Hides the overlay and recycles its bitmap, so setFront must be called again with a resource
	 * before the overlay can show.
	 */
	public void clearFront(){
		setFront = false;
		if(frontbmp != null){
			frontbmp.recycle();
		}
		frontbmp = null;
		postInvalidate();
	}
}
