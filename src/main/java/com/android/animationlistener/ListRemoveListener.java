/*
 * Turns horizontal swipes on ListView rows into a two-step delete: a release more than a quarter
 * of the row width to the right marks the row, the same swipe on a marked row removes its item
 * from the adapter, and a release left of the press point clears the mark. onTouch tracks one
 * press through mDownX, mItemPressed and mSwiping and drags the row by translation and alpha. On
 * release it animates the row out or back, and the out path calls animateRemoval, which slides the
 * other rows from their old tops to their new ones. setAdapter must be called before touches
 * arrive, since onTouch uses mAdapter directly.
 */
package com.android.animationlistener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.Adapter;
import android.widget.ListView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.example.android.listviewdragginganimation.BackgroundContainer;
import com.example.android.listviewdragginganimation.DragBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("NewApi")
public class ListRemoveListener implements View.OnTouchListener {
	private static final String TAG = "ListRemoveListener";
	/**
	 * Negative means not yet read; onTouch fills it once from the system touch slop on its first
	 * event.
	 */
	private int mSwipeSlop = -1;
	private static final int SWIPE_DURATION = 250;

	DragBaseAdapter mAdapter;
	ListView mListView;
	/**
	 * Row tops keyed by adapter item id, taken just before the adapter changes and cleared once
	 * the pre-draw pass has used them.
	 */
	HashMap<Long, Integer> mItemIdTopMap = new HashMap<Long, Integer>();
	private static final int MOVE_DURATION = 150;
	//判断当前ListView是否处于删除模式状态
	private boolean removeMode = true;
	BackgroundContainer mBackgroundContainer = null;
	/**
	 * Set once a drag starts and cleared only by an end action, so it spans the release animation
	 * as well as the drag.
	 */
	boolean mSwiping = false;
	/**
	 * Lets one pointer own the gesture; a second ACTION_DOWN while this is set is refused.
	 */
	boolean mItemPressed = false;

	public ListRemoveListener(Context context, ListView listView) {
		init(context, listView);
	}

	private void init(Context context, ListView listView) {
		sif = new ScreenInfoUtil(context);
		this.mListView = listView;
		preDeles = new ArrayList<Boolean>();
	}

	/**
	 * The cast throws unless the adapter is a DragBaseAdapter, and each call appends one false to
	 * preDeles per current item.
	 */
	public void setAdapter(Adapter adapter) {
		this.mAdapter = (DragBaseAdapter) adapter;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			preDeles.add(false);
		}
	}

	public void setBackground(BackgroundContainer mBackgroundContainer) {
		this.mBackgroundContainer = mBackgroundContainer;
	}

	float mDownX;
	ScreenInfoUtil sif;
	ArrayList<Boolean> preDeles;

	@Override
	public boolean onTouch(final View view, MotionEvent event) {
		if (mSwipeSlop < 0) {
			mSwipeSlop = ViewConfiguration.get(sif.context)
					.getScaledTouchSlop();
		}
		boolean isDele;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {

			if (mItemPressed) {
				// Multi-item swipes not handled
				return false;
			}
			mItemPressed = true;
			mDownX = event.getX();
			break;
		}
		// A cancelled gesture snaps the row back without animation and leaves mSwiping as it was.
		case MotionEvent.ACTION_CANCEL:
			view.setAlpha(1);
			view.setTranslationX(0);
			mItemPressed = false;
			break;
		case MotionEvent.ACTION_UP: {

			if (mSwiping) {
				int position = mListView.getPositionForView(view);
				isDele = mAdapter.isDelete(position);
				// Event coordinates are relative to the row, which has already been shifted, so
				// the translation is added back to get the finger's distance from the press point.
				float x = event.getX() + view.getTranslationX();
				float deltaX = x - mDownX;
				// Signed on purpose: a swipe to the left clears the delete mark
				float deltaXAbs = deltaX;
				boolean cleardele = false;
				if (deltaXAbs < 0)
					cleardele = true;
				float fractionCovered;
				float endX;
				float endAlpha;
				final boolean remove;
				final boolean finalClearDele = cleardele;
				// The width is divided as an int; with width 400 a deltaX of 150 exceeds 100, so
				// fractionCovered is 0.375, endX is 400 and the slide takes (1 - 0.375) * 250 =
				// 156 ms.
				if (deltaXAbs > view.getWidth() / 4) {
					// Greater than a quarter of the width - animate it out
					fractionCovered = deltaXAbs / view.getWidth();
					endX = deltaX < 0 ? -view.getWidth() : view.getWidth();
					endAlpha = 0;
					// Allow the animation to finish executing before
					// actually removing the item.
					remove = true;
				} else {
					// Not far enough - animate it back
					fractionCovered = 1 - (Math.abs(deltaXAbs) / view
							.getWidth());
					endX = 0;
					endAlpha = 1;
					remove = false;
				}
				// Animate position and alpha of swiped item
				long duration = (int) ((1 - fractionCovered) * SWIPE_DURATION);
				// Keeps the list from taking new touches until an end action enables it again.
				mListView.setEnabled(false);
				final boolean removeFinal = remove;
				final boolean cleardeleFinal = finalClearDele;
				view.animate().setDuration(duration).alpha(endAlpha)
						.translationX(endX)
						.withEndAction(new Runnable() {
							@Override
							public void run() {
								// Restore animated values
								view.setAlpha(1);
								view.setTranslationX(0);
								if (removeFinal) {
									animateRemoval(mListView, view);

								} else {
									if (mBackgroundContainer != null) {
										mBackgroundContainer.hideBackground();
									}
									mSwiping = false;
									mListView.setEnabled(true);
									// The position is looked up again here because the list may
									// have moved since the release.
									if (cleardeleFinal) {
										int position = mListView
												.getPositionForView(view);
										mAdapter.clearDelete(position);
										mAdapter.notifyDataSetChanged();
									}
								}
							}
						});
			}
			mItemPressed = false;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			int position = mListView.getPositionForView(view);
			isDele = mAdapter.isDelete(position);
			float x = event.getX() + view.getTranslationX();
			float deltaX = x - mDownX;
			float deltaXAbs = deltaX;
			if (!mSwiping) {
				// A rightward drag must pass the slop, but a marked row starts swiping on any move
				// so it can also be dragged left.
				if (deltaXAbs > mSwipeSlop) {
					mSwiping = true;
					mListView.requestDisallowInterceptTouchEvent(true);
					if (mBackgroundContainer != null) {
						mBackgroundContainer.showBackground(view.getTop(),
								view.getHeight());
					}
				} else if (isDele) {
					mSwiping = true;
					mListView.requestDisallowInterceptTouchEvent(true);
					if (mBackgroundContainer != null) {
						mBackgroundContainer.showBackground(view.getTop(),
								view.getHeight());
					}
				}
			}
			if (mSwiping) {
				// 向左滑动仅在删除状态下跟随
				if (x - mDownX > 0) {
					view.setTranslationX(x - mDownX);
					// Fades with distance: a 200 px drag on a 400 px row gives alpha 0.5.
					view.setAlpha(1 - deltaXAbs / view.getWidth());
				} else if (isDele) {
					view.setTranslationX(x - mDownX);
					view.setAlpha(1 - deltaXAbs / view.getWidth());
				} 
			}
			break;
		}
		default:
			return false;
		}
		// With remove mode off, the event is reported as unhandled, though the swipe state above
		// still changes.
		return removeMode;
	}

	/**
	 * Tops are recorded before the adapter changes so that, after relayout, each surviving row can
	 * start from where it was.
	 */
	private void animateRemoval(final ListView listView, View viewToRemove) {
		int firstVisiblePosition = listView.getFirstVisiblePosition();
		for (int i = 0; i < listView.getChildCount(); ++i) {
			View child = listView.getChildAt(i);
			// The swiped row is skipped because its item is the one being marked or removed.
			if (child != viewToRemove) {
				int position = firstVisiblePosition + i;
				long itemId = mAdapter.getItemId(position);
				mItemIdTopMap.put(itemId, child.getTop());
			}
		}
		// Remove an item already marked for deletion, otherwise mark it
		int position = mListView.getPositionForView(viewToRemove);

		boolean isDele = mAdapter.isDelete(position);
		if (isDele) {
			mAdapter.remove(mAdapter.getItem(position));
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter.setDelete(position);
			mAdapter.notifyDataSetChanged();
		}

		final ViewTreeObserver observer = listView.getViewTreeObserver();
		observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				// Removed first so the animation is set up for this one layout pass only.
				observer.removeOnPreDrawListener(this);
				boolean firstAnimation = true;
				int firstVisiblePosition = listView.getFirstVisiblePosition();
				for (int i = 0; i < listView.getChildCount(); ++i) {
					final View child = listView.getChildAt(i);
					int position = firstVisiblePosition + i;
					long itemId = mAdapter.getItemId(position);
					Integer startTop = mItemIdTopMap.get(itemId);
					int top = child.getTop();
					if (startTop != null) {
						if (startTop != top) {
							int delta = startTop - top;
							child.setTranslationY(delta);
							child.animate().setDuration(MOVE_DURATION)
									.translationY(0);
							// Only the first animation that starts gets the end action that
							// re-enables the list and ends the swipe.
							if (firstAnimation) {
								child.animate().withEndAction(new Runnable() {
									public void run() {
										if (mBackgroundContainer != null) {
											mBackgroundContainer.hideBackground();
										}
										mSwiping = false;
										mListView.setEnabled(true);
										mAdapter.notifyDataSetChanged();
									}
								});
								firstAnimation = false;
							}
						}
					} else {
						// Animate new views along with the others. The
						// catch is that they did not exist in the start
						// state, so we must calculate their starting
						// position based on neighboring views.
						int childHeight = child.getHeight()
								+ listView.getDividerHeight();
						// A row with no recorded top came into view; a child below the top starts
						// one row plus divider lower, and the first child starts one row higher,
						// e.g. height 100 and divider 2 gives a 102 px offset.
						startTop = top + (i > 0 ? childHeight : -childHeight);
						int delta = startTop - top;
						child.setTranslationY(delta);
						child.animate().setDuration(MOVE_DURATION)
								.translationY(0);
						if (firstAnimation) {
							child.animate().withEndAction(new Runnable() {
								public void run() {
									if (mBackgroundContainer != null) {
										mBackgroundContainer.hideBackground();
									}
									mSwiping = false;
									mListView.setEnabled(true);
									mAdapter.notifyDataSetChanged();
								}
							});
							firstAnimation = false;
						}
					}
				}
				// Returning true lets this frame draw with the offsets just applied.
				mItemIdTopMap.clear();
				return true;
			}
		});
	}

	// 开启删除模式
	public void openRemoveMode() {
		removeMode = true;
	}

	// 关闭删除模式
	public void closeRemoveMode() {
		removeMode = false;
	}

}
