package com.midadex.tailike.enums;

/**
 * Walking or outing styles the user can pick from.
 */
public enum WalkType {
    /**
     * 无聊
     */
    None,
    /**
     * 逛城市
     */
    City,
    /**
     * 奢华之地
     */
    Luxy,
    /**
     * 户外探险
     */
    Outside;
}
