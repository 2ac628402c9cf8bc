/*
 * Holds one landmark's name, position, image, uuid and address, with coordinates kept as strings.
 */
package com.midadex.tailike.cell.object;

/**
 * 地標(建議行程搜尋與建議行程)
 */
public class TabTrip {
    /**
     * 地標的名稱
     **/
    public String name;
    /**
     * 地標的緯度
     **/
    public String lat;
    /**
     * 地標的經度
     **/
    public String lon;
    /**
     * 地標的圖片
     **/
    public String image;
    /**
     * UUID
     **/
    public String uuid;
    /**
     * 地址
     **/
    public String address;

    /**
     * 預設初始
     */
    public TabTrip() {
        // Every field starts as an empty string, so lat and lon must be parsed before numeric use,
        // and parsing fails until they are set.
        name = "";
        lat = "";
        lon = "";
        image = "";
        uuid = "";
        address = "";
    }
}
