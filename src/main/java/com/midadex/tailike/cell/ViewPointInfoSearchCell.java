/*
 * Draws one search-result row for a place: a bordered white card with a square icon, a name, a
 * five-star rating and a right-aligned distance. Every position and size is given against a
 * 1080×1920 reference screen and scaled by the ScreenInfoUtil width (horizontally) and real_height
 * (vertically), both read once in init. The setters replace a bitmap, layout or coordinate, and
 * onDraw paints straight from those fields. Text is therefore measured and positioned when it is
 * set, not at draw time.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.TextUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;

import java.text.DecimalFormat;

public class ViewPointInfoSearchCell extends View{
	
	Bitmap background;
	int    backgroundX;
	int    backgroundY;
	
	Bitmap starOnBmp;
	Bitmap starOffBmp;
	/**
	 * Count of filled stars; onDraw fills the rest of the five slots with empty stars.
	 */
	int    starNum;
	int    starX;
	int    starY;
	/**
	 * Horizontal step between star left edges, 5 reference units wider than a star bitmap, which
	 * leaves a small gap between stars.
	 */
	int    starMargin;
	
	Bitmap icon;
	int    iconX;
	int    iconY;
	Rect   iconRect;
	int    leftMargin;
	
	String nameText;
	int    nameTextX;
	int    nameTextY;
	TextPaint pNameText;
	StaticLayout sNameTextLay;	
	
	String disText;
	int    disTextX;
	int    disTextY;
	TextPaint pDisText;
	StaticLayout sDisTextLay;	
	
	Rect boundRect;
	Paint boundPaint;
	Paint boundFillPaint;
	
	ScreenInfoUtil sif;//取得螢幕長寬的class
	
	public ViewPointInfoSearchCell(Context context) {
		super(context);		
		starNum = 0;
		iconRect = new Rect();
		pNameText = new TextPaint();
		pDisText = new TextPaint();
		boundRect = new Rect();
		boundPaint = new Paint();
		boundFillPaint = new Paint();
		
		// Both constructors allocate the paints and rects before init, because init writes into
		// them.
		init(context);
	}
	
	public ViewPointInfoSearchCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		starNum = 0;
		iconRect = new Rect();
		pNameText = new TextPaint();
		pDisText = new TextPaint();
		boundRect = new Rect();
		boundPaint = new Paint();
		boundFillPaint = new Paint();
		
		init(context);
	}
	
	
	private void init(Context context){
		sif = new ScreenInfoUtil(context);		
		// On a 720 px wide screen this is 25*720/1080 = 16 px, truncated by the int cast.
		leftMargin = (int)(25*sif.width/1080);
		
		background = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.btn_near), (int)(930 * sif.width / 1080) , (int)(260 * sif.real_height / 1920));
		backgroundX = (int)(25 * sif.width / 1080);
		backgroundY = 0;
		
		// The card spans 25 to 955 reference units across and the full row height. It is pulled in
		// by 3 px on each side to match the 3 px stroke, so the stroked border stays inside the
		// view.
		boundRect.set( (int)(25 * sif.width / 1080)+3, 3, (int)(955 * sif.width / 1080)-3, (int)(260 * sif.real_height / 1920)-3);
		boundPaint.setColor(Color.argb(0xff, 0xb7, 0xb7, 0xb7));
		boundPaint.setStyle(Style.STROKE);
		boundPaint.setStrokeWidth(3f);
		boundFillPaint.setColor(Color.argb(0xff, 0xff, 0xff, 0xff));
		boundFillPaint.setStyle(Style.FILL);		
		
		icon = BitmapFactory.decodeResource(getResources(), R.drawable.pic_default_attractions_200);
		iconX = (int)(30*sif.width/ 1080) + leftMargin;
		iconY = (int)(30*sif.real_height/ 1920);
		// Both sides of the icon box use real_height, so the box is square; its left edge sits 30
		// units in from leftMargin.
		iconRect.set( (int)(30*sif.width/ 1080) + leftMargin,(int)(30*sif.real_height/ 1920), (int)(30*sif.width/ 1080) + leftMargin + (int)(200*sif.real_height/ 1920), (int)(30*sif.real_height/ 1920) + (int)(200*sif.real_height/ 1920));
		
		nameText = "擎天岡大草原";
		pNameText.setTextSize((int)(56*sif.real_height/1920));
		pNameText.setColor(Color.argb(0xff, 0x55, 0x55, 0x55));		
		int nameWidth = (int)pNameText.measureText(nameText);
		// The layout width is the measured width of the default name, so the name stays on one
		// line.
		sNameTextLay = new StaticLayout(nameText, pNameText, nameWidth, Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		nameTextX = (int)(260 * sif.width / 1080) + leftMargin;
		// Subtracting half the layout height centres the name on the 90-unit line.
		nameTextY = (int) (90*sif.real_height/1920) - sNameTextLay.getHeight()/2;
		
		
		starOnBmp  = ZoomBitmapUtil.zoomBitmap( BitmapFactory.decodeResource(getResources(), R.drawable.score_big_on)  ,(int)(50 * sif.width / 1080) , (int)(50 * sif.real_height / 1920));
		starOffBmp = ZoomBitmapUtil.zoomBitmap( BitmapFactory.decodeResource(getResources(), R.drawable.score_big_off) ,(int)(50 * sif.width / 1080) , (int)(50 * sif.real_height / 1920));
		starX  = (int)(260 * sif.width / 1080) + leftMargin;
		starMargin = (int) (55 * sif.width / 1080);
		// The star row sits below the name, at 120 units plus half the name's height.
		starY  = (int) (120*sif.real_height/1920) + sNameTextLay.getHeight()/2;
		
		
		disText = "0 km";
		pDisText.setTextSize((int)(56*sif.real_height/1920));
		pDisText.setColor(Color.argb(0xff, 0x55, 0x55, 0x55));		
		sDisTextLay = new StaticLayout(disText, pDisText, (int)Math.ceil(pDisText.measureText(disText)), Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		// Right-aligns the distance: its right edge lands at 950 reference units minus leftMargin.
		disTextX = (int)(950 * sif.width / 1080 - pDisText.measureText(disText)) - leftMargin;
		disTextY = (int) (130*sif.real_height/1920) - sDisTextLay.getHeight()/2;
	}
	
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);
		
		// The card is filled first and stroked second, so the grey border is painted over the
		// white edge.
		canvas.drawRect(boundRect, boundFillPaint);
		canvas.drawRect(boundRect, boundPaint);
		
		// The icon is stretched into iconRect whatever the bitmap's own size.
		canvas.drawBitmap(icon, null, iconRect, null);		
		
		// Filled stars go in slots 0 to starNum-1. With starNum 3 they sit at x = starX,
		// starX+starMargin and starX+2*starMargin.
		for(int i=0;i<starNum;i++){
			canvas.drawBitmap(starOnBmp, starX+(starMargin*i) , starY, null);
		}
		
		// Empty stars continue from slot starNum up to slot 4; with starNum 3 they land in slots 3
		// and 4. A starNum above 5 gives no empty stars and more than five filled ones.
		for(int i=0;i<5-starNum;i++){
			canvas.drawBitmap(starOffBmp, starX+((starNum+i)*starMargin) , starY, null);
		}
		
		
		// A StaticLayout draws at the canvas origin, so the canvas is shifted to the text position
		// and then restored so the next draw is unaffected.
		canvas.save();
		canvas.translate(nameTextX, nameTextY);
		sNameTextLay.draw(canvas);
		canvas.restore();
		
		canvas.save();
		canvas.translate(disTextX, disTextY);
		sDisTextLay.draw(canvas);
		canvas.restore();
		
	}
	
	public void setNum(int start) {
		starNum = start;
		// postInvalidate lets this setter be called from a non-UI thread.
		postInvalidate();
	}
	
	public void setIcon(Bitmap bmp) {
		// The bitmap is scaled to 200 reference units each way; onDraw then fits it into the
		// square iconRect.
		icon = ZoomBitmapUtil.zoomBitmap(bmp,(int)(sif.width*200/1080),(int)(sif.real_height*200/1920));
		postInvalidate();
	}
	
	public void setName(String name) {
		// The name goes through TextUtil.cutString with a 460-unit width and is laid out at that
		// same width. The ""+name concatenation turns a null name into the text "null".
		nameText = TextUtil.cutString(pNameText, ""+name, (int)(sif.width*460/1080));
		
		sNameTextLay = new StaticLayout(nameText, pNameText, (int)(sif.width*460/1080), Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
	}
	
	public void setDis(float dis) {
		
		// The pattern has no fraction digits, so values round to whole numbers and gain grouping
		// separators.
		DecimalFormat df = new DecimalFormat("#,###,###,##0");
		
		// Values over 1000 are shown in kilometres, so 2300 becomes "2 KM". Exactly 1000 stays in
		// metres as "1,000 M".
		if(dis > 1000f){
			
			// From 999 km upward (for example 999000), the number is replaced by dashes.
			if( (dis/1000f) < 999f){
				disText = df.format((dis)/1000f)+" KM";
			}else{
				disText = "-- KM";
			}
			
		}else{
			disText = (df.format(dis))+" M";
		}
		
		// The layout and its right-aligned x are rebuilt here because the text width changes with
		// each value.
		sDisTextLay = new StaticLayout(disText, pDisText, (int)Math.ceil(pDisText.measureText(disText)), Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		disTextX = (int)(950 * sif.width / 1080 - pDisText.measureText(disText) - leftMargin);
		disTextY = (int) (130*sif.real_height/1920) - sDisTextLay.getHeight()/2;
	}
}
