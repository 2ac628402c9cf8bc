/*
 * Draws an upload status bar: a white rounded rectangle with a grey outline and bold green text
 * followed by a fixed "..." suffix. setText rebuilds the text layout and its offset, and each
 * onDraw reuses them, drawing the fill, the outline, then the translated text.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;

public class MeiTuVideoUploadingCell extends View {
	ScreenInfoUtil sif;
	
	String text = "";
	String animText = "...";
	/**
	 * Built from the empty text, so until setText runs the bar shows only "...".
	 */
	String mainText = text + animText;
	double textX, textY;
	StaticLayout sText;
	TextPaint pText = new TextPaint();
	
	RectF bkRect = new RectF();
	Paint bkPaint = new Paint();
	Paint outLinePaint = new Paint();
	
	boolean hasAnim = true;
	
	public MeiTuVideoUploadingCell(Context context){
		super(context);
		init(context);
	}
	
	private void init(Context context){
		sif = new ScreenInfoUtil(context);
		
		pText.setColor(0xff6d8803);
		pText.setTextSize((int)(56 * sif.height / 1920));
		pText.setFakeBoldText(true);
		
		// The layout width is the string's measured width rounded up, so the text fits on one line
		// without wrapping.
		sText = new StaticLayout(mainText, pText, (int)Math.ceil(pText.measureText(mainText)), Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		textX = 70 * sif.width / 1080.0;
		// Centers the text vertically in the 150-unit bar: with height 1920 the bar is 150 pixels
		// tall, so a 66-pixel layout lands at 75 - 33 = 42.
		textY = ((150 * sif.height/ 1920.0))/2 - sText.getHeight()/2;
		
		bkPaint.setColor(Color.argb(255, 255, 255, 255));
		bkPaint.setStrokeWidth(3);
		bkPaint.setStyle(Style.FILL);
		
		outLinePaint.setColor(Color.argb(255, 204, 204, 204));
		outLinePaint.setStrokeWidth(3);
		outLinePaint.setStyle(Style.STROKE);
		
		bkRect.set(0, 0, (int)(980 * sif.width / 1080.0), (int)(150 * sif.height/1920.0));
	}
	
	public void setText(String text){
		mainText = text + animText;
		sText = new StaticLayout(mainText, pText, (int)Math.ceil(pText.measureText(mainText)), Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		textX = 70 * sif.width / 1080.0;
		textY = ((150 * sif.height/ 1920.0))/2 - sText.getHeight()/2;
		postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		canvas.drawRoundRect(bkRect, 10, 10, bkPaint);
		// The outline is drawn after the fill so the fill does not cover it.
		canvas.drawRoundRect(bkRect, 10, 10, outLinePaint);
		
		canvas.save();
		canvas.translate((int)textX, (int)textY);
		sText.draw(canvas);
		canvas.restore();
		
		super.onDraw(canvas);
	}
}
