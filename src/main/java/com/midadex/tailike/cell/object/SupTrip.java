package com.midadex.tailike.cell.object;

import com.midadex.tailike.enums.WalkType;

/**
 * 行程物件(客製)
 */
public class SupTrip {
    /** 行程天數 */
    public String   days;
    /** 行程ID */
    public String   id;
    /** 行程名稱 */
    public String   name        = "";
    /** 城市名稱 */
    public String   subName     = "";
    /**  城市型態 */
    public WalkType walkType    = WalkType.City;
    /** 城市圖片 */
    public String   image       = "";
}
