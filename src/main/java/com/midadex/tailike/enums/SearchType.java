package com.midadex.tailike.enums;

/**
 * Search categories; these differ in name from CategoryType and are not interchangeable.
 */
public enum SearchType {
    /**
     * 景点
     */
    ViewPoint,
    /**
     * 旅馆
     */
    Hotel,
    /**
     * 餐厅
     */
    Restaurant,
    /**
     * 礼品
     */
    Gift;
}
