/*
 * Shows one photo stretched across the screen width at 480 reference units tall (out of 1920). The
 * bitmap can come from an image loader through ImageLoaderProxy.setBitmap.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.layout.proxy.ImageLoaderProxy;

public class ViewPointPhotoCell extends View implements ImageLoaderProxy {
	String TAG = ViewPointPhotoCell.class.getName();//tag換成這個類別的名稱
	
	Bitmap bkbmp;	
	
	ScreenInfoUtil sif;//取得螢幕長寬的class
	Rect bkRect = new Rect();
	
	
	public ViewPointPhotoCell(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		sif = new ScreenInfoUtil(context);
		// Full screen width; the height scales with real_height, so the strip keeps its share of
		// the screen height.
		bkRect.set(0, 0, (int)sif.width, (int)(480 * sif.real_height / 1920));
		
		
	}
    
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);
		// If drawing the bitmap throws, an OutOfMemoryError fills the view blue and any other
		// exception fills it white.
		try {
			canvas.drawBitmap(bkbmp, null, bkRect, null);
		} catch (OutOfMemoryError e) {
			canvas.drawColor(Color.BLUE);
		} catch (Exception e) {
			canvas.drawColor(Color.WHITE);
		}
	}
	
	public void setBackgroundBitmap(Bitmap bkbmp){
		this.bkbmp = bkbmp;
		postInvalidate();
	}
	
	public Bitmap getBackgroundBitmap(){
		return this.bkbmp;
	}
	
	@Override
	public void setBitmap(Bitmap bitmap) {
		// Routes loader callbacks to the same setter, which also schedules a redraw.
		setBackgroundBitmap(bitmap);
	}	

}
