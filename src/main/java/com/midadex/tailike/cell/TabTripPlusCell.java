package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;

/**
 * Draws a fixed tab: a background scaled to 210x150 reference pixels with a plus icon at reference
 * 60,30, both scaled against a 1080x1920 layout by ScreenInfoUtil width and real_height; it has no
 * setters, so it stays as init built it.
 */
public class TabTripPlusCell extends View{
	
	ScreenInfoUtil sif;
	
	Bitmap tabBmp;
	Bitmap plusBmp;
	int plusBmpX,plusBmpY;
	
	Rect dayBounds;
	Rect numBounds;

	public TabTripPlusCell(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		sif=new ScreenInfoUtil(context);
		
		tabBmp=BitmapFactory.decodeResource(getResources(), R.drawable.bg_plan_tab_on);
		tabBmp=ZoomBitmapUtil.zoomBitmap(tabBmp, (int)(210*sif.width/1080.0), (int)(150*sif.real_height/1920.0));
		
		plusBmp=BitmapFactory.decodeResource(getResources(), R.drawable.icon_plan_tab_add);
		// The plus icon scales by width horizontally and by real_height vertically, so it is 90x90
		// only on a 1080x1920 screen.
		plusBmp=ZoomBitmapUtil.zoomBitmap(plusBmp, (int)(90*sif.width/1080.0), (int)(90*sif.real_height/1920.0));
		plusBmpX=(int)(60*sif.width/1080.0);
		plusBmpY=(int)(30*sif.real_height/1920.0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(tabBmp, 0, 0, null);
		canvas.drawBitmap(plusBmp, plusBmpX, plusBmpY, null);
	}

}
