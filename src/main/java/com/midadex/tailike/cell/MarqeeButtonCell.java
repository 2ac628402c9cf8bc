/*
 * Draws one icon bitmap at (20, 30) on a 1080x1920 grid, sized 50x50 with both sides scaled from
 * the screen width so it stays square. setIsOn swaps it for the bitmap decoded from the on or off
 * resource id.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;

public class MarqeeButtonCell extends View{
	   int OnRes,OffRes;
	   Bitmap Bmp;
	   int BmpX,BmpY;
	   ScreenInfoUtil sif;
	   boolean isCenter = false;
	public MarqeeButtonCell(Context context) {
		super(context);
		init(context);
	}
    public MarqeeButtonCell(Context context,AttributeSet attrs) {
    	super(context,attrs);
    	init(context);
	}
	private void init(Context context){
		sif = new ScreenInfoUtil(context);
		OnRes = R.drawable.icon_newsflash;
		OffRes = R.drawable.icon_newsflash;
		Bmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), OnRes), (int)(50*sif.width/1080), (int)(50*sif.width/1080));
		BmpX = (int)(20*sif.width/1080);
		BmpY = (int)(30*sif.real_height/1920);
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(Bmp, BmpX, BmpY, null);
	}
	/**
	 * Stores the id only; the shown image changes on the next setIsOn call.
	 */
	public void setOnRes(int res){
		OnRes=res;
	}
	
	public void setOffRes(int res){
		OffRes=res;
	}
	
	public void setIsOn(boolean isOn){
		// The current bitmap is recycled first and then replaced by a fresh decode of the chosen
		// id.
		releaseBmp();
		if(isOn){
			Bmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), OnRes), (int)(50*sif.width/1080), (int)(50*sif.width/1080));
		}else{
			Bmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), OffRes), (int)(50*sif.width/1080), (int)(50*sif.width/1080));
		}
		// invalidate, unlike postInvalidate, must be called on the UI thread.
		invalidate();		
	}
	
	public void setCenter(){
		isCenter = true;
	}
	
	public void releaseBmp(){
		// After this Bmp stays null until setIsOn decodes a new one.
		if (Bmp != null) {
			Bmp.recycle();
			Bmp = null;
		}
	}
	
	

}
