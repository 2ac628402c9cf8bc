/*
 * Holds one product: id, title, two int prices, an int discount and a start and end time as longs.
 */
package com.midadex.tailike.cell.object;

public class ShoppingObject {
    public String    ProductId;
    /**一般價*/
    public int       OriginalPrice;
    /**特價*/
    public int       NewPrice;
    /**折扣*/
    public int       Discut;
    /**開始時間*/
    public long      UseTimeStart;
    /**結束時間*/
    public long      UseTimeStop;
    /**名稱*/
    public String    Title;

    /**
     * Both times start at 0 and the strings at empty text, so no field is null after construction.
     */
    public ShoppingObject() {
        ProductId = "";
        OriginalPrice = 0;
        NewPrice = 0;
        Discut = 0;
        UseTimeStart = 0;
        UseTimeStop = 0;
        Title = "";
    }
}
