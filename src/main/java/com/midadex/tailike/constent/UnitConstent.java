/*
 * Two height fractions for a single layout.
 */
package com.midadex.tailike.constent;

/**
 * 單獨的layout長寬固定值
 */
public class UnitConstent {
    public final static float BUTTON_LAY_HEIGHT              = 0.05f;
    /**
     * This is the float result of 0.9f minus 0.05f, so with BUTTON_LAY_HEIGHT it makes 0.9.
     */
    public final static float CONTENT_LAY_HEIGHT             = 0.84999996f;
}
