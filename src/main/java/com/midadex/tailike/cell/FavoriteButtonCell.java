/*
 * Draws a toggle-style tile: a bitmap scaled to 270x200 design units with a label centred
 * horizontally at 135. setIsOn swaps the bitmap between the two resource ids and restyles the
 * text. init shows the "on" image, with grey text, until setIsOn is first called. setOnRes and
 * setOffRes only change which resource the next setIsOn decodes, and setCenter only affects later
 * setText calls.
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

public class FavoriteButtonCell extends View {

	ScreenInfoUtil sif;
	
	Bitmap Bmp;
	int OnRes;
	int OffRes;
	
	int BmpX;
	int BmpY;
	
	StaticLayout sTextLay;
	TextPaint pText = new TextPaint();
	
	String text = "";
	int textX;
	int textY;
	
	boolean isCenter=false;
	
	public FavoriteButtonCell(Context context) {
		super(context);
		
		init(context);
	}

	
	public FavoriteButtonCell(Context context,AttributeSet attrs) {
		super(context,attrs);
		
		
		init(context);
	}
	
	private void init(Context context)
	{
		sif = new ScreenInfoUtil(context);
		
		OnRes=R.drawable.btn_favorite_catalog_viewpoint_click;
		OffRes=R.drawable.btn_favorite_catalog_viewpoint;
		
		Bmp =  ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), OnRes), (int)((270.0*sif.width)/1080.0), (int)((200.0*sif.real_height)/1920.0));
		BmpX = 0;
		BmpY = 0;
		
		pText.setTextSize((int)((56.0*sif.real_height)/1920.0));
		pText.setColor(Color.argb(255, 102, 102, 102));
		
		sTextLay = new StaticLayout(text,pText ,(int)Math.ceil(pText.measureText(text)) , Layout.Alignment.ALIGN_NORMAL,1.0f, 0.0f, false);
		textX = (int)(((135.0*sif.width)/1080.0)-(pText.measureText(text)/2));
		// Used until setText runs. With empty text this label draws nothing.
		textY = ((int)((100.0*sif.real_height)/1920.0));
		
		
	}
	
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		canvas.drawBitmap(Bmp, BmpX, BmpY, null);
		
		canvas.save();
		
		canvas.translate(textX, textY);
		sTextLay.draw(canvas);
		
		canvas.restore();
		
	}
	
	
	
	public void setOnRes(int res)
	{
		OnRes = res;
	}
	
	public void setOffRes(int res)
	{
		OffRes = res;
	}
	
	/**
	 * Without setCenter, the label's top goes at 110 design units. With it, the label is centred
	 * vertically on 100, the middle of the 200-unit tile. Example: on a 1920 screen with a 60 px
	 * label, its top is at 100 - 30 = 70.
	 */
	public void setText(String t)
	{
		text = t;
		
		if(isCenter==false)
		{
			sTextLay = new StaticLayout(text,pText ,(int)Math.ceil(pText.measureText(text)) , Layout.Alignment.ALIGN_NORMAL,1.0f, 0.0f, false);
			textX = (int)(((135.0*sif.width)/1080.0)-(pText.measureText(text)/2));
			textY = ((int)((110.0*sif.real_height)/1920.0));
		}
		else
		{
			sTextLay = new StaticLayout(text,pText ,(int)Math.ceil(pText.measureText(text)) , Layout.Alignment.ALIGN_NORMAL,1.0f, 0.0f, false);
			textX = (int)(((135.0*sif.width)/1080.0)-(pText.measureText(text)/2));
			textY = ((int)((100.0*sif.real_height)/1920.0))-(sTextLay.getHeight()/2);
		}
	}
	
	
	/**
	 * Recycles the current bitmap before decoding the new one. The "on" state sets white text at
	 * 60 design units; the "off" state only sets the grey colour, so the text keeps whatever size
	 * it had before.
	 */
	public void setIsOn(boolean isOn)
	{
		releaseBmp();
		
		if(isOn)
		{
			Bmp =  ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), OnRes), (int)((270.0*sif.width)/1080.0), (int)((200.0*sif.real_height)/1920.0));
			pText.setColor(Color.WHITE);
			pText.setTextSize((int)((60.0*sif.real_height)/1920.0));
			
		}
		else
		{
			Bmp =  ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), OffRes), (int)((270.0*sif.width)/1080.0), (int)((200.0*sif.real_height)/1920.0));
			pText.setColor(Color.argb(255, 102, 102, 102));
		}
		
		invalidate();
	}
	
	public void setCenter()
	{
		isCenter=true;
	}
	
	public void releaseBmp()
	{
		if(Bmp!=null )
		{
			Bmp.recycle();
			Bmp=null;
		}
	}
	
	
	
	
}
