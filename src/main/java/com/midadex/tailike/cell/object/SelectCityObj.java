package com.midadex.tailike.cell.object;

/**
 * 選擇城市物件
 */
public class SelectCityObj {
    /**城市名稱*/
    public String   cityName;
    /**城市圖片網址*/
    public String   imageUrl;
}
