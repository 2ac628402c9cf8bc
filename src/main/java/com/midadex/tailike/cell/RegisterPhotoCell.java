/*
 * Draws a registration row: a white, rounded frame that is open at the bottom, with a title on the
 * left and a photo on the right. Positions come from design coordinates scaled by sif.width/1080
 * and sif.real_height/1920. init builds the paints, the frame path, the photo rectangle and a
 * default photo. setTitle, setIcon and setBitmap update that state and post a redraw for onDraw.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.layout.proxy.ImageLoaderProxy;

public class RegisterPhotoCell extends View implements ImageLoaderProxy {
	Bitmap icon;
	double textX;
	double textY;
	Path rectPath;
	ScreenInfoUtil sif;
	StaticLayout sText;
	String text = "";
	TextPaint pText = new TextPaint();
	Paint bkPaint = new Paint();
	Paint outLinePaint = new Paint();
	Rect iconRect = new Rect();
	/**
	 * Stays false while the default photo from init is shown, so getIcon returns null until a
	 * photo has been set.
	 */
	boolean isSet = false;
	
	public RegisterPhotoCell(Context context){
		super(context);
		init(context);
	}
	
	private void init(Context context){
		
		sif = new ScreenInfoUtil(context);
		
		pText.setColor(Color.argb(255, 0, 0, 0));
		// With real_height 1280, 56*1280/1920 ≈ 37.3, which is truncated to 37.
		pText.setTextSize((int)(56.0 * sif.real_height / 1920));

		bkPaint.setColor(Color.argb(255, 255, 255, 255));
		bkPaint.setStrokeWidth(2.0f);
        bkPaint.setStyle(Paint.Style.FILL);
        bkPaint.setDither(true);
        bkPaint.setStrokeJoin(Paint.Join.ROUND);
        bkPaint.setStrokeCap(Paint.Cap.ROUND);
        bkPaint.setPathEffect(new CornerPathEffect((int)(24.0 * sif.width / 1080)));
		bkPaint.setAntiAlias(true);
		
		outLinePaint.setColor(Color.argb(255, 204, 204, 204));
		outLinePaint.setStrokeWidth(2.0f);
        outLinePaint.setStyle(Paint.Style.STROKE);
        outLinePaint.setDither(true);
        outLinePaint.setStrokeJoin(Paint.Join.ROUND);
        outLinePaint.setStrokeCap(Paint.Cap.ROUND);
        outLinePaint.setPathEffect(new CornerPathEffect((int)(24.0 * sif.width / 1080)));
		outLinePaint.setAntiAlias(true);
		
		// The path runs up the left edge, across the top and down the right edge with no closing
		// segment, so the stroke leaves the bottom open while the fill still covers the area.
		rectPath = new Path();
		rectPath.moveTo(0, (int)(160.0 * sif.real_height / 1920.0));
		rectPath.lineTo(0, 0);
		rectPath.lineTo((int)(980.0 * sif.width / 1080.0), 0);
		rectPath.lineTo((int)(980.0 * sif.width / 1080.0)
				, (int)(190.0 * sif.real_height / 1920.0));
		
    	// A square of side 120*width/1080, centered on half of the scaled 160 band; at 1080 by
    	// 1920 it is (760, 20, 880, 140).
    	iconRect.set((int)(760.0 * sif.width / 1080.0)
    			, (int)(160.0 * sif.real_height / 1920.0 / 2 - 120.0 * sif.width / 1080.0 / 2)
    			, (int)(880.0 * sif.width / 1080.0)
    			, (int)(160.0 * sif.real_height / 1920.0 / 2 + 120.0 * sif.width / 1080.0 / 2));
    	icon = ZoomBitmapUtil.decodeSampledBitmapFromResource(getResources()
    			, R.drawable.pic_default_man, (int)(100.0 * sif.width / 1080.0), (int)(100.0 * sif.width / 1080.0));
	}
	
	public void setIcon(Bitmap bmp){
		isSet = true;
		icon = bmp;
		postInvalidate();
	}
	
	public Bitmap getIcon(){
		if(!isSet){
			return null;
		}else{
			return icon;
		}
	}
	
    public void setTitle(String title) {
        text = title;
        // The layout is exactly as wide as the measured text, so it stays on one line; textY
        // subtracts half its height to center it on the band.
        sText = new StaticLayout(text, pText, (int)Math.ceil(pText.measureText(text)), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        textX = 50.0 * sif.width / 1080.0;
        textY = 160.0 * sif.real_height / 1920.0 / 2 - sText.getHeight() / 2;
        postInvalidate();
    }
	
	@Override
	protected void onDraw(Canvas canvas){
		canvas.drawPath(rectPath, bkPaint);
		canvas.drawPath(rectPath, outLinePaint);
		// Before setTitle is called, sText is null; the exception is swallowed so the frame and
		// photo still draw.
		try{
			canvas.save();
			canvas.translate((int)textX, (int)textY);
			sText.draw(canvas);
		}catch(Exception e){
		}finally{
			try{canvas.restore();}catch(Exception e){}
		}
		
		try{
			canvas.save();
			canvas.drawBitmap(icon, null, iconRect, null);
		}catch(Exception e){
			
		}finally{
			try{canvas.restore();}catch(Exception e){}
		}
		
	}

	@Override
	public void setBitmap(Bitmap bmp) {
		setIcon(bmp);
	}


	
}
