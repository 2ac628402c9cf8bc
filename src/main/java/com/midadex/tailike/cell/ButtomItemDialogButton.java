/*
 * Paints a rounded button: a filled rectangle, a one-pixel grey outline inset by one pixel, and
 * one line of text centred inside. Sizes come from a 1080 by 1920 design, 900 by 150 units, scaled
 * by the screen width and real height. setText builds the text layout and its offsets, and onDraw
 * translates the canvas there to draw it; until setText has run, the text drawing is skipped.
 * contains tests a point against the view's edges relative to its parent, excluding the edges
 * themselves.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;

public class ButtomItemDialogButton extends View{
	StaticLayout sText;
	String text="";
	TextPaint pText=new TextPaint();
	ScreenInfoUtil sif;
	RectF boundRect=new RectF();
	RectF boundORect=new RectF();
	Paint boundOP=new Paint();
	Paint boundIP=new Paint();
	
	double textX;
	double textY;
	public ButtomItemDialogButton(Context context) {
		super(context);
		init(context);
	}
	private void init(Context context) {
		sif=new ScreenInfoUtil(context);
		pText.setColor(Color.BLACK);
		pText.setTextSize((int)((double)(56)*sif.real_height/1920.0f));
		boundRect.set(0, 0, (int)((double)(900)*sif.width/1080.0f), (int)((double)(150)*sif.real_height/1920.0f));
		boundORect.set(1, 1, (int)((double)(900)*sif.width/1080.0f)-1, (int)((double)(150)*sif.real_height/1920.0f)-1);
		boundOP.setColor(Color.argb(255, 138, 138, 138));
		boundOP.setStyle(Paint.Style.STROKE);
		boundOP.setStrokeWidth(1);
		boundIP.setColor(Color.WHITE);
		boundIP.setStyle(Paint.Style.FILL);
	}
	public void setText(String text){
		this.text=text;
		sText=new StaticLayout(text, pText,(int)Math.ceil(pText.measureText(text)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		// On a 1080-pixel-wide screen the button is 900 pixels wide, so a 200-pixel-wide text
		// starts at 450 - 100 = 350.
		textX=(double)((double)(900)*sif.width/1080.0f)/2-pText.measureText(text)/2;
		textY=(double)((double)(150)*sif.real_height/1920.0f)/2-(sText.getHeight())/2;
		postInvalidate();
	}
	/**
	 * The layout width and the offsets are computed only in setText, so a size set afterwards is
	 * not reflected in them.
	 */
	public void setTextSize(int size){
		pText.setTextSize(size);
		postInvalidate();
	}
	public void setTextColor(int color){
		pText.setColor(color);
		postInvalidate();
	}
	public void setBackgroundColor(int color){
		boundIP.setColor(color);
		postInvalidate();
	}
	protected void onDraw(Canvas canvas) {
		canvas.drawRoundRect(boundRect, 10, 10, boundIP);
		canvas.drawRoundRect(boundORect, 10, 10, boundOP);
		try {
			canvas.save();
			canvas.translate((int)textX,(int)textY);
			sText.draw(canvas);
			canvas.restore();
		} catch (Exception e) {}
	};
	public boolean contains(int cx,int cy){
		if(this.getTop() < cy && this.getBottom() > cy && this.getLeft() < cx && this.getRight() > cx ){
			return true;
		}
		return false;
	}
}
