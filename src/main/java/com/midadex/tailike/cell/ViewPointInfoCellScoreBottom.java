/*
 * Draws a single image strip: a background resource scaled once in init to 980x35 design pixels of
 * a 1080x1920 reference, then drawn at the top-left corner on every onDraw.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;

public class ViewPointInfoCellScoreBottom extends View {

	private float CELL_WIDTH = 980.0f;
	private float CELL_HEIGHT = 35.0f;

	private Bitmap cellTopBmp;
	ScreenInfoUtil sif;

	public ViewPointInfoCellScoreBottom(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewPointInfoCellScoreBottom(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		sif = new ScreenInfoUtil(context);
		// The resource is decoded at full size and then scaled to the exact strip size, so onDraw
		// draws it as-is with no destination rectangle.
		cellTopBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.bg_scorebottom2), (int) (CELL_WIDTH
				* sif.width / 1080), (int) (CELL_HEIGHT * sif.real_height / 1920));
	}

	@Override
	protected void onDraw(Canvas canvas) {

		canvas.drawBitmap(cellTopBmp, 0, 0, null);

	}

}
