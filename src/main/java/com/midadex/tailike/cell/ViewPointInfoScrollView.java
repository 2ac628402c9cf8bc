package com.midadex.tailike.cell;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports single taps anywhere on it (children included) without changing how it
 * scrolls. The event is in this view's coordinates; add getScrollY() for content coordinates.
 */
public class ViewPointInfoScrollView extends ScrollView {

	public interface OnScrollViewGesture {
		void onSingleTapUp(MotionEvent e);
	}

	/**
	 * Null means taps are detected but not reported.
	 */
	OnScrollViewGesture onScrollViewGesture;
	GestureDetector gestureDetector;

	/**
	 * Only a Context constructor, so LayoutInflater cannot build this view from XML.
	 */
	public ViewPointInfoScrollView(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (onScrollViewGesture != null) {
					onScrollViewGesture.onSingleTapUp(e);
				}
				// The return value is ignored below; dispatch goes on either way.
				return false;
			}
		});
	}

	public void setOnScrollViewGesture(OnScrollViewGesture l) {
		onScrollViewGesture = l;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event before the children and the scrolling, and the result is
		// ignored so both still get the event. A drag that scrolls is not a single tap.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
