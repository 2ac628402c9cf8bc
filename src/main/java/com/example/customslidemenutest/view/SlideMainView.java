/*
 * Composes the slide-out menu screen on a black RelativeLayout: a RightView menu 80 percent of the
 * screen wide sits under a full-width LeftView panel. The panel is added after the menu, so it
 * draws on top. Gestures from the panel's navigation bar are forwarded unchanged to a
 * SlideGestureUtil, which is given the panel, the menu and the 80 percent open width. open, close
 * and isOpen all delegate to it. Tapping a menu item shows a short toast with that item's text.
 */
package com.example.customslidemenutest.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.example.customslidemenutest.view.util.SlideGestureUtil;

@SuppressLint("NewApi")
public class SlideMainView extends RelativeLayout {

	RightView menu;
	LeftView mainview;
	ScreenInfoUtil sif;
	SlideGestureUtil sgu;
	private final String TAG = "SlidMainView";
	private static final int SPEED = 30;

	float mScrollX = 0;
	boolean isScrolling = false;
	float MAX_WIDTH = 0;
	boolean isLock = false;
	/**
	 * Local flag read by checkMenuEnable; it starts false and is separate from the state that
	 * isOpen() reports.
	 */
	boolean isOpen = false;

	/**
	 * Bridges LeftView's gesture callbacks straight to sgu, which must exist by the time the first
	 * event arrives.
	 */
	LeftView.OnNbGestureListener onNbGestureListener = new LeftView.OnNbGestureListener() {

		public void onTouch(MotionEvent event) {
			sgu.onTouch(event);
		}

		public void onSingleTapUp(MotionEvent e) {
			sgu.onSingleTapUp(e);
		}

		public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			sgu.onScroll(e1, e2, distanceX, distanceY);
		}

		public void onDown(MotionEvent event) {
			sgu.onDown(event);
		}
	};

	public SlideMainView(Context context) {
		super(context);
		init(context);
	}

	public SlideMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {

		setBackgroundColor(Color.BLACK);
		setClipChildren(false);
		setClipToPadding(false);
		sif = new ScreenInfoUtil(context);
		MAX_WIDTH = (float) (sif.width * 0.8f);

		menu = new RightView(context);
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(
				(int) (sif.width * 0.8f), RelativeLayout.LayoutParams.MATCH_PARENT);
		menu.setLayoutParams(rrl);
		
		addView(menu);
		// Runs right after the menu is added, and because isOpen is still false the menu list
		// starts disabled.
		checkMenuEnable();
		menu.setMenuOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Toast.makeText(sif.context, "is Click : "+menu.getString(position)
						, Toast.LENGTH_SHORT).show();
			}
		});

		mainview = new LeftView(context);
		RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
				(int)sif.width, RelativeLayout.LayoutParams.MATCH_PARENT);
		mainview.setLayoutParams(mainParams);
		addView(mainview);
		
		
		mainview.setOnNbGestureListener(onNbGestureListener);
		sgu = new SlideGestureUtil(context, mainview);
		sgu.setOpenWidth(MAX_WIDTH);
		sgu.setMenuView(menu);
	}
	public void open() {
		sgu.open();
	}
	public void close() {
		sgu.close();
	}
	
	public void checkMenuEnable() {
		if(isOpen) {
			menu.setEnabled(true);
		} else {
			menu.setEnabled(false);
		}
	}
	public boolean isOpen() {
		return sgu.isOpen();
	}
	


	class AsynMove extends AsyncTask<Integer, Integer, Void> {

		@Override
		protected Void doInBackground(Integer... params) {
			// isLock is held for the run unless a scroll is already marked as in progress, and it
			// is released in onPostExecute under the same condition.
			if (!isScrolling)
				isLock = true;
			int times = 0;
			// Uses the same rounded-up step count as LeftView's mover, but with a fixed 10 ms
			// pause between steps.
			if (MAX_WIDTH % Math.abs(params[0]) == 0) {
				times = (int) (MAX_WIDTH / Math.abs(params[0]));
			} else {
				times = (int) (MAX_WIDTH / Math.abs(params[0]) + 1);
			}
			for (int i = 0; i < times; i++) {
				publishProgress(params[0]);
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainview
					.getLayoutParams();
			// On the UI thread, leftMargin moves by the step and is clamped to 0..MAX_WIDTH, and
			// rightMargin is set to a value that is never positive.
			if (values[0] > 0) {
				layoutParams.leftMargin = (int) Math.min(layoutParams.leftMargin
						+ values[0], MAX_WIDTH);
				layoutParams.rightMargin = -(int) Math.min(layoutParams.leftMargin
						+ values[0], MAX_WIDTH);
				Log.v(TAG, "移动右" + layoutParams.rightMargin);
			} else {
				layoutParams.leftMargin = Math.max(layoutParams.leftMargin
						+ values[0], 0);
				layoutParams.rightMargin = -Math.max(layoutParams.leftMargin
						+ values[0], 0);
				Log.v(TAG, "移动左" + layoutParams.rightMargin);
			}
			mainview.setLayoutParams(layoutParams);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (!isScrolling)
				isLock = false;
		}

	}

}
