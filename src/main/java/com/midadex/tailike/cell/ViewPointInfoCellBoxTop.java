/*
 * Draws a fixed header strip: a white-filled box with a grey outline and rounded top corners, a
 * rule along its bottom, and a bold grey label centred inside. All sizes are design pixels on a
 * 1080-wide, 1920-high reference, scaled by ScreenInfoUtil. init computes the paints, the outline
 * path and the text position once, and onDraw only replays them.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;

public class ViewPointInfoCellBoxTop extends View {

	/**
	 * Design size of the strip. Width scales by sif.width/1080 and height by sif.real_height/1920,
	 * so a 1080x1920 screen gives 980x110.
	 */
	private int CELL_WIDTH = 980;
	private int BOX_TOP_HEIGHT = 110;

	ScreenInfoUtil sif;

	Rect boxTopBmpRect = new Rect();
	Bitmap boxTopBmp;
	TextPaint pBoxTop = new TextPaint();
	StaticLayout boxTopTextLay;
	double boxTopTextX, boxTopTextY;
	RectF textBounds;
	Paint boxTopBmpPaint = new Paint();
	Paint boxTopInnerPaint = new Paint();

	Path linePath = new Path();

	Resources res;

	public ViewPointInfoCellBoxTop(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewPointInfoCellBoxTop(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		sif = new ScreenInfoUtil(context);

		pBoxTop.setARGB(255, 0x55, 0x55, 0x55);
		// Text size scales with sif.height, while the strip's height uses sif.real_height.
		pBoxTop.setTextSize((int) (56 * sif.height / 1920));
		pBoxTop.setAntiAlias(true);
		pBoxTop.setFakeBoldText(true);

		res = getResources();

		boxTopTextLay = new StaticLayout(res.getString(R.string.scene_comment),
				pBoxTop, (int) (CELL_WIDTH * sif.width / 1080),
				Layout.Alignment.ALIGN_CENTER, 1.0f, 0, false);

		boxTopBmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(res,
				R.drawable.viewpoint_boxtop,
				(int) (CELL_WIDTH * sif.width / 1080),
				(int) (BOX_TOP_HEIGHT * sif.real_height / 1920));
		boxTopBmpRect.set(0, 0, (int) (CELL_WIDTH * sif.width / 1080),
				(int) (BOX_TOP_HEIGHT * sif.real_height / 1920));

		boxTopBmpPaint.setAntiAlias(true);
		boxTopBmpPaint.setColor(Color.argb(255, 0xb7, 0xb7, 0xb7));
		boxTopBmpPaint.setStrokeWidth(1);
		boxTopBmpPaint.setDither(true);
		boxTopBmpPaint.setStyle(Paint.Style.STROKE);
		boxTopBmpPaint.setStrokeJoin(Paint.Join.ROUND);
		boxTopBmpPaint.setStrokeCap(Paint.Cap.ROUND);
		boxTopBmpPaint.setPathEffect(new CornerPathEffect(15));

		boxTopInnerPaint.setAntiAlias(true);
		boxTopInnerPaint.setColor(Color.argb(255, 0xff, 0xff, 0xff));
		boxTopInnerPaint.setStrokeWidth(1);
		boxTopInnerPaint.setDither(true);
		boxTopInnerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		boxTopInnerPaint.setStrokeJoin(Paint.Join.ROUND);
		boxTopInnerPaint.setStrokeCap(Paint.Cap.ROUND);
		boxTopInnerPaint.setPathEffect(new CornerPathEffect(15));

		// The outline goes up the left side, across the top and down the right side, inset 1 px so
		// the 1 px stroke stays inside the view.
		linePath.moveTo(1, (float) (110 * sif.real_height / 1920));
		linePath.lineTo(1, 1);
		linePath.lineTo((float) (980 * sif.width / 1080) - 1, 1);
		linePath.lineTo((float) (980 * sif.width / 1080) - 1,
				(float) (110 * sif.real_height / 1920));
		// A separate subpath draws the bottom rule 1 px above the bottom edge, from the right side
		// to x = -15, past the left edge.
		linePath.moveTo((float) (980 * sif.width / 1080) - 1,
				(float) (110 * sif.real_height / 1920) - 1);
		linePath.lineTo(-15, (float) (110 * sif.real_height / 1920) - 1);

		Rect r = new Rect(0, 0, (int) (CELL_WIDTH * sif.width / 1080),
				(int) (BOX_TOP_HEIGHT * sif.real_height / 1920));
		textBounds = new RectF(r);

		// Right and bottom first hold the text width and the line height (descent minus ascent).
		// Left and top then move by half the spare space, so a 224 px label in a 980 px strip gets
		// left = (980 - 224) / 2 = 378.
		textBounds.right = pBoxTop.measureText(
				res.getString(R.string.scene_comment), 0,
				res.getString(R.string.scene_comment).length());
		textBounds.bottom = pBoxTop.descent() - pBoxTop.ascent();

		textBounds.left += (r.width() - textBounds.right) / 2.0f;
		textBounds.top += (r.height() - textBounds.bottom) / 2.0f;

		boxTopTextX = textBounds.left;
		// drawText takes a baseline and ascent is negative, so top minus ascent sets the glyph
		// tops at the centred top edge.
		boxTopTextY = textBounds.top - pBoxTop.ascent();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);
		// The fill goes first, then the grey stroke on top of it, then the label.
		canvas.drawPath(linePath, boxTopInnerPaint);
		canvas.drawPath(linePath, boxTopBmpPaint);

		canvas.drawText(res.getString(R.string.scene_comment),
				(float) boxTopTextX, (float) boxTopTextY, pBoxTop);
	}
}
