/*
 * A button-like view draws a scaled background bitmap, an optional icon and a bold text label,
 * with every size and position scaled from a 1080x1920 reference screen. init decodes and scales
 * the resources in the "on" fields and lays out the empty label. setIsOn recycles the current
 * bitmaps, then decodes whichever resource pair the state selects and repaints. The four resource
 * setters only store ids, so a new id appears on the next setIsOn call. setText rebuilds the label
 * layout and centres it on the point (180, 85) in reference units.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;

public class NumButtonCell extends View {
	ScreenInfoUtil sif;

	/**
	 * Scaled to 360x170 reference units; on a 720x1280 screen that is 360*720/1080 = 240 by
	 * 170*1280/1920 = 113 pixels.
	 */
	Bitmap bkBmp;
	int BmpX = 0, BmpY = 0;

	Bitmap iconBmp;
	int iconX = 0, iconY = 0;
	/**
	 * Read only in onDraw; setIsShowIcon does not invalidate, so a change shows on the next
	 * redraw.
	 */
	boolean isShowIcon = false;

	String text = "";
	StaticLayout sTextLay;
	TextPaint pText = new TextPaint();
	int textX = 0, textY = 0;
	
	/**
	 * Set only by setCenter and read only by setText.
	 */
	boolean isCenter = false;
	
	int OnBkRes, OffBkRes;
	int OnIconRes, OffIconRes;

	public NumButtonCell(Context context) {
		super(context);
		init(context);
	}

	public NumButtonCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		sif = new ScreenInfoUtil(context);
		OnBkRes = R.drawable.bg_computer_number_click; 
		OffBkRes = R.drawable.bg_computer_number; 
		bkBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(
				getResources(), OnBkRes), (int) (360.0 * sif.width / 1080.0),
				(int) (170.0 * sif.height / 1920.0));
		BmpX = 0;
		BmpY = 0;
		OnIconRes = R.drawable.icon_computer_arrow; 
		OffIconRes = R.drawable.icon_computer_arrow_click; 
		iconBmp = ZoomBitmapUtil.zoomBitmap(
				BitmapFactory.decodeResource(getResources(), OnIconRes),
				(int) (100.0 * sif.width / 1080.0), (int) (100.0 * sif.height / 1920.0));
		// Centres the icon on x = 180 reference units; on a 1080-wide screen with a 100-pixel
		// icon, iconX = 180 - 50 = 130.
		iconX = (int) ((180.0 * sif.width / 1080.0) - iconBmp.getWidth() / 2);
		iconY = (int) ((85.0 * sif.width / 1080.0) - iconBmp.getHeight() / 2);
		pText.setTextSize((int) (90.0 * sif.height / 1920.0));
		pText.setColor(Color.argb(255, 51, 51, 51));
		pText.setFakeBoldText(true);
		// The layout width is the text's measured width rounded up, so the label lays out on one
		// line; with empty text the width is 0.
		sTextLay = new StaticLayout(text, pText, (int)Math.ceil(pText.measureText(text)),
				Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		textX = (int) ((180.0 * sif.width / 1080.0) - pText.measureText(text) / 2);
		textY = (int) ((85.0 * sif.height / 1920.0) - sTextLay.getHeight() / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bkBmp, BmpX, BmpY, null);
		if (isShowIcon)
			canvas.drawBitmap(iconBmp, iconX, iconY, null);
		// Save and restore keep the translation from carrying into any later drawing on this
		// canvas.
		canvas.save();
		canvas.translate(textX, textY);
		sTextLay.draw(canvas);
		canvas.restore();
	}

	public void setOnBkRes(int res){
		OnBkRes = res;
	}
	public void setOffBkRes(int res){
		OffBkRes = res;
	}
	public void setOnIconRes(int res){
		OnIconRes = res;
	}
	public void setOffIconRes(int res){
		OffIconRes = res;
	}
	
	/**
	 * Does not invalidate; the new label shows on the next draw. With a 60-pixel-wide label on a
	 * 1080-wide screen, textX = 180 - 30 = 150.
	 */
	public void setText(String t) {
		text = t;
		if (!isCenter) {
			sTextLay = new StaticLayout(text, pText,
					(int) pText.measureText(text), Layout.Alignment.ALIGN_NORMAL,
					1, 0, false);
			textX = (int) ((180.0 * sif.width / 1080.0) - pText.measureText(text) / 2);
			textY = (int) ((85.0 * sif.height / 1920.0) - sTextLay.getHeight() / 2);
		} else {
			sTextLay = new StaticLayout(text, pText,
					(int) pText.measureText(text), Layout.Alignment.ALIGN_NORMAL,
					1, 0, false);
			textX = (int) ((180.0 * sif.width / 1080.0) - pText.measureText(text) / 2);
			textY = (int) ((85.0 * sif.height / 1920.0) - sTextLay.getHeight() / 2);
		}
	}

	public void setIsOn(boolean isOn) {
		// The old bitmaps are recycled before the new ones are decoded, so both pairs are never
		// held at once.
		releaseBmp();
		if (isOn) {
			bkBmp = ZoomBitmapUtil
					.zoomBitmap(BitmapFactory.decodeResource(getResources(), OnBkRes),
							(int) (360.0 * sif.width / 1080.0),
							(int) (170.0 * sif.height / 1920.0));
			iconBmp = ZoomBitmapUtil.zoomBitmap(
					BitmapFactory.decodeResource(getResources(), OnIconRes),
					(int) (100.0 * sif.width / 1080.0),
					(int) (100.0 * sif.height / 1920.0));
			// Only the "on" branch resets the text size.
			pText.setColor(Color.WHITE);
			pText.setTextSize((int) (90.0 * sif.height / 1920.0));
		} else {
			bkBmp = ZoomBitmapUtil
					.zoomBitmap(BitmapFactory.decodeResource(getResources(), OffBkRes),
							(int) (360.0 * sif.width / 1080.0),
							(int) (170.0 * sif.height / 1920.0));
			iconBmp = ZoomBitmapUtil.zoomBitmap(
					BitmapFactory.decodeResource(getResources(), OffIconRes),
					(int) (100.0 * sif.width / 1080.0),
					(int) (100.0 * sif.height / 1920.0));
			pText.setColor(Color.argb(255, 51, 51, 51));
		}
		invalidate();
	}

	public void setCenter(){
		isCenter = true;
	}
	
	public void setIsShowIcon(boolean isShow) {
		isShowIcon = isShow;
	}

	/**
	 * Both bitmaps are recycled and cleared, guarded by the background check alone. setIsOn must
	 * run before the view draws again, because onDraw uses both fields.
	 */
	public void releaseBmp() {
		if (bkBmp != null) {
			bkBmp.recycle();
			bkBmp = null;
			iconBmp.recycle();
			iconBmp = null;
		}
	}
}
