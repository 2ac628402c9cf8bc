/*
 * Draws a list row with an avatar scaled into a fixed square on the left and a bold grey name to
 * its right, both centered on the middle of a band 160 design units high. init sets a default
 * avatar and an empty name layout. setName rebuilds the layout, and setIcon or setBitmap replaces
 * the avatar and posts a redraw.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.layout.proxy.ImageLoaderProxy;

public class SameCountryCell extends View implements ImageLoaderProxy{
	String TAG = "SameCountryCell";
	Bitmap icon;
	Rect iconRect = new Rect();
	ScreenInfoUtil sif;
	String text = "";
	int iconX;
	int iconY;
	int textX;
	int textY;
	TextPaint pText = new TextPaint();
	StaticLayout sTextLay;
	
	public SameCountryCell(Context context){
		super(context);
		init(context);
	}
	
	/**
	 * 初期化
	 */
	private void init(Context context){
		
		sif = new ScreenInfoUtil(context);
		
		icon = BitmapFactory.decodeResource(getResources(), R.drawable.pic_default_man);
		
		iconX = (int)(50.0 * sif.width / 1080);
		iconY = (int)(30.0 * sif.real_height / 1920);
		
		// A square of side 100*width/1080 starting 50 units from the left; at 1080 by 1920 it is
		// (50, 30, 150, 130).
		iconRect.set((int)(50.0 * sif.width / 1080)
				, (int)(160.0 * sif.real_height / 1920 / 2 - 100.0 * sif.width / 1080 / 2)
				, (int)(50.0 * sif.width / 1080 + 100.0 * sif.width / 1080)
				, (int)(160.0 * sif.real_height / 1920 / 2 + 100.0 * sif.width / 1080 / 2));
		
		
		pText.setTextSize((int)(56.0 * sif.real_height / 1920));
		pText.setFakeBoldText(true);
		pText.setColor(Color.argb(255, 102, 102, 102));
		// Built from the empty string so onDraw has a layout before setName is called.
		sTextLay = new StaticLayout(text, pText, (int)Math.ceil(pText.measureText(text)), Layout.Alignment.ALIGN_NORMAL, 1f,0f,false);
		textX = (int)(170.0 * sif.width / 1080);
		textY = (int)(80.0 * sif.real_height / 1920 - sTextLay.getHeight() / 2);
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		
		canvas.drawBitmap(icon, null, iconRect, null);
		
		canvas.save();
		canvas.translate(textX, textY);
		sTextLay.draw(canvas);
		canvas.restore();
	}
	
	public void setName(String name){
		// A null name becomes the empty string, so measureText and StaticLayout always receive a
		// string.
		text = (name == null)?"":name;
		sTextLay = new StaticLayout(text, pText, (int)Math.ceil(pText.measureText(text)), Layout.Alignment.ALIGN_NORMAL,1f,0f,false);
		textX = (int)(170.0 * sif.width / 1080);
		textY = (int)(80.0 * sif.real_height / 1920 - sTextLay.getHeight() / 2);
	}

	public void setIcon(Bitmap bmp){
		icon = bmp;
		postInvalidate();
	}
	
	@Override
	public void setBitmap(Bitmap bmp) {
		setIcon(bmp);
	}
	
}
