/*
 * A ScrollView whose only direct child is a vertical, horizontally centered LinearLayout created
 * in the constructor. Content goes into that column through addChildView and the related methods,
 * and each scroll change is forwarded to one optional NavigationScrollListener.
 */
package com.midadex.androidcommonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.midadex.androidcommonlib.listeners.NavigationScrollListener;

@SuppressWarnings("deprecation")
public class NavigationScrollView extends ScrollView {

	private NavigationScrollListener navigationScrollListener = null;

	private LinearLayout backGroundView;
	private int itemnum;

	public NavigationScrollView(Context context) {
		this(context, null);
	}

	public NavigationScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NavigationScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		backGroundView = new LinearLayout(context);
		backGroundView.setOrientation(LinearLayout.VERTICAL);
		backGroundView.setGravity(Gravity.CENTER_HORIZONTAL);
		// ScrollView accepts a single direct child, so all later views must go through
		// addChildView rather than addView.
		addView(backGroundView);
	}

	public void setScrollViewListener(NavigationScrollListener scrollViewListener) {
		this.navigationScrollListener = scrollViewListener;
	}
	
	public void addChildView(View view){
		backGroundView.addView(view);
	}
	public void removeChildView(View view){
		backGroundView.removeView(view);
	}
	public void removeAllChildView(){
		backGroundView.removeAllViews();
	}
	
	/**
	 * Counts the children of the inner column, not the ScrollView's own single child.
	 */
	public int getChildSize(){
		return backGroundView.getChildCount();
	}
	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);

		// The listener stays null until setScrollViewListener is called, and setting it to null
		// stops forwarding.
		if (navigationScrollListener != null) {
			navigationScrollListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

}
