package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;

/**
 * Draws a transport button of background and bold label only. The label is centered horizontally
 * on reference x 490, the middle of the 980-wide background, and vertically on y 125. Text size
 * scales by real_height, while the background height and label y scale by ScreenInfoUtil's height.
 * setText rebuilds the layout and posts a redraw.
 */
public class TrafficButtonCell_New extends View {

	String TAG = "TrafficButtonCell";

	ScreenInfoUtil sif;

	Bitmap bkbmp;

	String text = "";
	StaticLayout sTextLay;
	int textX, textY;
	TextPaint pText;

	public TrafficButtonCell_New(Context context) {
		super(context);
		pText = new TextPaint();
		init(context);
	}

	private void init(Context context) {
		sif = new ScreenInfoUtil(context);

		bkbmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_transport);
		bkbmp = ZoomBitmapUtil.zoomBitmap(bkbmp,
				(int) (980 * sif.width / 1080.0),
				(int) (250 * sif.height / 1920.0));

		pText.setTextSize((int) (80 * sif.real_height / 1920.0));
		pText.setColor(Color.argb(255, 102, 102, 102));
		pText.setFakeBoldText(true);
		sTextLay = new StaticLayout(text, pText, (int)Math.ceil(pText.measureText(text)),
				Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		// Horizontal centering subtracts half the measured width from 490 scaled; on a 1080-wide
		// screen a 200-pixel label starts at x 390.
		textX = (int) (490 * sif.width / 1080.0 - pText.measureText(text) / 2);
		textY = (int) (125 * sif.height / 1920.0 - sTextLay.getHeight() / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bkbmp, 0, 0, null);

		canvas.save();
		canvas.translate(textX, textY);
		sTextLay.draw(canvas);
		canvas.restore();
	}

	public void setText(String text) {
		this.text = text;

		// Same one-line layout and centering as init, repeated for the new text so the label stays
		// centered after each change.
		sTextLay = new StaticLayout(text, pText, (int)Math.ceil(pText.measureText(text)),
				Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		textX = (int) (490 * sif.width / 1080.0 - pText.measureText(text) / 2);
		textY = (int) (125 * sif.height / 1920.0 - sTextLay.getHeight() / 2);
		postInvalidate();
	}

}
