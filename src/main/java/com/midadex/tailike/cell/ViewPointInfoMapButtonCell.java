/*
 * Draws a 540×160-unit button background with a white caption centred on it, sized from a
 * 1080×1920 design grid; setText rebuilds the caption layout and its position and repaints.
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

public class ViewPointInfoMapButtonCell extends View {
	/** log tag*/
	String TAG = ViewPointInfoMapButtonCell.class.getName();
	
	Bitmap bkbmp;
	
	int textX;
	int textY;
	String text = "";
	TextPaint pText = new TextPaint();
	StaticLayout sText;
	
	ScreenInfoUtil sif;

	
	public ViewPointInfoMapButtonCell(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		sif = new ScreenInfoUtil(context);
		
		bkbmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.btn_bg_map),
				(int)(540*sif.width/1080.0), (int)(160*sif.real_height/1920.0));
		
		// Size and colour are set before setText so its measurements use this paint; calling
		// setText with the empty string builds sText before the first onDraw.
		pText.setTextSize((int)(66*sif.real_height/1920.0));
		pText.setColor(Color.argb(255, 255, 255, 255));
		setText(text);
	}
	
	public void setText(String str){
		text = str;
		
		//setting the text Content ind position 
		sText = new StaticLayout(text, pText, (int)Math.ceil(pText.measureText(text)), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		// 270 and 80 are the centre of the 540×160 background, so subtracting half the text's
		// width and height centres the caption.
		textX = (int)(270*sif.width/1080.0 - pText.measureText(text)/2);
		textY = (int)(80*sif.real_height/1920.0 - sText.getHeight()/2);
		
		postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bkbmp, 0, 0, null);
		
		canvas.save();
		canvas.translate(textX, textY);
		sText.draw(canvas);
		canvas.restore();
	}

}
