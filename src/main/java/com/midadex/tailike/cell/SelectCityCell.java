/*
 * Draws a square city tile whose side is 300/1080 of the screen width: a background bitmap scaled
 * into that square, with a white bold name centred on it. As an ImageLoaderProxy it receives its
 * background through setBitmap, which forwards to setBackgroundBitmap and asks for a redraw.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.layout.proxy.ImageLoaderProxy;

public class SelectCityCell extends View implements ImageLoaderProxy{
	String TAG = SelectCityCell.class.getName();
	
	Bitmap bkbmp;
	Bitmap frontbmp;
	Rect bkRect = new Rect();//背景
	
	ScreenInfoUtil sif;
	StaticLayout sTextLay;
	
	int textX , textY;
	String text = "";
	TextPaint pText = new TextPaint();
	
	public SelectCityCell(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		sif = new ScreenInfoUtil(context);
		// Both sides use sif.width, so the tile stays square on any screen.
		bkRect.set(0, 0, (int)(300 * sif.width / 1080),  (int)(300 * sif.width / 1080));
		
		pText.setTextSize((int) (64 * sif.real_height / 1920));
		pText.setColor(Color.argb(255, 255, 255, 255));
		pText.setFakeBoldText(true);
		
		sTextLay = new StaticLayout(text, pText, (int)Math.ceil(pText.measureText(text)) ,Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);	
		// Centres the name on the tile's middle at 150 design units. On a 1080-wide screen, a
		// 200-pixel-wide name starts at 150 - 100 = 50.
		textX = (int)(150 * sif.width/1080 - pText.measureText(text)/2) ;
		textY = (int)(150 * sif.width/1080 - sTextLay.getHeight()/2) ;
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Colour 0 is fully transparent, so this clears the tile before the background is drawn.
		canvas.drawColor(0);
		// If drawing the bitmap throws, for example before any bitmap has arrived, the tile is
		// filled white. An OutOfMemoryError fills it blue.
		try {
			canvas.drawBitmap(bkbmp, null, bkRect, null);	
		} catch (OutOfMemoryError e) {
			canvas.drawColor(Color.BLUE);
		}catch (Exception e) {
			canvas.drawColor(Color.WHITE);
		}
		
		
	
		canvas.save();
		// An empty name skips the layout, while save and restore still pair up around the block.
		if(!text.equals("")){			
			canvas.translate(textX, textY);
			sTextLay.draw(canvas);
		}		
		canvas.restore();
	}
	
	public void setBackgroundBitmap(Bitmap b){
		bkbmp = b;
		postInvalidate();
	}
	public Bitmap getBackgroundBitmap(){
		return bkbmp;
	}

	public void setName(String name) {
		text = "" + name;
		
		sTextLay = new StaticLayout(text, pText, (int)Math.ceil(pText.measureText(text)) ,Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);	
		textX = (int)(150 * sif.width/1080 - pText.measureText(text)/2) ;
		textY = (int)(150 * sif.width/1080 - sTextLay.getHeight()/2) ;
		
	}

	@Override
	public void setBitmap(Bitmap bmp) {
		setBackgroundBitmap(bmp);
	}
	
}
