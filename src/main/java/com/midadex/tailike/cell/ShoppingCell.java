/*
 * Draws one shopping list row. A square thumbnail fills the left at the row's height, with a bold
 * title and a time range to its right. At the bottom right sits a struck-through original price,
 * just left of a large red discount price. Every position and text size comes from mWidth and
 * mHeight: onMeasure records them and measureView turns them into paint sizes, StaticLayouts and
 * coordinates. The setters rebuild single layouts between measures, and the thumbnail arrives
 * through setBitmap from the image loader.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.midadex.tailike.R;
import com.midadex.tailike.layout.proxy.ImageLoaderProxy;
import com.tencent.mm.sdk.platformtools.Log;

public class ShoppingCell extends View implements ImageLoaderProxy{

	StaticLayout titleLay, timeLay, priceLay, discutLay;
	int titleX, titleY;
	int timeX, timeY;
	int priceX, priceY;
	int discutX, discutY;
	
	TextPaint titlePaint = new TextPaint();
	String text = "";
	
	TextPaint timePaint = new TextPaint();
	String time = "";
	
	TextPaint pricePaint = new TextPaint();
	String price = "";
	
	TextPaint discutPaint = new TextPaint();
	String discut = "";
	
	Paint linePaint = new Paint();
	
	/**
	 * Both ends are kept so that either setter can rebuild the whole time line.
	 */
	String startTime, endTime;
	
	Bitmap bmp;
	
	public ShoppingCell(Context context)
	{
		super(context);
		init();
	}
	
	private void init()
	{
		getContext();
		titlePaint.setColor(Color.BLACK);
		timePaint.setColor(Color.argb(255, 138, 138, 138));
		
		pricePaint.setColor(Color.argb(255, 183, 183, 183));
		discutPaint.setColor(Color.argb(255, 255, 0, 0));
		
		linePaint.setColor(Color.argb(255, 183, 183, 183));
		linePaint.setStrokeWidth(2);
		
		titlePaint.setFakeBoldText(true);
		timePaint.setFakeBoldText(true);
		setTitle("");
		setPrice("0");
		setDiscut("0");
		setStartTime("0");
		setEndTime("0");
	}
	
	public void setTitle(String text)
	{
		this.text = text;
		// Wraps the title into the space right of the thumbnail: for a 1080 by 200 row that is
		// 1080 - 200 - 80 = 800 wide, starting at x 240.
		titleLay = new StaticLayout(text, titlePaint, mWidth-mHeight - mWidth*80/1080, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		titleX = mHeight + mWidth*40/1080;
		// This fixed top offset holds until the next size change, when measureView sets it to 5%
		// of the height.
		titleY = 20;
		
		postInvalidate();
	}
	
	public void setStartTime(String time)
	{
		startTime = time;
		generateTime(startTime, endTime);
	}
	
	public void setEndTime(String time)
	{
		endTime = time;
		generateTime(startTime, endTime);
	}
	
	public void generateTime(String s, String e)
	{
		// Builds the label from the stored startTime and endTime fields, so the end not being set
		// keeps its last value.
		time = getResources().getString(R.string.shopping_menu_time)+ " : " + startTime + " - " + endTime;
		timeLay = new StaticLayout(time, timePaint, mWidth-mHeight - mWidth*80/1080, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		timeX = mHeight+ mWidth*40/1080;
		timeY = titleLay.getHeight() + 40;
	}
	
	public void setPrice(String p)
	{
		price = getResources().getString(R.string.shopping_menu_originmoney)+" : "+p;
		priceLay = new StaticLayout(price, pricePaint, (int)Math.ceil(pricePaint.measureText(price)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		// The price is placed 20 left of discutX, so it lines up with the discount only when
		// setDiscut ran first; measureView keeps that order.
		priceX = (int)(discutX - pricePaint.measureText(price) - 20.0f);
		priceY = mHeight - priceLay.getHeight() - 10;
	}
	
	public void setDiscut(String discut)
	{
		this.discut = getResources().getString(R.string.shopping_menu_money)+discut;
		discutLay = new StaticLayout(this.discut, discutPaint, (int)Math.ceil(discutPaint.measureText(this.discut)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		// Right-aligns the discount with a margin of 30: text 200 wide in a 1080 row starts at x
		// 850.
		discutX = (int)(mWidth - discutPaint.measureText(this.discut) - 30.0f);
		discutY = mHeight - discutLay.getHeight();
		
	}
	
	Rect bmpRect = new Rect();
	
	/**
	 * Runs only when the measured size changes. It scales every text size to the width (50, 30, 30
	 * and 70 on a 1080 grid) and rebuilds all layouts and coordinates from the stored strings.
	 */
	private void measureView()
	{
		// The thumbnail is a square as tall as the row, at its left edge.
		bmpRect.set(0, 0, mHeight, mHeight);
		titlePaint.setTextSize(mWidth*50/1080);
		timePaint.setTextSize(mWidth*30/1080);
		
		pricePaint.setTextSize(mWidth*30/1080);
		discutPaint.setTextSize(mWidth*70/1080);
		
		
		titleLay = new StaticLayout(text, titlePaint, mWidth-mHeight - mWidth*80/1080, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		timeLay = new StaticLayout(time, timePaint, mWidth-mHeight - mWidth*80/1080, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		priceLay = new StaticLayout(price, pricePaint, (int)Math.ceil(pricePaint.measureText(price)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		discutLay = new StaticLayout(discut, discutPaint, (int)Math.ceil(discutPaint.measureText(discut)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		
		titleX = mHeight + mWidth*40/1080;
		titleY = (int)(mHeight*0.05);
		
		timeX = mHeight+ mWidth*40/1080;
		// The time goes below the title with a further 5% gap: in a 200-high row titleY is 10 and
		// timeY is 20 plus the title height.
		timeY = (int)(titleY+mHeight*0.05+titleLay.getHeight());
		
		// The discount is computed before the price because priceX is derived from discutX.
		discutX = (int)(mWidth - discutPaint.measureText(discut) - 30.0f);
		discutY = mHeight - discutLay.getHeight();
		
		priceX = (int)(discutX - pricePaint.measureText(price) - 20.0f);
		priceY = mHeight - priceLay.getHeight() - 10;
		
		
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.WHITE);
		// Skips the thumbnail while none is set or after it has been recycled.
		if(bmp != null && bmp.isRecycled() == false)
			canvas.drawBitmap(bmp, null, bmpRect, null);
		
		drawText(canvas, titleLay, titleX, titleY);
		drawText(canvas, timeLay, timeX, timeY);
		
		drawText(canvas, priceLay, priceX, priceY);
		drawText(canvas, discutLay, discutX, discutY);
		
		// strike-through line across the original price
		if(priceLay != null)
			canvas.drawLine(priceX-10, priceY+priceLay.getHeight()/2, (int)(priceX + pricePaint.measureText(price) + 10.0f), priceY+priceLay.getHeight()/2, linePaint);

	}
	
	/**
	 * Draws a layout with its top-left corner at (x, y). The restore in finally keeps the canvas
	 * save stack balanced even when drawing throws, for example with a null layout, and the error
	 * is logged along with the title text.
	 */
	public void drawText(Canvas canvas, StaticLayout sLay, int x, int y)
	{
		try{
			canvas.save();
			canvas.translate(x, y);
			sLay.draw(canvas);
		}catch(Exception e)
		{
			Log.e(ShoppingCell.class.getSimpleName(), "err to draw text : " + text + " err : " + e.toString());
		}finally{
			canvas.restore();
		}
	}
	
	int mWidth, mHeight;
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the raw spec sizes whatever the measure mode, and rebuilds the layouts only when
		// they differ from the last values.
		int tempW = MeasureSpec.getSize(widthMeasureSpec);
		int tempH = MeasureSpec.getSize(heightMeasureSpec);
		
		if(tempW != mWidth || tempH != mHeight)
		{
			mWidth = tempW;
			mHeight = tempH;
			measureView();
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	public void setBitmap(Bitmap bmp)
	{
		// postInvalidate lets the loader deliver the bitmap from a thread other than the UI
		// thread.
		this.bmp = bmp;
		postInvalidate();
	}


}
