/*
 * Size fractions for the menu; list 0.9 and logo 0.1 add up to 1.0.
 */
package com.midadex.tailike.constent;

/**
 * 選單物件長寬固定值
 */
public class MenuConstent {
    public final static float MENU_WIDTH                = 0.75f;
    public final static float MENU_LIST_HEIGHT          = 0.9f;
    public final static float MENU_LOGO_HEIGHT          = 0.1f;
    public final static float MENU_CELL_HEIGHT_RATE     = 0.1f;
}
