/*
 * Holds one place from search results: id, name, coordinates, category, photos, contact, cost,
 * hours and timing fields. The photo lists and Description have no initializer, so they stay null
 * until assigned.
 */
package gson;

import java.util.ArrayList;

public class SearchJson {
	public String ID = "";
	public String Name = "";
	public double Longitude = 0;
	public double Latitude = 0;
	public String Category = "Scene";
	public ArrayList<String> POIThumb;
	public ArrayList<String> POIPhoto;
	public String Address = "";
	public String ZipCode = "";
	public String Tel = "";
	public String TrafficInfo = "";
	public String Cost = "";
	public String BusinessHours ="";
	public String Description;
	public String TourLevel = "0";
	public String ArriveTime = "00:00:00";
}
