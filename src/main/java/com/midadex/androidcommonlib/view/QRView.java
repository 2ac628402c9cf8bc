/*
 * Draws a black QR code for mText, rebuilt on every onDraw through QRCodeUtil with cells cellwidth
 * pixels wide. Each setter stores its value and calls postInvalidate, which may be called from any
 * thread.
 */
package com.midadex.androidcommonlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.midadex.androidcommonlib.util.QRCodeUtil;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;

public class QRView extends View {

	int cellwidth;
	int padding;
	String mText = "";
	ScreenInfoUtil sif;

	public QRView(Context context) {
		this(context, "");
	}

	public QRView(Context context, String text) {
		this(context, null, text);
	}

	public QRView(Context context, AttributeSet attrs, String text) {
		super(context, attrs);
		this.padding = 20;
		this.cellwidth = 3;
		sif = new ScreenInfoUtil(context);
		mText = text;
	}

	public void setText(String text) {
		mText = text;
		postInvalidate();
	}

	public void setQRPadding(int padding) {
		this.padding = padding;
		postInvalidate();
	}

	public void setQRCellWidth(int cellwidth) {
		this.cellwidth = cellwidth;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		boolean[][] bQRArr = QRCodeUtil.AndroidCreateQRcode(sif.context, mText,
				100);

		int row = bQRArr.length;
		// Assumes the matrix has at least one row.
		int col = bQRArr[0].length;
		int qrwidth = row * cellwidth;
		int qrheight = col * cellwidth;

		// center the code horizontally
		padding = getWidth() / 2 - qrwidth / 2;

		QRCodeUtil.drawQRCode(sif.context, padding, cellwidth, canvas, bQRArr,
				Color.BLACK);
	}
}
