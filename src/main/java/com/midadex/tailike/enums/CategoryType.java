package com.midadex.tailike.enums;

/**
 * Category tags for listings; All is the only value without its own note and carries no
 * description here.
 */
public enum CategoryType {
    /**
     * 景点
     */
    Scene,
    /**
     * 餐厅
     */
    Restaurant,
    /**
     * 酒店
     */
    Inn,
    /**
     * 礼品
     */
    Gift,
    /**
     * 购物
     */
    Shopping,
    
    All,
    /**
     * 其他
     */
    Other;
}
