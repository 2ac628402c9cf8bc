/*
 * Draws a single arrow bitmap, scaled to a square 50/1080 of the screen width, at a fixed offset
 * inside the view, and can hide it. setIsLeft and setIsRight move the x offset and pick the left
 * or right arrow resource, but the bitmap on screen changes only when setIsOn decodes a new one
 * from OnRes or OffRes. Each of those setters gives both resources the same arrow, so on and off
 * look alike unless setOnRes or setOffRes change them.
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

public class ArrowButtonCell extends View{
	Bitmap Bmp;
	ScreenInfoUtil sif;
	int OnRes,OffRes;
	int BmpX,BmpY;
	boolean isShow=true;
	boolean isCenter=false;
	public ArrowButtonCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public ArrowButtonCell(Context context) {
		super(context);
		init(context);
	}
	private void init(Context context) {
		sif=new ScreenInfoUtil(context);
		OnRes=R.drawable.icon_arrow_left;
		OffRes=R.drawable.icon_arrow_left;
		// On a 1080-pixel-wide screen the arrow is 50 by 50 pixels, drawn at x 250 and at y
		// 50/1920 of the real height.
		Bmp=ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), OnRes), (int)((double)(sif.width)*50/1080), (int)((double)(sif.width)*50/1080));
		BmpX=(int)((double)(sif.width)*250/1080);
		BmpY=(int)((double)(sif.real_height)*50/1920);
	}
	protected void onDraw(Canvas canvas) {
		if(isShow){
			canvas.drawBitmap(Bmp, BmpX, BmpY, null);
		}
	};
	public void setOnRes(int onRes) {
		OnRes = onRes;
	}
	public void setOffRes(int offRes) {
		OffRes = offRes;
	}
	public void setIsLeft(){
		BmpX=(int)((double)(sif.width)*250/1080);
		OnRes=R.drawable.icon_arrow_left;
		OffRes=R.drawable.icon_arrow_left;
	}
	public void setIsRight(){
		BmpX=0;
		OnRes=R.drawable.icon_arrow_right;
		OffRes=R.drawable.icon_arrow_right;
	}
	public void setIsShow(boolean bool){
		isShow=bool;
		postInvalidate();
	}
	public void setIsOn(boolean isOn){
		// The previous bitmap is recycled before the next is decoded, so only one is held at a
		// time.
		releaseBmp();
		if(isOn){
			Bmp=ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), OnRes), (int)((double)(sif.width)*50/1080), (int)((double)(sif.width)*50/1080));
		}
		else{
			Bmp=ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), OffRes), (int)((double)(sif.width)*50/1080), (int)((double)(sif.width)*50/1080));
		}
		invalidate();
	}
	public void setCenter(){
		isCenter=true;
	}
	public void releaseBmp(){
		if(Bmp!=null){
			Bmp.recycle();
			Bmp=null;
		}
	}
}
