/*
 * Holds another user's id, name, account, image paths and position.
 */
package com.midadex.tailike.cell.object;

/**
 * 其他人資料
 */
public class SameCountry {
    /**唯一碼*/
    public String Id;
    /**名字*/
    public String Name;
    /**帳號*/
    public String Account;
    /**背景圖路徑*/
    public String Image;
    /**頭貼路徑*/
    public String Avatar;
    /**位置*/
    public LatLon L;
    /**
     * L is not set here and stays null until assigned.
     */
    public SameCountry(){
        Id = "";
        Name = "";
        Account = "";
        Image = "";
        Avatar = "";
    }
}
