/*
 * A form row: a RelativeLayout holding one single-line EditText, with a background shape and an
 * optional title drawn behind it. The constructor's type picks the shape that init builds: 1
 * rounds the top corners, 2 is a square box, 3 rounds the bottom corners, and 0 draws roundRect.
 * closeLine adds an extra edge line in dispatchDraw. setTitle builds the title layout that
 * dispatchDraw paints, and most other setters forward to the EditText. TextCheckWatcher removes
 * typed characters that stop the whole field from matching a regex.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;

public class ViewPointInfoWidthButtonCell extends RelativeLayout{
	String text = "";
	TextPaint pText;
	StaticLayout sText; 
	double textX;
	double textY;
	
	RectF roundRect;
	Paint bkPaint;
	Paint outLinePaint;
	Paint closeLinePaint;
	/**
	 * Shape selector read by init and dispatchDraw; a value outside 0–3 draws no background.
	 */
	int type = 1;	
	boolean hasTitle = true;
	
	EditText et;
	
	ScreenInfoUtil sif;//取得螢幕長寬的class
	
	Path rectPath;
	Path linePath1;
	Path linePath2;
	
	/**
	 * When true, adds the bottom line for types 1 and 2 or the top line for type 3.
	 */
	boolean closeLine;	
	
	public ViewPointInfoWidthButtonCell(Context context, int type, boolean closeLine) {
		super(context);
		pText = new TextPaint();
		roundRect = new RectF();
		bkPaint = new Paint();
		outLinePaint = new Paint();
		closeLinePaint = new Paint();
		this.type = type;
		this.closeLine = closeLine;
		
		init(context);
	}
	
	private void init(Context context){
		sif = new ScreenInfoUtil(context);
		pText.setColor(Color.argb(0xff, 0x00, 0x00, 0x00));
		pText.setTextSize((int)(56*sif.real_height/1920));
		
		bkPaint.setColor(Color.argb(0xff, 0xff, 0xff, 0xff));
		bkPaint.setStrokeWidth(2);
		bkPaint.setStyle(Style.FILL);
		
		outLinePaint.setColor(Color.argb(0xff, 0xcc, 0xcc, 0xcc));
		outLinePaint.setStrokeWidth(2);
		outLinePaint.setStyle(Style.STROKE);
		
		// Only type 0 draws this rectangle.
		roundRect.set(0, 0, (int)(980*sif.width/1080), (int)(120*sif.real_height/1920));

		et = new EditText(context);
		// The field starts 330 units in and spans 650 units. It fills the right part of the
		// 980-unit row and leaves the left part for the title.
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams( (int)(650*sif.width/1080) , (int)(160*sif.real_height/1920) );
		rrl.setMargins((int)(330*sif.width/1080),0,0,0);
		
		et.setLayoutParams(rrl);
		et.setBackgroundColor(Color.TRANSPARENT);
		addView(et);
		et.setGravity(Gravity.CENTER_VERTICAL);
		TextPaint pet = et.getPaint();
		pet.setTextSize((int)(56*sif.real_height/1920));
		et.setSingleLine();
		
		if(type==1){
			bkPaint.setDither(true);
			bkPaint.setStrokeJoin(Paint.Join.ROUND);
			bkPaint.setStrokeCap(Paint.Cap.ROUND);
			// CornerPathEffect rounds each corner the path turns through, with a 24-unit radius.
			bkPaint.setPathEffect( new CornerPathEffect( (int)(24*sif.width/1080) ) );
			bkPaint.setAntiAlias(true);
			
			outLinePaint.setDither(true);
			outLinePaint.setStrokeJoin(Paint.Join.ROUND);
			outLinePaint.setStrokeCap(Paint.Cap.ROUND);
			outLinePaint.setPathEffect( new CornerPathEffect( (int)(24*sif.width/1080) ) );
			outLinePaint.setAntiAlias(true);
			
			rectPath = new Path();
			rectPath.moveTo(0,      (int)(160*sif.real_height/1920));
			rectPath.lineTo(0,      0);
			rectPath.lineTo((int)(980*sif.width/1080),    0);
			// The open path runs up the left edge, across the top and down the right edge to 190,
			// past the 160-unit row, so only the two top corners are rounded. Filling closes the
			// path back to its start.
			rectPath.lineTo((int)(980*sif.width/1080),    (int)(190*sif.real_height/1920));
			
			linePath1 = new Path();
			linePath1.moveTo(0,                (int)(160*sif.real_height/1920));
			// Bottom edge, drawn only when closeLine is set; it runs out to 998 units.
			linePath1.lineTo((int)(998*sif.width/1080),   (int)(160*sif.real_height/1920));
			
		}else if (type==2){
			bkPaint.setDither(true);
			bkPaint.setStrokeJoin(Paint.Join.MITER);
			bkPaint.setStrokeCap(Paint.Cap.SQUARE);
			bkPaint.setAntiAlias(true);
			
			outLinePaint.setDither(true);
			outLinePaint.setStrokeJoin(Paint.Join.MITER);
			outLinePaint.setStrokeCap(Paint.Cap.SQUARE);
			outLinePaint.setAntiAlias(true);
			
			rectPath = new Path();
			rectPath.moveTo(0,      0);
			
			rectPath.lineTo(0,      (int)(160*sif.real_height/1920));
			rectPath.lineTo((int)(980*sif.width/1080),    (int)(160*sif.real_height/1920));
			rectPath.lineTo((int)(980*sif.width/1080),    0);			
			// The closed square box is used for the fill. Its outline is split into three sides
			// (linePath1) and the bottom (linePath2), so the bottom can be left out.
			rectPath.close();
			
			linePath1 = new Path();
			linePath1.moveTo(0,                  (int)(160*sif.real_height/1920));
			linePath1.lineTo(0,                  0);
			linePath1.lineTo((int)(980*sif.width/1080),      0);
			linePath1.lineTo((int)(980*sif.width/1080),      (int)(160*sif.real_height/1920));
			
			linePath2 = new Path();
			linePath2.moveTo(0,                (int)(160*sif.real_height/1920));
			linePath2.lineTo((int)(980*sif.width/1080),     (int)(160*sif.real_height/1920));
			
		}else if (type==3){
			bkPaint.setDither(true);
			bkPaint.setStrokeJoin(Paint.Join.ROUND);
			bkPaint.setStrokeCap(Paint.Cap.ROUND);
			bkPaint.setPathEffect( new CornerPathEffect( (int)(24*sif.width/1080) ) );
			bkPaint.setAntiAlias(true);
			
			outLinePaint.setDither(true);
			outLinePaint.setStrokeJoin(Paint.Join.ROUND);
			outLinePaint.setStrokeCap(Paint.Cap.ROUND);
			outLinePaint.setPathEffect( new CornerPathEffect( (int)(24*sif.width/1080) ) );
			outLinePaint.setAntiAlias(true);
			
			rectPath = new Path();
			rectPath.moveTo(0,      0);
			
			rectPath.lineTo(0,      (int)(160*sif.real_height/1920));
			rectPath.lineTo((int)(980*sif.width/1080),    (int)(160*sif.real_height/1920));
			// Mirror of type 1: the right edge runs up to -22, above the top, so only the bottom
			// corners are rounded.
			rectPath.lineTo((int)(980*sif.width/1080),    (int)(-22*sif.real_height/1920));
			
			linePath1 = new Path();
			linePath1.moveTo(0,                  0);
			// Top edge, 1000 units long, drawn only when closeLine is set.
			linePath1.lineTo((int)(1000*sif.width/1080),      0);
		}
	}
	
	public void setTitle(String title){
		text = title;
		// The layout width is the measured text width, which keeps the title on one line.
		sText = new StaticLayout(text, pText, (int)Math.ceil(pText.measureText(text)), Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		textX = 50*sif.width/1080;
		// Centres the title vertically in the 160-unit row: half the row height minus half the
		// layout height.
		textY = 160*sif.real_height/1920/2 - sText.getHeight()/2;
		postInvalidate();
	}
	
	public void setHasTitle(boolean hasTitle){
		this.hasTitle = hasTitle;
		
		// Whatever the flag, the field is given the full 980-unit width with no left margin.
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams( (int)(980*sif.width/1080) , (int)(160*sif.real_height/1920) );
		rrl.setMargins(0, 0, 0, 0);
		
		et.setLayoutParams(rrl);
		postInvalidate();
	}	
	
	/**
	 * Draws the background and title before calling super, so the EditText child is painted on top
	 * of them.
	 */
	@Override  
	protected void dispatchDraw(Canvas canvas) {
		
		if(type==2){
			if (closeLine) { 
				canvas.drawPath(rectPath, bkPaint);
				canvas.drawPath(linePath1, outLinePaint);
				canvas.drawPath(linePath2, outLinePaint);
			}else{
				canvas.drawPath(rectPath, bkPaint);
				canvas.drawPath(linePath1, outLinePaint);
			}
		}else if (type==1){
			canvas.drawPath(rectPath, bkPaint);
			// The same open path is stroked, which outlines the left, top and right edges but not
			// the bottom.
			canvas.drawPath(rectPath, outLinePaint);
			
			if (closeLine) { canvas.drawPath(linePath1, outLinePaint); }
		}else if (type==3){
			canvas.drawPath(rectPath, bkPaint);
			canvas.drawPath(rectPath, outLinePaint);
			
			if (closeLine) { canvas.drawPath(linePath1, outLinePaint); }
		}else if (type==0){
			// init has no branch for type 0, so these paints keep their plain fill and stroke
			// styles with no corner effect.
			canvas.drawRoundRect(roundRect, 10, 10, bkPaint);
			canvas.drawRoundRect(roundRect, 10, 10, outLinePaint);
		}
		
		if(hasTitle){
			// If setTitle was never called, sText is null and the draw throws; the empty catch
			// skips the title instead of failing the whole draw.
			try {				
				canvas.save();
				canvas.translate((int)textX, (int)textY);
				sText.draw(canvas);
				canvas.restore();
			} catch (Exception e) { }
		}
		
		super.dispatchDraw(canvas);
	}
	
	public void setEditHint(String hint){
		et.setHint(hint);		
	}
	
	public void setEditText(String text){
		et.setText(text);
	}
	
	public void setRegWatcher(String reg){
		// Each call adds another watcher. Because the watcher uses String.matches, the pattern
		// must match the whole text.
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
	
	public void setTextEditable(boolean b){
        // Clearing both flags stops the field from taking focus by key or by touch.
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
	 * Undoes an edit when the resulting text no longer matches the whole regex held in digit.
	 */
	class TextCheckWatcher implements TextWatcher{
		
		String digit = "";
		int editStart, editCount;
		public TextCheckWatcher(String digit) {
		        this.digit=digit;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
		                int after) {}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
		                int count) {
			// Remembers where the edit began and how many characters it inserted, for use in
			// afterTextChanged.
			editStart = start;
			editCount = count;
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// drop the typed characters when the text no longer matches the pattern; empty text
			// is left as it is
			if (s.length() > 0 && !s.toString().matches(digit) && editCount > 0) {
			    // Example with pattern [0-9]*: typing a after 12 gives start 2 and count 1. Since
			    // 12a fails, characters 2 to 3 are deleted and the text is 12 again. That deletion
			    // fires the watcher once more with count 0, and the editCount check stops a second
			    // deletion.
			    int start = editStart;
			    s.delete(start, start + editCount);
			    // Keeps the cursor where the rejected characters were entered.
			    et.setSelection(start);
			}
		}
	}
}
