/*
 * Holds the summary of one suggested trip: id, day count, title, text, photo and agency details.
 */
package com.midadex.tailike.cell.object;

public class SuggestTripObj {
    public String SuggestTravelID;
    public int DaysCount;
    public String Title;
    public String Summary;
    public String Photo;
    public String AgencyName;
    public String AgencyTel;
    /**
     * Each field gets an empty or zero default.
     */
    public SuggestTripObj(){
        SuggestTravelID = "";
        DaysCount = 0;
        Title = "";
        Summary = "";
        Photo = "";
        AgencyName = "";
        AgencyTel = "";
    }
}
