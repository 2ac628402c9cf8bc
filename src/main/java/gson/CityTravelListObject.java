/*
 * Holds a city's coordinates, id, name, photo and description, each preset to a default value.
 */
package gson;

public class CityTravelListObject {
	
	public double Longitude = 25.048171;
	public double Latitude = 121.517048;
	public String CityID = "1";
	public String CityName = "台北市";
	public String CityPhoto = "";
	public String CityDepiction = "台北市簡介";

}
