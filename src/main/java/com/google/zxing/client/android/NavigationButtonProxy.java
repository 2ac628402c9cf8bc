/*
 * Base touch listener that turns a view's down, move and up events into three abstract callbacks
 * and ignores every other action.
 */
package com.google.zxing.client.android;

import android.view.MotionEvent;
import android.view.View;

public abstract class NavigationButtonProxy implements View.OnTouchListener{
    
    public abstract void onTouchDown(View v);
    public abstract void onTouchMove(View v);
    public abstract void onTouchUp(View v);
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(v);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(v);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(v);
                break;
        }
        // Never consumes the event, so the view's own touch handling still runs.
        return false;
    }
}
