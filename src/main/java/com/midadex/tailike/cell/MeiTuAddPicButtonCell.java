/*
 * Draws a button: a 470x230 background, an 85x85 icon and one line of bold grey text, laid out on
 * a 1080x1920 grid scaled by sif's width and height. setIcon and setText replace the icon or the
 * text layout and request a redraw through postInvalidate.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;

public class MeiTuAddPicButtonCell extends View {
       String TAG = "TrafficButtonCell"; 
	   Bitmap bkbmp;
	   Bitmap iconbmp;
	   int iconbmpX,iconbmpY;
	   int textX,textY;
	   
	   String text = "";
	   TextPaint pText = new TextPaint();
	   StaticLayout sTextLay;
	   
	   int lineXstart,lineXend,lineYstart,lineYend;
	   Paint linePaint = new Paint();
	   
	   ScreenInfoUtil sif;
	
	
	public MeiTuAddPicButtonCell(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context){
		sif = new ScreenInfoUtil(context);
		bkbmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.btn_picdeco_big), (int)(470*sif.width/1080), (int)(230*sif.height/1920));
		iconbmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_picdeco_sort), (int)(85*sif.width/1080), (int)(85*sif.height/1920));
		
		iconbmpX = (int)(102*sif.width/1080);
		// The icon's centre is at 73+42.5, about 115.5 grid units, the same height the text is
		// centred on.
		iconbmpY = (int)(73*sif.height/1920);
		
		pText.setTextSize((int)(88*sif.height/1920));
		pText.setColor(Color.argb(255, 136, 136, 136)); 
		pText.setFakeBoldText(true);
		// The layout width is the measured text width rounded up, so the text stays on one line;
		// with the initial empty text it is 0.
		sTextLay = new StaticLayout(text, pText, (int)Math.ceil(pText.measureText(text)), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		textX =(int)(217*sif.width/1080);
		// Subtracting half the layout height centres the text on y 115, the middle of the 230-tall
		// background.
		textY =(int)(115*sif.height/1920 - (sTextLay.getHeight()/2));
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bkbmp, 0, 0, null);
		canvas.drawBitmap(iconbmp, iconbmpX, iconbmpY, null);
		
		canvas.save();
		canvas.translate(textX, textY);
		sTextLay.draw(canvas);
		canvas.restore();
	
	}
	
	public void setIcon(int res){
		iconbmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), res), (int)(85*sif.width/1080), (int)(85*sif.height/1920));
		postInvalidate();
	}
	public void setText(String text){
		this.text = text;
		// The layout has to be rebuilt because both its width and its height come from the new
		// text.
		sTextLay = new StaticLayout(text, pText, (int)Math.ceil(pText.measureText(text)), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		textX =(int)(217*sif.width/1080);
		textY =(int)(115*sif.height/1920 - (sTextLay.getHeight()/2));
		postInvalidate();
	}

}
