/*
 * Shows a clip view filling the screen below the status bar, with a navigation bar strip drawn
 * over its top edge. Both children are full screen width. The layout passes bitmap reads, bitmap
 * writes and a touch listener straight through to the clip view. It also sends each touch gesture
 * to the clip view or to its normal children, depending on where the gesture starts.
 */
package com.midadex.tailike.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.cell.ClipBitmapView;

public class ClipBitmapLayout extends RelativeLayout{
	public ClipBitmapView cbv;
	public NavigationBar  nb;

    ScreenInfoUtil screenInfo ;
    private boolean touchToClip;
	 
	public ClipBitmapLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context){
		screenInfo = new ScreenInfoUtil(context);
		nb = new NavigationBar(context);
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(
    			(int) ((double)(screenInfo.width*1080.0/1080.0)), 
    			(int)((double)(148.0*screenInfo.real_height/1920.0)));
    	nb.setLayoutParams(rrl);
		
	    cbv = new ClipBitmapView(context);
		RelativeLayout.LayoutParams rrl1 = new RelativeLayout.LayoutParams(
    			(int) ((double)(screenInfo.width*1080.0/1080.0)), 
    			(int) (screenInfo.height - screenInfo.getStatusBarHeight()));
		rrl1.setMargins(0, 0, 0, 0);
		cbv.setLayoutParams(rrl1);
		// The clip view is added before the bar, so the bar is drawn over it and is offered
		// touches first by the default dispatch.
		addView(cbv);
		addView(nb);

	}
	
	public void setBitmap(Bitmap bmp){	
		cbv.setBitmap(bmp);
	}
	
	/**
	 * This installs a touch listener, not a click listener, on the clip view, so it receives every
	 * raw touch event.
	 */
	public void setOnOkClickListener(View.OnTouchListener l){
		cbv.setOnTouchListener(l);
	}
	
	public Bitmap getBitmap(){
		return cbv.getBitmap();
	}
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Gestures starting below the navigation bar go to the clip view
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
        	// The target is chosen only on ACTION_DOWN and kept for the rest of the gesture, so a
        	// drag cannot switch targets halfway. The threshold matches the bar height; with
        	// real_height 1920 it is 148 px, and with 2560 it is about 197 px.
        	touchToClip = ev.getY() > 148.0*screenInfo.real_height/1920.0;
        }
        if (touchToClip) {
        	return cbv.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
