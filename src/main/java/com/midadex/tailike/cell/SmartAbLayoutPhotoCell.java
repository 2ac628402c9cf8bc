/*
 * Draws a chat row with an avatar on the left and a gray nine-patch bubble beside it, both placed
 * on a 1080 by 1920 design grid. The avatar starts as a default picture and is replaced through
 * setIcon, which the image loader reaches via setBitmap.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.layout.proxy.ImageLoaderProxy;

public class SmartAbLayoutPhotoCell extends View implements ImageLoaderProxy{

	int msgX, msgY;
	
	boolean isSelf = false;
	
	Bitmap icon;
	Rect iconRect = new Rect();
	int iconX, iconY;
	
	
	Bitmap photo;
	int photoX, photoY;
	
	NinePatchDrawable bubble;
	int bubblebmpX, bubblebmpY;
	
	ScreenInfoUtil sif;
	
	public SmartAbLayoutPhotoCell(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context)
	{
		
		sif = new ScreenInfoUtil(context);
		
		
		
		// The cast requires this resource to be a nine-patch; any other drawable type would throw
		// here.
		bubble = (NinePatchDrawable)context.getResources().getDrawable(R.drawable.message_bubble_gray);
		
		// The bounds start at the origin, and onDraw translates to the bubble position instead of
		// moving the bounds.
		bubble.setBounds(0, 0, (int)(sif.width*65.0/1080.0), (int)(sif.real_height*100.0/1920.0));
		bubblebmpX = (int)(170.0*sif.width/1080.0);
		bubblebmpY = (int)(sif.real_height*30.0/1920.0);
		
		icon = BitmapFactory.decodeResource(getResources(), R.drawable.pic_default_man);
		iconX = (int)(50.0*sif.width/1080.0);
		iconY = (int)(sif.real_height*30.0/1920.0);
		// Both sides are scaled by width, so the avatar stays a 100-unit square whatever the
		// screen's aspect ratio.
		iconRect.set(iconX, iconY, iconX+(int)(sif.width*100.0/1080.0), iconY+(int)(sif.width*100.0/1080.0));
		
	
	}
	
	
	
	@Override
	protected void onDraw(Canvas canvas) {
	
		// A failure drawing the avatar, such as a recycled or missing bitmap, is caught so the
		// bubble is still drawn.
		try{
			canvas.drawBitmap(icon, null, iconRect, null);
		}catch(Exception e)
		{
			
		}
		
		
		canvas.save();
		canvas.translate(bubblebmpX, bubblebmpY);
		bubble.draw(canvas);
		canvas.restore();
		

		

	}
	
	public void setIcon(Bitmap bmp)
	{
		this.icon = bmp;
		postInvalidate();
	}
	
	public void setIsSelf(boolean isSelf)
	{
		this.isSelf = isSelf;
	}



	@Override
	public void setBitmap(Bitmap bmp) {
		setIcon(bmp);
	}

}
