/*
 * Draws one suggested-trip row as a custom View: an avatar, a title and a summary each cut to fit,
 * and on the right either a day count or, in plus mode, an add toggle, with an optional green
 * delete overlay on top. Every size and position is set on a 1080x1920 design grid and scaled to
 * the screen through sif's width and real_height. init builds the paints and bitmaps, then calls
 * setValue, which turns a SuggestTripObj into StaticLayouts and offsets. onDraw only paints those
 * prepared objects. setValue, openDele, closeDele and the two avatar setters request a redraw
 * themselves.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.TextUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.object.SuggestTripObj;

public class SubTripCell extends View {
   
    String TAG = SubTripCell.class.getName();
    ScreenInfoUtil sif;
    Bitmap iconBmp;
    int iconBmpX;
    int iconBmpY;
    Bitmap plusOnBmp;
    Bitmap plusOffBmp;
    int plusBmpX;
    int plusBmpY;
    /**
     * Title layout, rebuilt by setValue; onDraw translates to nameX, nameY before drawing it.
     */
    StaticLayout sName;
    TextPaint pName = new TextPaint();
    int nameX;
    int nameY;

    StaticLayout sSubName;
    TextPaint pSubName = new TextPaint();
    int subNameX;
    int subNameY;

    Bitmap walkTypeBmp;
    int walkTypeBmpX;
    int walkTypeBmpY;

    StaticLayout sDayNum;

    TextPaint pDayNum = new TextPaint();
    int dayNumX;
    int dayNumY;

    StaticLayout sDay;

    TextPaint pDay = new TextPaint();
    int dayX;
    int dayY;

    SuggestTripObj supTrip;

    /**
     * When plusMode is set, onDraw shows the add toggle in place of the day count, and plusOn
     * picks the on or off bitmap.
     */
    boolean plusMode = false;
    boolean plusOn = false;

    Bitmap deleBmp;
    /**
     * Replaced in init by a rectangle covering the right 300 of the 1080 width units and the top
     * 300 height units; it is drawn only while isDele is true.
     */
    Rect deleRect = new Rect();

    Paint delePaint = new Paint();

    int deleX;
    int deleY;
    boolean isDele = false;

    public SubTripCell(Context context) {
        super(context);
        init(context);
    }

    public SubTripCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

        sif = new ScreenInfoUtil(context);

        // Seeded with fixed text and one day so that setValue can build every layout before any
        // caller supplies a trip, because onDraw draws those layouts without checking them.
        supTrip = new SuggestTripObj();

        supTrip.Title = "活力都会";
        supTrip.Summary = "在初冬的柔和阳光与凉爽";
        supTrip.Photo = "";
        supTrip.DaysCount = 1;

        // x sizes scale by width/1080 and y sizes by real_height/1920; on a 720x1280 screen the
        // 100-unit toggle becomes 66x66 pixels and plusBmpX becomes 620.
        plusOnBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_plan_add_on), (int) (100.0 * sif.width / 1080.0),
                (int) (100.0 * sif.real_height / 1920.0));

        plusBmpX = (int) (930.0 * sif.width / 1080.0);
        plusBmpY = (int) (100.0 * sif.real_height / 1920.0);

        plusOffBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_plan_add_off), (int) (100.0 * sif.width / 1080.0),
                (int) (100.0 * sif.real_height / 1920.0));

        iconBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.pic_plan_avatar), (int) (240.0 * sif.width / 1080.0),
                (int) (240.0 * sif.real_height / 1920.0));

        iconBmpX = (int) (50.0 * sif.width / 1080.0);
        iconBmpY = (int) (30.0 * sif.real_height / 1920.0);

        // Text sizes scale with screen height only, so type keeps its proportion to the height
        // whatever the width.
        pName.setTextSize((int) (60.0 * sif.real_height / 1920.0));
        pName.setColor(Color.argb(255, 102, 102, 102));
        pName.setFakeBoldText(true);

        pSubName.setTextSize((int) (44.0 * sif.real_height / 1920.0));
        pSubName.setColor(Color.argb(255, 136, 136, 136));

        pDayNum.setTextSize((int) (66.0 * sif.real_height / 1920.0));
        pDayNum.setColor(Color.argb(255, 0X8C, 0XAF, 0X2B));

        pDay.setTextSize((int) (36.0 * sif.real_height / 1920.0));
        pDay.setColor(Color.argb(255, 0X8C, 0XAF, 0X2B));
        
        // setValue runs before deleRect and deleBmp are set; it uses only sif, the text paints and
        // resources, which are ready by this point.
        setValue(supTrip);

        deleRect = new Rect((int) (780.0 * sif.width / 1080.0), 0,
                (int) (1080.0 * sif.width / 1080.0), (int) (300.0 * sif.real_height / 1920.0));

        delePaint.setColor(Color.argb(255, 140, 175, 43));

        deleBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.btn_trash), (int) (100.0 * sif.width / 1080.0),
                (int) (100.0 * sif.real_height / 1920.0));

        deleX = (int) (880.0 * sif.width / 1080.0);
        deleY = (int) (100.0 * sif.real_height / 1920.0);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An opaque white fill comes first, so each frame fully covers the previous one.
        canvas.drawColor(Color.argb(255, 255, 255, 255));

        canvas.drawBitmap(iconBmp, iconBmpX, iconBmpY, null);
        // save/translate/restore lets each StaticLayout draw from its own origin without shifting
        // anything drawn after it.
        canvas.save();
        canvas.translate(nameX, nameY);
        sName.draw(canvas);
        canvas.restore();

        canvas.save();
        canvas.translate(subNameX, subNameY);
        sSubName.draw(canvas);
        canvas.restore();

        if (!plusMode) {

            canvas.save();
            canvas.translate(dayNumX, dayNumY);
            sDayNum.draw(canvas);
            canvas.restore();

            canvas.save();
            canvas.translate(dayX, dayY);
            sDay.draw(canvas);
            canvas.restore();
        } else {

            if (plusOn) {
                canvas.drawBitmap(plusOnBmp, plusBmpX, plusBmpY, null);
            } else {
                canvas.drawBitmap(plusOffBmp, plusBmpX, plusBmpY, null);
            }
        }

        // The overlay is drawn last, so it covers the day count or toggle beneath it.
        if (isDele) {
            canvas.drawRect(deleRect, delePaint);
            canvas.drawBitmap(deleBmp, deleX, deleY, null);
        }

    }

    /**
     * Rebuilds all four text layouts and their offsets from trip; trip must not be null, since its
     * fields are read directly.
     */
    public void setValue(SuggestTripObj trip) {

        Resources res = getResources();

        supTrip = trip;

        // Title and summary are cut by TextUtil.cutString against a 570-unit width, and each
        // layout is as wide as its cut text, rounded up.
        String name = TextUtil.cutString(pName, trip.Title, (int) (570.0 * sif.width / 1080.0));
        sName = new StaticLayout(name, pName, (int)Math.ceil(pName.measureText(name)), Layout.Alignment.ALIGN_NORMAL, 1.0f,
                0.0f, false);
        nameX = (int) (310.0 * sif.width / 1080.0);
        nameY = (int) (80.0 * sif.real_height / 1920.0);

        String subName = TextUtil.cutString(pSubName, trip.Summary, (int) (570.0 * sif.width / 1080.0));
        sSubName = new StaticLayout(subName, pSubName, (int)Math.ceil(pSubName.measureText(subName)),
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        subNameX = (int) (310.0 * sif.width / 1080.0);
        // The summary starts 30 units below the title's top plus the title layout's height, so a
        // taller title pushes the summary down.
        subNameY = (int) (110.0 * sif.real_height / 1920.0) + sName.getHeight();

        Rect numbounds = new Rect();
        pDayNum.getTextBounds(trip.DaysCount + "", 0, String.valueOf(trip.DaysCount).length(),
                numbounds);
        sDayNum = new StaticLayout(trip.DaysCount + "", pDayNum,
                (int) (pDayNum.measureText(String.valueOf(trip.DaysCount))), Layout.Alignment.ALIGN_NORMAL, 1.0f,
                0.0f, false);
        // The day count sits 620 units right of the title's x, about 930 design units from the
        // left, the same x as the plus toggle.
        dayNumX = nameX + (int) (620.0 * sif.width / 1080.0);
        pDayNum.getFontMetrics();
        dayNumY = (int) (125.0 * sif.real_height / 1920.0);

        Rect daybounds = new Rect();
        pDay.getTextBounds(res.getString(R.string.day), 0, 1, daybounds);
        sDay = new StaticLayout(res.getString(R.string.day), pDay,
                (int) (pDay.measureText(res.getString(R.string.day))), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f,
                false);
        // The day label follows the number directly, so a two-digit count shifts it further right
        // than a one-digit count.
        dayX = dayNumX + (int) (pDayNum.measureText(trip.DaysCount + ""));
        Paint.FontMetrics dayfm = pDay.getFontMetrics();
        // The offset is the number layout's height minus the label's full font height (bottom
        // minus the negative top) minus 2 px, which brings the smaller label's bottom near the
        // number's bottom.
        dayY = (int) (125.0 * sif.real_height / 1920.0)
                + (int) (sDayNum.getHeight() - dayfm.bottom + dayfm.top - 2);

        // Any walk-type bitmap is recycled and cleared when new trip data arrives.
        if (walkTypeBmp != null) {
            walkTypeBmp.recycle();
            walkTypeBmp = null;
        }

        // postInvalidate, unlike invalidate, may be called from a non-UI thread.
        postInvalidate();
    }

    /**
     * Switches onDraw to the toggle branch; no method here sets plusMode back to false.
     */
    public void setPlusMode() {
        plusMode = true;
    }

    public void setIsPlus(boolean plus) {

        plusOn = plus;

    }

    public void openDele() {
        isDele = true;
        postInvalidate();
    }

    public void closeDele() {
        isDele = false;
        postInvalidate();
    }

    /**
     * The drawable must be a BitmapDrawable, or the cast throws ClassCastException; the old avatar
     * is recycled before the new one is scaled to 240x240 design units.
     */
    public void setDrawable(Drawable drawable) {
        if (iconBmp != null) {
            iconBmp.recycle();
            iconBmp = null;
        }
        iconBmp = ZoomBitmapUtil.zoomBitmap(((BitmapDrawable) drawable).getBitmap(),
                (int) (240.0 * sif.width / 1080.0), (int) (240.0 * sif.real_height / 1920.0));
        postInvalidate();
    }

    /**
     * Replaces the avatar with bitmap scaled to 240x240 design units.
     */
    public void setBitmap(Bitmap bitmap) {
        iconBmp = ZoomBitmapUtil.zoomBitmap(bitmap, (int) (240.0 * sif.width / 1080.0),
                (int) (240.0 * sif.real_height / 1920.0));
        postInvalidate();
    }

}
