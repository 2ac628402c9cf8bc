package com.midadex.tailike.cell.object;

import com.midadex.tailike.enums.WalkType;

/**
 * 客製化行程資訊
 */
public class SupTripInfo {
    /** 旅遊名稱 */
    public String   name;
    /** 時間 */
    public String   time;
    /** 型態 */
    public WalkType walkType;
    /** 圖片路徑 */
    public String   image;
}
