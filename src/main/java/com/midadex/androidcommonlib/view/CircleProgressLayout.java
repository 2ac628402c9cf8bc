/*
 * Hosts one CircleProgressBar inside a RelativeLayout and places it on screen. The constructor
 * makes the bar a transparent square a quarter of the display width wide, with progress 0. It then
 * reads the location and paint-type XML attributes and turns their integer values into layout
 * rules, margins and CircleProgressPaintType values using the constants below. Without attributes
 * it falls back to bottom-right margins. The public methods pass max, progress, success and
 * failure state straight to the bar, and setLayOn moves the bar later using the same margin
 * formulas.
 */
package com.midadex.androidcommonlib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.midadex.androidcommonlib.R;
import com.midadex.androidcommonlib.enums.CircleProgressPaintType;

public class CircleProgressLayout extends RelativeLayout {

	/**
	 * Display size in pixels, read once in the constructor; every size and margin scales from
	 * these, not from the parent's measured size.
	 */
	int width;
	int height;

	/**
	 * Values accepted by the location attribute and by setLayOn.
	 */
	public static final int CIRCLE_CENTER = 0;
	public static final int CIRCLE_BOTTOM_RIGHT = 1;
	public static final int CIRCLE_BOTTOM_LEFT = 2;
	public static final int CIRCLE_TOP_RIGHT = 3;
	public static final int CIRCLE_TOP_LEFT = 4;

	/**
	 * Values of the paint-type attribute, each mapped to one CircleProgressPaintType in the
	 * constructor.
	 */
	public static final int PAINT_DEFULT = 0;
	public static final int PAINT_BLACK_AND_WHITE = 1;
	public static final int PAINT_RED_DEEP_TO_CLEAN = 2;
	public static final int PAINT_NO_STORKE = 3;
	public static final int PAINT_STORKE_WIDTH_LARGE = 4;

	CircleProgressBar circleProgressBar;

	public CircleProgressLayout(Context context) {
		this(context, null);
	}

	public CircleProgressLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;

		circleProgressBar = new CircleProgressBar(context);
		circleProgressBar.setProgress(0);
		circleProgressBar.setBackgroundColor(0);
		// The side is a quarter of the screen width, e.g. 1080 px wide gives a 270 x 270 px bar.
		RelativeLayout.LayoutParams rllp = new LayoutParams(
				(int) (width / 4.0f), (int) (width / 4.0f));
		// The same params object stays attached to the bar, so rules and margins added to rllp
		// below still apply when the bar is added at the end.
		circleProgressBar.setLayoutParams(rllp);
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs,
					R.styleable.CircleProgresBar);
			int n = ta.getIndexCount();
			for (int i = 0; i < n; i++) {
				int attr = ta.getIndex(i);
				// Cases 0 and 1 are matched against the attribute index returned by getIndex; the
				// comments mark 0 as location and 1 as paint type.
				switch (attr) {
				// location attribute
				case 0:
					int location = ta.getInt(attr, 0);
					switch (location) {
					case CircleProgressLayout.CIRCLE_CENTER:
						rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
						break;
					case CircleProgressLayout.CIRCLE_BOTTOM_LEFT:
						// Only left and top margins are set, so each corner is placed from the
						// parent's top-left; on a 1080 x 1920 screen bottom-left gives left 54 and
						// top 1344.
						rllp.setMargins((int) (width * 0.05f),
								(int) (height - height * 0.3f), 0, 0);
						break;
					case CircleProgressLayout.CIRCLE_BOTTOM_RIGHT:
						rllp.setMargins(
								(int) (width - width * 0.3f),
								(int) (height - height * 0.3f), 0, 0);
						break;
					case CircleProgressLayout.CIRCLE_TOP_LEFT:
						rllp.setMargins((int) (width * 0.05f),
								(int) (height * 0.05f), 0, 0);
						break;
					case CircleProgressLayout.CIRCLE_TOP_RIGHT:
						rllp.setMargins(
								(int) (width - width * 0.3f),
								(int) (height * 0.05f), 0, 0);
						break;
					default:
						break;
					}
					break;
				// paint type attribute
				case 1:
					// Values with no matching constant fall to default and leave the bar's paint
					// type unchanged.
					int type = ta.getInt(attr, 0);
					switch (type) {
					case CircleProgressLayout.PAINT_DEFULT:
						circleProgressBar
								.setPaintType(CircleProgressPaintType.defult);
						break;
					case CircleProgressLayout.PAINT_BLACK_AND_WHITE:
						circleProgressBar
								.setPaintType(CircleProgressPaintType.black_and_white);
						break;
					case CircleProgressLayout.PAINT_NO_STORKE:
						circleProgressBar
								.setPaintType(CircleProgressPaintType.nostorke);
						break;
					case CircleProgressLayout.PAINT_RED_DEEP_TO_CLEAN:
						circleProgressBar
								.setPaintType(CircleProgressPaintType.red_deep_to_clean);
						break;
					case CircleProgressLayout.PAINT_STORKE_WIDTH_LARGE:
						circleProgressBar
								.setPaintType(CircleProgressPaintType.storke_width_large);
						break;
					default:
						break;
					}

					break;

				default:
					break;
				}
			}
		} else {

			// Default for the one-argument constructor: bottom-right, e.g. left 756 and top 1344
			// on a 1080 x 1920 screen.
			rllp.setMargins((int) (width - width * 0.3f),
					(int) (height - height * 0.3f), 0, 0);
		}
		this.addView(circleProgressBar);
	}

	public void setMaxProgress(int maxProgress) {
		circleProgressBar.setMaxProgress(maxProgress);
	}

	public int getMaxProgress() {
		return circleProgressBar.getMaxProgress();
	}

	/**
	 * Returns the inner bar itself, so callers can change its view properties directly.
	 */
	public View getCircleProgressBar() {
		return circleProgressBar;
	}

	/**
	 * Whatever float the bar returns is passed back unchanged.
	 */
	public float setProgressNotInUiThread(int progress) {
		return circleProgressBar.setProgressNotInUiThread(progress);
	}

	public boolean isFinish() {
		return circleProgressBar.isFinish();
	}

	public void setSuccess(boolean bool) {
		circleProgressBar.setSuccess(bool);
	}

	public void setFailed(boolean bool) {
		circleProgressBar.setFailed(bool);
	}

	public void setPaintType(CircleProgressPaintType paintType) {
		circleProgressBar.setPaintType(paintType);
	}

	/**
	 * Changes the bar's current LayoutParams in place and then reapplies them, so rules set
	 * earlier (such as centring) carry over unless cleared below.
	 */
	public void setLayOn(int type) {
		RelativeLayout.LayoutParams rllp = (LayoutParams) circleProgressBar
				.getLayoutParams();
		switch (type) {
		case CircleProgressLayout.CIRCLE_CENTER:
			rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
			break;
		case CircleProgressLayout.CIRCLE_BOTTOM_LEFT:
			rllp.setMargins((int) (width * 0.05f),
					(int) (height - height * 0.3f), 0, 0);
			break;
		case CircleProgressLayout.CIRCLE_BOTTOM_RIGHT:
			rllp.setMargins((int) (width - width * 0.3f),
					(int) (height - height * 0.3f), 0, 0);
			break;
		case CircleProgressLayout.CIRCLE_TOP_LEFT:
			rllp.setMargins((int) (width * 0.05f), (int) (height * 0.05f), 0, 0);
			break;
		case CircleProgressLayout.CIRCLE_TOP_RIGHT:
			rllp.setMargins((int) (width - width * 0.3f),
					(int) (height * 0.05f), 0, 0);
			break;
		default:
			// An unknown type returns before setLayoutParams, leaving the position unchanged.
			return;
		}
		if (type != CircleProgressLayout.CIRCLE_CENTER) {
			// Passing 0 removes the centring rule left by an earlier CIRCLE_CENTER, so a bar moved
			// to a corner is no longer centred.
			rllp.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
		}
		// Setting the params again makes the view lay out with the changed margins and rules.
		circleProgressBar.setLayoutParams(rllp);
	}
}
