package com.midadex.tailike.enums;

/**
 * Targets for sharing content to social platforms.
 */
public enum ShareType {
    /**
     * FB
     */
    Facebook,
    /**
     * 微博
     */
    Weibo,
    /**
     * 微信
     */
    Wechat,
    /**
     * QQ
     */
    QQ;
}
