/*
 * Wraps a borderless EditText inside a RelativeLayout that has a background drawable, giving a
 * fixed-size box for a score comment of at most 140 characters. init sizes both views from design
 * units scaled by sif.width/1080 and sif.real_height/1920. getText, setText and clearText read and
 * write the field.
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

public class ScoreInputTextCell extends RelativeLayout {
	String TAG = ScoreInputTextCell.class.getName();
	ScreenInfoUtil sif;
	Bitmap bkbmp;
	int iconbmpX;
	int iconbmpY;
	String text = "";
	int textX;
	int textY;
	int lineXstart;
	int lineYstart;
	int lineXend;
	int lineYend;
	TextPaint pText = new TextPaint();
	StaticLayout sTextLay;
	Paint linePaint = new Paint();
	EditText et;
	
	public ScoreInputTextCell(Context context){
		super(context);
		init(context);
	}
	
	private void init(Context context){
		sif = new ScreenInfoUtil(context);
		
		LayoutParams rrl = new LayoutParams((int)(880.0 * sif.width / 1080.0)
				, (int)(700.0 * sif.real_height / 1920.0));
		setLayoutParams(rrl);
		setBackgroundResource(R.drawable.bg_scorecontent_blank);
		
		et = new EditText(context);
		
		// The field is 60 design units narrower and shorter than the box, and the 30-unit margins
		// take up that space.
		LayoutParams rrl1 = new LayoutParams((int)(820.0 * sif.width / 1080.0)
				, (int)(640.0 * sif.real_height / 1920.0));
		rrl1.setMargins((int)(30 * sif.width / 1080.0), (int)(30 * sif.real_height / 1920.0)
				,(int)(30 * sif.real_height / 1920.0),(int)(30 * sif.real_height / 1920.0));
		et.setLayoutParams(rrl1);
		et.setPadding(0, 0, 0, 0);
		// A transparent background and zero padding leave only the container's drawable visible
		// around the text.
		et.setBackgroundColor(0);
		addView(et);
		et.setGravity(Gravity.LEFT);
		TextPaint pet = et.getPaint();
		pet.setTextSize((int)(56.0 * sif.real_height / 1920.0));
		et.setHint(sif.context.getString(R.string.score_hint_Text));
		et.setTextColor(Color.argb(255, 102, 102, 102));
		et.setHintTextColor(Color.argb(255, 184, 184, 184));
		et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
	}
	
	/**
	 * Returns the current content as a String, which is empty when nothing has been typed.
	 */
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
