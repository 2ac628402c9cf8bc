/*
 * A fixed-size framed box holds one multi-line text field for free-form feedback. The box is
 * 840x360 reference units with a background drawable. The field is inset 20 units on every side,
 * has no background or padding, uses grey text and hint colours, and takes at most 200 characters.
 * Widths scale from 1080 with sif.width and heights from 1920 with sif.real_height. getText,
 * setText and clearText go straight to the field.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;

public class QuestionnaireInputTextCell extends RelativeLayout{
	ScreenInfoUtil sif;
	String TAG = QuestionnaireInputTextCell.class.getName();

	Bitmap bkbmp;
	int iconbmpX;
	int iconbmpY;

	String text = "";
	StaticLayout sTextLay;
	TextPaint pText = new TextPaint();
	int textX = 0, textY = 0;

	int lineXstart, lineXend, lineYstart, lineYend;
	Paint linePaint = new Paint();
	
	EditText et;
	
	public QuestionnaireInputTextCell(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		sif = new ScreenInfoUtil(context);
		
		// A parent that adds this view with its own layout params replaces these.
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(
				(int) (840.0 * sif.width / 1080.0),
				(int) (360.0 * sif.real_height / 1920.0));
		this.setLayoutParams(rrl);
		this.setBackgroundResource(R.drawable.bg_share_fillin);
		
		et = new EditText(context);
		RelativeLayout.LayoutParams rrl1 = new RelativeLayout.LayoutParams(
				(int) (800.0 * sif.width / 1080.0),
				(int) (320.0 * sif.real_height / 1920.0));
		// The field fills the box exactly: 800 + 20 + 20 = 840 wide and 320 + 20 + 20 = 360 high
		// in reference units.
		rrl1.setMargins((int) (20.0 * sif.width / 1080.0),
				(int) (20.0 * sif.real_height / 1920.0),
				(int) (20.0 * sif.width / 1080.0),
				(int) (20.0 * sif.real_height / 1920.0));
		et.setLayoutParams(rrl1);
		// Zero padding and a transparent background let the box's drawable show through, and text
		// starts right at the margin edge.
		et.setPadding(0, 0, 0, 0);
		et.setBackgroundColor(Color.TRANSPARENT);
		this.addView(et);
		et.setGravity(Gravity.LEFT);
		TextPaint pet = et.getPaint();
		// Sets the size on the field's paint in pixels.
		pet.setTextSize((int) ((int) (56.0 * sif.real_height / 1920.0)));
		et.setHint(sif.context.getString(R.string.other_suggest));
		et.setTextColor(Color.argb(255, 102, 102, 102));
		et.setHintTextColor(Color.argb(255, 136, 136, 136));
		// setFilters replaces any earlier filters; input beyond 200 characters is cut off.
		et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
	}
	
	public String getText(){
		return et.getText().toString();
	}
	
	public void setText(String text){
		et.setText(text);
	}
	
	public void clearText(){
		et.setText("");
	}
}
