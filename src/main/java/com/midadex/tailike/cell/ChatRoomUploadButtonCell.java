/*
 * Draws a button as a bitmap scaled to 360x260 reference units, with a text label centered
 * horizontally at 180 units. setIsOn recycles the current bitmap and decodes the on or off
 * resource again, changing the label paint's color and, when on, its size. setText rebuilds the
 * label layout and places it. Its vertical rule depends on isCenter, which setCenter only turns
 * on, so setCenter affects only later setText calls.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;

public class ChatRoomUploadButtonCell extends View {
	ScreenInfoUtil sif;
	
	int textX;
	int textY;
	StaticLayout sTextLay;
	
	/**
	 * Resource ids are decoded each time setIsOn runs, so changing them has no visible effect
	 * until then.
	 */
	int OnRes;	
	int OffRes;
	Bitmap Bmp;	
	int BmpX;
	int BmpY;	
	
	String text;
	TextPaint pText;	
	
	boolean isCenter;

	public ChatRoomUploadButtonCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		text = "";
		pText = new TextPaint();
		
		isCenter = false;
		
		init(context);
	}
	
	public ChatRoomUploadButtonCell(Context context){
		super(context);
		text = "";
		pText = new TextPaint();
		
		isCenter = false;
		
		init(context);
	}
	
	// All positions and sizes are scaled from a 1080x1920 reference layout
	private void init(Context context){
		sif = new ScreenInfoUtil(context);
		
		OnRes = R.drawable.btn_im_camera_click;
		OffRes = R.drawable.btn_im_camera;
		// The initial bitmap comes from the on resource even though the label starts in the off
		// color.
		Bmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(this.getResources(), OnRes), (int)(360*sif.width/1080), (int)(260*sif.real_height/1920));
		
		BmpX = 0;
		BmpY = 0;
		
		pText.setTextSize((int)(56*sif.real_height/1920));
		pText.setColor(Color.argb(255, 102, 102, 102));
		// Layout width equals the measured text width, keeping the label on one line; empty text
		// gives a width of 0.
		sTextLay = new StaticLayout(text, pText, (int)Math.ceil(pText.measureText(text)), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
				
		
		// 180 is half the 360-unit bitmap width; on a 1080 screen, 200 px of text gives textX =
		// 80.
		textX = (int)(180*sif.width/1080 - pText.measureText(text)/2);
		textY = (int)(130*sif.real_height/1920);
		
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(Bmp, BmpX, BmpY, null);
		
		canvas.save();
		canvas.translate(textX, textY);
		sTextLay.draw(canvas);
		canvas.restore();	
	}

	public void setOnRes(int id){
		OnRes = id;
	}
	
	public void setOffRes(int id){
		OffRes = id;
	}
	
	public void setText(String _text){
		text = _text;
		
		// Without centering, the label's top is at 145 units; with centering, its middle is at
		// 130, half the 260-unit bitmap height.
		if(!isCenter){
			sTextLay = new StaticLayout(text, pText, (int)Math.ceil(pText.measureText(text)), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
			textX = (int)(sif.width*180/1080 - pText.measureText(text)/2);
			textY = (int)(145*sif.real_height/1920);
		}else{
			sTextLay = new StaticLayout(text, pText, (int)Math.ceil(pText.measureText(text)), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
			textX = (int)(sif.width*180/1080 - pText.measureText(text)/2);
			textY = (int)(130*sif.real_height/1920) - sTextLay.getHeight()/2;
		}
		
	}
	
	/**
	 * The old bitmap is recycled before decoding so only one scaled copy is held.
	 */
	public void setIsOn(boolean isOn){
		releaseBmp();
		
		if(isOn){
			
			Bmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(this.getResources(), OnRes), (int)(sif.width*360/1080), (int)(260*sif.real_height/1920));
			pText.setColor(Color.WHITE);
			pText.setTextSize((int)(60*sif.real_height/1920));
			
		}else{
			Bmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(this.getResources(), OffRes), (int)(sif.width*360/1080), (int)(260*sif.real_height/1920));
			pText.setColor(Color.argb(255, 102, 102, 102));
		}
		
		
		this.invalidate();
	}
	
	public void setCenter(){
		isCenter = true;
	}
	
	/**
	 * Afterwards Bmp stays null until setIsOn decodes a new one.
	 */
	public void releaseBmp(){
		if(Bmp != null){
			Bmp.recycle();
			Bmp = null;
		}
	}
	
}
