/*
 * Builds a screen with a bar of two checkboxes above a draggable list, and routes touches on the
 * list through a gesture detector. init creates three index-aligned lists (cheese names, one
 * launcher icon each, random uuid strings) and hands the same list objects to both DragBaseAdapter
 * and DynamicListView. A ListRemoveListener is linked to the list, the adapter and the background
 * container. The checkboxes switch the list between drag mode, remove mode and neither, with at
 * most one on. Single taps show a toast with the position, long presses start a drag, and
 * horizontal flings either clear a row's delete state or animate its removal.
 */
package com.example.android.listviewdragginganimation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.animationlistener.ListRemoveListener;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.UUID;

public class MainView extends LinearLayout implements
		CompoundButton.OnCheckedChangeListener {

	private final String TAG = "MainView";
	ScreenInfoUtil sif;
	DynamicListView dragListView;
	DragBaseAdapter mAdapter;
	LinearLayout btnLay;
	CheckBox dragMode, removeMode;
	TextView dragText, removeText;

	/**
	 * Fling limits in pixels, computed in init.
	 */
	private int REL_SWIPE_MIN_DISTANCE;
	private int REL_SWIPE_MAX_OFF_PATH;
	private int REL_SWIPE_THRESHOLD_VELOCITY;

	public MainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// initParam runs before init, so the layout is already vertical when init adds the
		// checkbox bar and then the list container below it.
		initParam();
		init(context);

	}

	public MainView(Context context) {
		super(context);
		initParam();
		init(context);

	}

	private void initParam() {

		this.setBackgroundColor(Color.WHITE);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
	}

	private void init(Context context) {
		sif = new ScreenInfoUtil(context);
		initBtnLay();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The shortest accepted swipe is a third of the screen width, e.g. 240 px on a 720 px wide
		// screen.
		REL_SWIPE_MIN_DISTANCE = (int) (sif.width / 3.0);
		// Converts 250 dp to pixels, with +0.5 rounding before the cast; at densityDpi 320 that is
		// 500 px, and the velocity limit below becomes 200 dp = 400 px per second.
		REL_SWIPE_MAX_OFF_PATH = (int) (250.0f * dm.densityDpi / 160.0f + 0.5);
		REL_SWIPE_THRESHOLD_VELOCITY = (int) (200.0f * dm.densityDpi / 160.0f + 0.5);

		ArrayList<String> mCheeseList = new ArrayList<String>();
		ArrayList<Integer> mImageList = new ArrayList<Integer>();
		ArrayList<String> uuids = new ArrayList<String>();
		dragListView = new DynamicListView(sif.context);

		android.widget.LinearLayout.LayoutParams dragListViewParams = new LinearLayout.LayoutParams(
				(int) sif.width, (int) (sif.height));
		dragListView.setLayoutParams(dragListViewParams);

		for (int i = 0; i < Cheeses.sCheeseStrings.length; i++) {
			mCheeseList.add(Cheeses.sCheeseStrings[i]);
			mImageList.add(R.drawable.ic_launcher);
			UUID uuid = UUID.randomUUID();
			uuids.add(uuid.toString());

		}
		BackgroundContainer mBackgroundContainer = new BackgroundContainer(
				sif.context);
		this.addView(mBackgroundContainer);
		mBackgroundContainer.addView(dragListView);
		mAdapter = new DragBaseAdapter(sif.context, mCheeseList, mImageList,
				uuids);

		ListRemoveListener removeListener = new ListRemoveListener(sif.context,
				dragListView);
		mAdapter.setRemoveListener(removeListener);
		removeListener.setAdapter(mAdapter);
		removeListener.setBackground(mBackgroundContainer);

		// Registers the very lists the adapter reads, in names, images, uuids order, so the list
		// view and adapter work on shared data.
		dragListView.addDataArrayList(mCheeseList);
		dragListView.addDataArrayList(mImageList);
		dragListView.addDataArrayList(uuids);
		dragListView.setAdapter(mAdapter);
		dragListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

		// Starts in drag mode with remove mode off, matching the dragMode checkbox that initBtnLay
		// left checked.
		dragListView.openDragMode();

		dragListView.closeRemoveMode();

		final GestureDetector gestureDetector = new GestureDetector(
				new MyGestureDetector());
		// Returns whatever the detector returns; the callbacks here and the
		// SimpleOnGestureListener defaults return false, so the list still receives the events for
		// its own scrolling and dragging.
		View.OnTouchListener gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				return gestureDetector.onTouchEvent(event);
			}
		};

		dragListView.setOnTouchListener(gestureListener);
	}

	private void initBtnLay() {

		btnLay = new LinearLayout(sif.context);
		android.widget.LinearLayout.LayoutParams btnLayParams = new LinearLayout.LayoutParams(
				(int) sif.width, (int) (sif.height * 0.1));
		btnLay.setLayoutParams(btnLayParams);
		btnLay.setGravity(Gravity.CENTER);
		this.addView(btnLay);

		dragMode = new CheckBox(sif.context);
		android.widget.LinearLayout.LayoutParams dragModeParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		dragMode.setLayoutParams(dragModeParams);
		// Checked before the listener is attached, so this initial state fires no callback.
		dragMode.setChecked(true);
		dragMode.setOnCheckedChangeListener(this);
		btnLay.addView(dragMode);

		dragText = new TextView(sif.context);
		android.widget.LinearLayout.LayoutParams dragTextParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dragText.setLayoutParams(dragTextParams);
		dragText.setText("DragMode");
		btnLay.addView(dragText);

		removeMode = new CheckBox(sif.context);
		android.widget.LinearLayout.LayoutParams removeModeParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		removeMode.setLayoutParams(removeModeParams);
		removeMode.setOnCheckedChangeListener(this);
		btnLay.addView(removeMode);

		removeText = new TextView(sif.context);
		android.widget.LinearLayout.LayoutParams removeTextParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		removeText.setLayoutParams(removeTextParams);
		removeText.setText("RemoveMode");
		btnLay.addView(removeText);

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking one box unchecks the other, which re-enters this method; the else-if guards
		// stop that nested call from undoing the mode. Checking removeMode closes drag, opens
		// remove and unchecks dragMode; the nested call sees dragMode unchecked but removeMode
		// checked, so it does nothing.
		if (buttonView.equals(dragMode)) {

			if (dragMode.isChecked()) {
				dragListView.openDragMode();
				dragListView.closeRemoveMode();
				removeMode.setChecked(false);
			} else if (!removeMode.isChecked()) {
				dragListView.closeDragMode();
				dragListView.closeRemoveMode();
			}
		} else if (buttonView.equals(removeMode)) {

			if (removeMode.isChecked()) {
				dragListView.closeDragMode();
				dragListView.openRemoveMode();
				dragMode.setChecked(false);
			} else if (!dragMode.isChecked()) {
				dragListView.closeDragMode();
				dragListView.closeRemoveMode();
			}
		}

	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(final AdapterView<?> parent, final View view,
				final int position, final long id) {
			Toast.makeText(
					sif.context,
					"is click : " + (String) mAdapter.getName(position)
							+ " id : " + mAdapter.getUUID(position),
					Toast.LENGTH_SHORT).show();
		}
	};

	private void myOnItemClick(int position) {
		// Formats the position as a number; a tap that hits no row gives pointToPosition's -1.
		String message = MessageFormat.format("Item clicked = {0,number}",
				position);
		Toast.makeText(sif.context, message, Toast.LENGTH_SHORT).show();
	}

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		boolean isLongPress;

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// The event comes from the list's own touch listener, so its coordinates are already
			// relative to the list.
			int pos = dragListView
					.pointToPosition((int) e.getX(), (int) e.getY());

			myOnItemClick(pos);
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

			int pos = dragListView
					.pointToPosition((int) e.getX(), (int) e.getY());
			boolean checkDele = dragListView.checkDele(pos);

			// only start a drag when the item is not in delete state
			if (!checkDele) {

				dragListView.onItemLongClick();
			}

			Log.e("MainView", "long press :");
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Flings that drift vertically more than REL_SWIPE_MAX_OFF_PATH are ignored.
			if (Math.abs(e1.getY() - e2.getY()) > REL_SWIPE_MAX_OFF_PATH) {
				return false;
			}

			// right to left swipe
			if (e1.getX() - e2.getX() > REL_SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
				// The row is taken from the fling's start point e1; on a 720 px screen, moving
				// from x 600 to x 300 covers 300 > 240 px and counts if fast enough.
				int pos = dragListView.pointToPosition((int) e1.getX(),
						(int) e1.getY());
				onRTLFling(pos);

			} else if (e2.getX() - e1.getX() > REL_SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
				int pos = dragListView.pointToPosition((int) e1.getX(),
						(int) e1.getY());

				// E.g. from x 100 to x 400 above the velocity limit: the row where the fling began
				// is animated out.
				onLTRFling(pos);
			}

			return false;
		}

	}

	private void onLTRFling(int position) {
		Log.e("MainView", "Left-to-right fling : " + position);
		// getChildAt indexes only on-screen children, so the adapter position is shifted by the
		// first visible one: position 12 with 9 first visible gives child 3.
		int itemid = position - dragListView.getFirstVisiblePosition();

		View deleteView = dragListView.getChildAt(itemid);

		dragListView.animateRemoval(deleteView);
	}

	private void onRTLFling(int position) {

		Log.e("MainView", "Right-to-left fling :" + position);
		// Clears the delete state of the row where the fling began.
		dragListView.clearDele(position);
	}

}
