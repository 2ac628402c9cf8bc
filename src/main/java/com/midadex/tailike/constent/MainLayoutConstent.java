/*
 * Two height fractions that add up to 1.0: 0.1 + 0.9.
 */
package com.midadex.tailike.constent;

/**
 * Layout的長寬固定值
 */
public class MainLayoutConstent {
    public final static float NAVIGATION_BAR_HEIGHT_RATE     = 0.1f;
    public final static float CENTER_VIEW_HEIGHT_RATE        = 0.9f;
}
