/*
 * Draws a prepared StaticLayout onto a Canvas at a pixel offset and logs, rather than throws, any
 * failure. One variant saves and restores the canvas around the draw; the other leaves the offset
 * in place.
 */
package com.midadex.androidcommonlib.helper;

import android.graphics.Canvas;
import android.text.StaticLayout;
import android.util.Log;

public class DrawTextHelper {
    private static final String TAG = DrawTextHelper.class.getSimpleName();

    //  繪製單一TEXT
    public static void drawText(int x, int y, StaticLayout sLay, Canvas c) {
        try {
            // The save and restore pair keeps this translation from shifting whatever is drawn on
            // the canvas afterwards.
            c.save();
            c.translate(x, y);
            sLay.draw(c);
            c.restore();

        } catch (Exception e) {
            Log.e(TAG, "error to draw text : " + e.toString());
        }

    }

    //  減少儲存動作回復的時間
    public static void drawTextWithOutSave(int x, int y, StaticLayout sLay, Canvas c) {
        float fx = (float) x;
        float fy = (float) y;
        try {
            // With no save or restore, the offset stays on the canvas and adds up over calls: two
            // calls at (10, 0) draw the second text at x = 20.
            c.translate(fx, fy);
            sLay.draw(c);

        } catch (Exception e) {
            Log.e(TAG, "error to draw text : " + e.toString());
        }

    }
}
