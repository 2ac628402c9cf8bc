package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;

public class TabTripCell extends View {

    Bitmap tabBmp;
    ScreenInfoUtil sif;
    
    /**
     * Stored by setIsOn; drawing uses tabBmp and the paint colours, not this flag.
     */
    boolean isOn = false;

    String dayText = "DAY";
    int dayTextX;
    int dayTextY;
    TextPaint pDayText = new TextPaint();
    Rect dayBounds;
    StaticLayout sDayTextLay;

    /**
     * Stays 1 until setNum is called.
     */
    String numText = "1";
    int numTextX;
    int numTextY;
    TextPaint pNumText = new TextPaint();
    Rect numBounds;
    StaticLayout sNumTextLay;

    public TabTripCell(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        sif = new ScreenInfoUtil(context);
        tabBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.bg_plan_tab_on), (int) (210.0 * sif.width / 1080.0),
                (int) (150.0 * sif.real_height / 1920.0));

        pDayText.setTextSize((int) (30.0 * sif.real_height / 1920.0));
        pDayText.setColor(Color.argb(255, 255, 255, 255));
        dayBounds = new Rect();
        pDayText.getTextBounds(dayText, 0, dayText.length(), dayBounds);
        sDayTextLay = new StaticLayout(dayText, pDayText, (int)Math.ceil(pDayText.measureText(dayText)),
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        Paint.FontMetrics dayfm = pDayText.getFontMetrics();
        dayTextX = (int) (30.0 * sif.width / 1080.0);
        // Lifts the layout by the glyphs' bounds height plus the font's bottom, so the letters end
        // near y=110 units.
        dayTextY = (int) ((110.0 * sif.real_height / 1920.0) - (dayBounds.bottom - dayBounds.top) - dayfm.bottom);

        pNumText.setTextSize((int) (86.0 * sif.real_height / 1920.0));
        pNumText.setColor(Color.argb(255, 255, 255, 255));
        numBounds = new Rect();
        pNumText.getTextBounds(numText, 0, numText.length(), numBounds);
        sNumTextLay = new StaticLayout(numText, pNumText, (int)Math.ceil(pNumText.measureText(numText)),
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        Paint.FontMetrics numfm = pNumText.getFontMetrics();
        // The number starts 10 units after DAY ends (DAY starts at 30); on a 1080-wide screen with
        // DAY measuring 50 px, it starts at 90.
        numTextX = (int) ((40.0 * sif.width / 1080.0) + (pDayText.measureText(dayText)));
        // Uses descent rather than bottom, so the large digits settle on nearly the same line as
        // DAY.
        numTextY = (int) ((110.0 * sif.real_height / 1920.0) - (numBounds.bottom - numBounds.top) - numfm.descent);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(tabBmp, 0, 0, null);
        canvas.save();
        canvas.translate(dayTextX, dayTextY);
        sDayTextLay.draw(canvas);
        canvas.restore();

        canvas.save();
        canvas.translate(numTextX, numTextY);
        sNumTextLay.draw(canvas);
        canvas.restore();
    }

    /**
     * Decodes and scales a new background on each call, with white text on the on look and grey
     * 136 text on the off look.
     */
    public void setIsOn(boolean isOn) {
        this.isOn = isOn;
        if (isOn){
            tabBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.bg_plan_tab_on), (int) (210.0 * sif.width / 1080.0),
                    (int) (150.0 * sif.real_height / 1920.0));
            
            pDayText.setColor(Color.argb(255, 255, 255, 255));
            pNumText.setColor(Color.argb(255, 255, 255, 255));

        }else{
            tabBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.bg_plan_tab_off), (int) (210.0 * sif.width / 1080.0),
                    (int) (150.0 * sif.real_height / 1920.0));
            
            pDayText.setColor(Color.argb(255, 136, 136, 136));
            pNumText.setColor(Color.argb(255, 136, 136, 136));
            
        }
    }
    
    /**
     * Only the layout is rebuilt; numTextX and numTextY keep the values computed for 1, so a wider
     * number such as 12 extends to the right.
     */
    public void setNum(int num) {
        numText = ""+num;
        sNumTextLay = new StaticLayout(numText, pNumText, (int)Math.ceil(pNumText.measureText(numText)),
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
    }

}
