/*
 * Supplies Paint objects for a circular progress drawing: one chosen from the sweep value, one for
 * the background.
 */
package com.midadex.androidcommonlib.interfaces;

import android.graphics.Paint;

public interface ICircleProgressPaintColor {
    Paint setPaintColor(float sweepVlaue);
    Paint setBackGroundColor();
}
