/*
 * Gathers the request addresses the app uses as constant strings. Most are built by appending a
 * relative API path to one shared base, so moving the server only needs the base changed. The six
 * video and theme addresses at the top are full addresses on other hosts and do not follow the
 * base. Two entries, News and GetNewsList, carry the same comment yet point at different paths,
 * one an .aspx page and one an .ashx handler.
 */
package com.midadex.tailike.constent;

/**
 * 伺服器網路固定字元
 */
public class SignalrConstent {
    /**
     * Same string as the base in the network constants class, but kept separately, so changing one
     * leaves the other as it was. It ends in a slash, so every path appended to it must not start
     * with one.
     */
    public final static String SignalrUrl                    = "http://api.tklike.example/TKLike/";

    /** 影片 上傳影片 */
    public final static String MeituUploadVideo              = "http://www.videoshare.example/sp_picdeco/upload.php";
    /** 影片 詢問影片是否完成 */
    public final static String MeituCheckVideoIsDone         = "http://www.videoshare.example/sp_picdeco/status.php";
    /** 影片 分享影片到Facebook的接口 */
    public final static String MeituShareFacebook            = "http://www.videoshare.example/facebook/index_tw.php";
    /** 影片 上傳影片到Youtube的接口 */
    public final static String MeituShareYoutube             = "http://www.videoshare.example/youtube/index_tw.php";
    /** 詢問美圖主題的時間 */
    public final static String MeituGetThemeNeedTime         = "http://cms.videoshare.example/api_android_v3/subject_uploadSec/";
    /** 取得美圖主題的影片網址 */
    public final static String MeituGetThemeDataId           = "http://cms.videoshare.example/api_android_v3/video_url/";

    /** 自動登入 */
    public final static String AutoLogin                     = SignalrUrl + "API/Member/AutoLoginCheck.ashx";
    /** 註冊 */
    public final static String RegisterUrl                   = SignalrUrl + "API/Member/AutoRegist.ashx";
    /** 忘記密碼 */
    public final static String ForgetPassword                = SignalrUrl + "API/Member/ForgetPassword.ashx";
    /** 更改密碼 */
    public final static String ChangePassword                = SignalrUrl + "API/Member/ChangePassword.ashx";
    /** 版本確認及更新 */
    public final static String VerCheck                      = SignalrUrl + "API/Member/VerCheck.ashx";
    /** 用戶回報ID與時間 */
    public final static String SignalrPing                   = SignalrUrl + "API/Messenger/Ping.ashx";
    /** 取得聊天紀錄 */
    public final static String SignalrGetHistory             = SignalrUrl + "API/Messenger/GetHistory.ashx";
    /** 創建PrivateRoom */
    public final static String SignalrCreatePrivateRoom      = SignalrUrl + "API/Messenger/CreateRoom.ashx";
    /** 主動查看回報讀取狀況 */
    public final static String MessageIsRead                 = SignalrUrl + "API/Messenger/IsRead.ashx";
    /** 傳送文字訊息活住大頭貼 */
    public final static String SignalrMessageUrl             = SignalrUrl + "API/Messenger/SendMessage.ashx";
    /** 發送自身點座標 */
    public final static String SignalrPostLocat              = SignalrUrl + "API/Member/SetLocation.ashx";
    /** 發送今日問卷答案 */
    public final static String SendQuestionnaireAns          = SignalrUrl + "API/Member/SubmitAssess.ashx";
    /** 取得天氣資訊 */
    public final static String SignalrGetWeather             = SignalrUrl + "API/POI/GetWeatherInfo.ashx";
    /** QR Code 註冊 */
    public final static String SignalrQRCodeReg              = SignalrUrl + "API/Messenger/QRCodeReg.ashx";
    /** 更新聊天室列表 */
    public final static String SignalrSearchRoomList         = SignalrUrl + "API/Messenger/RefreshRoomList.ashx";
    /** 取得同國人*/
    public final static String SignalrGetUserByRange         = SignalrUrl + "API/Member/GetUserByRange.ashx";
    /** 是否vip */
    public final static String SignalrCheckVip               = SignalrUrl + "API/Messenger/CheckVIP.ashx";
    /** 拿取伺服器時間 */
    public final static String SignalrGetDateTime            = SignalrUrl + "API/Messenger/GetDateTime.ashx";
    /** 搜尋景點interface */
    public final static String SignalrSearchViewPoint        = SignalrUrl + "API/POI/Search.ashx";
    /** 最新消息與推薦行程接口 */
    public final static String News                          = SignalrUrl + "AD/News.aspx";
    /** 最新消息與推薦行程接口 */
    public final static String GetNewsList                   = SignalrUrl + "API/AD/GetNewsList.ashx";
    /** 建議行程列表接口 */
    public final static String GetSuggestTravelList          = SignalrUrl + "API/POI/GetSuggestTravelList.ashx";
    /** 取得建議行程詳細 */
    public final static String GetSuggestTravelInfo          = SignalrUrl + "API/POI/GetSuggestTravelInfo.ashx";
    /** 城市行程資訊Interface（客製化行程)*/
    public final static String GetCityTravelInfo             = SignalrUrl + "API/POI/GetCityTravelInfo.ashx";
    /** 取得城市行程列表Interface（客製化行程)*/
    public final static String GetCityTravelList             = SignalrUrl + "API/POI/GetCityTravelList.ashx";
    /** 取得購物清單(跟服伺器要) */
    public final static String ShoppingSearchUrl             = SignalrUrl + "API/Shop/GetGoodsList.ashx";
    /** 搜尋Wifi Spots類別 */
    public final static String GetWifiSpots                  = SignalrUrl + "API/POI/GetWifiSpots.ashx";
    /** 儲存搜尋紀錄*/
    public final static String SaveSearchLog                 = SignalrUrl + "API/POI/SaveSearchLog.ashx";
    /** 上一個景點評分 */
    public final static String GetLastPOIScore               = SignalrUrl + "API/POI/GetLastPOIScore.ashx";
    /** 儲存景點評分 */
    public final static String SavePOIScore                  = SignalrUrl + "API/POI/SavePOIScore.ashx";
    /** 自己的星星*/
    public final static String GetOwnPOIScore                = SignalrUrl + "API/POI/GetOwnPOIScore.ashx";
    /** POI分數清單 */
    public final static String GetPOIScoreList               = SignalrUrl + "API/POI/GetPOIScoreList.ashx";
    /** 匯率資料 */
    public final static String GetExchangeRate               = SignalrUrl + "API/POI/GetExchangeRate.ashx";
}
