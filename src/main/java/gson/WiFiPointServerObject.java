/*
 * Holds a Wi-Fi spot's id, name, address, coordinates, city and update date, all defaulting to
 * empty strings.
 */
package gson;

public class WiFiPointServerObject {
	public String WIFI_ID = "";
	public String Spot_Name = "";
	public String Address = "";
	public String Longitude = "";
	public String Latitude = "";
	public String City = "";
	public String Update_Date = "";
}
