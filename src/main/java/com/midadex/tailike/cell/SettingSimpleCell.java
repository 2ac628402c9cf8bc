/*
 * Draws a settings row of 980 by 150 design units, with the bg_login2 image as background, a bold
 * label at the left and a version string right-aligned at 930. setText and setVer each rebuild a
 * one-line StaticLayout and its position, and onDraw paints them over the background.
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
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;

public class SettingSimpleCell extends View {
	String TAG = SettingSimpleCell.class.getName();
	ScreenInfoUtil sif;	
	Bitmap bkbmp;	
	
	StaticLayout sText;
	String text = "";
	TextPaint pText = new TextPaint();
		
	int textX , textY;
	
	
	StaticLayout sVer;
	String verson = "";
	TextPaint pVer = new TextPaint();	
	int verX , verY;
	
	
	public SettingSimpleCell(Context context) {
		super(context);		
		init(context);
	}
	private void init(Context context) {		
		sif = new ScreenInfoUtil(context);
		
		// If scaling the full decoded image throws, the fallback decodes a sampled bitmap at the
		// same target size.
		try{
			bkbmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.bg_login2)
		     , (int)(980 * sif.width/1080),	(int)(150 * sif.real_height/1920));	
		}catch(Exception e){
			bkbmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(getResources(), R.drawable.bg_login2, (int)(980 * sif.width/1080),	(int)(150 * sif.real_height/1920));
		}			
		
		pText.setTextSize((int) (56 * sif.real_height / 1920));
		pText.setColor(Color.argb(255, 102, 102, 102));
		pText.setFakeBoldText(true);
		pText.setAntiAlias(true);
		// Runs after pText is set up, because the layout is measured with it. The empty layout
		// also means onDraw never meets a null sText before the owner calls setText.
		setText("");
		
		
		pVer.setTextSize((int) (56 * sif.real_height / 1920));
		pVer.setColor(Color.argb(255, 102, 102, 102));
		pVer.setFakeBoldText(true);
		pVer.setAntiAlias(true);
		setVer("");
		
	}
	@Override
	protected void onDraw(Canvas canvas) {	
		canvas.drawBitmap(bkbmp , 0.0f, 0.0f, null);
		
		canvas.save();	
		canvas.translate(textX, textY);
		sText.draw(canvas);
		canvas.restore();
		
		canvas.save();	
		canvas.translate(verX, verY);
		sVer.draw(canvas);
		canvas.restore();
	}

	public void setText(String t){
		text = t;
		sText = new StaticLayout(text, pText, (int)Math.ceil(pText.measureText(text)) ,Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);	
		textX = (int)(50 * sif.width/1080);
		// Centres the label on the row's middle, 75 of the 150 design units, by subtracting half
		// the layout height.
		textY = (int)(75 * sif.real_height/1920 - sText.getHeight()/2);		
	}
	
	public void setVer(String v) {
		verson = v;
		sVer = new StaticLayout(verson, pVer, (int)Math.ceil(pVer.measureText(verson)) ,Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);	
		// Right-aligns the version at 930 design units. On a 1080-wide screen, a 120-pixel version
		// starts at 810.
		verX = (int)(930 * sif.width/1080 - pVer.measureText(verson));
		verY = (int)(75 * sif.real_height/1920 - sVer.getHeight()/2);	
	}
}
