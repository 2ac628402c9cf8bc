/*
 * A menu tab button that draws a 270×150-unit background bitmap with a label centred on it.
 * setIsOn switches between the on and off drawables and the label colour, recycling the previous
 * bitmap first. setOnRes and setOffRes only take effect at the next setIsOn, since the bitmap is
 * decoded there. setText measures the label with the current paint, so setTextSize belongs before
 * it.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;

public class ViewPointTypeButtonCell extends View {
	Bitmap Bmp;
	int    OnRes;
	int    OffRes;
	int    BmpX;
	int    BmpY;
	
	String text = "";
	TextPaint pText;
	StaticLayout sTextLay; 
	int    textX;
	int    textY;
	
	ScreenInfoUtil sif;//取得螢幕長寬的class
	boolean isCenter=false;

	public ViewPointTypeButtonCell(Context context) {
		super(context);
		pText = new TextPaint();
		init(context);
	}
	
	public ViewPointTypeButtonCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		pText = new TextPaint();
		init(context);
	}	
    
	private void init(Context context){
		sif = new ScreenInfoUtil(context);
		
		OnRes  = R.drawable.btn_topmenu_check;
		OffRes = R.drawable.btn_topmenu;
		
		// The on drawable is shown at first, while the label starts in the off colour.
		Bmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), OnRes) ,(int)(270 * sif.width / 1080) , (int)(150 * sif.real_height / 1920));
		
		BmpX = 0;
		BmpY = 0;

		pText.setFakeBoldText(true);
		pText.setTextSize((int)(64*sif.real_height/1920));
		pText.setColor(Color.argb(0xff, 0x66, 0x66, 0x66));
		
		// An empty label is laid out here so onDraw has a layout before setText is called.
		sTextLay = new StaticLayout(text, pText, (int)Math.ceil(pText.measureText(text)), Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		// Centres the label on x = 135, half the 270-unit button; a 100 px label on a 1080 px
		// screen starts at 85.
		textX = (int)(135*sif.width/1080-pText.measureText(text)/2);
		textY = (int)(75*sif.real_height/1920);
	}
    
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(Bmp, BmpX, BmpY, null);
		
		canvas.save();
		canvas.translate(textX, textY);
		sTextLay.draw(canvas);
		canvas.restore();
	}
	
	public void setOnRes(int res) {
		OnRes = res;
	}
	
	public void setOffRes(int res) {
		OffRes = res;
	}
	
	public void setText(String t) {
		text = t;
		sTextLay = new StaticLayout(text, pText, (int)Math.ceil(pText.measureText(text)), Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		textX = (int)(135*sif.width/1080-pText.measureText(text)/2);
		// Unlike init, this subtracts half the layout height, which centres the label on the
		// 75-unit middle line.
		textY = (int)(75*sif.real_height/1920)-sTextLay.getHeight()/2;
	}
	
	public void setTextSize(int size) {
		pText.setTextSize((int)(size*sif.real_height/1920));
	}

	/**
	 * Calls invalidate rather than postInvalidate, so it must run on the UI thread.
	 */
	public void setIsOn(boolean isOn){
		// The old bitmap is recycled before the replacement is decoded.
		releaseBmp();
		if(isOn){
			Bmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), OnRes), (int)(270 * sif.width / 1080) , (int)(150 * sif.real_height / 1920));
			pText.setColor(Color.argb(0xff, 0xff, 0xff, 0xff));
		}else{
			Bmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), OffRes), (int)(270 * sif.width / 1080) , (int)(150 * sif.real_height / 1920));
			pText.setColor(Color.argb(0xff, 0x66, 0x66, 0x66));
		}
		
		invalidate();
	}
	
	public void setCenter() {
		isCenter=true;
	}
	
	public void releaseBmp(){
		if(Bmp!=null){
			// Setting the field to null after recycling stops a second call from recycling the
			// same bitmap again.
			Bmp.recycle();
			Bmp = null;
		}
	}

}
