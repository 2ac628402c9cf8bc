/*
 * Size fractions for the spot detail view's cells, scroll area, buttons and list.
 */
package com.midadex.tailike.constent;

/**
 * 觀光景點細節長寬固定值
 */
public class ViewPointInfoConstent {
    public final static float CELL_WIDTH                    = 0.9f;
    public final static float SCROLL_VIEW_HEIGHT            = 0.65f;
    public final static float STAR_CELL_HEIGHT              = 0.05f;
    public final static float BUTTON_CELL_HEIGHT            = 0.1f;
    /**
     * Two button widths of 0.45 add up to CELL_WIDTH, 0.9.
     */
    public final static float BUTTON_CELL_WIDTH             = 0.45f;
    public final static float INFO_COMMENT_CELL_HEIGHT      = 0.1f;
    public final static float LIST_HEIGHT                   = 0.3f;
}
