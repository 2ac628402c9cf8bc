package com.midadex.tailike.cell.object;

import gson.SearchJson;

import java.util.ArrayList;

/**
 * ****
 * 建議行程資料
 */
public class SuggestTripInfoObj {
    /**第幾天*/
    public int Day = 1;
    /**建議行程列表*/
    public ArrayList<SearchJson> Value = new ArrayList<SearchJson>();
}
