/*
 * Encodes text into a grid of QR modules with ZXing and paints that grid onto a Canvas; the output
 * of AndroidCreateQRcode is the input of drawQRCode.
 */
package com.midadex.androidcommonlib.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

/**
 * QR code 產生與繪製
 */
public class QRCodeUtil {

	/**
	 * 把文字編成 QR code
	 * @param n 尺寸參數, 模組數由內容決定
	 * @return [列][行], true 為黑色模組
	 */
	public static boolean[][] AndroidCreateQRcode(Context context, String text, int n) {
		try {
			// Uses medium error correction; the module count follows from the text length and this
			// level.
			ByteMatrix matrix = Encoder.encode(text, ErrorCorrectionLevel.M).getMatrix();
			boolean[][] code = new boolean[matrix.getHeight()][matrix.getWidth()];
			for (int y = 0; y < matrix.getHeight(); y++) {
				for (int x = 0; x < matrix.getWidth(); x++) {
					// ByteMatrix is read as (x, y) but stored row first, so code[y][x] is row y,
					// column x; a value of 1 marks a dark module.
					code[y][x] = matrix.get(x, y) == 1;
				}
			}
			return code;
		} catch (WriterException e) {
			e.printStackTrace();
			// When encoding fails, a 1x1 grid with no dark module comes back, so drawing it paints
			// nothing.
			return new boolean[1][1];
		}
	}

	/**
	 * 每個黑色模組畫成 cellwidth 大小的方塊, 左上角從 (padding, padding) 開始
	 */
	public static void drawQRCode(Context context, int padding, int cellwidth, Canvas canvas, boolean[][] code, int color) {
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		for (int y = 0; y < code.length; y++) {
			for (int x = 0; x < code[y].length; x++) {
				if (code[y][x]) {
					// For example, padding 10, cellwidth 8 and the module at column 2, row 3 give
					// a square from (26, 34) to (34, 42).
					int left = padding + x * cellwidth;
					int top = padding + y * cellwidth;
					canvas.drawRect(left, top, left + cellwidth, top + cellwidth, paint);
				}
			}
		}
	}
}
