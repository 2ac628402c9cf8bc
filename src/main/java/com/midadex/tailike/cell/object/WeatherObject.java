package com.midadex.tailike.cell.object;

import java.util.ArrayList;

/**
 * 伺服器傳來的天氣資料(JSON)
 */
public class WeatherObject {
    /** 天氣名稱 */
    public String name = "";
    /**   每三時段的天氣資訊 */
    public ArrayList<Time> times = new ArrayList<Time>();

    /**
     * 時間段的天氣內容
     */
    public class Time {
        /** 時段的開始時間 */
        public String time = "";
        /** 天氣描述 */
        public String text = "";
        /**  溫度值*/
        public int value = 0;
        /** 天氣狀態 */
        public int weather = 0;
    }
}
