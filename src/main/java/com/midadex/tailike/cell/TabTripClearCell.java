/*
 * Draws a full-width background image with one bold white hint string centred across it. The
 * background is sized to 1584 design units of height minus the status bar, loaded by
 * loadBackground with a subsampled fallback, released when the view leaves its window and reloaded
 * when it returns.
 */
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

public class TabTripClearCell extends View {

    Bitmap bkbmp;
    ScreenInfoUtil sif;

    /**
     * Field initialisers run after View's constructor, so getResources already has a context here.
     */
    String text = getResources().getString(R.string.tabtrip_clear_cell_searchhint);
    StaticLayout sTextLay;
    TextPaint pText = new TextPaint();

    int textX;
    int textY;

    public TabTripClearCell(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        sif = new ScreenInfoUtil(context);
        loadBackground();

        pText.setTextSize((int) (56.0 * sif.real_height / 1920.0));
        pText.setColor(Color.argb(255, 255, 255, 255));
        pText.setFakeBoldText(true);

        sTextLay = new StaticLayout(text, pText, (int)Math.ceil(pText.measureText(text)), Layout.Alignment.ALIGN_NORMAL,
                1.0f, 0.0f, false);
        // x is half the screen width minus half the measured text width; a 1080 px screen and 400
        // px of text give 340.
        textX = (int) (540.0 * sif.width / 1080.0 - pText.measureText(text) / 2);
        textY = (int) (350.0 * sif.real_height / 1920.0);

    }

    /**
     * Width is the full screen width (1080/1080 scale), and height is 1584 design units minus the
     * status bar height.
     */
    private void loadBackground() {
        try {
            bkbmp = ZoomBitmapUtil.zoomBitmap(
                    BitmapFactory.decodeResource(getResources(), R.drawable.pic_plan_bg),
                    (int) (1080.0 * sif.width / 1080.0),
                    (int) (1584.0 * sif.real_height / 1920.0 - sif.getStatusBarHeight()));
        } catch (java.lang.OutOfMemoryError e) {
            // Fall back to a subsampled decode when the full-size bitmap does not fit in memory
            bkbmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(getResources(),
                    R.drawable.pic_plan_bg, (int) (1080.0 * sif.width / 1080.0),
                    (int) (1584.0 * sif.real_height / 1920.0 - sif.getStatusBarHeight()));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bkbmp, 0, 0, null);

        canvas.save();
        canvas.translate(textX, textY);
        sTextLay.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Recycling on detach frees the large background; onAttachedToWindow reloads it so it is
        // there again when the view is reattached.
        if (bkbmp != null){
            bkbmp.recycle();
            bkbmp = null;
        }
        
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        
        // Reloaded with the same OutOfMemoryError fallback used in init.
        if (bkbmp == null){
            loadBackground();
        }
        
        super.onAttachedToWindow();
    }
    

}
