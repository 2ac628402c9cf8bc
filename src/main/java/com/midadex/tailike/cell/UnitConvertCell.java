/*
 * Draws a button-like cell sized from 360 by 200 units of a 1080 by 1920 design screen, with a
 * background bitmap and a label centred on it. setText rebuilds the label layout and its position.
 * setClick decodes the on or off background and switches the label colour. setOnRes and setOffRes
 * only store the drawable ids, so they take effect at the next setClick call.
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
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;

public class UnitConvertCell extends View {
	
	String TAG = "UnitConvertCell";
	
	Bitmap bkbmp;
	
	/**
	 * Drawable ids that setClick reads each time it runs; init sets the defaults.
	 */
	int reson ;
	int resoff;
	
	/**
	 * It indecate that if you are selected or not.
	 */
	boolean isClick = false;
	
	String text = "";
	
	TextPaint pText = new TextPaint();
	
	int textX;
	int textY;
	StaticLayout sTextLay;
	
	ScreenInfoUtil sif;

	public UnitConvertCell(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){

		sif = new ScreenInfoUtil(context);
		
		resoff = R.drawable.btn_computer_01;
		reson  = R.drawable.btn_computer_01_click;
		
		// The first background always comes from btn_computer_01 whatever resoff holds, scaled to
		// 360 by 200 design units; on a 720-wide screen the width is 360*720/1080 = 240 px.
		bkbmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.btn_computer_01),
				(int)(360*sif.width/1080), 
				(int)(200*sif.height/1920));
		
		pText.setTextSize((int)(56*sif.height/1920));
		pText.setFakeBoldText(true);
		pText.setColor(Color.argb(255, 102, 102, 102));
		sTextLay = new StaticLayout(text, pText, (int)Math.ceil(pText.measureText(text)), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		// Places the layout's top-left so the label's centre sits at (180, 100), the middle of the
		// background; a 120 px label on a 1080-wide screen gives textX = 180 - 60 = 120.
		textX = (int)(180*sif.width/1080 - pText.measureText(text)/2);
		textY = (int)(100*sif.height/1920 - sTextLay.getHeight()/2);

	}
	

	protected void onDraw(Canvas canvas) {
		
		canvas.drawBitmap(bkbmp, 0, 0, null);
		
		canvas.save();
		canvas.translate(textX, textY);
		sTextLay.draw(canvas);
		canvas.restore();
		
	}
	
	
	public void setClick(boolean isclick){

		// The current bitmap is recycled first because both branches below replace it with a newly
		// decoded one.
		if(bkbmp != null)
			bkbmp.recycle();
		
		this.isClick = isclick;
		if(this.isClick){
			bkbmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), reson),
					(int)(360*sif.width/1080), 
					(int)(200*sif.height/1920));
			pText.setColor(Color.argb(255, 255, 255, 255));
		}else{
			bkbmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), resoff),
					(int)(360*sif.width/1080), 
					(int)(200*sif.height/1920));
			pText.setColor(Color.argb(255, 102, 102, 102));
		}
		postInvalidate();
	}
	
	
	public void setText(String text){
		this.text = text;
		// The layout width is the measured text width, so the label is laid out on one line with
		// the current text size.
		sTextLay = new StaticLayout(text, pText, (int)Math.ceil(pText.measureText(text)), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		textX = (int)(180*sif.width/1080 - pText.measureText(text)/2);
		textY = (int)(100*sif.height/1920 - sTextLay.getHeight()/2);
		postInvalidate();
	}
	
	public void setOnRes(int on){
		this.reson = on;
	}
	public void setOffRes(int off){
		this.resoff = off;
	}

}
