/*
 * Draws a white horizontal bar with a left button, a centered title and a right button, whose
 * opacities can be set and read back. It can be passed to NavitgationScrollLayout.addScrollBar,
 * which moves whatever View it is given up and down.
 */
package com.midadex.androidcommonlib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 對NavitgationScrollLayout trace和action做出回應的Bar
 * 
 */
@SuppressLint("NewApi")
public class NavigationScrollBar extends LinearLayout {

	// 按鈕所佔LinearLayout百分比
	private float leftWeight = 0.2f;
	/**
	 * These weights apply on top of WRAP_CONTENT widths, so only the space left after each child's
	 * natural width is shared out 0.2 : 0.6 : 0.2.
	 */
	private float rightWeight = 0.2f;
	private float titleWeight = 0.6f;

	// 各按鈕透明度、包含標籤
	private float titleAlpha = 1;
	private float leftBtnAlpha = 1;
	private float rightBtnAlpha = 1;

	private Button leftBtn;
	private Button rightBtn;
	private TextView title;

	public NavigationScrollBar(Context context, AttributeSet attrs) {

		super(context, attrs);

		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.weight = leftWeight;

		leftBtn = new Button(context);
		leftBtn.setLayoutParams(llp);

		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		llp.weight = rightWeight;

		rightBtn = new Button(context);
		rightBtn.setLayoutParams(llp);

		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		llp.weight = titleWeight;

		title = new TextView(context);
		title.setLayoutParams(llp);
		// The title text is fixed here; this class offers no setter to change it.
		title.setText("NAVIGATION");
		title.setGravity(Gravity.CENTER);

		setBackgroundColor(Color.WHITE);
		setOrientation(LinearLayout.HORIZONTAL);

		// The adding order fixes the left-to-right order: left button, title, right button.
		addView(leftBtn);
		addView(title);
		addView(rightBtn);
	}

	public NavigationScrollBar(Context context) {
		this(context, null);
	}

	/**
	 * 設定標籤視圖透明度
	 * 
	 * @param alpha
	 *            (0~1)
	 */
	public void setTitleAlpha(float alpha) {
		titleAlpha = alpha;
		title.setAlpha(titleAlpha);
	}

	/**
	 * 設定左邊按鈕視圖透明度
	 * 
	 * @param alpha
	 *            (0~1)
	 */

	public void setLeftBtnAlpha(float alpha) {
		leftBtnAlpha = alpha;
		leftBtn.setAlpha(leftBtnAlpha);
	}

	/**
	 * 設定右邊按鈕視圖透明度
	 * 
	 * @param alpha
	 *            (0~1)
	 */
	public void setRightBtnAlpha(float alpha) {
		rightBtnAlpha = alpha;
		rightBtn.setAlpha(rightBtnAlpha);
	}

	/**
	 * Each getter returns the value last stored by the matching setter, starting at 1, not the
	 * view's live alpha.
	 */
	public float getTitleAlpha(float alpha) {
		return titleAlpha;
	}

	public float getLeftBtnAlpha(float alpha) {
		return leftBtnAlpha;
	}

	public float getRightBtnAlpha(float alpha) {
		return rightBtnAlpha;
	}
}
