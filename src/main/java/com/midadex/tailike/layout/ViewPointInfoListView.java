/*
 * Extends ListView with a centred loading badge drawn over the rows while a loading flag is set,
 * and keeps ancestors from taking over touch gestures that begin on the list. init measures the
 * loading string once and derives the badge rectangle and text origin from it. dispatchDraw paints
 * the badge after the rows, and setLoading flips the flag and schedules a redraw.
 */
package com.midadex.tailike.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ListView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;

public class ViewPointInfoListView extends ListView{
	
	private static final String TAG = ViewPointInfoListView.class.getSimpleName();

	ScreenInfoUtil sif;
	boolean isLoading = false;
	/**
	 * Field initializers run after the ListView constructor returns, so getResources is available
	 * here.
	 */
	String loadingText = getResources().getString(R.string.loading);
	TextPaint pLoading = new TextPaint();
	Paint loadingRP = new Paint();
	StaticLayout sLoading;
	double loadingX,loadingY;
	RectF loadingRect;
	public ViewPointInfoListView(Context context) {
		super(context);
		init(context);
	}
	private void init(Context context){
		sif = new ScreenInfoUtil(context);
		pLoading.setColor(Color.WHITE);
		pLoading.setTextSize((int)(56*sif.real_height/1920));
		pLoading.setFakeBoldText(true);
		sLoading = new StaticLayout(loadingText, pLoading, (int)Math.ceil(pLoading.measureText(loadingText)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		// The text origin is centred on design column 490 and row 100, and the rectangle below
		// pads it by 20 design units on each side; with 1080×1920 and a text 200 px wide and 66 px
		// tall, the text sits at 390,100 and the rect spans 370,80 to 610,186.
		loadingX = 490*sif.width/1080 - pLoading.measureText(loadingText)/2;
		loadingY = 100*sif.real_height/1920;
		loadingRect = new RectF();
		Log.e(TAG,"rect : "+sLoading.getHeight());
		loadingRect.set((int)(470*sif.width/1080 - pLoading.measureText(loadingText)/2), (int)(80*sif.real_height/1920), (int)(510*sif.width/1080 + pLoading.measureText(loadingText)/2), 
				(int)(120*sif.real_height/1920 + sLoading.getHeight()));
		loadingRP.setColor(Color.argb(255, 85, 85, 85));
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Stops parents from intercepting the rest of this gesture, so an enclosing scroller does
		// not take over the list's scrolling.
		requestDisallowInterceptTouchEvent(true);
		return super.onTouchEvent(ev);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The badge is drawn after the rows, so it appears on top of them.
		super.dispatchDraw(canvas);
		if (isLoading && sLoading != null) {
			canvas.drawRoundRect(loadingRect, 10 , 10 , loadingRP);
			// StaticLayout draws at the canvas origin, so the canvas is moved to the text position
			// and then restored so later drawing is not shifted.
			canvas.save();
			canvas.translate((int)loadingX, (int)loadingY);
			sLoading.draw(canvas);
			canvas.restore();
		}
	}
	
	public void setLoading(boolean isloading){
		isLoading = isloading;
		Log.e(TAG,"rect : "+sLoading.getHeight());
		loadingRect.set((int)(470*sif.width/1080 - pLoading.measureText(loadingText)/2), (int)(80*sif.real_height/1920), (int)(510*sif.width/1080 + pLoading.measureText(loadingText)/2), 
				(int)(120*sif.real_height/1920 + sLoading.getHeight()));
		// postInvalidate queues the redraw, so this may be called off the UI thread.
		postInvalidate();
	}
	
}
