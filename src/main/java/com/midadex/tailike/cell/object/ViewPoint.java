package com.midadex.tailike.cell.object;

import com.midadex.tailike.enums.WeatherType;

import java.util.ArrayList;

/**
 * 景點相關資訊物件
 */
public class ViewPoint {
    /**ID*/
    public String                   id ;
    /**名稱*/
    public String                   name = "";
    /**緯度*/
    public double                   latitude ;
    /**經度*/
    public double                   lontitude ;
    /**步行時間*/
    public String                   walktime ;
    /**距離*/
    public float                    dis ;
    /**開車時間*/
    public String                   cartime ;
    /**分類*/
    public String                   category ;
    /**氣溫*/
    public int                      temp = -999;
    /**描述*/
    public String                   description = "";
    /**地址*/
    public String                   address = "";
    /**郵遞區號*/
    public String                   ZipCode = "";
    /**天氣狀況*/
    public WeatherType              weatherType = WeatherType.Sunny;
    /**景點電話*/
    public String                   Tel = "";
    /**景點交通資訊*/
    public String                   TrafficInfo = "";
    /**景點花費*/
    public String                   Cost = "";
    /**景點營業時間*/
    public String                   BusinessHours = "";
    /**景點等級*/
    public String                   TourLevel = "0";
    /**景點圖片網址*/
    public ArrayList<String>        POIPhoto = new ArrayList<String>();
    /**景點縮圖網址*/
    public ArrayList<String>        POIThumb = new ArrayList<String>();
    /**抵達時間*/
    public String                   ArriveTime = "00:00:00";
}
