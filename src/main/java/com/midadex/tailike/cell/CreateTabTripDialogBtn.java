/*
 * Draws a button: a background image scaled to 350x110 design units, with a one-line label centred
 * on it. The sizes are screen fractions, with widths out of 1080 and heights out of 1920 of
 * real_height. setText re-lays out the label and works out its position again; setBk swaps the
 * background, which is drawn at (0,0) at its own size.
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

public class CreateTabTripDialogBtn extends View {

	
	String TAG = CreateTabTripDialogBtn.class.getSimpleName();
	
	ScreenInfoUtil sif;
	
	Bitmap bk;
	int textX,textY;
	StaticLayout sText;
	TextPaint pText = new TextPaint();
	String text = "";
	
	public CreateTabTripDialogBtn(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context)
	{
		sif = new ScreenInfoUtil(context);
		bk = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pop_dialog_btn_cancel), (int)((350.0*sif.width)/1080.0), (int)((110.0*sif.real_height)/1920.0));
		pText.setTextSize((int)((56.0*sif.real_height)/1920.0));
		pText.setColor(Color.argb(255, 102, 102, 102));
		// The layout width is the measured text width rounded up, so the label stays on a single
		// line.
		sText = new StaticLayout(text,pText ,(int)Math.ceil(pText.measureText(text)) , Layout.Alignment.ALIGN_NORMAL,1.0f, 0.0f, false);
		// (175, 55) is the centre of the 350x110 background. Subtracting half the text width and
		// height centres the label there; an empty label sits exactly at that point.
		textX = (int)(((175.0*sif.width)/1080.0)-(pText.measureText(text)/2));
		textY = (int)(((55.0*sif.real_height)/1920.0)-(sText.getHeight()/2));
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		canvas.drawBitmap(bk, 0, 0, null);
		
		canvas.save();
		canvas.translate(textX, textY);
		sText.draw(canvas);
		canvas.restore();
		
		
		
	}
	
	
	public void setText(String t)
	{
		text = t;
		// Repeats init's layout for the new text, so the label stays centred whatever its length.
		sText = new StaticLayout(text,pText ,(int)Math.ceil(pText.measureText(text)) , Layout.Alignment.ALIGN_NORMAL,1.0f, 0.0f, false);
		textX = (int)(((175.0*sif.width)/1080.0)-(pText.measureText(text)/2));
		textY = (int)(((55.0*sif.real_height)/1920.0)-(sText.getHeight()/2));
	}
	
	public void setBk(Bitmap bmp)
	{
		bk = bmp;
	}
	
	
	
	
	
	
	
}
