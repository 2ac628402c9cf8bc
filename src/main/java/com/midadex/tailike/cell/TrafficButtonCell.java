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

/**
 * Draws a transport button with five parts. A 980x250-reference background fills it, a 150x150
 * icon sits at left, and a gray vertical divider at reference x 300 spans the full height. A bold
 * label starts at reference x 370 and is centered vertically on y 125. All values are scaled from
 * a 1080x1920 layout. setIcon and setText rebuild the icon or the label layout and post a redraw.
 */
public class TrafficButtonCell extends View{
	
	String TAG="TrafficButtonCell";
	
	ScreenInfoUtil sif;
	
	Bitmap bkbmp;
	
	Bitmap iconbmp;
	int iconbmpX,iconbmpY;
	
	Paint linePaint;
	int lineXstart,lineYstart,lineXend,lineYend;
	
	String text="";
	StaticLayout sTextLay;
	int textX,textY;
	TextPaint pText;

	public TrafficButtonCell(Context context) {
		super(context);
		pText=new TextPaint();
		linePaint=new Paint();
		init(context);
	}
	
	private void init(Context context){
		sif=new ScreenInfoUtil(context);
		
		bkbmp=BitmapFactory.decodeResource(getResources(), R.drawable.bg_transport);
		bkbmp=ZoomBitmapUtil.zoomBitmap(bkbmp, (int)(980*sif.width/1080.0), (int)(250*sif.real_height/1920.0));
		
		iconbmp=BitmapFactory.decodeResource(getResources(), R.drawable.icon_tra);
		iconbmp=ZoomBitmapUtil.zoomBitmap(iconbmp, (int)(150*sif.width/1080.0), (int)(150*sif.real_height/1920.0));
		iconbmpX=(int)(75*sif.width/1080.0);
		iconbmpY=(int)(50*sif.real_height/1920.0);
		
		linePaint.setColor(Color.argb(255, 203, 203, 203));
		// The divider stroke is 2 raw pixels and is not scaled with the screen.
		linePaint.setStrokeWidth(2);
		lineXstart=(int)(300*sif.width/1080.0);
		lineXend=(int)(300*sif.width/1080.0);
		lineYstart=0;
		lineYend=(int)(250*sif.real_height/1920.0);
		
		pText.setTextSize((int)(80*sif.real_height/1920.0));
		pText.setColor(Color.argb(255, 102, 102, 102));
		pText.setFakeBoldText(true);
		// Layout width is the measured text width rounded up, so the label is laid out on one line
		// of exactly its own width.
		sTextLay=new StaticLayout(text,pText, (int)Math.ceil(pText.measureText(text)),
				Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		textX=(int)(370*sif.width/1080.0);
		// Reference y 125 is half the 250-pixel background height; subtracting half the layout
		// height centers the label there.
		textY=(int)(125*sif.real_height/1920.0 -sTextLay.getHeight()/2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bkbmp, 0, 0, null);
		canvas.drawBitmap(iconbmp, iconbmpX, iconbmpY, null);
		canvas.drawLine(lineXstart, lineYstart, lineXend, lineYend, linePaint);
		
		canvas.save();
		canvas.translate(textX, textY);
		sTextLay.draw(canvas);
		canvas.restore();
	}


	/**
	 * res must be a drawable resource id; the decoded bitmap is rescaled to the same 150x150
	 * reference size as in init.
	 */
	public void setIcon(int res) {
		iconbmp=BitmapFactory.decodeResource(getResources(), res);
		iconbmp=ZoomBitmapUtil.zoomBitmap(iconbmp, (int)(sif.width*150/1080.0), (int)(sif.real_height*150/1920.0));
		postInvalidate();
	}


	public void setText(String text) {
		this.text=text;
		
		// Rebuilds the one-line layout for the new text, then recomputes the position so the label
		// stays vertically centered.
		sTextLay=new StaticLayout(text,pText, (int)Math.ceil(pText.measureText(text)),
				Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		textX=(int)(370*sif.width/1080.0);
		textY=(int)(125*sif.real_height/1920.0 -sTextLay.getHeight()/2);
		postInvalidate();
	}

}
