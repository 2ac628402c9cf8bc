/*
 * Holds fixed strings for the app: external transport and airport addresses, two map image file
 * names, a taxi phone number, version labels, a help page and the store listing address.
 */
package com.midadex.tailike.constent;

/**
 * 系統定義的固定字元
 */
public class SystemConstent {

    /**
     * Unlike the server constants, each of these is a full, standalone address.
     */
    public final static String TRAFFIC_taiwantrip_URL = "http://www.taiwantrip.com.tw/";
    public final static String TRAFFIC_HIGHSPEED_URL = "http://www.thsrc.com.tw/index.html?force=1";
    public final static String TRAFFIC_TRAIN_URL = "http://twtraffic.tra.gov.tw/twrail/";
    public final static String TRAFFIC_kingbus_URL = "http://www.kingbus.com.tw/";
    public final static String TRAFFIC_brtTc_URL = "http://www.brttaichung.com.tw/";
    /**
     * The query string and trailing # are part of the constant.
     */
    public final static String TRAFFIC_airportTp_URL = "http://www.tsa.gov.tw/tsa/zh/flights.aspx?id=1021&airFlyLine=2#";
    public final static String TRAFFIC_airportTc_URL = "http://www.tca.gov.tw/";
    public final static String TRAFFIC_airportKm_URL = "http://www.kma.gov.tw/";
    public final static String TRAFFIC_airportKs_URL = "http://www.kia.gov.tw/";
    public final static String TRAFFIC_airportTt_URL = "http://www.tta.gov.tw/";
    public final static String TRAFFIC_airportHl_URL = "http://www.hulairport.gov.tw/";
    public final static String TRAFFIC_airportMk_URL = "http://www.mkport.gov.tw/include/index.asp";
    /**
     * Only bare file names are kept here, with no directory.
     */
    public final static String TRAFFIC_METRO_KS_FILENAME = "metro_map_ks_1600.jpg";
    public final static String TRAFFIC_METRO_TP_FILENAME = "metro_map_tp_1600.jpg";
    public final static String TAXI_PHONE = "+886-2-4499178";

    // Ver.{yyyy-ddmm-NN} <-- 台灣版 ; Ver.{主版號.次版號.類型.修正版號}<--中國版
    public final static String APPVersion = "1.0.3";               // ver for China
    /**
     * The two version strings are independent, so changing one leaves the other as it was.
     */
    public final static String APPVersionTemp = "Ver.2014-1124-01";    // ver for TW

    /**
     * Sits on the same help host as EXPLANATION_URL, as one page below it.
     */
    public final static String APPLEY_WIFI_URL = "http://help.appdocs.example/tkhelp/index7-1.html";

    // PlayStore定義
    public final static String GooglePlayDownload = "https://play.google.com/store/apps/details?id=com.midadex.tailike";
    public final static String EXPLANATION_URL = "http://help.appdocs.example/tkhelp/";
}
