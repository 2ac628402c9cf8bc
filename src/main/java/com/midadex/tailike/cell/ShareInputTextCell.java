/*
 * Builds a fixed-size text entry box for a share screen. It is a RelativeLayout with a background
 * drawable that holds one white EditText inset by a margin. Both are sized as fractions of the
 * screen on a 1080 by 1920 design grid. The accessors read, replace or clear the EditText's
 * content directly.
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

public class ShareInputTextCell extends RelativeLayout {
	
	String TAG = ShareInputTextCell.class.getName();
	String text = "";
	
	EditText et;
	
	TextPaint pText = new TextPaint();
	
	int textX, textY;
	
	int iconbmpX, iconbmpY;
	Bitmap bkbmp;
	ScreenInfoUtil sif;
	
	Paint linePaint = new Paint();
	
	int lineXstart, lineXend, lineYstart, lineYend;
	
	StaticLayout sTextLay;
	
	
	public ShareInputTextCell(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context)
	{
		sif = new ScreenInfoUtil(context);
		
		// Width scales with screen width and height with real_height, so a 1080 by 1920 screen
		// gives a 980 by 250 cell.
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(
																			(int)(sif.width*980.0/1080.0),
																			(int)(sif.real_height*250.0/1920.0)
																		);
		
		this.setLayoutParams(rrl);
		setBackgroundResource(R.drawable.bg_share_fillin);
		
		et = new EditText(context);
		// On that grid the field is 920 by 190, so with margins of 30 it fits the 980 by 250 cell:
		// 30 + 920 + 30 across and 30 + 190 + 30 down.
		RelativeLayout.LayoutParams rrl1 = new RelativeLayout.LayoutParams(
																		(int)(sif.width*920.0/1080.0),
																		(int)(sif.real_height*190.0/1920.0)
																	);
		rrl1.setMargins((int)(sif.width*30.0/1080.0), (int)(sif.real_height*30.0/1920.0), (int)(sif.real_height*30.0/1920.0), (int)(sif.real_height*30.0/1920.0));
		et.setLayoutParams(rrl1);
		// Padding is cleared so the text starts at the field's own edge, and the margins alone set
		// the gap to the cell border.
		et.setPadding(0, 0, 0, 0);
		et.setBackgroundColor(Color.WHITE);
		this.addView(et);
		
		et.setGravity(Gravity.LEFT);
		
		TextPaint pet = et.getPaint();
		
		// Text size follows real_height, giving 48 on a 1920-high screen.
		pet.setTextSize((int)(sif.real_height*48.0/1920.0));
		
		et.setHint(sif.context.getString(R.string.share_hint_Text));
		et.setTextColor(Color.argb(0xFF,0x66, 0x66, 0x66));
		et.setHintTextColor(Color.argb(0xFF,0xB8, 0xB8, 0xB8));
		
		// Caps the field at 140 characters.
		et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
		
	}


	
	public String getText()
	{
		return et.getText().toString();
	}
	
	public void setText(String t)
	{
		et.setText(t);
	}
	
	public void clearText()
	{
		et.setText("");
	}
	
}
