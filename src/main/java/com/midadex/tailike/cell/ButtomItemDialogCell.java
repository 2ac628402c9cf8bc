/*
 * Shows a bottom panel of three stacked buttons, labelled from the take_photo, select_from_album
 * and cancel strings, that slides up when the view is attached and down when it is detached. The
 * buttons are ButtomItemDialogButton views that are never added as children; onDraw paints each
 * one itself by translating the canvas to its stored position. Animation state is the single
 * offset start, stepped by two runnables every 20 ms and applied through move, which recomputes
 * the panel and button positions. Taps are hit-tested against those same positions and reported to
 * the proxy.
 */
package com.midadex.tailike.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.layout.proxy.ButtomItemDialogProxy;

@SuppressLint("NewApi")
public class ButtomItemDialogCell extends View{
	String TAG=ButtomItemDialogCell.class.getSimpleName();
	String photo=getContext().getResources().getString(R.string.take_photo);
	String album=getContext().getResources().getString(R.string.select_from_album);
	String cancel=getContext().getResources().getString(R.string.cancel);
	
	ScreenInfoUtil sif;
	ButtomItemDialogProxy proxy;
	ButtomItemDialogButton photoBtn;
	double photoX,photoY;
	ButtomItemDialogButton albumBtn;
	double albumX,albumY;
	ButtomItemDialogButton cancelBtn;
	double cancelX,cancelY;
	/**
	 * Current vertical offset of the panel in pixels; 0 means fully shown.
	 */
	int start;
	Rect boundRect=new Rect();
	Paint boundPaint=new Paint();
	
	public ButtomItemDialogCell(Context context) {
		super(context);
		init(context);
	}
	private void init(Context context) {
		sif=new ScreenInfoUtil(context);
		// The panel's own height, 700/1920 of the real height, so it begins pushed down by its
		// full height.
		start=(int)(((double)700)*(double)sif.real_height/(double)1920);
		photoBtn=new ButtomItemDialogButton(context);
		photoBtn.setText(photo);
		photoX=((double)90)*(double)sif.width/(double)1080;
		photoY=((double)60)*(double)sif.real_height/(double)1920+start;
		albumBtn=new ButtomItemDialogButton(context);
		albumBtn.setText(album);
		albumX=((double)90)*(double)sif.width/(double)1080;
		albumY=((double)275)*(double)sif.real_height/(double)1920+start;
		cancelBtn=new ButtomItemDialogButton(context);
		cancelBtn.setText(cancel);
		cancelX=((double)90)*(double)sif.width/(double)1080;
		cancelY=((double)490)*(double)sif.real_height/(double)1920+start;
		cancelBtn.setTextColor(Color.argb(255, 255, 255, 255));
		cancelBtn.setBackgroundColor(Color.argb(255, 138, 138, 138));
		
		boundRect.set(0, start+0, (int)sif.width, start+(int)(((double)700)*(double)sif.real_height/(double)1920));
		boundPaint.setColor(Color.argb(255, 245, 245, 245));
		boundPaint.setStyle(Paint.Style.FILL);
		this.addOnAttachStateChangeListener(attachStateChangeListener);
	}
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(boundRect, boundPaint);
		drawItem(canvas,(int)photoX,(int)photoY,photoBtn);
		drawItem(canvas,(int)albumX,(int)albumY,albumBtn);
		drawItem(canvas,(int)cancelX,(int)cancelY,cancelBtn);
	}
	Runnable moveRun=new Runnable() {
		
		@Override
		public void run() {
			// Each step removes a fifth of the remaining offset, at least one pixel, so the slide
			// eases out: on a 1920-tall screen 700 becomes 560, 448, 359 and so on down to 0.
			if(start>0){
				start-=Math.max(1, start/5);
				move(start);
				postDelayed(this, 20);
			}
			else{
				removeCallbacks(this);
			}
		}
	};
	Runnable closeRun=new Runnable() {
		
		@Override
		public void run() {
			// Steps down by a fixed fifth of the panel height; at 1280 tall the height is 466 and
			// the step 93, so a sixth step is needed and start ends at 558, past the height.
			if(start<(int)(((double)700)*(double)sif.real_height/(double)1920)){
				start+=((int)(((double)700)*(double)sif.real_height/(double)1920))/5;
				move(start);
				postDelayed(this, 20);
			}
			else{
				removeCallbacks(this);
				ButtomItemDialogCell.super.onDetachedFromWindow();
			}
		}
	};
	
	/**
	 * mov is the vertical offset from the resting layout; the button rows sit 60, 275 and 490
	 * design units below the panel top.
	 */
	public void move(int mov){
		photoY=((double)60)*(double)sif.real_height/(double)1920+mov;
		albumY=((double)275)*(double)sif.real_height/(double)1920+mov;
		cancelY=((double)490)*(double)sif.real_height/(double)1920+mov;
		boundRect.set(0, mov+0, (int)sif.width, mov+(int)(((double)700)*(double)sif.real_height/(double)1920));
		this.postInvalidate();
	}
	public void drawItem(Canvas canvas,int locx,int locy,View slay){
		try {
			canvas.save();
			canvas.translate(locx,locy);
			slay.draw(canvas);
			canvas.restore();
		} catch (Exception e) {}
	}
	double touchX,touchY;
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			Log.e(TAG, "touch down : "+event.getX()+" y : "+event.getY());
			touchX=(int)event.getX();
			touchY=(int)event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			
			break;
		case MotionEvent.ACTION_UP:
			Log.e(TAG, "touch up : "+event.getX()+" y : "+event.getY());
			// A tap counts only if the finger moved less than 44 pixels on each axis between down
			// and up; the hit tests then use the down position against each 900 by 150 button box.
			// The boxes do not overlap, so at most one proxy method fires.
			if(Math.abs(touchX-event.getX())<44 && Math.abs(touchY-event.getY())<44){
				if(touchX>photoX && touchX<photoX+(double)900*(double)sif.width/(double)1080 && touchY>photoY && touchY<photoY+(double)150*(double)sif.real_height/(double)1920 ){
					if(proxy!=null)
						proxy.okfirst();
				}
				if(touchX>albumX && touchX<albumX+(double)900*(double)sif.width/(double)1080 && touchY>albumY && touchY<albumY+(double)150*(double)sif.real_height/(double)1920 ){
					if(proxy!=null)
						proxy.oksecond();
				}
				if(touchX>cancelX && touchX<cancelX+(double)900*(double)sif.width/(double)1080 && touchY>cancelY && touchY<cancelY+(double)150*(double)sif.real_height/(double)1920 ){
					if(proxy!=null)
						proxy.cancel();
				}
			}
			break;
		}
		return super.onTouchEvent(event);
	}
	public void setDialogProxy(ButtomItemDialogProxy p){
		proxy=p;
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	
	@SuppressLint("NewApi")
	OnAttachStateChangeListener attachStateChangeListener=new OnAttachStateChangeListener() {
		
		@Override
		public void onViewDetachedFromWindow(View v) {
			post(closeRun);
		}
		
		@Override
		public void onViewAttachedToWindow(View v) {
			post(moveRun);
		}
	};
}
