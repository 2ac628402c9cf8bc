/*
 * Lets the user choose a rectangular crop region over a bitmap that is drawn at the view's origin.
 * The region is kept as two corners, (clipx, clipy) top-left and (clipRx, clipRy) bottom-right, in
 * bitmap pixels. onDraw dims the whole bitmap, redraws the region undimmed, and places a corner
 * handle at each corner; it also stores those handles' hit rectangles. onTouchEvent uses the
 * stored rectangles on touch-down to pick a mode: drag the whole region or resize from one corner.
 * Moves update the corners, and touch-up pulls the region back inside the bitmap. getClipBitmap
 * crops using the current corners.
 */
package com.midadex.androidcommonlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.midadex.androidcommonlib.R;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;

public class ClipRectView extends View {

	/**
	 * Top-left corner of the crop region, starting at the bitmap origin; clipRx and clipRy start
	 * at 30% of the screen width, giving an initial square.
	 */
	float clipx = 0, clipy = 0, clipRx;

	float clipRy;
	/**
	 * Touch-down point and latest move point, kept across events so that resize steps are measured
	 * from where the gesture began.
	 */
	float startx, starty, movex, movey;
	/**
	 * Region size captured on touch-down; a whole-region drag keeps exactly this size.
	 */
	float clipwidth, clipheight;

	/**
	 * At most one of these flags and moveclipmode is true during a gesture; touch-down sets them
	 * and touch-up clears them.
	 */
	boolean LTMode = false, RTMode = false, RBMode = false, LBMode = false;
	boolean moveclipmode = false, scareclipmode = false;
	ScreenInfoUtil screenInfoUtil;
	Bitmap bmp;
	RectF clipRect;
	/**
	 * btnWidth is the handle side (10% of screen width); maxLen is the largest side the region may
	 * take.
	 */
	float bmpwidth, bmpheight, btnWidth, maxLen;

	Paint clipRectP, btnRectP;

	RectF btnRectPLT, btnRectPRT, btnRectPRB, btnRectPLB;
	Bitmap ltbtn, rtbtn, rbbtn, lbbtn;

	public ClipRectView(Context con, Bitmap bmp) {
		this(con, null, bmp);
	}

	public ClipRectView(Context context, AttributeSet attrs,
						Bitmap bmp) {
		super(context, attrs);
		setBackgroundColor(0);
		screenInfoUtil = new ScreenInfoUtil(context);
		clipRx = (int) (screenInfoUtil.width * 0.3);
		clipRy = (int) (screenInfoUtil.width * 0.3);
		// For example, a 1080 px screen gives 108 px handles and a 324 px initial region.
		btnWidth = (int) (screenInfoUtil.width * 0.1);
		ltbtn = ((BitmapDrawable) context.getResources().getDrawable(
				R.drawable.btn_lt)).getBitmap();

		// Each handle image is scaled to a btnWidth square so it matches the hit rectangles built
		// in onDraw.
		ltbtn = ZoomBitmapUtil.zoomBitmap(ltbtn, (int) btnWidth,
				(int) btnWidth);

		rtbtn = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.btn_rt);

		rtbtn = ZoomBitmapUtil.zoomBitmap(rtbtn, (int) btnWidth,
				(int) btnWidth);

		rbbtn = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.btn_rb);

		rbbtn = ZoomBitmapUtil.zoomBitmap(rbbtn, (int) btnWidth,
				(int) btnWidth);

		lbbtn = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.btn_lb);

		lbbtn = ZoomBitmapUtil.zoomBitmap(lbbtn, (int) btnWidth,
				(int) btnWidth);
		this.bmp = bmp;
		bmpwidth = bmp.getWidth();
		bmpheight = bmp.getHeight();
		// maxLen is the bitmap's shorter side, capped at 640: a 1000 x 800 bitmap gives 640, a 500
		// x 300 bitmap gives 300.
		maxLen = bmpwidth > bmpheight ? (bmpheight > 640 ? 640 : bmpheight)
				: (bmpwidth > 640 ? 640 : bmpwidth);
		clipRect = new RectF();
		clipRectP = new Paint();
		clipRectP.setColor(Color.YELLOW);
		clipRectP.setStyle(Paint.Style.STROKE);
		clipRectP.setStrokeWidth((int) (screenInfoUtil.width * 0.01));
		btnRectP = new Paint();
		btnRectP.setColor(Color.GREEN);
		btnRectP.setStyle(Paint.Style.STROKE);
		btnRectP.setStrokeWidth((int) (screenInfoUtil.width * 0.01));

		btnRectPLT = new RectF();
		btnRectPRT = new RectF();
		btnRectPRB = new RectF();
		btnRectPLB = new RectF();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT);
		canvas.drawBitmap(bmp, 0, 0, null);
		// The translucent black fill darkens everything already drawn; the region is then redrawn
		// on top without it.
		canvas.drawColor(Color.argb(155, 0, 0, 0));
		// The save/restore pair keeps the region clip from affecting the outline and handles drawn
		// afterwards.
		canvas.save();
		clipRect.set(clipx, clipy, clipRx, clipRy);
		canvas.clipRect(0, 0, bmp.getWidth(), bmp.getHeight());
		canvas.clipRect(clipx, clipy, clipRx, clipRy, Region.Op.INTERSECT);
		canvas.drawBitmap(bmp, 0, 0, null);
		canvas.restore();
		canvas.drawRect(clipRect, clipRectP);

		// Handle rectangles are rebuilt on every draw, centred on the corners; onTouchEvent
		// hit-tests against these, so they follow the last drawn frame.
		btnRectPLT.set(clipx - btnWidth / 2, clipy - btnWidth / 2, clipx
				+ btnWidth / 2, clipy + btnWidth / 2);
		btnRectPRT.set(clipRx - btnWidth / 2, clipy - btnWidth / 2, clipRx
				+ btnWidth / 2, clipy + btnWidth / 2);
		btnRectPRB.set(clipRx - btnWidth / 2, clipRy - btnWidth / 2, clipRx
				+ btnWidth / 2, clipRy + btnWidth / 2);
		btnRectPLB.set(clipx - btnWidth / 2, clipRy - btnWidth / 2, clipx
				+ btnWidth / 2, clipRy + btnWidth / 2);
		canvas.drawBitmap(ltbtn, clipx - btnWidth / 2, clipy - btnWidth / 2,
				null);
		canvas.drawBitmap(rtbtn, clipRx - btnWidth / 2, clipy - btnWidth / 2,
				null);
		canvas.drawBitmap(rbbtn, clipRx - btnWidth / 2, clipRy - btnWidth / 2,
				null);
		canvas.drawBitmap(lbbtn, clipx - btnWidth / 2, clipRy - btnWidth / 2,
				null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float startx = 0, starty = 0, movex, movey;
		float actx = event.getX(), acty = event.getY();

		// The return value is always true, so this view receives the whole gesture, including the
		// move and up events.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startx = event.getX();
				starty = event.getY();

				this.startx = startx;
				this.starty = starty;

				// The size is frozen here, so a whole-region drag keeps it constant even if
				// clamping later moves one corner.
				clipwidth = clipRx - clipx;
				clipheight = clipRy - clipy;

				if (clipRect != null
						&& clipRect.contains((int) actx, (int) acty)) {
					moveclipmode = true;
					LTMode = false;
					RTMode = false;
					RBMode = false;
					LBMode = false;
				}
				// The checks run in order and a later match overrides an earlier one, so a touch
				// on a handle inside the region selects that corner rather than a whole-region
				// drag.
				if (btnRectPLT != null
						&& btnRectPLT.contains((int) actx, (int) acty)) {
					moveclipmode = false;
					LTMode = true;
					RTMode = false;
					RBMode = false;
					LBMode = false;
				}
				if (btnRectPRT != null
						&& btnRectPRT.contains((int) actx, (int) acty)) {
					moveclipmode = false;
					LTMode = false;
					RTMode = true;
					RBMode = false;
					LBMode = false;
				}
				if (btnRectPRB != null
						&& btnRectPRB.contains((int) actx, (int) acty)) {
					moveclipmode = false;
					LTMode = false;
					RTMode = false;
					RBMode = true;
					LBMode = false;
				}
				if (btnRectPLB != null
						&& btnRectPLB.contains((int) actx, (int) acty)) {
					moveclipmode = false;
					LTMode = false;
					RTMode = false;
					RBMode = false;
					LBMode = true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				movex = event.getX();
				movey = event.getY();
				this.movex = movex;
				this.movey = movey;
				if (moveclipmode) {
					// Centres the region on the finger, then pushes it back inside the bitmap.
					// With clipwidth 300 and the finger at x = 100, clipx becomes -50 and is
					// clamped to 0, and clipRx becomes 250 and is raised to 300.
					clipx = (int) actx - clipwidth / 2;
					if (clipx < 0)
						clipx = 0;
					if ((clipx + clipwidth) > bmp.getWidth())
						clipx = bmp.getWidth() - clipwidth;
					clipy = (int) acty - clipheight / 2;
					if (clipy < 0)
						clipy = 0;
					if ((clipy + clipheight) > bmp.getHeight())
						clipy = bmp.getHeight() - clipheight;
					clipRx = (int) actx + clipwidth / 2;
					if (clipRx < clipx + clipwidth)
						clipRx = clipx + clipwidth;
					if (clipRx > bmp.getWidth())
						clipRx = bmp.getWidth();
					clipRy = (int) acty + clipheight / 2;
					if (clipRy < clipy + clipheight)
						clipRy = clipy + clipheight;
					if (clipRy > bmp.getHeight())
						clipRy = bmp.getHeight();
					this.postInvalidate();
				} else {
					if (LTMode) {
						if ((movex - startx > screenInfoUtil.width * 0.05)
								|| (movex - startx < screenInfoUtil.width * 0.05)
								|| (movey - starty > screenInfoUtil.height * 0.1)
								|| (movey - starty < screenInfoUtil.height * 0.1)) {
							// The axis with the larger travel since touch-down drives the change.
							// Each move event shifts both coordinates of this corner by 2% of that
							// travel, so the corner moves diagonally. The step builds up over
							// events while the finger stays away from where it started.
							if (Math.abs(this.movex - this.startx) > Math
									.abs(this.movey - this.starty)) {
								// For the top-left corner, dragging right or down adds to clipx
								// and clipy, shrinking the region; e.g. 100 px of travel moves the
								// corner 2 px per event.
								clipx += (this.movex - this.startx) * 0.02;
								clipy += (this.movex - this.startx) * 0.02;
								// Each side is kept between maxLen and 30% of the screen width.
								// The minimum check runs last, so if maxLen is smaller than that
								// minimum, the side ends at the minimum.
								if (clipRx - clipx > maxLen) {
									clipx = (clipRx - maxLen);
								}
								if (clipRx - clipx < (int) (screenInfoUtil.width * 0.3)) {
									clipx = (float) (clipRx - screenInfoUtil.width * 0.3);
								}
								if (clipRy - clipy > maxLen) {
									clipy = (clipRy - maxLen);
								}
								if (clipRy - clipy < (int) (screenInfoUtil.width * 0.3)) {
									clipy = (float) (clipRy - screenInfoUtil.width * 0.3);
								}
							} else {
								clipx += (this.movey - this.starty) * 0.02;
								clipy += (this.movey - this.starty) * 0.02;
								if (clipRx - clipx > maxLen) {
									clipx = (clipRx - maxLen);
								}
								if (clipRx - clipx < (int) (screenInfoUtil.width * 0.3)) {
									clipx = (float) (clipRx - screenInfoUtil.width * 0.3);
								}
								if (clipRy - clipy > maxLen) {
									clipy = (clipRy - maxLen);
								}
								if (clipRy - clipy < (int) (screenInfoUtil.width * 0.3)) {
									clipy = (float) (clipRy - screenInfoUtil.width * 0.3);
								}
							}
							this.postInvalidate();
						}
					} else if (RTMode) {
						if ((movex - startx > screenInfoUtil.width * 0.05)
								|| (movex - startx < screenInfoUtil.width * 0.05)
								|| (movey - starty > screenInfoUtil.height * 0.1)
								|| (movey - starty < screenInfoUtil.height * 0.1)) {
							if (Math.abs(this.movex - this.startx) > Math
									.abs(this.movey - this.starty)) {
								// For the top-right corner, horizontal travel moves clipRx and
								// clipy in opposite directions, so dragging right grows the region
								// up and to the right.
								clipRx += (this.movex - this.startx) * 0.02;
								clipy -= (this.movex - this.startx) * 0.02;
								if (clipRx - clipx > maxLen) {
									clipRx = (clipx + maxLen);
								}
								if (clipRx - clipx < (float) (screenInfoUtil.width * 0.3)) {
									clipRx = (float) (clipx + screenInfoUtil.width * 0.3);
								}
								if (clipRy - clipy > maxLen) {
									clipy = (clipRy - maxLen);
								}
								if (clipRy - clipy < (float) (screenInfoUtil.width * 0.3)) {
									clipy = (float) (clipRy - screenInfoUtil.width * 0.3);
								}
							} else {
								// Vertical travel on the top-right corner reverses those signs, so
								// dragging down shrinks the region.
								clipRx -= (this.movey - this.starty) * 0.02;
								clipy += (this.movey - this.starty) * 0.02;
								if (clipRx - clipx > maxLen) {
									clipRx = (clipx + maxLen);
								}
								if (clipRx - clipx < (float) (screenInfoUtil.width * 0.3)) {
									clipRx = (float) (clipx + screenInfoUtil.width * 0.3);
								}
								if (clipRy - clipy > maxLen) {
									clipy = (clipRy - maxLen);
								}
								if (clipRy - clipy < (float) (screenInfoUtil.width * 0.3)) {
									clipy = (float) (clipRy - screenInfoUtil.width * 0.3);
								}
							}
							this.postInvalidate();
						}
					} else if (RBMode) {
						if ((movex - startx > screenInfoUtil.width * 0.05)
								|| (movex - startx < screenInfoUtil.width * 0.05)
								|| (movey - starty > screenInfoUtil.height * 0.1)
								|| (movey - starty < screenInfoUtil.height * 0.1)) {
							if (Math.abs(this.movex - this.startx) > Math
									.abs(this.movey - this.starty)) {
								// For the bottom-right corner, travel on either axis moves both
								// far edges together, so dragging right or down grows the region.
								clipRx += (this.movex - this.startx) * 0.02;
								clipRy += (this.movex - this.startx) * 0.02;
								if (clipRx - clipx > maxLen) {
									clipRx = (clipx + maxLen);
								}
								if (clipRx - clipx < (float) (screenInfoUtil.width * 0.3)) {
									clipRx = (float) (clipx + screenInfoUtil.width * 0.3);
								}
								if (clipRy - clipy > maxLen) {
									clipRy = (clipy + maxLen);
								}
								if (clipRy - clipy < (int) (screenInfoUtil.width * 0.3)) {
									clipRy = (float) (clipy + screenInfoUtil.width * 0.3);
								}
							} else {
								clipRx += (this.movey - this.starty) * 0.02;
								clipRy += (this.movey - this.starty) * 0.02;
								if (clipRx - clipx > maxLen) {
									clipRx = (clipx + maxLen);
								}
								if (clipRx - clipx < (float) (screenInfoUtil.width * 0.3)) {
									clipRx = (float) (clipx + screenInfoUtil.width * 0.3);
								}
								if (clipRy - clipy > maxLen) {
									clipRy = (clipy + maxLen);
								}
								if (clipRy - clipy < (float) (screenInfoUtil.width * 0.3)) {
									clipRy = (float) (clipy + screenInfoUtil.width * 0.3);
								}
							}
							this.postInvalidate();
						}
					} else if (LBMode) {
						if ((movex - startx > screenInfoUtil.width * 0.05)
								|| (movex - startx < screenInfoUtil.width * 0.05)
								|| (movey - starty > screenInfoUtil.height * 0.1)
								|| (movey - starty < screenInfoUtil.height * 0.1)) {
							if (Math.abs(this.movex - this.startx) > Math
									.abs(this.movey - this.starty)) {
								// For the bottom-left corner, dragging right shrinks the region
								// and dragging down grows it.
								clipx += (this.movex - this.startx) * 0.02;
								clipRy -= (this.movex - this.startx) * 0.02;
								if (clipRx - clipx > maxLen) {
									clipx = (clipRx - maxLen);
								}
								if (clipRx - clipx < (float) (screenInfoUtil.width * 0.3)) {
									clipx = (float) (clipRx - screenInfoUtil.width * 0.3);
								}
								if (clipRy - clipy > maxLen) {
									clipRy = (clipy + maxLen);
								}
								if (clipRy - clipy < (float) (screenInfoUtil.width * 0.3)) {
									clipRy = (float) (clipy + screenInfoUtil.width * 0.3);
								}
							} else {
								clipx -= (this.movey - this.starty) * 0.02;
								clipRy += (this.movey - this.starty) * 0.02;
								if (clipRx - clipx > maxLen) {
									clipx = (clipRx - maxLen);
								}
								if (clipRx - clipx < (float) (screenInfoUtil.width * 0.3)) {
									clipx = (float) (clipRx - screenInfoUtil.width * 0.3);
								}
								if (clipRy - clipy > maxLen) {
									clipRy = (clipy + maxLen);
								}
								if (clipRy - clipy < (float) (screenInfoUtil.width * 0.3)) {
									clipRy = (float) (clipy + screenInfoUtil.width * 0.3);
								}
							}
							this.postInvalidate();
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// On release the size is measured again, and the region is pulled inside the
				// bitmap and capped at maxLen. When it passes the right or bottom edge, it is
				// shifted back so the measured size is kept.
				clipwidth = clipRx - clipx;
				clipheight = clipRy - clipy;
				if (clipx < 0) {
					clipx = 0;
				}
				if (clipwidth > maxLen) {
					clipRx = (int) (clipx + maxLen);
				}
				if (clipRx > bmp.getWidth()) {
					clipRx = bmp.getWidth();
					clipx = clipRx - clipwidth;
				}
				if (clipy < 0) {
					clipy = 0;
				}
				if (clipheight > maxLen) {
					clipRy = (int) (clipy + maxLen);
				}
				if (clipRy > bmp.getHeight()) {
					clipRy = bmp.getHeight();
					clipy = clipRy - clipheight;
				}
				// Clearing every mode means the next gesture must start with a new touch-down hit
				// test.
				moveclipmode = false;
				LTMode = false;
				RTMode = false;
				RBMode = false;
				LBMode = false;
				break;
		}
		return true;
	}

	/**
	 * Passes the current corners, truncated to whole pixels, as left, top, right and bottom in
	 * bitmap coordinates.
	 */
	public Bitmap getClipBitmap() {
		return ZoomBitmapUtil.clipBitmapWithDCar(bmp, (int) clipx,
				(int) clipy, (int) clipRx, (int) clipRy);
	}
}
