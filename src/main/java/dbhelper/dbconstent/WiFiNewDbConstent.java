/*
 * Column names for a second WiFi table, named through TableName rather than DBName; field x maps
 * to the Longitude column and y to Latitude.
 */
package dbhelper.dbconstent;

public class WiFiNewDbConstent {

	  public static final String TableName = "Wifi_Spot";
	
	  public static final String id = "WIFI_ID";
	  public static final String name = "Spot_Name";
	  public static final String x = "Longitude";
	  public static final String y = "Latitude";
	  public static final String postDate = "Update_Date";
}
