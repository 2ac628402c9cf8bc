/*
 * Draws a single toggle icon that swaps between an on and an off drawable. Each image is decoded,
 * scaled to 150 by 150 on a 1080 by 1920 grid and drawn at the view's top-left corner. The view
 * starts out showing the on image. setOnRes and setOffRes only record resource ids, and a later
 * setIsOn call decodes the chosen one and redraws.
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

public class ShareViewPointButtonCell extends View {

	
	ScreenInfoUtil sif;
	
	Bitmap Bmp;
	
	/**
	 * Resource ids only: changing them leaves the current bitmap as it is until setIsOn runs.
	 */
	int OnRes, OffRes;
	
	boolean isCenter = false;
	
	int BmpX, BmpY;

	public ShareViewPointButtonCell(Context context) {
		super(context);
		
		init(context);
	}
	
	public ShareViewPointButtonCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		
		sif = new ScreenInfoUtil(context);
		
		OnRes = R.drawable.icon_logo_wechat_check;
		OffRes = R.drawable.icon_logo_wechat;
		
		
		Bmp = BitmapFactory.decodeResource(getResources(), OnRes);
		Bmp = ZoomBitmapUtil.zoomBitmap(Bmp, (int)(sif.width*150.0/1080.0), (int)(sif.real_height*150.0/1920.0));
		
		BmpX = 0;
		BmpY = 0;
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(Bmp, BmpX, BmpY, null);
	}
	
	public void setOnRes(int res)
	{
		OnRes = res;
	}
	public void setOffRes(int res)
	{
		OffRes = res;
	}
	public void setIsOn(boolean isOn)
	{
		// The old bitmap is recycled before the new one is decoded, so nothing else holding the
		// previous Bmp may draw it afterwards.
		releaseBmp();
		
		if(isOn)
		{
			Bmp = BitmapFactory.decodeResource(getResources(), OnRes);
			Bmp = ZoomBitmapUtil.zoomBitmap(Bmp, (int)(sif.width*150.0/1080.0), (int)(sif.real_height*150.0/1920.0));
			
		}else{
			Bmp = BitmapFactory.decodeResource(getResources(), OffRes);
			Bmp = ZoomBitmapUtil.zoomBitmap(Bmp, (int)(sif.width*150.0/1080.0), (int)(sif.real_height*150.0/1920.0));
		}
		
		
		invalidate();
	}
	
	public void setCenter()
	{
		isCenter = true;
	}
	
	public void releaseBmp(){
		if(Bmp != null){
			Bmp.recycle();
			Bmp = null;
		}
	}
}
