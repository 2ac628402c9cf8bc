/*
 * Paint styles for a circular progress display. For a percentage, each constant builds a new
 * anti-aliased Paint for the progress, and it also builds a fixed background Paint. Every call
 * creates a fresh Paint object. defult and storke_width_large have the same code here, and
 * nostorke uses the same colours but sets no STROKE style. The colour formulas assume a percentage
 * from 0 to 100.
 */
package com.midadex.androidcommonlib.enums;

import android.graphics.Color;
import android.graphics.Paint;

import com.midadex.androidcommonlib.interfaces.ICircleProgressPaintColor;

public enum CircleProgressPaintType implements ICircleProgressPaintColor {
    defult {
        @Override
        public Paint setPaintColor(float persent) {
            Paint whitePaint = new Paint();
            whitePaint.setStyle(Paint.Style.STROKE);
            whitePaint.setAntiAlias(true);
            // Red to green through yellow: below 50 red stays at 255 and green rises, above it
            // green stays and red falls. 25 gives rgb(255,127,0), 75 gives rgb(127,255,0) and 100
            // gives rgb(0,255,0).
            if (persent < 50) {
                whitePaint.setColor(Color.rgb((int) (255), (int) (255 * (persent / 50)), 0));
            } else {
                whitePaint.setColor(Color.rgb((int) (255 * (1 - (persent - 50) / 50)), (int) (255), 0));
            }
            return whitePaint;
        }

        @Override
        public Paint setBackGroundColor() {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            return paint;
        }
    },
    black_and_white {
        @Override
        public Paint setPaintColor(float persent) {
            Paint whitePaint = new Paint();
            whitePaint.setStyle(Paint.Style.STROKE);
            whitePaint.setAntiAlias(true);
            // Black rising to grey, for example 50 gives rgb(127,127,127). At 100 or above no
            // colour is set, so the Paint keeps its default colour.
            if (persent < 100) {
                whitePaint.setColor(Color.rgb((int) (255 * (persent / 100)), (int) (255 * (persent / 100)), (int) (255 * (persent / 100))));
            }
            return whitePaint;
        }

        @Override
        public Paint setBackGroundColor() {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setColor(Color.BLUE);
            return paint;
        }
    }, red_deep_to_clean {
        @Override
        public Paint setPaintColor(float persent) {
            Paint whitePaint = new Paint();
            whitePaint.setStyle(Paint.Style.STROKE);
            whitePaint.setAntiAlias(true);
            if (persent < 100) {
                // Red fades from 255 toward 30: 0 gives 255, and 50 gives 255 - 112 = 143. At 100
                // or above the default colour is kept.
                whitePaint.setColor(Color.rgb(255 - (int) (225f * (persent / 100)), 0, 0));
            }
            return whitePaint;
        }

        @Override
        public Paint setBackGroundColor() {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setColor(Color.YELLOW);
            return paint;
        }
    },
    /**
     * Neither paint sets a style, so both use Paint's default FILL.
     */
    nostorke {
        @Override
        public Paint setPaintColor(float persent) {
            Paint whitePaint = new Paint();
            whitePaint.setAntiAlias(true);
            if (persent < 50) {
                whitePaint.setColor(Color.rgb((int) (255), (int) (255 * (persent / 50)), 0));
            } else {
                whitePaint.setColor(Color.rgb((int) (255 * (1 - (persent - 50) / 50)), (int) (255), 0));
            }
            return whitePaint;
        }

        @Override
        public Paint setBackGroundColor() {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            return paint;
        }
    },
    /**
     * Same code as defult; this enum sets no stroke width.
     */
    storke_width_large {
        @Override
        public Paint setPaintColor(float persent) {
            Paint whitePaint = new Paint();
            whitePaint.setStyle(Paint.Style.STROKE);
            whitePaint.setAntiAlias(true);
            if (persent < 50) {
                whitePaint.setColor(Color.rgb((int) (255), (int) (255 * (persent / 50)), 0));
            } else {
                whitePaint.setColor(Color.rgb((int) (255 * (1 - (persent - 50) / 50)), (int) (255), 0));
            }
            return whitePaint;
        }

        @Override
        public Paint setBackGroundColor() {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            return paint;
        }
    }
}
