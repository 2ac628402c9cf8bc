/*
 * Holds one region's weather record with default values for each field.
 */
package com.midadex.tailike.cell.object;

/**
 * Max_Temp, Min_Temp and Wx_Status_Value default to 0, so a zero read back cannot be told apart
 * from a value that was never set.
 */
public class WeatherObjectFromServer {
    /** 地點 id */
    public String Id 			   = "";

    /** 地點 */
    public String Region  		   = "";

    /** 最高氣溫 */
    public int    Max_Temp         = 0;

    /** 最低氣溫 */
    public int    Min_Temp         = 0;

    /** 更新時間 */
    public String LastUpdate 	   = "";

    /** 天氣狀況 */
    public String Wx_Status        = "";

    /** 天氣狀況數值 */
    public int    Wx_Status_Value  = 0;

    /** 舒適度 */
    public String CI               = "";

    /** 降雨機率 */
    public String PoP      	   	   = "";
}
