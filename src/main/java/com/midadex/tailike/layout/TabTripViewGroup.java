/*
 * Shows a horizontal strip of numbered TabTripCell tabs that can be dragged sideways once they are
 * wider than the visible area, and reports taps and long presses as tab indexes. Sizes come from a
 * 1080-wide, 1920-tall design scaled by sif.width and sif.real_height. Each tab is 210 units wide
 * and the visible strip is 870, so with sif.width 1080 dragging starts at five tabs (5 × 210 =
 * 1050 > 870). onTouch moves the content directly during a drag, then on release hands a settling
 * animation to mScroller, which computeScroll steps through frame by frame. setTagOn and setNowTag
 * mark only the child at the chosen index as on and record that index in tagNow.
 */
package com.midadex.tailike.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.cell.TabTripCell;

public class TabTripViewGroup extends ViewGroup implements View.OnTouchListener,
		GestureDetector.OnGestureListener {
	/**
	 * Selects how scrollToScreen computes its target: Current settles within the present 870-unit
	 * page, Next advances to the following page boundary.
	 */
	private enum Direction {
		Current, Next
	};

	String TAG = "TabTripViewGroup";
	GestureDetector gestureDetector;
	ScreenInfoUtil sif;
	private Scroller mScroller;
	/**
	 * X of the ACTION_DOWN that began the gesture; ACTION_UP measures the total drag from it.
	 */
	private float downX;
	/**
	 * X of the last event seen, so each ACTION_MOVE scrolls only by the movement since the
	 * previous event.
	 */
	private float curX;
	private static final int snapVelocity = 200;

	private int distanceX;

	private VelocityTracker velocityTracker;

	/**
	 * tabNum counts the tabs created and gives the number shown on the next new tab; tagNow is the
	 * index of the selected tab.
	 */
	private int tabNum = 0, tagNow = 0;

	public interface OnTagClickListener {
		public void onTagChange(int position);
		public void onTagLongClick(int position);
	}

	OnTagClickListener OnTagClickListener;

	public TabTripViewGroup(Context context) {
		super(context);
		sif = new ScreenInfoUtil(context);
		mScroller = new Scroller(context);
		this.setOnTouchListener(this);
		gestureDetector = new GestureDetector(context, this);
	}

	/**
	 * Appends number cells numbered 1 to number, with only the first new cell on, and sets tabNum
	 * to number. It then stops any running scroll and jumps to offset 0 so the first tab is in
	 * view.
	 */
	public void setTagNum(int number) {
		for (int i = 0; i < number; i++) {
			TabTripCell ttc = new TabTripCell(sif.context);
			ViewGroup.LayoutParams ll = new ViewGroup.LayoutParams(
					(int) (210 * sif.width / 1080),
					(int) (150 * sif.real_height / 1920));
			ttc.setLayoutParams(ll);
			ttc.setNum(i + 1);
			tabNum = i + 1;
			if (i == 0) {
				ttc.setIsOn(true);
			} else {
				ttc.setIsOn(false);
			}
			this.addView(ttc);
		}
		if (mScroller != null && !mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		this.scrollTo(0, 0);
		this.postInvalidate();
	}

	/**
	 * Appends one cell numbered after the current count and selects it through setTagOn, which
	 * also notifies the listener. When the tabs overflow, it animates so the new last tab sits at
	 * the right edge, targeting total width minus 870. For example, five tabs at sif.width 1080
	 * give dx = 1050 - scrollX - 870, ending at scrollX 180.
	 */
	public void addNewTag() {
		tabNum++;

		TabTripCell ttc = new TabTripCell(sif.context);
		ViewGroup.LayoutParams ll = new ViewGroup.LayoutParams(
				(int) (210 * sif.width / 1080),
				(int) (150 * sif.real_height / 1920));
		ttc.setLayoutParams(ll);
		ttc.setNum(tabNum);
		ttc.setIsOn(false);
		this.addView(ttc);

		// scroll if tag number greater then 4
		if ((int) (this.getChildCount() * (210 * sif.width / 1080)) > (int) (870 * sif.width / 1080)) {
			mScroller.startScroll(
					getScrollX(),
					0,
					(int) (this.getChildCount() * (210 * sif.width / 1080))
							- getScrollX()
							- (int) (870 * sif.width / 1080), 0, 1000);
		}
		setTagOn(tabNum - 1);

	}

	/**
	 * Removes the child at position delete and selects whichever tab is now last. If the tabs
	 * still overflow, the strip settles at the new right-edge offset; if they now fit but the
	 * strip was left scrolled, it animates back to 0.
	 */
	public void deleteTag(int delete) {
		View cur_tag = this.getChildAt(delete);
		this.removeView(cur_tag);
		tabNum--;

		if ((int) (this.getChildCount() * (210 * sif.width / 1080)) > (int) (870 * sif.width / 1080)) {
			mScroller
					.startScroll(
							getScrollX(),
							0,
							(int) (this.getChildCount() * (210 * sif.width / 1080))
									- getScrollX()
									- (int) (870 * sif.width / 1080), 0, 1000);
		} else if (getScrollX() != 0) {
			mScroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 1000);
		}

		setTagOn(tabNum - 1);
	}

	/**
	 * Clears every tab and resets both counters to 0.
	 */
	public void removeAllTag() {
		this.removeAllViews();
		tabNum = 0;
		tagNow = 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int len = getChildCount(); // 取的container里面子view的数量
		int defHeight = MeasureSpec.getSize(heightMeasureSpec); // 取显示高度建议值
		for (int i = 0; i < len; i++) {
			View childView = getChildAt(i);
			int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(defHeight,
					MeasureSpec.AT_MOST);
			measureChild(childView, widthMeasureSpec, childHeightMeasureSpec);
		}

	}

	/**
	 * Places the children left to right from x 0 in child order, each at its measured width and
	 * height with its top at 0; anything past the right edge is reached by scrolling.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int itemLeft = 0;
		int itemTop = 0;
		int itemWidth = 0;
		int itemHeight = 0;
		int len = getChildCount(); // 取的container里面子view的数量
		for (int i = 0; i < len; i++) {
			View childView = getChildAt(i);
			itemWidth = childView.getMeasuredHeight();
			itemHeight = childView.getMeasuredWidth();
			childView.layout(itemLeft, itemTop, itemLeft + itemHeight, itemTop
					+ itemWidth);
			itemLeft = itemLeft + itemHeight;
			itemTop = 0;
		}
	}

	/**
	 * Scroller tells us in computeScrollOffset whether the view still needs
	 * to scroll, and we scroll it.
	 */
	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			this.scrollTo(mScroller.getCurrX(), 0);
			// Posting another redraw brings the next frame back here, until computeScrollOffset
			// returns false.
			postInvalidate();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			// A new touch stops any settling animation, so the finger takes over from the current
			// offset.
			if (mScroller != null && !mScroller.isFinished()) {
				mScroller.abortAnimation();
			}

			downX = event.getX();
			curX = event.getX();
			break;

		case MotionEvent.ACTION_MOVE:
			float moveX = event.getX();
			distanceX = (int) (moveX - curX);
			if ((int) (this.getChildCount() * (210 * sif.width / 1080)) > (int) (870 * sif.width / 1080)) {
				// The sign is flipped because moving the finger right must reveal content further
				// left, that is, a lower scrollX.
				this.scrollBy(-distanceX, 0);
			}
			curX = moveX;
			break;

		case MotionEvent.ACTION_UP:

			float upX = event.getX();
			distanceX = (int) (upX - downX);

			velocityTracker.computeCurrentVelocity(1000);
			float vX = velocityTracker.getXVelocity();

			if ((int) (this.getChildCount() * (210 * sif.width / 1080)) > (int) (870 * sif.width / 1080)) {
				// Past the left edge the strip springs back to 0, and past the right limit (total
				// width minus 870) scrollToScreen settles it. Anywhere in between, the strip stays
				// where it was released.
				if (getScrollX() < 0) {
					mScroller.startScroll(getScrollX(), 0, 0 - getScrollX(),
							0, 1000);
				} else if (this.getScrollX() > (this.getChildCount()
						* (int) (210 * sif.width / 1080) - (int) (870 * sif.width / 1080))) {
					scrollToScreen(Direction.Current);
				}
			}

			try {
				velocityTracker.recycle();
			} catch (Exception e) {
				
			}
			// Setting the tracker to null makes the next ACTION_DOWN obtain a fresh one.
			velocityTracker = null;
			this.invalidate();
			break;

		default:
			break;
		}

		boolean result = true;
		// Exceptions from the detector are swallowed and the default true is returned, which keeps
		// this view receiving the rest of the gesture.
		try {
			result = gestureDetector.onTouchEvent(event);
		} catch (Exception e) {
			
		}
		return result;
	}

	/**
	 * according to the direction to move
	 */
	private void scrollToScreen(Direction direction) {
		if (direction == Direction.Next) {
			mScroller.startScroll(getScrollX(), 0, (int) (870 * sif.width / 1080)
					- getScrollX() % (int) (870 * sif.width / 1080), 0, 1000);
		} else {
			if (this.getChildCount() * (210 * sif.width / 1080)
					% (870 * sif.width / 1080) == 0) {
				mScroller.startScroll(getScrollX(), 0, -getScrollX()
						% (int) (870 * sif.width / 1080), 0, 1000);
			} else {
				Log.e(TAG, "scroll page : " + getScrollX()
						/ (int) (870 * sif.width / 1080) + " total page : "
						+ this.getChildCount() * (210 * sif.width / 1080)
						/ (int) (870 * sif.width / 1080));
				if (getScrollX() / (int) (870 * sif.width / 1080) < (int) (this
						.getChildCount() * (210 * sif.width / 1080) / (int) (870 * sif.width / 1080))) {
					mScroller
							.startScroll(
									getScrollX(),
									0,
									-getScrollX()
											% (int) (870 * sif.width / 1080)
											+ (int) (this.getChildCount()
													* (210 * sif.width / 1080) % (870 * sif.width / 1080)),
									0, 1000);
				} else {
					mScroller
							.startScroll(
									getScrollX(),
									0,
									-getScrollX()
											% (int) (870 * sif.width / 1080)
											+ (int) (this.getChildCount()
													* (210 * sif.width / 1080) % (870 * sif.width / 1080))
											- (int) (870 * sif.width / 1080),
									0, 1000);
				}

			}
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
		// Tab index is the content x divided by tab width, e.g. scrollX 180 + x 300 = 480, / 210 =
		// 2. A press right of the last tab names no tab.
		int index = (int) (((this.getScrollX() + e.getX()) / (210 * sif.width / 1080)));
		if (index >= this.getChildCount()) {
			return;
		}
		if (OnTagClickListener != null) {
			OnTagClickListener.onTagLongClick(index);
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Same tab index arithmetic as onLongPress; a tap past the last tab selects nothing and
		// returns false.
		int index = (int) (((this.getScrollX() + e.getX()) / (210 * sif.width / 1080)));
		if (index >= this.getChildCount()) {
			return false;
		}
		setTagOn(index);
		if (OnTagClickListener != null) {
			OnTagClickListener.onTagChange(index);
		}
		return false;
	}

	/**
	 * Marks only the child at index as on, redraws each cell and then calls onTagChange. Every
	 * child is cast to TabTripCell, so only such cells may be added to this group.
	 */
	public void setTagOn(int index) {
		tagNow = index;
		for (int i = 0; i < this.getChildCount(); i++) {
			TabTripCell ttc = (TabTripCell) this.getChildAt(i);
			if (i == index)
				ttc.setIsOn(true);
			else
				ttc.setIsOn(false);
			ttc.invalidate();
		}
		if (OnTagClickListener != null)
			OnTagClickListener.onTagChange(index);
	}
	
	public int getNowTag() {
		return tagNow;
	}
	
	/**
	 * Same selection as setTagOn but without calling the listener, so a selection can be restored
	 * without firing onTagChange.
	 */
	public void setNowTag(int index) {
		tagNow = index;
		for (int i = 0; i < this.getChildCount(); i++) {
			TabTripCell ttc = (TabTripCell) this.getChildAt(i);
			if (i == index)
				ttc.setIsOn(true);
			else
				ttc.setIsOn(false);
			ttc.invalidate();
		}
	}


	public void setOnTagClickListener(OnTagClickListener onTabClickListener) {
		this.OnTagClickListener = onTabClickListener;
	}

}
