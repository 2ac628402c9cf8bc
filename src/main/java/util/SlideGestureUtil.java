/*
 * Slides a main view sideways to reveal a menu view behind it, by changing the main view's
 * RelativeLayout margins in response to gesture callbacks. A gesture starts with onDown, which
 * resets the scroll total; onScroll then drags the view live, and onTouch on release or
 * onSingleTapUp picks open or closed and starts AsynMove. AsynMove steps the margin by SPEED
 * pixels every 10 ms until it reaches 0 or MAX_WIDTH. isLock makes taps and scrolls be ignored
 * while an animation started outside a drag is still running. The menu view is enabled only while
 * the state is open.
 */
package util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;

import java.util.concurrent.Executors;

public class SlideGestureUtil {
    private final String TAG = "SlideGestureUtil";

    ScreenInfoUtil sif;

    ViewGroup leftView;
    ViewGroup rightView;

    /**
     * Total of the distances from every onScroll call since the last onDown.
     */
    float mScrollX = 0;
    boolean isScrolling = false;

    /**
     * Margin of the fully open position; 80% of the screen width unless setOpenWidth changes it.
     */
    float MAX_WIDTH = 0;

    boolean isLock = false;
    boolean isOpen = false;

    /**
     * Pixels per animation step; a negative step closes the view and a positive one opens it.
     */
    private final static int SPEED = 30;

    public SlideGestureUtil(Context mcon, ViewGroup view){
        sif = new ScreenInfoUtil(mcon);
        // On a 1080-pixel-wide screen this gives 864.
        MAX_WIDTH = (int) (sif.width * 0.8);

        this.leftView = view;
        // Lets the children draw outside the view's bounds once its margin moves them aside.
        leftView.setClipChildren(false);
    }

    public void onTouch(MotionEvent e){
        switch (e.getAction()){
            case MotionEvent.ACTION_UP:
                if(isScrolling){//放開後依位置滑到開或關
                    disableView();
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) leftView.getLayoutParams();
                    // The cut-off is half the screen width, not half of MAX_WIDTH; on a 1080
                    // screen a release at margin 500 closes and one at 600 opens.
                    if(lp.leftMargin < sif.width/2.0){
                        new AsynMove().executeOnExecutor(Executors.newCachedThreadPool(), -SPEED);
                        isOpen = false;
                    }
                    else {
                        new AsynMove().executeOnExecutor(Executors.newCachedThreadPool(), SPEED);
                        isOpen = true;
                    }
                }
                break;
        }
    }

    public void onSingleTapUp(MotionEvent e){
        Log.e(TAG, "ges tapUp");
        // Ignored while an animation locks the view; otherwise a closed view (margin 0 or less)
        // opens and any other position closes.
        if(!isLock) {
            disableView();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) leftView.getLayoutParams();
            if (lp.leftMargin <= 0) {
                new AsynMove().executeOnExecutor(Executors.newCachedThreadPool(), SPEED);
                isOpen = true;
            } else {
                new AsynMove().executeOnExecutor(Executors.newCachedThreadPool(), -SPEED);
                isOpen = false;
            }
        }
    }

    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
        Log.e(TAG, "ges scroll : "+distanceX);
        if(!isLock) {
            disableView();
            isScrolling = true;
            // The running total, not the single distance, is taken off the margin each time; two
            // calls of -5 shift it by 5 and then by 10, 15 in all.
            mScrollX += distanceX;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) leftView.getLayoutParams();

            // The view requires RelativeLayout parameters; it moves right as leftMargin grows, and
            // rightMargin changes by the opposite amount so the width stays the same.
            lp.leftMargin -= mScrollX;
            lp.rightMargin += mScrollX;

            // Clamps at the closed edge and ends the drag, so onTouch does not then start an
            // animation.
            if (lp.leftMargin <= 0) {
                isScrolling = false;
                lp.leftMargin = 0;
                lp.rightMargin = 0;
                isOpen = false;
                checkMenuEnable();
            } else if (lp.leftMargin >= MAX_WIDTH) {
                isScrolling = false;
                lp.leftMargin = (int) MAX_WIDTH;
                lp.rightMargin = -(int) MAX_WIDTH;
                isOpen = true;
                checkMenuEnable();
            }

            leftView.setLayoutParams(lp);
        }
    }

    public void onDown(MotionEvent e){
        Log.e(TAG, "ges down");
        // Resets the drag state so each gesture starts from zero.
        mScrollX = 0;
        isScrolling = false;
    }

    /**
     * Also changes the number of steps AsynMove takes, since the step count is derived from this
     * width.
     */
    public void setOpenWidth(float width) {
        this.MAX_WIDTH = width;
    }

    public void setMenuView(ViewGroup view) {
        this.rightView = view;
    }

    public void setMainView(ViewGroup view){
        this.leftView = view;
    }

    /**
     * Sets the state and enables the menu before the animation starts.
     */
    public void open(){
        isOpen = true;
        checkMenuEnable();
        new AsynMove().executeOnExecutor(Executors.newCachedThreadPool(), SPEED);
    }

    public void close(){
        isOpen = false;
        checkMenuEnable();
        new AsynMove().executeOnExecutor(Executors.newCachedThreadPool(), -SPEED);
    }

    /**
     * Both views stay disabled while the view is moving; checkMenuEnable later enables only the
     * menu, and only when open.
     */
    public void disableView(){
        leftView.setEnabled(false);
        if(rightView != null)
            rightView.setEnabled(false);
    }

    public void checkMenuEnable(){
        if(rightView != null){
            if(isOpen)
                rightView.setEnabled(true);
            else
                rightView.setEnabled(false);
        }
    }

    public boolean isOpen(){
        return isOpen;
    }

    /**
     * Animates the main view to one edge; its single argument is the signed step size.
     */
    class AsynMove extends AsyncTask<Integer, Integer, Void> {


        @Override
        protected Void doInBackground(Integer... params) {
            int count = 0;
            // Only an animation that is not part of a drag sets the lock.
            if(!isScrolling)
                isLock = true;

            // Step count is the width divided by the step, rounded up: 864 / 30 = 28.8 gives 29
            // steps, while 870 gives exactly 29.
            if(MAX_WIDTH % Math.abs(params[0]) == 0){
                count = (int)(MAX_WIDTH / Math.abs(params[0]));
            }
            else
                count = (int)(MAX_WIDTH / Math.abs(params[0])+ 1);

            int i = 0;
            // Every step is published even after the edge is reached; the clamping in
            // onProgressUpdate turns the extra steps into no-ops.
            while (i < count) {
                publishProgress(params[0]);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                i++;
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) leftView.getLayoutParams();

            // Runs on the UI thread; the margin is clamped to 0..MAX_WIDTH, and rightMargin is
            // computed from the updated leftMargin plus one more step, so with margin 100 and step
            // 30 it becomes 130 and -160.
            if (values[0] > 0) {
                lp.leftMargin =(int) Math.min(lp.leftMargin + values[0], MAX_WIDTH);
                lp.rightMargin =-(int)Math.min(lp.leftMargin + values[0], MAX_WIDTH);
                Log.v("SlideGestureUtil", "移动右" + lp.rightMargin);
            } else {
                lp.leftMargin = Math.max((lp.leftMargin + values[0]), 0);
                lp.rightMargin =-Math.max((lp.leftMargin + values[0]), 0);
                Log.v("SlideGestureUtil", "移动左" + lp.rightMargin);
            }

            leftView.setLayoutParams(lp);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Clears the lock set in doInBackground, then syncs the menu view with isOpen.
            if(!isScrolling)
                isLock = false;
            checkMenuEnable();
        }
    }
}
