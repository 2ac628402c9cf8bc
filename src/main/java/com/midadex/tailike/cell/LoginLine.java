/*
 * Draws a divider: a dotted-line bitmap stretched into a left and a right box, with the
 * login_usecompany string centred between them. All positions are computed once in init on a
 * 1080x1920 grid, and onDraw only paints.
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

public class LoginLine extends View {
    String text ;
    TextPaint pText = new TextPaint();
    double textX,textY;
    StaticLayout sText;
    Bitmap dotLine;
    Rect leftdotRect = new Rect();
    Rect rightdotRect = new Rect();
	public LoginLine(Context context) {
		super(context);
		init(context);
	}
	ScreenInfoUtil sif;  
	private void init(Context context) {
		sif = new ScreenInfoUtil(context);
		pText.setColor(Color.argb(255, 136, 136, 136));
		pText.setTextSize((int)(56*sif.real_height/1920));	
		dotLine = BitmapFactory.decodeResource(getResources(), R.drawable.bg_login_dot);
		// Left dots span x 50 to 280 and right dots 800 to 1030; both span y 10 to 60, because the
		// grid values 20 and 120 are halved.
		leftdotRect.set((int)(50*sif.width/1080), (int)(20*sif.real_height/1920/2), (int)(50*sif.width/1080+(230*sif.width/1080)), (int)(120*sif.real_height/1920/2));
		rightdotRect.set((int)(800*sif.width/1080), (int)(20*sif.real_height/1920/2), (int)(1030*sif.width/1080), (int)(120*sif.real_height/1920/2));
		text=context.getResources().getString(R.string.login_usecompany);
		sText = new StaticLayout(text, pText, (int)Math.ceil(pText.measureText(text)),Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		// 1080*sif.width/1080 is the full width, so the text is centred horizontally on the view.
		textX = (1080*sif.width/1080)/2 - (pText.measureText(text)/2);
		// 70/2 is 35, the midpoint of the 10 to 60 dot band, so subtracting half the layout height
		// lines the text's middle up with the dots.
		textY = (70*sif.real_height/1920/2) - (sText.getHeight()/2);
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);
		canvas.drawBitmap(dotLine, null, leftdotRect, null);
		canvas.drawBitmap(dotLine, null, rightdotRect, null);
		try {
		canvas.save();
		canvas.translate((int)textX, (int)textY);
		sText.draw(canvas);
		canvas.restore();	
		} catch (Exception e) {
		}
		
	}

	
	
}
