/*
 * Draws one stop of a trip timeline as a custom View: a dot with a vertical line below it on the
 * left, the arrival time beside the dot, the place name with an icon chosen by TourLevel, and a
 * large place photo underneath. Positions and sizes come from a 1080x1920 design grid scaled to
 * the screen through sif. init loads the fixed bitmaps, then calls setValue with a fresh
 * ViewPoint. setValue builds the two text layouts and picks the icon, onDraw paints everything in
 * a fixed order, and setDrawable and setBitmap replace the photo.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.object.ViewPoint;

public class SubTripInfoCell extends View {

    ScreenInfoUtil sif;

    /**
     * The dot sits at the top left; lineBmp starts 50 units down, at the dot's bottom edge, and
     * runs 635 units.
     */
    Bitmap circleBmp;
    int circleBmpX;
    int circleBmpY;

    Bitmap lineBmp;
    int lineBmpX;
    int lineBmpY;

    /**
     * Chosen by TourLevel in setValue; when it is null, onDraw skips it.
     */
    Bitmap walkBmp;
    int walkBmpX;
    int walkBmpY;

    Bitmap mainBmp;
    int mainBmpX;
    int mainBmpY;

    StaticLayout sTime;
    TextPaint timePaint = new TextPaint();
    int timeX;
    int timeY;

    StaticLayout sName;
    TextPaint namePaint = new TextPaint();
    int nameX;
    int nameY;

    ViewPoint sti;

    public SubTripInfoCell(Context context) {
        super(context);
        init(context);

    }

    public SubTripInfoCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

        sif = new ScreenInfoUtil(context);

        sti = new ViewPoint();

        circleBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.bg_plan_dot), (int) (50.0 * sif.width / 1080.0),
                (int) (50.0 * sif.real_height / 1920.0));

        circleBmpX = (int) (50.0 * sif.width / 1080.0);
        circleBmpY = 0;

        lineBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.bg_plan_dot_line), (int) (50.0 * sif.width / 1080.0),
                (int) (635.0 * sif.real_height / 1920.0));

        lineBmpX = (int) (50.0 * sif.width / 1080.0);
        lineBmpY = (int) (50.0 * sif.real_height / 1920.0);

        // Both sides scale by real_height, so the icon stays square on any aspect ratio; 80 units
        // on a 1280-high screen gives 53x53 pixels.
        walkBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_high), (int) (80.0 * sif.real_height / 1920.0),
                (int) (80.0 * sif.real_height / 1920.0));

        walkBmpX = (int) (120.0 * sif.width / 1080.0);
        walkBmpY = (int) (90.0 * sif.real_height / 1920.0);

        mainBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.pic_plan_placepic), (int) (910.0 * sif.width / 1080.0),
                (int) (405.0 * sif.real_height / 1920.0));

        mainBmpX = (int) (120.0 * sif.width / 1080.0);
        mainBmpY = (int) (200.0 * sif.real_height / 1920.0);

        setValue(sti);

    }

    /**
     * sti's TourLevel must parse as an int, or Integer.parseInt throws NumberFormatException.
     */
    public void setValue(ViewPoint sti) {

        this.sti = sti;

        // Both texts use the same 56-unit size and the same grey, and the paints are set again on
        // every call.
        timePaint.setTextSize((int) (56.0 * sif.real_height / 1920.0));
        timePaint.setColor(Color.argb(255, 0X66, 0X66, 0X66));

        sTime = new StaticLayout(sti.ArriveTime, timePaint, (int)Math.ceil(timePaint.measureText(sti.ArriveTime)),
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

        timeX = (int) (120.0 * sif.width / 1080.0);
        // Subtracting half the layout height centres the time on y=25 units, the middle of the
        // 50-unit dot.
        timeY = (int) (25.0 * sif.real_height / 1920.0) - sTime.getHeight() / 2;

        namePaint.setTextSize((int) (56.0 * sif.real_height / 1920.0));
        namePaint.setColor(Color.argb(255, 0X66, 0X66, 0X66));

        sName = new StaticLayout(sti.name, namePaint, (int)Math.ceil(namePaint.measureText(sti.name)),
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        nameX = (int) (220.0 * sif.width / 1080.0);
        // The name is centred on y=130 units, the middle of the 80-unit icon that starts at 90
        // units.
        nameY = (int) (130.0 * sif.real_height / 1920.0) - sName.getHeight() / 2;

        // Levels 1 to 3 each map to one icon, and 0 or any other number leaves walkBmp null so no
        // icon is drawn; level 3 uses a subsampled decode instead of decoding in full and then
        // zooming.
        switch (Integer.parseInt(sti.TourLevel)) {

            case 0:
                walkBmp = null;
                break;

            case 1:
                walkBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.icon_high), (int) (80.0 * sif.real_height / 1920.0),
                        (int) (80.0 * sif.real_height / 1920.0));
                break;

            case 2:
                walkBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.icon_slipper), (int) (80.0 * sif.real_height / 1920.0),
                        (int) (80.0 * sif.real_height / 1920.0));
                break;

            case 3:
                walkBmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(getResources(),
                        R.drawable.icon_sport, (int) (80.0 * sif.real_height / 1920.0),
                        (int) (80.0 * sif.real_height / 1920.0));
                break;

            default:
                walkBmp = null;
                break;
        }

    }

    /**
     * Drawn back to front: background, dot and line, icon, photo, then the two text layouts, so
     * the text stays above the bitmaps.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        canvas.drawColor(Color.argb(255, 255, 255, 255));

        canvas.drawBitmap(circleBmp, circleBmpX, circleBmpY, null);
        canvas.drawBitmap(lineBmp, lineBmpX, lineBmpY, null);

        if (walkBmp != null) {
            canvas.drawBitmap(walkBmp, walkBmpX, walkBmpY, null);
        }

        canvas.drawBitmap(mainBmp, mainBmpX, mainBmpY, null);

        canvas.save();
        canvas.translate(timeX, timeY);
        sTime.draw(canvas);
        canvas.restore();

        canvas.save();
        canvas.translate(nameX, nameY);
        sName.draw(canvas);
        canvas.restore();

    }

    /**
     * The drawable must be a BitmapDrawable, or the cast throws; the old photo is recycled before
     * the new one is scaled to 910x405 design units.
     */
    public void setDrawable(Drawable drawable) {
        if (mainBmp != null) {
            mainBmp.recycle();
            mainBmp = null;
        }
        mainBmp = ZoomBitmapUtil.zoomBitmap(((BitmapDrawable) drawable).getBitmap(),
                (int) (910.0 * sif.width / 1080.0), (int) (405.0 * sif.real_height / 1920.0));
        postInvalidate();
    }

    /**
     * Takes the bitmap directly; the previous photo is recycled, and the new one is scaled to the
     * same 910x405 design units.
     */
    public void setBitmap(Bitmap bitmap) {
        if (mainBmp != null) {
            mainBmp.recycle();
            mainBmp = null;
        }
        mainBmp = ZoomBitmapUtil.zoomBitmap(bitmap, (int) (910.0 * sif.width / 1080.0),
                (int) (405.0 * sif.real_height / 1920.0));
        postInvalidate();
    }

}
