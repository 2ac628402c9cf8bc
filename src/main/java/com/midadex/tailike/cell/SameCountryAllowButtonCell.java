/*
 * Shows one of two drawable images as an on/off toggle, each scaled to 320 by 160 design units and
 * drawn at the view's top-left corner. init starts with the on image, and setIsOn recycles the
 * current bitmap and decodes the chosen one.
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

public class SameCountryAllowButtonCell extends View {	
	Bitmap Bmp;
	ScreenInfoUtil sif;
	int BmpX;
	int BmpY;
    int OnRes;
    int OffRes;
    boolean isCenter = false;
	
	public SameCountryAllowButtonCell(Context context){
		super(context);
		init(context);
	}
	
	public SameCountryAllowButtonCell(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		sif = new ScreenInfoUtil(context);
		OnRes = R.drawable.btn_menu_together_on;
		OffRes = R.drawable.btn_menu_together_off;
		Bmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), OnRes)
				, (int)(320.0 * sif.width / 1080.0)
				, (int)(160.0 * sif.real_height / 1920.0));
		BmpX = 0;
		BmpY = 0;		
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		canvas.drawBitmap(Bmp, BmpX, BmpY, null);
	}

	/**
	 * The value is only stored; the shown image changes on the next setIsOn call.
	 */
	public void setOnRes(int res){
		OnRes = res;
	}

	public void setOffRes(int res){
		OffRes = res;
	}

	public void setIsOn(boolean isOn){
		// Recycles the old bitmap before replacing it, so its pixel memory is released at once
		// rather than left to garbage collection.
		releaseBmp();
		if(isOn){
			Bmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), OnRes)
					, (int)(sif.width * 320.0 / 1080.0), (int)(sif.real_height * 160.0 / 1920.0));
		}else{
			Bmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), OffRes)
					, (int)(sif.width * 320.0 / 1080.0), (int)(sif.real_height * 160.0 / 1920.0));			
		}
		invalidate();
	}
	
	public void setCenter(){
		isCenter = true;
	}
	
	/**
	 * After this, Bmp stays null until setIsOn decodes a new image.
	 */
	public void releaseBmp(){
		if(Bmp != null){
			Bmp.recycle();
			Bmp = null;
		}
	}
}
