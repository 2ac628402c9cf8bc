package com.midadex.androidcommonlib.pagetrans;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 
 * 繼承ViewPager的PageTransformer，這邊都會是UI的動態展示
 * 
 */
@SuppressLint("NewApi")
public class DepthPageTransformer implements ViewPager.PageTransformer
{
	private static float MIN_SCALE = 0f;
	private static float MIN_ALPHA = 0.5f;
	private static float MAX_SCALE = 5f;

	public void transformPage(View view, float position)
	{
		int pageWidth = view.getWidth();
		view.getHeight();

		if (position < -1)
		{ // [-Infinity,-1)
			// This page is way off-screen to the left.
			view.setAlpha(0);
			view.setScaleX(0f);
			view.setScaleY(0f);
		}
		else if (position <= 0)
		{ // [-1,0]
			// Fade the page out and keep it in place while moving to the left
			view.setAlpha(1 + position);
			// Offsetting by the page width cancels the pager's own slide so the page stays put; at
			// position -0.5 it shifts half a width right.
			view.setTranslationX(pageWidth * -position);

			// Scale the page up (between 1 and MAX_SCALE)
			float scaleFactor = 1 + (MAX_SCALE - 1) * Math.abs(position);
			// With MAX_SCALE 5 the scale is 1 + 4 * |position|, so position -0.5 gives 3.
			view.setScaleX(scaleFactor);
			view.setScaleY(scaleFactor);
		}
		else if (position <= 1)
		{ // (0,1]
			// Fade the page out.
			view.setAlpha(1 - position);
			// Clear any offset left from the left-side branch, which sets a translation.
			view.setTranslationX(0);

			// Scale the page down (between MIN_SCALE and 1)
			float scaleFactor = MIN_SCALE + (1 - MIN_SCALE)
					* (1 - Math.abs(position));
			// MIN_SCALE is 0, so the scale is 1 - position; position 0.5 gives 0.5.
			view.setScaleX(scaleFactor);
			view.setScaleY(scaleFactor);
		}
		else
		{ // (1,+Infinity]
			// This page is way off-screen to the right.
			view.setAlpha(0);
			view.setScaleX(0f);
			view.setScaleY(0f);
		}
	}
}
