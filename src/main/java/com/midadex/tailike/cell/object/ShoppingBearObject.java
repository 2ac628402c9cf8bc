/*
 * Holds one shop item: text, two int prices, photo and link strings, a category and start and end
 * dates kept as strings.
 */
package com.midadex.tailike.cell.object;

public class ShoppingBearObject {
    public String Id;
    public String Name;
    public String Content;
    /**
     * Prices are whole ints; no fractional amount fits here.
     */
    public int PriceOrigin;
    public int    PriceSpecial;
    public String PhotoOrigin;
    public String PhotoThumb;
    public String Url;
    public String Category;
    public String StartDate;
    public String EndDate;

    /**
     * Each field gets a default, so none is null after construction.
     */
    public ShoppingBearObject() {
        Id = "";
        Name = "";
        Content = "";
        PriceOrigin = 0;
        PriceSpecial = 0;
        PhotoOrigin = "";
        PhotoThumb = "";
        Url = "";
        Category = "";
        StartDate = "";
        EndDate = "";
    }
}
