/*
 * Holds one sub-stop of a suggested trip, with every value, coordinates included, kept as a
 * String.
 */
package com.midadex.tailike.cell.object;

/**
 * *
 * 建議行程的子行程資料
 */
public class SubTripTempObject {
    /** *唯一碼 */
    public String    Id;
    /** *旅遊名子 */
    public String    TravelName;
    /** *旅遊縮圖路徑位址 */
    public String    POIThumb;
    /** *開始時間 */
    public String    TravelTime;
    /** *旅遊名稱 */
    public String    Name;
    /** *類別 */
    public String    Category;
    /** *緯度 */
    public String    Latitude;
    /** *經度 */
    public String    Lontitude;
    /** *詳細描述 */
    public String    Description;
    /** *地址 */
    public String    Address;
    /** *旅遊圖片路徑位址 */
    public String    POIPhoto;

    /**
     * All eleven fields start as empty strings, so none is null before the data is filled in.
     */
    public SubTripTempObject() {
        Id = "";
        TravelName = "";
        POIThumb = "";
        TravelTime = "";
        Name = "";
        Category = "";
        Latitude = "";
        Lontitude = "";
        Description = "";
        Address = "";
        POIPhoto = "";
    }
}
