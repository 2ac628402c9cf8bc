/*
 * Draws a title bar: a background image scaled to the full sif.width by 160 design units, with
 * white text centered over it. init lays out a default text. setText replaces that text with the
 * name placed between two string resources and recomputes its position.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.content.res.Resources;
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

public class SameCountryChatTitleCell extends View {
	String TAG = "SameCountryChatTitleCell";
	Bitmap bkbmp;
	ScreenInfoUtil sif;
	String text = "与对话";
	int textX;
	int textY;
	TextPaint pText = new TextPaint();
	StaticLayout sTextLay;
	
	public SameCountryChatTitleCell(Context context){
		super(context);
		init(context);
	}
	
	public SameCountryChatTitleCell(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		sif = new ScreenInfoUtil(context);
		bkbmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_im_with)
				, (int)(sif.width * 1080.0 / 1080.0)
				, (int)(160.0 * sif.real_height / 1920.0));
		pText.setTextSize((int)(56.0 * sif.real_height / 1920.0));
		pText.setColor(Color.argb(255, 255, 255, 255));
		sTextLay = new StaticLayout(text, pText, (int)Math.ceil(pText.measureText(text))
				, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
		// Centers the text horizontally on 540 of 1080; at width 1080, a text 300 px wide starts
		// at 540 - 150 = 390.
		textX = (int)(540.0 * sif.width / 1080.0 - pText.measureText(text) / 2);
		// Centers the text vertically on 80, the middle of the 160 band.
		textY = (int)(80.0 * sif.real_height / 1920.0 - sTextLay.getHeight() / 2);
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		canvas.drawBitmap(bkbmp, 0, 0, null);
		canvas.save();
		canvas.translate(textX, textY);
		sTextLay.draw(canvas);
		canvas.restore();
	}    
    
    public void setText(String name) {
    	Resources res = getResources();
        // The name is placed between the R.string.with and R.string.comunication strings; the new
        // layout appears the next time the view draws.
        text = res.getString(R.string.with) + name + res.getString(R.string.comunication);
        sTextLay = new StaticLayout(text, pText, (int)Math.ceil(pText.measureText(text))
				, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
		textX = (int)(540.0 * sif.width / 1080.0 - pText.measureText(text) / 2);
		textY = (int)(80.0 * sif.real_height / 1920.0 - sTextLay.getHeight() / 2);
    }
}
