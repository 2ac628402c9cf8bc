/*
 * Builds the sliding front panel as a white vertical column, with a NavigationBar on the top tenth
 * of the screen above a MainView filling the rest. Gestures the bar reports through
 * setOnLeftNbClickListener go to whatever OnNbGestureListener the owner registers. The panel can
 * also move itself from a background task, stepping its leftMargin inside a RelativeLayout parent
 * between 0 and 80 percent of the screen width. It can swap the live MainView for a still snapshot
 * image and later restore the live views.
 */
package com.example.customslidemenutest.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.example.android.listviewdragginganimation.MainView;
import com.midadex.tailike.layout.NavigationBar;

@SuppressLint("NewApi")
public class LeftView extends LinearLayout {

	ImageView im;
	private final String TAG = "LeftView";
	/**
	 * Pixels moved per step by AsynMove; its magnitude is also the pause in milliseconds between
	 * steps.
	 */
	private static final int SPEED = 30;
	ScreenInfoUtil sif;
	NavigationBar nb;
	MainView mv;
	Bitmap bmp;
	ImageView iv;
	public interface OnNbTouchListener {
		
	}
	public interface OnNbGestureListener {
		void onTouch(MotionEvent event);
		void onSingleTapUp(MotionEvent e);
		void onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY);
		void onDown(MotionEvent event);
	}
	
	float mScrollX = 0;
	boolean isScrolling = false;
	/**
	 * Furthest the panel may be pushed right, set in init to 80 percent of the screen width.
	 */
	float MAX_WIDTH = 0;
	boolean isLock = false;
	
	OnNbGestureListener OnNbGestureListener;
	/**
	 * Relays each bar event to the registered listener; events that arrive before
	 * setOnNbGestureListener is called are dropped.
	 */
	NavigationBar.OnNbClickListener onNbClick = new NavigationBar.OnNbClickListener() {
		public void onTouch(MotionEvent event) {
			if(OnNbGestureListener !=null) {
				OnNbGestureListener.onTouch(event);
			}
		}
		public void onDown(MotionEvent event) {
			if(OnNbGestureListener !=null) {
				OnNbGestureListener.onDown(event);
			}
		}
		public void onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			if(OnNbGestureListener !=null) {
				OnNbGestureListener.onScroll(e1, e2, distanceX, distanceY);
			}
		}
		public void onSingleTapUp(MotionEvent e) {
			if(OnNbGestureListener !=null) {
				OnNbGestureListener.onSingleTapUp(e);
			}
		}
	};

	public LeftView(Context context) {
		super(context);
		init(context);
	}

	public LeftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setBackgroundColor(Color.WHITE);
		setClipChildren(false);
		setClipToPadding(false);
		sif = new ScreenInfoUtil(context);
		MAX_WIDTH = (float) (sif.width * 0.8f);

		nb = new NavigationBar(context);
		LinearLayout.LayoutParams lll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int)(sif.height*0.1));
		nb.setLayoutParams(lll);
		nb.setOnLeftNbClickListener(onNbClick);
		addView(nb);
		
		mv = new MainView(context);
		LinearLayout.LayoutParams mvParams = new LinearLayout.LayoutParams(
				(int)sif.width, (int)(sif.height *0.9));
		mv.setLayoutParams(mvParams);
		
		addView(mv);
	}
	
	public void open() {
		new AsynMove().execute(SPEED);
	}
	public void close() {
		new AsynMove().execute(-SPEED);
	}
	
	public void setOnNbGestureListener(
			OnNbGestureListener l) {
		this.OnNbGestureListener = l;
	}
	/**
	 * Draws mv into a new ARGB_8888 bitmap of its current size, so mv must already be laid out
	 * with nonzero width and height. On OutOfMemoryError the previous snapshot is recycled and
	 * creation is tried once more.
	 */
	public Bitmap getBitmapFromView() {
		Bitmap bitmap=null;
		try {
		    bitmap = Bitmap.createBitmap(mv.getWidth(), mv.getHeight(), Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			bmp.recycle();
			bmp = null;
			iv = null;
			bitmap = Bitmap.createBitmap(mv.getWidth(), mv.getHeight(), Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(bitmap);
		mv.draw(canvas);
		return bitmap;
	}
		
	boolean bitmapMode = false;
	
	/**
	 * Replaces the live MainView with an ImageView of its snapshot; the bar stays as the first
	 * child, so the image lands below it.
	 */
	public void BitmapMode() {
		bmp = getBitmapFromView();
		iv = new ImageView(sif.context);
		iv.setImageBitmap(bmp);
		removeView(mv);
		addView(iv);
		bitmapMode = true;
	}
	/**
	 * Rebuilds the live layout with the bar first, then the MainView, and drops the snapshot
	 * references.
	 */
	public void reuseMode() {
		removeAllViews();
		bmp = null;
		iv = null;
		addView(nb);
		addView(mv);
		bitmapMode = false;
	}
	
	public boolean isBitmapMode() {
		return bitmapMode;
	}

	class AsynMove extends AsyncTask<Integer, Integer, Void> {

		@Override
		protected Void doInBackground(Integer... params) {
			if (!isScrolling)
				isLock = true;
			int times = 0;
			// Number of steps needed to cover MAX_WIDTH, rounded up. On a 1080 px screen MAX_WIDTH
			// is 864 and 864 / 30 = 28.8, so times = 29 and the last step is clamped.
			if (MAX_WIDTH % Math.abs(params[0]) == 0) {
				times = (int) (MAX_WIDTH / Math.abs(params[0]));
			} else {
				times = (int) (MAX_WIDTH / Math.abs(params[0]) + 1);
			}
			for (int i = 0; i < times; i++) {
				publishProgress(params[0]);
				try {
					Thread.sleep(Math.abs(params[0]));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Runs on the UI thread, and the cast requires the parent to be a RelativeLayout.
			// Positive values push the panel right up to MAX_WIDTH; negative values pull it back
			// down to 0.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
			if (values[0] > 0) {
				layoutParams.leftMargin = (int) Math.min(layoutParams.leftMargin
						+ values[0], MAX_WIDTH);
				Log.v(TAG, "移动右" + layoutParams.rightMargin);
			} else {
				layoutParams.leftMargin = Math.max(layoutParams.leftMargin
						+ values[0], 0);
				Log.v(TAG, "移动左" + layoutParams.rightMargin);
			}
			LeftView.this.setLayoutParams(layoutParams);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (!isScrolling)
				isLock = false;
		}

	}
}
