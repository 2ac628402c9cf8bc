/*
 * Server address strings and three int return codes.
 */
package com.midadex.tailike.constent;

/**
 * 網路固定字元
 */
public class NetWorkContent {
    /**
     * The base ends in a slash, so each path joined to it must not begin with one.
     */
    public final static String TKLIKE_URL = "http://api.tklike.example/TKLike/";
    public final static String CHECK_ACCOUNT = TKLIKE_URL+"API/Member/CheckExists.ashx";
    public final static String LOGIN_URL = TKLIKE_URL+"API/Member/AutoLogin.ashx";
    public final static String LOGOUT_URL = TKLIKE_URL+"API/Member/Logout.ashx";
    public final static String GET_INFO = TKLIKE_URL+"API/Member/GetInfo.ashx";
    /**
     * The three codes 200, 300 and 400 are distinct, so they can be told apart when compared.
     */
    public final static int GPS_RETURNCODE = 200;
    public final static int NET_RETURNCODE = 300;
    public final static int UPDATE_RETURNCODE = 400;
}
