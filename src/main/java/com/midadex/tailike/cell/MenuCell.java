/*
 * Draws one menu row: a background bitmap stretched over the view, then either an icon with a text
 * label or one wide bitmap, a divider at the bottom, and optionally a toggle-button image with a
 * numbered badge. Setters that depend on the view's height store their data and post a Runnable
 * that computes the target rect later on the UI thread, so getHeight() can reflect the laid-out
 * size. setIsOn picks the toggle image from OnRes or OffRes, and setNum computes the badge
 * geometry.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.layout.menuitems.iface.MenuClickListener;

public class MenuCell extends View {
	Bitmap bkbmp;
	Bitmap bigBitmap;
	
	Rect bkbmpRect = new Rect();
	
	Bitmap icon;
	
	Rect iconRect = new Rect();
	Paint bmpPaint = new Paint();
	
	String text = "";
	StaticLayout sText;
	TextPaint pText = new TextPaint();
	
	double textX, textY;
	
	Paint linePaint = new Paint();
	
	ScreenInfoUtil sif;
	
	/**
	 * Chooses between the icon-and-text mode and the big-bitmap mode in onDraw; setIcon clears it
	 * and setBigBitmap sets it.
	 */
	boolean isBigBitmap = false;
	
	Rect bigBitmapRect = new Rect();
	
	boolean isDrawLine = true;
	
	boolean isSameCountryType = false;//判断是否要添加是否允许允许同一个国家的键
	
	boolean sameCountryAllowBtnIsOn = false;//判断按键是否打开
	
	int AllowBtnBmpX, AllowBtnBmpY;
	
	Bitmap AllowBtnBmp;
	
	int OnRes;
	int OffRes;
	
	int numX, numY, circleX, circleY, circleR;
	
	boolean showCircle = false;
	
	int num = 0;
	
	TextPaint pNum = new TextPaint();
	StaticLayout sNum;
	
	Paint circlePaint = new Paint();
	
	MenuClickListener clickListener;
	
	public MenuCell(Context context){
		super(context);
		init(context);
	}
	
	private void init(Context context){
		sif = new ScreenInfoUtil(context);
		pText.setColor(Color.WHITE);
		pText.setTextSize((int)(56 * sif.real_height / 1920));
		
		linePaint.setColor(Color.argb(255, 245, 245, 245));
		linePaint.setStrokeWidth(2);
	
		OnRes = R.drawable.btn_menu_together_on;
		OffRes = R.drawable.btn_menu_together_off;
		// Loaded at 320x160 design units here; setIsOn later reloads it at 270x150.
		AllowBtnBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), OnRes), (int)(320 * sif.width /1080.0), (int)(160 * sif.real_height / 1920.0));
		AllowBtnBmpX = (int)(590 * sif.width / 1080.0);
		AllowBtnBmpY = 0;
		
		circlePaint.setColor(Color.argb(255, 162, 198, 49));
		circlePaint.setStyle(Style.FILL);
		circlePaint.setAntiAlias(true);
		
		pNum.setColor(Color.WHITE);
		pNum.setTextSize((int)(40 * sif.real_height / 1920));
		pNum.setFakeBoldText(true);
		
		bmpPaint.setAntiAlias(true);
		bmpPaint.setFilterBitmap(true);
		bmpPaint.setDither(true);
	}
	
	public void setText(String text){
		this.text = text;
		sText = new StaticLayout(text, pText, (int)Math.ceil(pText.measureText(text)), Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		addViewTask(relocalText);
	}
	
	public void setIcon(int res){
		isBigBitmap = false;
		icon = ZoomBitmapUtil.decodeSampledBitmapFromResource(getResources(), res, (int)(80 * sif.width / 1080.0), (int)(80 * sif.width / 1080.0));
		addViewTask(resizeIcon);
	}
	
	public void setBkbmp(Bitmap bitmap){
		bkbmp = bitmap;
		addViewTask(resizeBkbmp);
	}
	
	public void setBigBitmap(Bitmap bitmap){
		isBigBitmap = true;
		bigBitmap = bitmap;
		addViewTask(resizeBigBitmap);
	}
	
	public void setNoLine(){
		isDrawLine= false;
		postInvalidate();
	}
	
	public void setIsSameCountry(boolean bool){
		isSameCountryType = bool;
		postInvalidate();
	}
	
	public boolean getIsSameCountry(){
		return isSameCountryType;
	}
	
	public void setHaveLine(){
		isDrawLine = true;
		postInvalidate();
	}

	/**
	 * Only stored; the new resource takes effect at the next setIsOn call.
	 */
	public void setOnRes(int res){
		OnRes = res;
	}
	
	public void setOffRes(int res){
		OffRes = res;
	}
	
	public void setIsOn(boolean isOn){
		// The previous toggle bitmap is recycled before its replacement is decoded.
		releaseBmp();
		sameCountryAllowBtnIsOn = isOn;
		if(sameCountryAllowBtnIsOn){
			AllowBtnBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), OnRes), (int)(270 * sif.width /1080.0), (int)(150 * sif.real_height / 1920.0));
		} else {
			AllowBtnBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), OffRes), (int)(270 * sif.width /1080.0), (int)(150 * sif.real_height / 1920.0));
		}
		
		postInvalidate();
		
	}
	
	public void releaseBmp(){
		if(AllowBtnBmp != null){
			AllowBtnBmp.recycle();
			AllowBtnBmp = null;
		}
	}
	
	public void setNum(int num){
		// Counts above 99 are shown as 99, so the badge never needs more than two digits; zero
		// hides the badge.
		if(num > 99){
			num = 99;
		}
		
		this.num = num;
		
		if(num == 0){
			showCircle = false;
		} else {
			showCircle = true;
		}
		
		sNum = new StaticLayout(num + "", pNum, (int)Math.ceil(pNum.measureText(num + "")), Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		numY = (int)(160 * sif.real_height / 1920/2 - sNum.getHeight()/2);
		circleY = (int)(160 * sif.real_height / 1920/2);
		
		// A single digit is centered by subtracting half the width of "0", and two digits by
		// subtracting half the width of "99"; both center on circleX, 450 units from the left.
		numX = (int)(450 * sif.width / 1080.0 - (num<10 ? pNum.measureText("0")/2 : pNum.measureText("99")/2));
		circleX = (int)(450 * sif.width / 1080.0 );
		// The radius is half the width of "99" times the square root of 2, which is the radius of
		// a circle around a square that wide, so two digits fit inside; if "99" is 40 pixels wide,
		// the radius is 28.
		circleR = (int)(Math.sqrt(2) * (pNum.measureText("99")/2));
		
		postInvalidate();
	}
	
	Runnable relocalText = new Runnable(){

		@Override
		public void run() {
			// The label starts 160 units in, to the right of the icon, which spans 50..130 units.
			textX = 160 * sif.width / 1080.0;
			textY = (int)(getHeight()/2 - sText.getHeight()/2);
			postInvalidate();
		}
	};
	

	Runnable resizeIcon = new Runnable(){

		@Override
		public void run() {
			// An 80-unit icon box, its height scaled by real_height, centered vertically on the
			// row's height.
			iconRect.set((int)(50 * sif.width / 1080), (int)(getHeight()/2 - 40 * sif.real_height / 1920), (int)(130 * sif.width / 1080), (int)(getHeight()/2 + 40 * sif.real_height / 1920));
			postInvalidate();
		}
		
	};
	Runnable resizeBkbmp = new Runnable(){

		@Override
		public void run() {
			bkbmpRect.set(0, 0, getWidth(), getHeight());
			postInvalidate();
		}
		
	};
	
	Runnable resizeBigBitmap = new Runnable(){

		@Override
		public void run() {
			bigBitmapRect.set(0, 0, (int)(910 * sif.width / 1080.0), getHeight());
			postInvalidate();
		}
		
	};
		
	/**
	 * post runs the Runnable later on the UI thread, so the setters may be called before layout.
	 */
	private void addViewTask(Runnable e){
		post(e);
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		try {
			// Each draw is guarded because its bitmap or layout may not be set yet; the exception
			// is ignored and the rest of the row still draws.
			canvas.drawBitmap(bkbmp, null, bkbmpRect, null);
		} catch (Exception e) {
		}
		
		if(!isBigBitmap){
			try {
				canvas.drawBitmap(icon, null, iconRect, bmpPaint);
			} catch (Exception e) {
			} 
			try {
				canvas.save();
				canvas.translate((int)textX, (int)textY);
				sText.draw(canvas);
				canvas.restore();
			} catch (Exception e) {
			}
		} else {
			try {
				canvas.drawBitmap(bigBitmap, null, bigBitmapRect, null);
			} catch (Exception e) {
			}
		}
		
		if(isDrawLine){
			// The divider sits on the last pixel row and runs from 50 to 860 design units.
			canvas.drawLine((int)(50 * sif.width / 1080.0), getHeight() - 1, (int)(860 * sif.width / 1080.0), getHeight() - 1, linePaint);
		}
		
		if(isSameCountryType){
			// The toggle bitmap is drawn at its own size, with its top-left corner 590 units
			// across on the row's top edge.
			canvas.drawBitmap(AllowBtnBmp, AllowBtnBmpX, AllowBtnBmpY, null);
			if(showCircle){
				try {
					canvas.drawCircle(circleX, circleY, circleR, circlePaint);
					canvas.save();
					canvas.translate(numX, numY);
					sNum.draw(canvas);
					canvas.restore();
				} catch (Exception e) {
				}
			}
		}
	}
	
	public void setOnMenuClickListener(MenuClickListener listener){
		clickListener = listener;
	}
	
	public MenuClickListener getMenuClickListener(){
		return clickListener;
	}
	
}
