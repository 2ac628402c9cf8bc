/*
 * Touch listener that dispatches down, move and up actions to abstract callbacks and ignores every
 * other action, such as cancel.
 */
package com.midadex.tailike.layout.proxy;

import android.view.MotionEvent;
import android.view.View;

public abstract class NavigationButtonProxy implements View.OnTouchListener {

	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			onTouchDown(v);
			break;
			
		case MotionEvent.ACTION_MOVE:
			onTouchMove(v);
			break;
		case MotionEvent.ACTION_UP:
			onTouchUp(v);
			break;
		default:
			;
		}
		// Returning false leaves the event unconsumed, so the view's own onTouchEvent still
		// handles each event, including clicks.
		return false;
	}
	
	public abstract void onTouchDown(View v);
	public abstract void onTouchUp(View v);
	public abstract void onTouchMove(View v);
}
