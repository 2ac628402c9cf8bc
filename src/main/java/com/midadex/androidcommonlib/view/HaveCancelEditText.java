/*
 * Keeps the right compound drawable in step with the text and the focus by calling showCancel from
 * the constructor, the text watcher and each focus change. A touch released over the right padding
 * clears the text while that drawable is present.
 */
package com.midadex.androidcommonlib.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 右邊有清除鈕的 EditText: 有文字且取得焦點時顯示, 點擊清除文字
 */
public class HaveCancelEditText extends EditText {

	public HaveCancelEditText(Context context) {
		this(context, null);
	}

	public HaveCancelEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showCancel();
			}
		});
		showCancel();
	}

	private void showCancel() {
		// A resource id of 0 removes the right drawable.
		int right = (isFocused() && length() > 0) ? android.R.drawable.ic_menu_close_clear_cancel : 0;
		setCompoundDrawablesWithIntrinsicBounds(0, 0, right, 0);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		showCancel();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 點在清除鈕上
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			// getTotalPaddingRight includes the drawable's width, so with a width of 500 and a
			// total right padding of 60, any release past x = 440 counts.
			setText("");
		}
		// The event still goes to the EditText, so focus and cursor handling go on after the text
		// is cleared.
		return super.onTouchEvent(event);
	}
}
