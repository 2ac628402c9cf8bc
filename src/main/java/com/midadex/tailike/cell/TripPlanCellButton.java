package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;

/**
 * Draws a plan button: a 780x160-reference background, a white bold label, and after setNum a
 * green circle badge with a white count beside the label. setText centers the label on reference
 * point 390,80, the middle of the background. setNum computes the badge position from the current
 * label width, so a later setText leaves the badge where it was.
 */
public class TripPlanCellButton extends View {

	ScreenInfoUtil sif;

	Bitmap bkBmp;

	String text = "";
	TextPaint tp;
	StaticLayout sTextLay;
	int textX, textY;

	int num = 0;
	TextPaint pNum;
	StaticLayout sNum;
	int numX, numY;

	Paint circlePaint;
	boolean showCircle = false;
	int circleX, circleY, circleR;

	public TripPlanCellButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		tp = new TextPaint();
		pNum = new TextPaint();
		circlePaint = new Paint();
		init(context);
	}

	public TripPlanCellButton(Context context) {
		super(context);
		tp = new TextPaint();
		pNum = new TextPaint();
		circlePaint = new Paint();
		init(context);
	}

	private void init(Context context) {
		sif = new ScreenInfoUtil(context);

		circlePaint.setColor(Color.argb(255, 162, 198, 49));
		circlePaint.setStyle(Paint.Style.FILL);
		bkBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_plan);
		bkBmp = ZoomBitmapUtil.zoomBitmap(bkBmp,
				(int) (780 * sif.width / 1080.0),
				(int) (160 * sif.real_height / 1920.0));

		tp.setTextSize((int) (56 * sif.real_height / 1920.0));
		tp.setColor(Color.argb(255, 255, 255, 255));
		tp.setFakeBoldText(true);
		sTextLay = new StaticLayout(text, tp, (int)Math.ceil(tp.measureText(text)),
				Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		// In init the label's right edge is placed at 390 and its bottom at 80; with the initial
		// empty text the x offset is zero, and setText replaces this with centering.
		textX = (int) (390 * sif.width / 1080.0 - tp.measureText(text));
		textY = (int) (80 * sif.real_height / 1920.0) - sTextLay.getHeight();

		pNum.setColor(Color.WHITE);
		pNum.setTextSize((int) (40 * sif.real_height / 1920.0));
		pNum.setFakeBoldText(true);

	}

	public void setText(String text) {
		this.text = text;
		sTextLay = new StaticLayout(text, tp, (int)Math.ceil(tp.measureText(text)),
				Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		// Centers horizontally: on a 1080-wide screen a 200-pixel label starts at 390 - 100 = 290.
		textX = (int) (390 * sif.width / 1080.0 - tp.measureText(text) / 2);
		textY = (int) (80 * sif.real_height / 1920.0) - sTextLay.getHeight()
				/ 2;
		postInvalidate();
	}

	// shows a count badge (capped at 99) to the right of the centered text
	public void setNum(int num) {
		// Counts above 99 are capped so the number fits the two-digit badge; smaller and negative
		// values pass through unchanged.
		if (num > 99) {
			num = 99;
		}
		this.num = num;
		showCircle = true;
		sNum = new StaticLayout("" + num, pNum,
				(int) (pNum.measureText("" + num)), Layout.Alignment.ALIGN_NORMAL, 1,
				0, false);
		// Number and circle share the vertical center at half the 160-pixel reference height.
		numY = (int) (160 * sif.real_height / 1920.0 / 2.0 - sNum.getHeight() / 2);
		circleY = (int) (160 * sif.real_height / 1920.0 / 2.0);
		// Badge starts 30 reference pixels right of the centered label's right edge. For num up to
		// 10, the number is also shifted by half the width difference between "99" and itself,
		// centering it in the two-digit slot. Example: 1080-wide screen, 200-pixel label, "99" 44
		// px, "5" 22 px: 390 + 100 + 30 + 11 = 531.
		numX = (int) (780 * sif.width / 1080.0 / 2.0 + tp.measureText(text) / 2.0F
				+ 30 * sif.width / 1080.0 + (num > 10 ? 0 : pNum
				.measureText("99") / 2 - pNum.measureText("" + num) / 2));
		// Circle center is the middle of the two-digit slot; with the numbers above it is 390 +
		// 100 + 30 + 22 = 542.
		circleX = (int) (780 * sif.width / 1080.0 / 2.0 + tp.measureText(text) / 2
				+ 30 * sif.width / 1080.0 + pNum.measureText("99") / 2);
		// Radius is sqrt(2) times half the "99" width, the circle around a square that wide; a
		// 44-pixel "99" gives 31.
		circleR = (int) (Math.sqrt(2) * pNum.measureText("99") / 2);
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bkBmp, 0, 0, null);

		canvas.save();
		canvas.translate(textX, textY);
		sTextLay.draw(canvas);
		canvas.restore();
		// The badge is drawn only once setNum has set showCircle, and any exception while drawing
		// it is caught and ignored.
		if (showCircle) {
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
