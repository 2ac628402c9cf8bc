/*
 * Slides a main view sideways inside a RelativeLayout to reveal a menu by changing its left and
 * right margins, either following the finger or in timed steps. onDown, onScroll, onTouch and
 * onSingleTapUp take gesture callbacks with the same signatures as
 * NavigationBar.OnNbClickListener: onDown resets the drag, onScroll moves the view and clamps it
 * between closed (leftMargin 0) and open (MAX_WIDTH), and finger-up or a tap starts an AsynMove
 * that finishes the move. The flags isOpen, isScrolling and isLock are shared by these paths and
 * by the animation. A LeftView main view gets BitmapMode() while moving or open and reuseMode()
 * when closed, and the menu view is disabled during moves and enabled only when isOpen is true.
 */
package com.example.customslidemenutest.view.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.example.customslidemenutest.view.LeftView;

import java.util.concurrent.Executors;

public class SlideGestureUtil {
    
    /**
     * 滑动速度设置
     */
    private final static int SPEED = 30;
    
    /**
     * log标签
     */
    private final String TAG = "SlideGestureUtil";
    
    /**
     * 屏幕信息
     */
    ScreenInfoUtil sif;
    
    /**
     * 打开状态下menu的位置
     */
    float MAX_WIDTH = 0;
    
    /**
     * 是否锁定
     */
    boolean isLock = false;
    
    /**
     * 手指滑动轨迹
     */
    float mScrollX = 0;
    
    /**
     * 是否正在滑动
     */
    boolean isScrolling = false;
    
    /**
     * 菜单是否打开
     */
    boolean isOpen = false;
    
    
    /**
     * mainview
     */
    ViewGroup leftView;
    
    /**
     * menuview
     */
    ViewGroup rightView;
    
    
    
    public SlideGestureUtil(Context context,ViewGroup _leftView) {
        sif = new ScreenInfoUtil(context);
        // The default open offset is 80% of the screen width, so 1080 px gives 864; setOpenWidth
        // can replace it later.
        MAX_WIDTH = (int) (sif.width * 0.8);
        this.leftView = _leftView;
        // Lets this view's children draw outside its bounds instead of being clipped.
        this.leftView.setClipChildren(false);
    }
    
    
    /**
     * 移动动画
     */
    class AsynMove extends AsyncTask<Integer, Integer, Void> {

        /**
         * Runs off the UI thread and only paces the steps; the margins change in onProgressUpdate
         * on the UI thread. params[0] is the signed step in pixels, positive to open and negative
         * to close.
         */
        @Override
        protected Void doInBackground(Integer... params) {
            // After a drag, onTouch starts this task while isScrolling is still true, so that snap
            // does not lock; taps, open and close do lock out new taps and drags until
            // onPostExecute.
            if (!isScrolling)
                isLock = true;

            // The step count is MAX_WIDTH / |step| rounded up so even a full travel fits, e.g. 864
            // / 30 = 28.8 gives 29 steps, about 290 ms; surplus steps are absorbed by the clamping
            // in onProgressUpdate.
            int disx = MAX_WIDTH % Math.abs(params[0]) == 0 ? (int) (MAX_WIDTH / Math
                    .abs(params[0])) : (int) (MAX_WIDTH / Math.abs(params[0]) + 1);
            for (int i = 0; i < disx; i++) {
                publishProgress(params[0]);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Margins are clamped to 0..MAX_WIDTH, so a step past an end only pins the view there,
            // e.g. leftMargin 850 plus 30 gives 864; the negative right margin moves the right
            // edge out by the same amount as the left.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftView.getLayoutParams();
            if (values[0] > 0) {
                layoutParams.leftMargin = (int) Math.min(layoutParams.leftMargin + values[0], MAX_WIDTH);
                layoutParams.rightMargin = -(int) Math.min(layoutParams.leftMargin + values[0],
                        MAX_WIDTH);
                Log.v(TAG,"移动右"+layoutParams.rightMargin);
            } else {
                layoutParams.leftMargin = Math.max(layoutParams.leftMargin + values[0], 0);
                layoutParams.rightMargin = -Math.max(layoutParams.leftMargin + values[0], 0);
                Log.v(TAG,"移动左"+layoutParams.rightMargin);
            }
            leftView.setLayoutParams(layoutParams);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (!isScrolling)
                isLock = false;
            // Menu enabling is settled here after the last step, using the isOpen value set when
            // the move began.
            checkMenuEnable();
        }
    }
    
    public void onTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Only a drag that ended between the two ends snaps, because onScroll clears
                // isScrolling once the view reaches 0 or MAX_WIDTH; a plain tap is left to
                // onSingleTapUp.
                if (isScrolling) {
                    disableView();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftView.getLayoutParams();
                    // Snaps to the nearer side by comparing against half the screen width, not
                    // half of MAX_WIDTH: on a 1080 px screen a leftMargin of 500 closes and 600
                    // opens.
                    if (layoutParams.leftMargin < sif.width / 2.0) {
                        new AsynMove().executeOnExecutor(Executors.newCachedThreadPool(), -SPEED);
                        
                        // isOpen is set at once, before the animation ends, so isOpen() already
                        // reports the target state.
                        isOpen = false;
                        
                        if (leftView instanceof LeftView) {
                            LeftView left = (LeftView)leftView;
                            if (left.isBitmapMode())
                                left.reuseMode();
                        }
                        
                    } else {
                        new AsynMove().executeOnExecutor(Executors.newCachedThreadPool(), SPEED);
                        
                        isOpen = true;
                        
                        if (leftView instanceof LeftView) {
                            LeftView left = (LeftView)leftView;
                            if (!left.isBitmapMode())
                                left.BitmapMode();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
    
    public void onSingleTapUp(MotionEvent e) {
        
        Log.e(TAG, "ges tapUp");
        // Taps that arrive while an animation holds the lock are ignored.
        if (!isLock) {
            
            disableView();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftView.getLayoutParams();
            // A tap toggles: a fully closed view opens, and one already shifted right by any
            // amount closes.
            if (layoutParams.leftMargin <= 0) {
                
                new AsynMove().executeOnExecutor(Executors.newCachedThreadPool(), SPEED);
                isOpen = true;
                
                if (leftView instanceof LeftView) {
                    LeftView left = (LeftView)leftView;
                    if (!left.isBitmapMode())
                        left.BitmapMode();
                }
                
            } else {
                
                new AsynMove().executeOnExecutor(Executors.newCachedThreadPool(), -SPEED);
                isOpen = false;
                
                if (leftView instanceof LeftView) {
                    LeftView left = (LeftView)leftView;
                    if (left.isBitmapMode())
                        left.reuseMode();
                }
                
            }
        }
        return;
    }
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.e(TAG, "ges scroll : " + distanceX);
        if (isLock)
            return;
        
        disableView();
        isScrolling = true;

        if (leftView instanceof LeftView) {
            LeftView left = (LeftView)leftView;
            if (!left.isBitmapMode())
                left.BitmapMode();
        }

        // mScrollX is the drag total since onDown, and the whole total is subtracted on every
        // call, e.g. two events of -10 move leftMargin by 10 and then 20, 30 in all; a positive
        // distanceX, with the finger moving left, closes.
        mScrollX += distanceX;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftView.getLayoutParams();
        layoutParams.leftMargin -= mScrollX;
        layoutParams.rightMargin += mScrollX;

        // Reaching either end finishes the drag: clearing isScrolling stops onTouch from snapping
        // and lets the next animation take the lock.
        if (layoutParams.leftMargin <= 0) {
            isScrolling = false;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            isOpen = false;

            checkMenuEnable();
            
            if (leftView instanceof LeftView) {
                LeftView left = (LeftView)leftView;
                if (left.isBitmapMode())
                    left.reuseMode();
            }
        } else if (layoutParams.leftMargin >= MAX_WIDTH) {
            isScrolling = false;
            layoutParams.leftMargin = (int) MAX_WIDTH;
            layoutParams.rightMargin = -(int) MAX_WIDTH;
            isOpen = true;

            checkMenuEnable();
            
            if (leftView instanceof LeftView) {
                LeftView left = (LeftView)leftView;
                if (!left.isBitmapMode())
                    left.BitmapMode();
            }
            
        }

        leftView.setLayoutParams(layoutParams);
        
        return;
    }
    public void onDown(MotionEvent event) {
        Log.e(TAG, "ges down");
        // Each gesture starts with a zero drag total and no drag in progress.
        mScrollX = 0;
        isScrolling = false;
    }
    
    
    
    public void setOpenWidth(float width) {
        MAX_WIDTH = width;
    }
    public void setMenuView(ViewGroup view) {
        rightView = view;
    }
    public void setMainView(ViewGroup view) {
        // Unlike the constructor, this does not call setClipChildren(false) on the new view.
        leftView = view;
    }
    
    public void open() {
        isOpen = true;
        // The menu is enabled before the slide begins, while close() disables it before sliding
        // back.
        checkMenuEnable();
        if (leftView instanceof LeftView) {
            LeftView left = (LeftView)leftView;
            if (!left.isBitmapMode())
                left.BitmapMode();
        }
        new AsynMove().executeOnExecutor(Executors.newCachedThreadPool(), SPEED);
    }
    
    public void close() {
        isOpen = false;
        checkMenuEnable();
        new AsynMove().executeOnExecutor(Executors.newCachedThreadPool(), -SPEED);
        if (leftView instanceof LeftView) {
            LeftView left = (LeftView)leftView;
            if (left.isBitmapMode())
                left.reuseMode();
        }
    }

    /**
     * Both views are disabled for a move; checkMenuEnable re-enables only the menu.
     */
    public void disableView() {
        leftView.setEnabled(false);
        if (rightView != null)
            rightView.setEnabled(false);
    }

    public void checkMenuEnable() {
        if (rightView != null) {
            if (isOpen)
                rightView.setEnabled(true);
            else
                rightView.setEnabled(false);
        }
    }
    
    public boolean isOpen() {
        return isOpen;
    }
}
