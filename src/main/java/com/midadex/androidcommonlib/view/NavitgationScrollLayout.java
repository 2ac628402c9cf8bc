/*
 * Lays a NavigationScrollView under a bar supplied by the caller and slides the bar vertically
 * between 0 (shown) and minus a tenth of the display height (hidden). The layout listens to its
 * own scroll view: onScrollChanged moves the bar by a tenth of each scroll step through
 * moveUPScrollBar and moveDownScrollBar. After the finger lifts, a polling Handler waits for
 * scrolling to settle, then handleStop snaps the bar fully in or out. Each bar move also swaps the
 * scroll view between full-size params and a top margin that leaves room for the bar.
 */
package com.midadex.androidcommonlib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.midadex.androidcommonlib.listeners.NavigationScrollListener;

@SuppressLint("NewApi")
public class NavitgationScrollLayout extends RelativeLayout implements
		NavigationScrollListener {

	private NavigationScrollView scrollView = null;
	/**
	 * Each layout moves only the bar added to it.
	 */
	private View scrollBar;

	/**
	 * The fraction of display height the bar travels; with a height of 1920 the hidden position is
	 * -192.
	 */
	private float scrollbarScale = 0.1f;

	float scrollviewheight = 0;

	public NavitgationScrollLayout(Context context) {
		this(context, null);
	}

	boolean isDown = false;
	boolean isUp = false;
	boolean isShowBar = true;

	private double width;
	private double height;

	@SuppressWarnings("deprecation")
	public NavitgationScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		width = dm.widthPixels;
		height = dm.heightPixels;

		scrollView = new NavigationScrollView(context);

		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// A top margin of a tenth of the screen height leaves room for the shown bar, for example
		// 192 px on a 1920 px display.
		rlp.setMargins(0, (int) (height * 0.1f), 0, 0);
		scrollView.setLayoutParams(rlp);

		scrollView.setScrollViewListener(this);
		addView(scrollView);
		
		scrollView.setOnTouchListener(new OnTouchListener() {
			private int lastY = 0;
			private int touchEventId = -9983761;

			float touchY;

			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {

					super.handleMessage(msg);
					View scroller = (View) msg.obj;
					// Polls every 50 ms, longer than a frame, after the finger lifts until scrollY
					// stops changing, then snaps the bar.
					if (msg.what == touchEventId) {
						// Two equal samples of scrollY in a row count as stopped; otherwise the
						// message re-posts itself and records the new position.
						if (lastY == scroller.getScrollY()) {
							// this is sampled to be stopped
							handleStop(scroller);
						} else {
							handler.sendMessageDelayed(handler.obtainMessage(
									touchEventId, scroller), 1);
							lastY = scroller.getScrollY();
						}
					}
				}
			};

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int eventAction = event.getAction();
				int mDownX = (int) event.getRawY();
				switch (eventAction) {
				case MotionEvent.ACTION_DOWN: {

					touchY = event.getY();

					break;
				}

				case MotionEvent.ACTION_MOVE: {

					break;
				}

				case MotionEvent.ACTION_UP: {

					// Starts the settle polling 5 ms after the finger lifts.
					handler.sendMessageDelayed(
							handler.obtainMessage(touchEventId, v), 5);
					break;
				}
				default:

					break;
				}
				return false;

			}

			// once scrolling stops, snap the bar fully hidden or fully shown
			@SuppressLint("NewApi")
			private void handleStop(Object view) {

				if (scrollBar != null) {
					RelativeLayout.LayoutParams rrl;
					Log.d("scroll", "scrollY:" + scrollBar.getY());
					Log.d("scroll", "scrollHeight:" + -height
							* 0.05f);
					// The midpoint at -5% of the height decides the snap. With a height of 1920, a
					// bar above -96 snaps to 0, one below snaps to -192, and one at exactly -96 is
					// left where it is.
					if (scrollBar.getY() < -height
							* 0.05f) {

						scrollBar.setY((float) (-height
								* 0.1f));

						rrl = new RelativeLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						isShowBar = false;
						scrollView.setLayoutParams(rrl);
					} else if (scrollBar.getY() > -height
							* 0.05f) {

						scrollBar.setY(0);

						rrl = new RelativeLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

						// The top margin is restored only when the content is within 1% of the
						// height from its top.
						if (scrollView.getScrollY() <= height
								* 0.01f) {
							rrl.setMargins(0, (int) (height * 0.1f), 0, 0);
							isShowBar = true;
						}

						scrollView.setLayoutParams(rrl);

					}
				}
			}

		});

	}

	public void addScrollView(View view) {
		scrollView.addChildView(view);
	}

	/**
	 * Added after the scroll view, so the bar draws over it. It must be set before content with
	 * more than one child scrolls, because onScrollChanged then uses scrollBar.
	 */
	public void addScrollBar(View view) {
		this.scrollBar = view;
		addView(this.scrollBar);
	}

	public void removeScrollAllViews() {
		scrollView.removeAllChildView();
	}

	public void setScrollViewLayout(RelativeLayout.LayoutParams rlp) {
		scrollView.setLayoutParams(rlp);
	}

	public void setScrollViewHeight(float scrollviewheight) {
		this.scrollviewheight = scrollviewheight;
	}

	@SuppressLint("NewApi")
	@Override
	public void onScrollChanged(NavigationScrollView navigationScrollView,
			int x, int y, int oldx, int oldy) {

		// 判斷是否有兩個以上的childview，至少為兩個才有隱藏bar的需求
		if (scrollView.getChildSize() > 1) {
			// oldy greater than y means scrollY fell. Only steps larger than 3% of the height move
			// the bar down; for example, 400 to 300 on a 1920 display passes 57.6 and moves the
			// bar 10 px.
			if (oldy - y > 0)// 向上滑動
			{
				if (Math.abs(oldy - y) > height
						* 0.03f) {

					double d = (1 - (double) (oldy - y) / height);

					if (scrollBar.getY() <= 0) {
						moveDownScrollBar(0, (float) ((height * scrollbarScale
								* (oldy - y) / height)));
					}

				}
			} else if (oldy - y < 0) {
				// Scrolling further into the content has no threshold: a step from 300 to 350
				// moves the bar up 5 px, and this continues until the bar reaches -height *
				// scrollbarScale.
				double scrollamount = (double) (y - oldy) / (double) height;

				// 如果robar往下滑動的話就將bar移動回正確位置
				if (scrollBar.getY() > -(height * scrollbarScale)) {
					moveUPScrollBar(0,
							(float) ((height * scrollbarScale * (y - oldy) / height)));
				}

			}

			if (scrollView.getScrollY() <= height
					* 0.01f) {
				// The expression reduces to bar Y plus (1% of height minus scrollY). With a height
				// of 1920, a bar Y of -30 and a scrollY of 0, it gives -10.8, so the bar stays
				// partly hidden.
				float d = (float) ((float) (scrollBar.getY() + (float) (height * 0.1f)
						* (height * 0.01f - scrollView
								.getScrollY())
						/ (height * 0.1f) * 1f));
				if (d <= 0) {

					scrollBar.setY(d);
					RelativeLayout.LayoutParams rrl;

					rrl = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					isShowBar = false;
					scrollView.setLayoutParams(rrl);
				} else {
					scrollBar.setY(0);
					RelativeLayout.LayoutParams rrl;

					rrl = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					rrl.setMargins(0, (int) (height * 0.1 * (oldy - y) / height), 0, 0);
					scrollView.setLayoutParams(rrl);
				}

			}
		}
	}

	@SuppressLint("NewApi")
	private void moveUPScrollBar(float xDelta, float yDelta) {

		scrollBar.setX(scrollBar.getX() - xDelta);

		// Clamps at -height * scrollbarScale; in both branches the scroll view fills the layout
		// while the bar is hidden.
		if (scrollBar.getY() - yDelta > -height * scrollbarScale) {

			scrollBar.setY(scrollBar.getY() - yDelta);
			RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			scrollView.setLayoutParams(rrl);
		} else {

			scrollBar.setY((float) (-height * scrollbarScale));
			RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			scrollView.setLayoutParams(rrl);
		}

	}

	@SuppressLint("NewApi")
	private void moveDownScrollBar(float xDelta, float yDelta) {

		scrollBar.setX(scrollBar.getX() + xDelta);

		// Clamps at 0; on reaching it, the scroll view gets WRAP_CONTENT height with no top
		// margin.
		if (scrollBar.getY() + yDelta <= 0) {

			scrollBar.setY(scrollBar.getY() + yDelta);
			RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			scrollView.setLayoutParams(rrl);
		} else {

			scrollBar.setY(0);
			RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			scrollView.setLayoutParams(rrl);
		}

	}

}
