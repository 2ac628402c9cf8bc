/*
 * Draws a two-layer preview: a background bitmap stretched over a band scaled from a 1080x1920
 * design, with a front bitmap centered on it. init fixes both target rects once from the screen
 * size. setBackground, setFront and clearFront only swap a bitmap or the front flag and then call
 * postInvalidate, which may be called from any thread.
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

public class MeiTuPriviewVideoCell extends View {
	String TAG = MeiTuPriviewVideoCell.class.getName();
	
	Bitmap bkbmp;
	Rect bkRect = new Rect();
	
	boolean setBk = true;
	
	Bitmap frontbmp;
	Rect frontRect = new Rect();
	
	boolean setFront = true;
	
	Bitmap bmp;
	
	ScreenInfoUtil sif;
	
	public MeiTuPriviewVideoCell(Context context){
		super(context);
		init(context);
	}
	
	private void init(Context context){
		sif = new ScreenInfoUtil(context);
		bkRect.set(0, 0, (int)(1080 *sif.width/1080), (int)(720 * sif.real_height / 1920));
		// The front square is 200 design units wide, scaled by screen width on both axes so it
		// stays square; with width 1080 and real_height 1920 it spans 440..640 across and 260..460
		// down, centered in the 1080x720 background.
		frontRect.set((int)(1080  *sif.width/1080 / 2 - 200 *sif.width/1080/2), (int)(720 * sif.real_height / 1920 / 2 - 200 *sif.width/1080/2), (int)(1080  *sif.width/1080 / 2 + 200 *sif.width/1080/2), (int)(720 * sif.real_height / 1920 / 2 + 200 *sif.width/1080/2));
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		canvas.drawColor(Color.TRANSPARENT);
		
		if(setBk){
			// Each layer is wrapped on its own, so an exception while drawing the background is
			// ignored and the front layer still draws.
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
		setFront = true;
		frontbmp = BitmapFactory.decodeResource(getResources(), res);
		postInvalidate();
	}
	
	/**
	 * Recycles the decoded bitmap, so setFront must decode a fresh one before the front layer can
	 * show again.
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
