/*
 * Builds a top bar with three touch areas sized from a 1080 x 1920 design: a left button area, a
 * centered title area showing a logo, and a right button area carrying a centered white text
 * label. Touches on the left area go raw to an OnNbClickListener and through a GestureDetector
 * whose down, scroll and single-tap callbacks are forwarded to the same listener; that interface's
 * methods match SlideGestureUtil's gesture methods. Each area keeps one child at a time, swapped
 * through the setters. A proxy or listener set on an area later replaces the touch listener that
 * was set before it.
 */
package com.midadex.tailike.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.layout.proxy.NavigationButtonProxy;

public class NavigationBar extends RelativeLayout implements View.OnTouchListener,
        GestureDetector.OnGestureListener {

    public interface OnNbClickListener {
        public void onTouch(MotionEvent event);

        public void onDown(MotionEvent e);

        public void onSingleTapUp(MotionEvent e);

        public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
    }

    NavigationButtonProxy rightBtnProxy;

    NavigationButtonProxy leftBtnProxy;

    OnNbClickListener OnLeftNbClickListener;

    ImageView titleImage;

    TextView titleText;

    RelativeLayout leftLay;

    RelativeLayout centerLay;

    RelativeLayout rightLay;

    TextView rightText;

    ScreenInfoUtil sif;

    GestureDetector gd;

    public NavigationBar(Context context) {
        this(context, null);

    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        sif = new ScreenInfoUtil(context);
        
        // This bar is the detector's listener, so onDown, onScroll and onSingleTapUp below receive
        // what onTouch feeds to gd.
        gd = new GestureDetector(context, this);

        this.setBackgroundResource(R.drawable.bg_nav);
        initView();
    }

    private void initView() {
        leftLay = new RelativeLayout(sif.context);
        // Widths scale from a 1080 px design, e.g. on a 720 px screen 190 becomes 126 px; -1 is
        // MATCH_PARENT, so each area fills the bar's height.
        RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams((int) (190*sif.width/1080.0),
                (int) (-1));
        rrl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftLay.setLayoutParams(rrl);
        leftLay.setBackgroundResource(R.drawable.nav_back);
        
        this.addView(leftLay);

        leftLay.setOnTouchListener(this);

        centerLay = new RelativeLayout(sif.context);
        RelativeLayout.LayoutParams rrl1 = new RelativeLayout.LayoutParams((int) (700*sif.width/1080.0),
                (int) (-1));
        // This left margin centers the area: at 1080 px, 540 - 350 = 190, so it starts exactly
        // where the left area ends.
        rrl1.setMargins((int)(sif.width/2.0-(700*sif.width/1080.0)/2.0), 0, 0, 0);
        centerLay.setLayoutParams(rrl1);
        this.addView(centerLay);

        titleImage = new ImageView(sif.context);
        RelativeLayout.LayoutParams rrl2 = new RelativeLayout.LayoutParams((int) (400*sif.width / 1080.0),
                (int) (150*sif.height / 1920.0));
        rrl2.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleImage.setLayoutParams(rrl2);
        titleImage.setImageResource(R.drawable.nav_logo);
        centerLay.addView(titleImage);

        rightLay = new RelativeLayout(sif.context);
        RelativeLayout.LayoutParams rrl3 = new RelativeLayout.LayoutParams((int) (190*sif.width / 1080.0),
                (int) (-1));
        rrl3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightLay.setLayoutParams(rrl3);
        // rightBtnProxy is still null at this point, so the right area has no touch listener until
        // setRightProxy is called.
        rightLay.setOnTouchListener(rightBtnProxy);

        this.addView(rightLay);

        // Label drawn over the right button, e.g. on the blank sign-up background.
        rightText = new TextView(sif.context);
        rightText.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        rightText.setGravity(Gravity.CENTER);
        rightText.setTextColor(Color.WHITE);
        rightLay.addView(rightText);

    }

    public void setLeftBtn(View view) {
        if (leftLay != null) {
            // Only one child is kept, and getLeftBtn returns it as child 0, or null when the area
            // is empty.
            leftLay.removeAllViews();
            leftLay.addView(view);
        }
    }

    public void setLeftBk(int res) {
        if (this.leftLay != null)
            this.leftLay.setBackgroundResource(res);
    }

    public void clearLeftBk() {
        if (this.leftLay != null)
            this.leftLay.setBackgroundResource(android.R.color.transparent);
    }

    public View getLeftBtn() {
        View view = null;
        return leftLay != null ? leftLay.getChildAt(0) : view;
    }

    public void setRightBtn(View view) {
        if (rightLay != null) {
            rightLay.removeAllViews();
            rightLay.addView(view);
        }
    }

    public void setRightBk(int res) {
        if (this.rightLay != null)
            this.rightLay.setBackgroundResource(res);
    }

    public void clearRightBk() {
        if (this.rightLay != null)
            this.rightLay.setBackgroundResource(android.R.color.transparent);
    }

    public View getRightBtn() {
        View view = null;
        return rightLay != null ? rightLay.getChildAt(0) : view;
    }

    public void setRightText(String text) {
        // setRightBtn empties the right area, so the label is put back on top there first.
        if (!rightLay.equals(rightText.getParent()))
            rightLay.addView(rightText);
        rightText.setText(text);
    }

    public void setCenterView(View view) {
        if (centerLay != null) {
            // This also removes the logo image added in initView.
            centerLay.removeAllViews();
            centerLay.addView(view);
        }
    }

    public void setTitle(String title) {
        if (titleText != null) {
            if (centerLay.equals(titleText.getParent()))
                titleText.setText(title);
        }
    }

    public void setLeftProxy(NavigationButtonProxy leftProxy) {
        this.leftBtnProxy = leftProxy;
        if (leftLay != null) {

            // Replaces this bar as the left area's listener, so the OnNbClickListener and the
            // gesture detector stop receiving left-area touches until setOnLeftNbClickListener
            // runs again.
            leftLay.setOnTouchListener(leftBtnProxy);
        }
    }

    public void setRightProxy(NavigationButtonProxy rightProxy) {
        this.rightBtnProxy = rightProxy;
        if (rightLay != null) {
            rightLay.setOnTouchListener(rightBtnProxy);
        }
    }

    public void setOnLeftNbClickListener(OnNbClickListener l) {
        this.OnLeftNbClickListener = l;
        if (leftLay != null)
            leftLay.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The raw event goes to the listener first and then to the detector, whose result is
        // returned.
        if (v.equals(leftLay)&&OnLeftNbClickListener!=null)
            OnLeftNbClickListener.onTouch(event);
        return gd.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (OnLeftNbClickListener != null) {
            OnLeftNbClickListener.onDown(e);
        }
        // Returning true here makes onTouch consume the down event, so the left area keeps
        // receiving the moves and the up of that gesture.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (OnLeftNbClickListener != null) {
            OnLeftNbClickListener.onScroll(e1, e2, distanceX, distanceY);
        }
        // Returning false does not stop later events, since the down event was already consumed.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (OnLeftNbClickListener != null) {
            OnLeftNbClickListener.onSingleTapUp(e);
        }
        return true;
    }
}
