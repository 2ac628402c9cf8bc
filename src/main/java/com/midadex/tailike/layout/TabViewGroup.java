/*
 * Pages three ImageViews sideways, one screen width (sif.width) per page, following the finger
 * during a drag and snapping to a page boundary on release. init adds the images, and onMeasure
 * and onLayout place them side by side. onTouch scrolls directly while dragging, and on ACTION_UP
 * it picks a page from the drag distance and velocity. It then hands the animation to mScroller,
 * which computeScroll steps through each frame. The gesture detector's callbacks take no action
 * beyond onDown returning true.
 */
package com.midadex.tailike.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;

public class TabViewGroup extends ViewGroup implements View.OnTouchListener, GestureDetector.OnGestureListener{
	// the padding between vertical items
	private static final int padding = 10;
	// max snap velocity
	private static final int snapVelocity = 200;

	/**
	 * The height is divided among this many rows, and the page count divides the child count by
	 * it; with 1, every child is one page.
	 */
	private static final int rows = 1;
	/**
	 * Measured height of the last child laid out, updated on each onLayout.
	 */
	float childHeight;
	
	GestureDetector gestureDetector;
	
	ScreenInfoUtil sif;
	public TabViewGroup(Context context) {
		super(context);
		init(context);
	}

	public TabViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		sif = new ScreenInfoUtil(context);
		
		mScroller = new Scroller(context);
		this.setOnTouchListener(this);
		
		gestureDetector = new GestureDetector(context, this);
		
		// Adds three copies of the same image as the pages.
		for(int i = 0; i < 3; i++){
			addCustomRotateView(context, R.drawable.place_sample1, 60, 0xFFFFFF00);
		}
	}

	/**
	 * Only resId is used, set as the new view's background; degree and color are not applied here.
	 */
	private void addCustomRotateView(Context context, int resId, float degree,
			int color) {
		ImageView iv = new ImageView(context);
		iv.setBackgroundResource(resId);
		this.addView(iv);
	}

	// automatic scroller
	private Scroller mScroller;

	/**
	 * Scroller tells us in computeScrollOffset whether the view still needs
	 * to scroll, and we scroll it.
	 */
	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			this.scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int len = getChildCount(); // 取的container里面子view的数量
		int defHeight = MeasureSpec.getSize(heightMeasureSpec); // 取显示高度建议值
		// Reserves padding pixels of the offered height, then gives each child at most its share
		// of what is left for rows rows.
		defHeight -= padding;
		for (int i = 0; i < len; i++) {
			View childView = getChildAt(i);
			int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(defHeight
					/ rows, MeasureSpec.AT_MOST);
			measureChild(childView, widthMeasureSpec, childHeightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children sit left to right at their measured sizes from x 0, with childHeight keeping
		// the last child's height.
		int itemLeft = 0;
		int itemTop = 0;
		int itemWidth = 0;
		int itemHeight = 0;
		int len = getChildCount(); // 取的container里面子view的数量
		for (int i = 0; i < len; i++) {
			View childView = getChildAt(i);
			itemWidth = childView.getMeasuredHeight();
			itemHeight = childView.getMeasuredWidth();
			childHeight = itemWidth;
			
			childView.layout(itemLeft, itemTop, itemLeft + itemHeight, itemTop
					+ itemWidth);
			itemLeft = itemLeft + itemHeight;
			itemTop = 0;
		}
	}

	private float downX;
	private float curX;
	private VelocityTracker velocityTracker;

	private int distanceX;

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			if (mScroller != null && !mScroller.isFinished()) {
				mScroller.abortAnimation();
			}

			downX = event.getX();
			curX = event.getX();
			break;

		case MotionEvent.ACTION_MOVE:
			float moveX =  event.getX();
			distanceX = (int) (moveX - curX);
			this.scrollBy(-distanceX, 0);
			curX = moveX;
			break;

		case MotionEvent.ACTION_UP:

			float upX =  event.getX();
			distanceX = (int) (upX - downX);
			velocityTracker.computeCurrentVelocity(1000);
			float vX = velocityTracker.getXVelocity();
			if (getScrollX() < 0) {
				mScroller.startScroll(getScrollX(), 0, 0 - getScrollX(),
						0, 1000);
			} else if (this.getScrollX() > ((sif.width)
					* (this.getChildCount() / rows - 1))) {
				scrollToScreen(Direction.Current);
			} else if (distanceX > 0) {
				if (distanceX > sif.width/2 || vX > snapVelocity) {
					scrollToScreen(Direction.Current);
				} else {
					scrollToScreen(Direction.Next);
				}
			} else if (distanceX < 0) {
				if (Math.abs(distanceX) > sif.width/2 || vX < -snapVelocity) {
					scrollToScreen(Direction.Next);
				} else {
					scrollToScreen(Direction.Current);
				}
			}
			velocityTracker.recycle();
			velocityTracker = null;
			this.invalidate();
			break;

		default:
			break;
		}

		// Because onDown returns true, the detector's result keeps this view receiving the rest of
		// the gesture.
		return gestureDetector.onTouchEvent(event);
	}
	
	private enum Direction {
		Current, Next
	}

	/**
	 * according to the direction to move
	 */
	private void scrollToScreen(Direction direction) {
		if (direction == Direction.Next) {
			mScroller.startScroll(getScrollX(), 0,
					(int) sif.width - getScrollX() % (int) sif.width, 0, 1000);
		} else {
			mScroller.startScroll(getScrollX(), 0, -getScrollX()
					% (int) sif.width, 0, 1000);
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		
		return false;
	}
}
