/*
 * Builds a twelve-key numeric keypad from NumButtonCell views placed in a three-column, four-row
 * grid by absolute margins inside a RelativeLayout: 1-2-3, 4-5-6, 7-8-9, then Back, 0 and Dot. The
 * layout listens to touches on every key itself; a press switches the touched key to its pressed
 * image, and a release switches it back and passes the matching BtnType to the listener set with
 * setOnBtnClickListener. Only releases produce clicks, and with no listener set the press is still
 * shown but nothing is reported.
 */
package com.midadex.tailike.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.NumButtonCell;

public class ArrayButtonLayoutCell extends RelativeLayout implements
		View.OnTouchListener {
	ScreenInfoUtil sif;

	NumButtonCell btn1;
	NumButtonCell btn2;
	NumButtonCell btn3;
	NumButtonCell btn4;
	NumButtonCell btn5;
	NumButtonCell btn6;
	NumButtonCell btn7;
	NumButtonCell btn8;
	NumButtonCell btn9;
	NumButtonCell btn0;
	NumButtonCell btnDot;
	NumButtonCell btnBack;

	OnBtnClickListener onBtnClickListener;

	public ArrayButtonLayoutCell(Context context) {
		this(context, null);
	}

	public ArrayButtonLayoutCell(Context context, AttributeSet attrs) {
		super(context, attrs);

		sif = new ScreenInfoUtil(context);

		// Full width by 680/1920 of sif.height; four rows of 170/1920 each add up to exactly that,
		// so the grid fills the height, e.g. 4 × 170 = 680 px on a 1920-px screen.
		this.setLayoutParams(new LayoutParams((int) (sif.width * 1080 / 1080),
				(int) (680 * sif.height / 1920)));

		initView();
	}

	private void initView() {
		// Both gaps are zero, so keys touch; every margin below is a multiple of btnWidth + disX
		// or btnHeigth + disY, so a gap set here spaces the whole grid, though the layout's fixed
		// size does not grow with it.
		int disX = (int) (sif.width * 0d / 1080d);
		int disY = (int) (sif.height * 0d / 1920d);
		// Three columns of 360/1080 fill the full width; on a 1080 × 1920 screen each key is 360 ×
		// 170 px, so btn6 lands at left 720, top 170.
		int btnWidth = (int) (360 * sif.width / 1080d);
		int btnHeigth = (int) (170 * sif.height / 1920d);

		btn1 = new NumButtonCell(sif.context);
		btn2 = new NumButtonCell(sif.context);
		btn3 = new NumButtonCell(sif.context);
		btn4 = new NumButtonCell(sif.context);
		btn5 = new NumButtonCell(sif.context);
		btn6 = new NumButtonCell(sif.context);
		btn7 = new NumButtonCell(sif.context);
		btn8 = new NumButtonCell(sif.context);
		btn9 = new NumButtonCell(sif.context);
		btn0 = new NumButtonCell(sif.context);
		btnDot = new NumButtonCell(sif.context);
		btnBack = new NumButtonCell(sif.context);

		// creatNewButton installs generic backgrounds first and the per-key images then replace
		// them; reversing the order would leave every key with the generic image.
		creatNewButton(btn1, "", 0, 0);
		btn1.setOffBkRes(R.drawable.btn_keyboard_01);
		btn1.setOnBkRes(R.drawable.btn_keyboard_01_click);
		btn1.setIsOn(false);
		creatNewButton(btn2, "", btnWidth + disX, 0);
		btn2.setOffBkRes(R.drawable.btn_keyboard_02);
		btn2.setOnBkRes(R.drawable.btn_keyboard_02_click);
		btn2.setIsOn(false);
		creatNewButton(btn3, "", (btnWidth + disX) * 2, 0);
		btn3.setOffBkRes(R.drawable.btn_keyboard_03);
		btn3.setOnBkRes(R.drawable.btn_keyboard_03_click);
		btn3.setIsOn(false);

		creatNewButton(btn4, "", 0, btnHeigth + disY);
		btn4.setOffBkRes(R.drawable.btn_keyboard_04);
		btn4.setOnBkRes(R.drawable.btn_keyboard_04_click);
		btn4.setIsOn(false);
		creatNewButton(btn5, "", btnWidth + disX, btnHeigth + disY);
		btn5.setOffBkRes(R.drawable.btn_keyboard_05);
		btn5.setOnBkRes(R.drawable.btn_keyboard_05_click);
		btn5.setIsOn(false);
		creatNewButton(btn6, "", (btnWidth + disX) * 2, btnHeigth + disY);
		btn6.setOffBkRes(R.drawable.btn_keyboard_06);
		btn6.setOnBkRes(R.drawable.btn_keyboard_06_click);
		btn6.setIsOn(false);

		creatNewButton(btn7, "", 0, (btnHeigth + disY) * 2);
		btn7.setOffBkRes(R.drawable.btn_keyboard_07);
		btn7.setOnBkRes(R.drawable.btn_keyboard_07_click);
		btn7.setIsOn(false);
		creatNewButton(btn8, "", btnWidth + disX, (btnHeigth + disY) * 2);
		btn8.setOffBkRes(R.drawable.btn_keyboard_08);
		btn8.setOnBkRes(R.drawable.btn_keyboard_08_click);
		btn8.setIsOn(false);
		creatNewButton(btn9, "", (btnWidth + disX) * 2, (btnHeigth + disY) * 2);
		btn9.setOffBkRes(R.drawable.btn_keyboard_09);
		btn9.setOnBkRes(R.drawable.btn_keyboard_09_click);
		btn9.setIsOn(false);

		// The bottom row runs Back, 0, Dot from left to right, at top (btnHeigth + disY) × 3, e.g.
		// 510 px on a 1920-px screen.
		creatNewButton(btnBack, "", 0, (btnHeigth + disY) * 3);
		btnBack.setOffBkRes(R.drawable.btn_keyboard_back);
		btnBack.setOnBkRes(R.drawable.btn_keyboard_back_click);
		btnBack.setIsOn(false);
		creatNewButton(btn0, "", btnWidth + disX, (btnHeigth + disY) * 3);
		btn0.setOffBkRes(R.drawable.btn_keyboard_0);
		btn0.setOnBkRes(R.drawable.btn_keyboard_0_click);
		btn0.setIsOn(false);
		creatNewButton(btnDot, "", (btnWidth + disX) * 2, (btnHeigth + disY) * 3);
		btnDot.setOffBkRes(R.drawable.btn_keyboard_point);
		btnDot.setOnBkRes(R.drawable.btn_keyboard_point_click);
		btnDot.setIsOn(false);
	}

	/**
	 * Key size is computed again here with the same formula as btnWidth and btnHeigth in initView;
	 * changing one without the other makes keys overlap or leave gaps. Keys are added in call
	 * order and each gets this layout as its touch listener.
	 */
	private void creatNewButton(NumButtonCell cell, String text, int leftMargin,
			int topMargin) {
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(
				(int) (360 * sif.width / 1080d), (int) (170 * sif.height / 1920d));
		rrl.setMargins(leftMargin, topMargin, 0, 0);
		cell.setLayoutParams(rrl);
		cell.setOnBkRes(R.drawable.bg_computer_number_click);
		cell.setOffBkRes(R.drawable.bg_computer_number);
		cell.setOnTouchListener(this);
		cell.setText(text);
		cell.setIsOn(false);
		this.addView(cell);
	}

	/**
	 * Each if compares the touched view with one key field; the twelve keys are distinct objects,
	 * so at most one branch acts. Returning true for every event consumes it, which keeps the
	 * following ACTION_UP coming here after ACTION_DOWN; other actions change nothing.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (view.equals(btn1))
				btn1.setIsOn(true);
			if (view.equals(btn2))
				btn2.setIsOn(true);
			if (view.equals(btn3))
				btn3.setIsOn(true);
			if (view.equals(btn4))
				btn4.setIsOn(true);
			if (view.equals(btn5))
				btn5.setIsOn(true);
			if (view.equals(btn6))
				btn6.setIsOn(true);
			if (view.equals(btn7))
				btn7.setIsOn(true);
			if (view.equals(btn8))
				btn8.setIsOn(true);
			if (view.equals(btn9))
				btn9.setIsOn(true);
			if (view.equals(btn0))
				btn0.setIsOn(true);
			if (view.equals(btnBack))
				btnBack.setIsOn(true);
			if (view.equals(btnDot))
				btnDot.setIsOn(true);
			break;
		// The release position is not checked, so a click is reported wherever the finger is
		// lifted. Each key is switched off before its listener call, so it already shows released
		// while the callback runs.
		case MotionEvent.ACTION_UP:
			if (view.equals(btn1)) {
				btn1.setIsOn(false);
				if (onBtnClickListener != null) {
					onBtnClickListener.onBtnClick(BtnType.B1);
				}
			}
			if (view.equals(btn2)) {
				btn2.setIsOn(false);
				if (onBtnClickListener != null) {
					onBtnClickListener.onBtnClick(BtnType.B2);
				}
			}
			if (view.equals(btn3)) {
				btn3.setIsOn(false);
				if (onBtnClickListener != null) {
					onBtnClickListener.onBtnClick(BtnType.B3);
				}
			}
			if (view.equals(btn4)) {
				btn4.setIsOn(false);
				if (onBtnClickListener != null) {
					onBtnClickListener.onBtnClick(BtnType.B4);
				}
			}
			if (view.equals(btn5)) {
				btn5.setIsOn(false);
				if (onBtnClickListener != null) {
					onBtnClickListener.onBtnClick(BtnType.B5);
				}
			}
			if (view.equals(btn6)) {
				btn6.setIsOn(false);
				if (onBtnClickListener != null) {
					onBtnClickListener.onBtnClick(BtnType.B6);
				}
			}
			if (view.equals(btn7)) {
				btn7.setIsOn(false);
				if (onBtnClickListener != null) {
					onBtnClickListener.onBtnClick(BtnType.B7);
				}
			}
			if (view.equals(btn8)) {
				btn8.setIsOn(false);
				if (onBtnClickListener != null) {
					onBtnClickListener.onBtnClick(BtnType.B8);
				}
			}
			if (view.equals(btn9)) {
				btn9.setIsOn(false);
				if (onBtnClickListener != null) {
					onBtnClickListener.onBtnClick(BtnType.B9);
				}
			}
			if (view.equals(btn0)) {
				btn0.setIsOn(false);
				if (onBtnClickListener != null) {
					onBtnClickListener.onBtnClick(BtnType.B0);
				}
			}
			if (view.equals(btnBack)) {
				btnBack.setIsOn(false);
				if (onBtnClickListener != null) {
					onBtnClickListener.onBtnClick(BtnType.Back);
				}
			}
			if (view.equals(btnDot)) {
				btnDot.setIsOn(false);
				if (onBtnClickListener != null) {
					onBtnClickListener.onBtnClick(BtnType.Dot);
				}
			}
			break;
		}
		return true;
	}

	/**
	 * Only one listener is kept; a later call replaces it, and null stops reporting clicks.
	 */
	public void setOnBtnClickListener(OnBtnClickListener l) {
		this.onBtnClickListener = l;
	}

	public interface OnBtnClickListener {
		public void onBtnClick(BtnType btnType);
	}

	public enum BtnType {
		B0, B1, B2, B3, B4, B5, B6, B7, B8, B9, Dot, Back;
	}
}
