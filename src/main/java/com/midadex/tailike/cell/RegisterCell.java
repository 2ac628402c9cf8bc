/*
 * A form row paints its own frame and a title label, then draws its children, including a
 * single-line text field placed to the right of the title. The constructor's type picks the frame.
 * Types 1 and 3 use open paths with rounded joins, type 2 uses a closed square-cornered rectangle
 * with separate outline paths, and type 0 uses a round rect. closeLine adds the edge that the open
 * outline leaves out. setTitle builds the label layout, and setHasTitle stretches the field across
 * the whole row. TextCheckWatcher holds typed input to a regular expression by deleting characters
 * just entered whenever the whole text stops matching.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;

public class RegisterCell extends RelativeLayout {
	ScreenInfoUtil sif;
	double textX, textY;
	String text = "";
	StaticLayout sText;
	TextPaint pText = new TextPaint();
	RectF roundRect = new RectF();
	Paint bkPaint = new Paint();
	Paint outLinePaint = new Paint();
	Path rectPath, linePath1, linePath2;
	Paint closeLinePaint = new Paint();
	EditText et;
	
	/**
	 * init builds paths only for 1, 2 and 3; dispatchDraw draws frames for 0 to 3 and no frame for
	 * any other value.
	 */
	int type = 1;
	boolean hasTitle = true, closeLine;

	public RegisterCell(Context context, int type, boolean closeLine) {
		super(context);
		this.type = type;
		this.closeLine = closeLine;
		init(context);
	}

	private void init(Context context) {
		sif = new ScreenInfoUtil(context);
		pText.setColor(Color.argb(255, 0, 0, 0));
		pText.setTextSize((int) (56.0 * sif.real_height / 1920.0));
		bkPaint.setColor(Color.argb(255, 255, 255, 255));
		bkPaint.setStrokeWidth(3);
		bkPaint.setStyle(Style.FILL);
		outLinePaint.setColor(Color.argb(255, 204, 204, 204));
		outLinePaint.setStrokeWidth(3);
		outLinePaint.setStyle(Style.STROKE);
		// Only the type 0 frame uses this rectangle.
		roundRect.set(0, 0, (int) (980.0 * sif.width / 1080.0),
				(int) (160.0 * sif.real_height / 1920.0));

		et = new EditText(context);
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(
				(int) (650.0 * sif.width / 1080.0),
				(int) (160.0 * sif.real_height / 1920.0));
		// The field starts 330 units in, leaving room for the title drawn at 50 units; 330 + 650 =
		// 980, the row width.
		rrl.setMargins((int) (330.0 * sif.width / 1080.0), 0, 0, 0);
		et.setLayoutParams(rrl);
		et.setBackgroundColor(Color.TRANSPARENT);
		this.addView(et);
		et.setGravity(Gravity.CENTER_VERTICAL);
		TextPaint pet = et.getPaint();
		pet.setTextSize((int) ((int) (56.0 * sif.real_height / 1920.0)));
		et.setSingleLine();
		
		// CornerPathEffect rounds the path's corners with a 24-unit radius. The path runs from
		// bottom-left up, across the top and down the right side to 190 units, leaving the bottom
		// edge open.
		if (type == 1) {
			bkPaint.setDither(true);
			bkPaint.setStrokeJoin(Join.ROUND);
			bkPaint.setStrokeCap(Cap.ROUND);
			bkPaint.setPathEffect(new CornerPathEffect(
					(int) (24.0 * sif.width / 1080.0)));
			bkPaint.setAntiAlias(true);

			outLinePaint.setDither(true);
			outLinePaint.setStrokeJoin(Join.ROUND);
			outLinePaint.setStrokeCap(Cap.ROUND);
			outLinePaint.setPathEffect(new CornerPathEffect(
					(int) (24.0 * sif.width / 1080.0)));
			outLinePaint.setAntiAlias(true);

			rectPath = new Path();
			rectPath.moveTo(0, (int) (160.0 * sif.real_height / 1920.0));
			rectPath.lineTo(0, 0);
			rectPath.lineTo((int) (980.0 * sif.width / 1080.0), 0);
			rectPath.lineTo((int) (980.0 * sif.width / 1080.0),
					(int) (190.0 * sif.real_height / 1920.0));

			// The bottom edge, drawn in dispatchDraw only when closeLine is set.
			linePath1 = new Path();
			linePath1.moveTo(0, (int) (160.0 * sif.real_height / 1920.0));
			linePath1.lineTo(
					(int) (998.0 * sif.width / 1080.0),
					(int) (160.0 * sif.real_height / 1920.0));
		} else if (type == 2) {
			bkPaint.setDither(true);
			bkPaint.setStrokeJoin(Join.MITER);
			bkPaint.setStrokeCap(Cap.SQUARE);
			bkPaint.setAntiAlias(true);

			outLinePaint.setDither(true);
			outLinePaint.setStrokeJoin(Join.MITER);
			outLinePaint.setStrokeCap(Cap.SQUARE);
			outLinePaint.setAntiAlias(true);

			// The closed rectangle is only filled. linePath1 strokes the left, top and right
			// sides, and linePath2 is the bottom edge added when closeLine is set.
			rectPath = new Path();
			rectPath.moveTo(0, 0);
			rectPath.lineTo(0,
					(int) (160.0 * sif.real_height / 1920.0));
			rectPath.lineTo((int) (980.0 * sif.width / 1080.0),
					(int) (160.0 * sif.real_height / 1920.0));
			rectPath.lineTo((int) (980.0 * sif.width / 1080.0), 0);
			rectPath.close();

			linePath1 = new Path();
			linePath1.moveTo(0, (int) (160.0 * sif.real_height / 1920.0));
			linePath1.lineTo(0, 0);
			linePath1.lineTo((int) (980.0 * sif.width / 1080.0), 0);
			linePath1.lineTo((int) (980.0 * sif.width / 1080.0),
					(int) (160.0 * sif.real_height / 1920.0));

			linePath2 = new Path();
			linePath2.moveTo(0, (int) (160.0 * sif.real_height / 1920.0));
			linePath2.lineTo(
					(int) (980.0 * sif.width / 1080.0),
					(int) (160.0 * sif.real_height / 1920.0));
		} else if (type == 3) {
			bkPaint.setDither(true);
			bkPaint.setStrokeJoin(Join.ROUND);
			bkPaint.setStrokeCap(Cap.ROUND);
			bkPaint.setPathEffect(new CornerPathEffect(
					(int) (24.0 * sif.width / 1080.0)));
			bkPaint.setAntiAlias(true);

			outLinePaint.setDither(true);
			outLinePaint.setStrokeJoin(Join.ROUND);
			outLinePaint.setStrokeCap(Cap.ROUND);
			outLinePaint.setPathEffect(new CornerPathEffect(
					(int) (24.0 * sif.width / 1080.0)));
			outLinePaint.setAntiAlias(true);

			// The path runs down the left side, across the bottom and up the right side to -22
			// units, leaving the top open; linePath1 is the top edge added when closeLine is set.
			rectPath = new Path();
			rectPath.moveTo(0, 0);
			rectPath.lineTo(0,
					(int) (160.0 * sif.real_height / 1920.0));
			rectPath.lineTo((int) (980.0 * sif.width / 1080.0),
					(int) (160.0 * sif.real_height / 1920.0));
			rectPath.lineTo((int) (980.0 * sif.width / 1080.0),
					(int) (-22.0 * sif.real_height / 1920.0));

			linePath1 = new Path();
			linePath1.moveTo(0, 0);
			linePath1.lineTo((int) (1000.0 * sif.width / 1080.0), 0);
		}
	}

	/**
	 * textY centres the layout in the 160-unit row: with real_height 1920 and a 66-pixel layout,
	 * 80 - 33 = 47. postInvalidate lets this be called off the UI thread.
	 */
	public void setTitle(String title) {
		text = title;
		sText = new StaticLayout(text, pText, (int)Math.ceil(pText.measureText(text)),
				Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		textX = 50.0 * sif.width / 1080.0;
		textY = 160.0 * sif.real_height / 1920.0 / 2.0 - sText.getHeight() / 2;
		this.postInvalidate();
	}
	
	/**
	 * Whatever the flag's value, the field is given the full 980-unit width with no left margin.
	 */
	public void setHasTitle(boolean hasTitle) {
		this.hasTitle = hasTitle;
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(
				(int) (980.0 * sif.width / 1080.0),
				(int) (160.0 * sif.real_height / 1920.0));
		rrl.setMargins(0, 0, 0, 0);
		et.setLayoutParams(rrl);
		this.postInvalidate();
	}

	/**
	 * Drawing happens here rather than in onDraw because a ViewGroup with no background skips
	 * onDraw by default, while dispatchDraw always runs.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (type == 2) {
			if (closeLine) {
				canvas.drawPath(rectPath, bkPaint);
				canvas.drawPath(linePath1, outLinePaint);
				canvas.drawPath(linePath2, outLinePaint);
			} else {
				canvas.drawPath(rectPath, bkPaint);
				canvas.drawPath(linePath1, outLinePaint);
			}
		} else if (type == 1) {
			// Types 1 and 3 fill and stroke the same open path; closeLine adds the missing edge.
			canvas.drawPath(rectPath, bkPaint);
			canvas.drawPath(rectPath, outLinePaint);
			if (closeLine) {
				canvas.drawPath(linePath1, outLinePaint);
			}
		} else if (type == 3) {
			canvas.drawPath(rectPath, bkPaint);
			canvas.drawPath(rectPath, outLinePaint);
			if (closeLine) {
				canvas.drawPath(linePath1, outLinePaint);
			}
		} else if (type == 0) {
			canvas.drawRoundRect(roundRect, 10, 10, bkPaint);
			canvas.drawRoundRect(roundRect, 10, 10, outLinePaint);
		}

		if (hasTitle) {
			// Before setTitle runs, sText is null; the resulting exception is caught and nothing
			// is drawn.
			try {
				canvas.save();
				canvas.translate((int) textX, (int) textY);
				sText.draw(canvas);
				canvas.restore();
			} catch (Exception e) {

			}
		}
		// Children are drawn last, so the text field appears above the frame and title.
		super.dispatchDraw(canvas);
	}

	public void setEditHint(String hint){
		et.setHint(hint);
	}
	
	public void setEditText(String text){
		et.setText(text);
	}
	
	/**
	 * Each call adds one more watcher; all of them run on every change.
	 */
	public void setRegWatcher(String reg){
		et.addTextChangedListener(new TextCheckWatcher(reg));
	}
	
	public void setRawInputType(int type){
		et.setRawInputType(type);
	}
	
	public String getText(){
		return et.getText().toString();
	}
	
	public void clearText(){
		et.getText().clear();
	}
	
	/**
	 * Turning focus off keeps the user from entering the field.
	 */
	public void setTextEditable(boolean b){
		et.setFocusable(b);
		et.setFocusableInTouchMode(b);
	}
	
	public void setInputType(int inputtype){
		et.setInputType(inputtype);
	}
	
	public void setFilter(InputFilter[] filters){
		et.setFilters(filters);
	}

	/**
	 * Rejects edits that make the text stop matching the pattern by dropping the characters just entered.
	 */
	class TextCheckWatcher implements TextWatcher {
		/**
		 * Used with String.matches, so the pattern must match the whole text.
		 */
		String digit = "";
		int editStart, editCount;

		public TextCheckWatcher(String digit) {
			this.digit = digit;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Records where the latest change started and how many characters it inserted, for
			// afterTextChanged.
			editStart = start;
			editCount = count;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Drop the typed characters when the text no longer matches the pattern
			if (!s.toString().matches(digit) && s.length() > 0 && editCount > 0) {
				int start = editStart;
				// With pattern "[0-9]*", typing "a" after "12" gives start 2 and count 1; "12a"
				// fails, so delete(2, 3) leaves "12". The delete fires the watcher again with
				// count 0, so it does not loop. Empty text and pure deletions are never rejected.
				s.delete(start, start + editCount);
				// Keeps the cursor where the rejected characters were entered.
				et.setSelection(start);
			}
		}
	}
}
