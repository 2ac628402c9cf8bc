package com.example.android.listviewdragginganimation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.FrameLayout;

/**
 * Holds the list and paints a band behind the row being swiped away, so the space it leaves is
 * not empty.
 */
public class BackgroundContainer extends FrameLayout {

	boolean isShow = false;
	int bandTop, bandHeight;
	Paint bandPaint = new Paint();

	public BackgroundContainer(Context context) {
		super(context);
		bandPaint.setColor(Color.LTGRAY);
	}

	public void showBackground(int top, int height) {
		// onDraw only runs while the band is shown
		setWillNotDraw(false);
		bandTop = top;
		bandHeight = height;
		isShow = true;
		invalidate();
	}

	public void hideBackground() {
		setWillNotDraw(true);
		isShow = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (isShow) {
			canvas.drawRect(0, bandTop, getWidth(), bandTop + bandHeight,
					bandPaint);
		}
	}

}
