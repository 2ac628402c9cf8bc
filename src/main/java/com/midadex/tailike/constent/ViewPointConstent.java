/*
 * Size fractions for the sightseeing spot list.
 */
package com.midadex.tailike.constent;

/**
 * 觀光景點長寬固定值
 */
public class ViewPointConstent {
    public final static float MESSAGE_HEIGHT_RATE          = 0.05f;
    /**
     * 0.9f minus 0.05f in float arithmetic, so with MESSAGE_HEIGHT_RATE it makes 0.9.
     */
    public final static float LIST_HEIGHT                  = 0.84999996f;
    public final static float CELL_HEIGHT                  = 0.25f;
}
