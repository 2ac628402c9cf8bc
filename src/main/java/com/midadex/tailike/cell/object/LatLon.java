package com.midadex.tailike.cell.object;

/**
 * 現在位置物件
 */
public class LatLon {
    /**緯度*/
    public double lat;
    /**經度*/
    public double lon;
    /**日期*/
    public String date;

}
