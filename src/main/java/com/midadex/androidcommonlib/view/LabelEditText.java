/*
 * Stacks a label TextView above an EditText in a vertical, centered LinearLayout, both as wide as
 * the parent. Setters ending in WithLabel style the label and those ending in WithEdit style the
 * field. setText sets the label, while getText returns what the user typed, so the two do not
 * mirror each other.
 */
package com.midadex.androidcommonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;

public class LabelEditText extends LinearLayout {

	TextView tv;
	EditText ed;
	ScreenInfoUtil sif ;

	public LabelEditText(Context context) {

		this(context, null);

	}

	public LabelEditText(Context context, AttributeSet attrs) {

		super(context, attrs);
		
		sif = new ScreenInfoUtil(context);

		setGravity(Gravity.CENTER);
		setOrientation(VERTICAL);

		initView();

	}

	private void initView() {

		tv = new TextView(sif.context);

		LayoutParams lll = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		tv.setLayoutParams(lll);
		addView(tv);

		ed = new EditText(sif.context);

		LayoutParams lll1 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		ed.setLayoutParams(lll1);
		addView(ed);

	}

	public void setText(String text) {
		tv.setText(text);
	}

	/**
	 * Treats size as scaled pixels; use the two-argument overload to pass another TypedValue unit
	 * such as COMPLEX_UNIT_PX.
	 */
	public void setTextSizeWithLabel(float size) {
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void setTextSizeWithLabel(int type, float size) {
		tv.setTextSize(type, size);
	}

	public void setTextColorWithLabel(int color) {
		tv.setTextColor(color);
	}

	public void setGravityWithLabel(int gravity) {
		tv.setGravity(gravity);
	}

	public void setBackgroundResourceWithLabel(int bkres) {
		tv.setBackgroundResource(bkres);
	}

	/**
	 * Follows the same unit rule as the label: sp here, or any TypedValue unit through the
	 * overload below.
	 */
	public void setTextSizeWithEdit(float size) {
		ed.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void setTextSizeWithEdit(int type, float size) {
		ed.setTextSize(type, size);
	}

	public void setTextColorWithEdit(int color) {
		ed.setTextColor(color);
	}

	public void setBackgroundResourceWithEdit(int bkres) {
		ed.setBackgroundResource(bkres);
	}

	public void setHint(String hint) {
		ed.setHint(hint);
	}

	public void setInputType(int inputType) {
		ed.setInputType(inputType);
	}

	/**
	 * Returns a String copy of the field's current text, so later edits do not change a value
	 * already returned.
	 */
	public String getText() {
		return ed.getText().toString();
	}
}
