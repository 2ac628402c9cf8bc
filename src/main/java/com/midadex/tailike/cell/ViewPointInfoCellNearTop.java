/*
 * Draws a row of three category buttons (viewpoint, eat, res) on a background panel, with a "near"
 * label to their left, and reports which button a finger lands on. init decodes the bitmaps and
 * fixes every rectangle and text origin once, from design pixels on a 1080x1920 reference. The
 * selection lives in clickType: onDraw gives the matching button the pressed bitmap. Only
 * setViewPoint, setRestaurant and setHotel change the selection, and each also swaps the icons and
 * label colours. A touch only notifies the listener, so a caller must call one of the set methods
 * to move the selection.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;

public class ViewPointInfoCellNearTop extends View {

	/**
	 * These are the selection states; clickType holds the current one and starts as Viewpoint.
	 */
	public enum ClickType {
		Viewpoint, Eat, Res
	};

	ClickType clickType = ClickType.Viewpoint;

	Bitmap cellNearTopBmp;
	Rect cellNearTopBmpRect = new Rect();

	Bitmap nearBtnBmp;
	Bitmap nearClickBtnBmp;
	Rect nearBtnBmpRect = new Rect();

	/**
	 * Field initializers run after View's constructor returns, so getResources() already has the
	 * context here.
	 */
	String nearText = getResources().getString(R.string.near);
	TextPaint pNearText = new TextPaint();
	int nearTextX, nearTextY;
	StaticLayout sNearTextLay;

	Bitmap viewpointBmp;
	Rect viewpointBmpRect = new Rect();
	String viewpointText = getResources().getString(R.string.scene);
	TextPaint pViewpointText = new TextPaint();
	int viewpointX, viewpointY;
	Rect viewpointRect;
	int viewpointTextX, viewpointTextY;
	StaticLayout sViewpointTextLay;
	int viewpointBmpX, viewpointBmpY;

	Bitmap eatBmp;
	Rect eatBmpRect = new Rect();
	String eatText = getResources().getString(R.string.eat);
	TextPaint pEatText = new TextPaint();
	int eatX, eatY;
	Rect eatRect;
	int eatTextX, eatTextY;
	StaticLayout sEatTextLay;
	int eatBmpX, eatBmpY;

	Bitmap resBmp;
	Rect resBmpRect = new Rect();
	String resText = getResources().getString(R.string.leave);
	TextPaint pResText = new TextPaint();
	int resX, resY;
	Rect resRect;
	int resTextX, resTextY;
	StaticLayout sResTextLay;
	int resBmpX, resBmpY;

	ScreenInfoUtil sif;

	public ViewPointInfoCellNearTop(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewPointInfoCellNearTop(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		sif = new ScreenInfoUtil(context);

		cellNearTopBmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(
				getResources(), R.drawable.bg_near_top,
				(int) (980 * sif.width / 1080),
				(int) (240 * sif.real_height / 1920));
		cellNearTopBmpRect.set(0, 0, (int) (980 * sif.width / 1080),
				(int) (240 * sif.real_height / 1920));

		nearBtnBmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(
				getResources(), R.drawable.btn_near,
				(int) (250 * sif.width / 1080),
				(int) (160 * sif.real_height / 1920));

		nearClickBtnBmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(
				getResources(), R.drawable.btn_near_click,
				(int) (250 * sif.width / 1080),
				(int) (160 * sif.real_height / 1920));

		// Buttons are 250x160 design pixels at x = 205, 455 and 705, all at y = 40, so they sit
		// side by side. Truncating each part keeps a button's right edge at or before the next
		// one's left, and Rect.contains excludes the right edge, so the rectangles never overlap.
		viewpointX = (int) (205 * sif.width / 1080);
		viewpointY = (int) (40 * sif.real_height / 1920);
		viewpointRect = new Rect(viewpointX, viewpointY, viewpointX
				+ (int) (250 * sif.width / 1080), viewpointY
				+ (int) (160 * sif.real_height / 1920));

		eatX = (int) (455 * sif.width / 1080);
		eatY = viewpointY;
		eatRect = new Rect(eatX, eatY, eatX + (int) (250 * sif.width / 1080),
				eatY + (int) (160 * sif.real_height / 1920));

		resX = (int) (705 * sif.width / 1080);
		resY = viewpointY;
		resRect = new Rect(resX, resY, resX + (int) (250 * sif.width / 1080),
				resY + (int) (160 * sif.real_height / 1920));

		// The "near" label's StaticLayout is as wide as its measured text and is drawn at (45, 90)
		// design pixels, left of the buttons.
		pNearText.setTextSize((int) (66 * sif.real_height / 1920));
		pNearText.setColor(Color.argb(255, 0x55, 0x55, 0x55));
		nearTextX = (int) (45 * sif.width / 1080);
		nearTextY = (int) (90 * sif.real_height / 1920);

		sNearTextLay = new StaticLayout(nearText, pNearText,
				(int) pNearText.measureText(nearText), Layout.Alignment.ALIGN_NORMAL,
				1.0f, 0, false);

		// Initial colours match the default Viewpoint selection: its label is white and the other
		// labels are grey (0x555555).
		pViewpointText.setTextSize((int) (56 * sif.real_height / 1920));
		pViewpointText.setColor(Color.WHITE);
		sViewpointTextLay = new StaticLayout(viewpointText, pViewpointText,
				(int) pViewpointText.measureText(viewpointText),
				Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);

		// Each button puts its 65 px icon at base + 80 - textWidth / 2 and its label 65 px further
		// right, just after the icon. With base 205 and a 112 px label, the icon starts at 229 and
		// the text at 294.
		viewpointTextX = (int) (205 * sif.width / 1080
				+ (80 * sif.width / 1080
						- pViewpointText.measureText(viewpointText) / 2.0f + 65
						* sif.width / 1080));
		// Labels and icons share the top y = 90, inside the button band from 40 to 200. Text is
		// drawn by translating the canvas to this origin, so the value is the layout's top, not a
		// baseline.
		viewpointTextY = (int) (90 * sif.real_height / 1920);

		// Starts with the pressed viewpoint icon to match the default selection. Here the eat and
		// res icons are scaled with zoomBitmap, while the set methods use
		// decodeSampledBitmapFromResource.
		viewpointBmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(
				getResources(), R.drawable.icon_category_viewpoint_click,
				(int) (65 * sif.width / 1080),
				(int) (60 * sif.real_height / 1920));
		viewpointBmpX = (int) (205 * sif.width / 1080
				+ (80 * sif.width / 1080 - pViewpointText
						.measureText(viewpointText) / 2.0f));
		viewpointBmpY = (int) (90 * sif.real_height / 1920);
		viewpointBmpRect.set(viewpointBmpX, viewpointBmpY, viewpointBmpX
				+ (int) (65 * sif.width / 1080), viewpointBmpY
				+ (int) (60 * sif.real_height / 1920));

		pEatText.setTextSize((int) (56 * sif.real_height / 1920));
		pEatText.setColor(Color.argb(255, 0x55, 0x55, 0x55));
		sEatTextLay = new StaticLayout(eatText, pEatText,
				(int) pEatText.measureText(eatText), Layout.Alignment.ALIGN_NORMAL,
				1.0f, 0, false);

		eatTextX = (int) (455 * sif.width / 1080
				+ (80 * sif.width / 1080 - pEatText.measureText(eatText)
						/ 2.0f + 65 * sif.width / 1080));
		eatTextY = (int) (90 * sif.real_height / 1920);
		eatBmp = ZoomBitmapUtil.zoomBitmap(
				BitmapFactory.decodeResource(getResources(),
						R.drawable.icon_category_restaurant),
				(int) (65 * sif.width / 1080),
				(int) (60 * sif.real_height / 1920));
		eatBmpX = (int) (455 * sif.width / 1080
				+ (80 * sif.width / 1080 - pEatText.measureText(eatText) / 2.0f));
		eatBmpY = (int) (90 * sif.real_height / 1920);
		eatBmpRect.set(eatBmpX, eatBmpY, eatBmpX
				+ (int) (65 * sif.width / 1080), eatBmpY
				+ (int) (60 * sif.real_height / 1920));

		pResText.setTextSize((int) (56 * sif.real_height / 1920));
		pResText.setColor(Color.argb(255, 0x55, 0x55, 0x55));
		sResTextLay = new StaticLayout(resText, pResText,
				(int) (pResText.measureText(resText)), Layout.Alignment.ALIGN_NORMAL,
				1.0f, 0, false);

		resTextX = (int) (705 * sif.width / 1080
				+ (80 * sif.width / 1080 - pResText.measureText(resText)
						/ 2.0f + 65 * sif.width / 1080));
		resTextY = (int) (90 * sif.real_height / 1920);

		resBmp = ZoomBitmapUtil.zoomBitmap(
				BitmapFactory.decodeResource(getResources(),
						R.drawable.icon_category_hotel),
				(int) (65 * sif.width / 1080),
				(int) (60 * sif.real_height / 1920));
		resBmpX = (int) (705 * sif.width / 1080
				+ (80 * sif.width / 1080 - pResText.measureText(resText) / 2.0f));
		resBmpY = (int) (90 * sif.real_height / 1920);
		resBmpRect.set(resBmpX, resBmpY, resBmpX + (int) (65 * sif.width / 1080),
				resBmpY + (int) (60 * sif.real_height / 1920));
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Layers are drawn in order: background, then buttons, then icons, then labels.
		canvas.drawBitmap(cellNearTopBmp, null, cellNearTopBmpRect, null);

		// Only the button whose type equals clickType gets the pressed bitmap.
		if (clickType == ClickType.Viewpoint)
			canvas.drawBitmap(nearClickBtnBmp, null, viewpointRect, null);
		else
			canvas.drawBitmap(nearBtnBmp, null, viewpointRect, null);

		if (clickType == ClickType.Eat)
			canvas.drawBitmap(nearClickBtnBmp, null, eatRect, null);
		else
			canvas.drawBitmap(nearBtnBmp, null, eatRect, null);

		if (clickType == ClickType.Res)
			canvas.drawBitmap(nearClickBtnBmp, null, resRect, null);
		else
			canvas.drawBitmap(nearBtnBmp, null, resRect, null);

		canvas.drawBitmap(viewpointBmp, null, viewpointBmpRect, null);
		canvas.drawBitmap(eatBmp, null, eatBmpRect, null);
		canvas.drawBitmap(resBmp, null, resBmpRect, null);

		// A StaticLayout draws from the canvas origin, so the canvas is moved to each label's
		// position and restored before the next label.
		canvas.save();
		canvas.translate(nearTextX, nearTextY);
		sNearTextLay.draw(canvas);
		canvas.restore();

		canvas.save();
		canvas.translate(viewpointTextX, viewpointTextY);
		sViewpointTextLay.draw(canvas);
		canvas.restore();

		canvas.save();
		canvas.translate(eatTextX, eatTextY);
		sEatTextLay.draw(canvas);
		canvas.restore();

		canvas.save();
		canvas.translate(resTextX, resTextY);
		sResTextLay.draw(canvas);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Only ACTION_DOWN is examined, and only while a listener is set. The touch point,
		// truncated to int, is tested against the three button rectangles; they do not overlap, so
		// at most one onClick fires.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (OnBtnClickListener != null) {
				float x = event.getX();
				float y = event.getY();

				if (viewpointRect.contains((int) x, (int) y)) {
					OnBtnClickListener.onClick(ClickType.Viewpoint);
				}
				if (eatRect.contains((int) x, (int) y)) {
					OnBtnClickListener.onClick(ClickType.Eat);
				}
				if (resRect.contains((int) x, (int) y)) {
					OnBtnClickListener.onClick(ClickType.Res);
				}
			}
			break;
		}
		// The result of View's default handling is returned, and that decides whether the rest of
		// the gesture is delivered here.
		return super.onTouchEvent(event);

	}

	public interface OnBtnClickListener {
		public void onClick(ClickType type);
	}

	/**
	 * Null until setOnBtnClickListener is called; while it is null, touches report nothing.
	 */
	OnBtnClickListener OnBtnClickListener;

	public void setOnBtnClickListener(OnBtnClickListener on) {
		this.OnBtnClickListener = on;
	}

	/**
	 * Selects Viewpoint: frees the three icons and decodes the pressed variant for the selected
	 * one only. It then turns that label white and the others grey; the StaticLayouts were built
	 * on these paints. postInvalidate schedules a redraw and can be called off the UI thread.
	 */
	public void setViewPoint() {
		clickType = ClickType.Viewpoint;

		releaseBmp();
		viewpointBmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(
				getResources(), R.drawable.icon_category_viewpoint_click,
				(int) (sif.width * 65 / 1080),
				(int) (sif.real_height * 60 / 1920));
		eatBmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(
				getResources(), R.drawable.icon_category_restaurant,
				(int) (sif.width * 65 / 1080),
				(int) (sif.real_height * 60 / 1920));
		resBmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(
				getResources(), R.drawable.icon_category_hotel,
				(int) (sif.width * 65 / 1080),
				(int) (sif.real_height * 60 / 1920));

		pViewpointText.setColor(Color.WHITE);
		pEatText.setColor(Color.argb(255, 0x55, 0x55, 0x55));
		pResText.setColor(Color.argb(255, 0x55, 0x55, 0x55));

		postInvalidate();
	}

	/**
	 * Same steps as setViewPoint, with eat selected.
	 */
	public void setRestaurant() {
		clickType = ClickType.Eat;

		releaseBmp();
		viewpointBmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(
				getResources(), R.drawable.icon_category_viewpoint,
				(int) (sif.width * 65 / 1080),
				(int) (sif.real_height * 60 / 1920));
		eatBmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(
				getResources(), R.drawable.icon_category_restaurant_click,
				(int) (sif.width * 65 / 1080),
				(int) (sif.real_height * 60 / 1920));
		resBmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(
				getResources(), R.drawable.icon_category_hotel,
				(int) (sif.width * 65 / 1080),
				(int) (sif.real_height * 60 / 1920));

		pViewpointText.setColor(Color.argb(255, 0x55, 0x55, 0x55));
		pEatText.setColor(Color.WHITE);
		pResText.setColor(Color.argb(255, 0x55, 0x55, 0x55));

		postInvalidate();
	}

	/**
	 * Same steps as setViewPoint, with res selected.
	 */
	public void setHotel() {
		clickType = ClickType.Res;

		releaseBmp();
		viewpointBmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(
				getResources(), R.drawable.icon_category_viewpoint,
				(int) (sif.width * 65 / 1080),
				(int) (sif.real_height * 60 / 1920));
		eatBmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(
				getResources(), R.drawable.icon_category_restaurant,
				(int) (sif.width * 65 / 1080),
				(int) (sif.real_height * 60 / 1920));
		resBmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(
				getResources(), R.drawable.icon_category_hotel_click,
				(int) (sif.width * 65 / 1080),
				(int) (sif.real_height * 60 / 1920));

		pViewpointText.setColor(Color.argb(255, 0x55, 0x55, 0x55));
		pEatText.setColor(Color.argb(255, 0x55, 0x55, 0x55));
		pResText.setColor(Color.WHITE);

		postInvalidate();
	}

	/**
	 * Recycles and nulls only the three category icons; the background and button bitmaps stay.
	 * The set methods call it first, so the old icons are freed before their replacements are
	 * decoded.
	 */
	public void releaseBmp() {
		if (viewpointBmp != null) {
			viewpointBmp.recycle();
			viewpointBmp = null;
		}

		if (eatBmp != null) {
			eatBmp.recycle();
			eatBmp = null;
		}

		if (resBmp != null) {
			resBmp.recycle();
			resBmp = null;
		}
	}

	/**
	 * Reflects the last set method called, or Viewpoint before any call, not the last button
	 * touched.
	 */
	public ClickType getTypeNow() {
		return clickType;
	}
}
