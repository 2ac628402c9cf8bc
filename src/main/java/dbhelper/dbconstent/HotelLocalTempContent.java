/*
 * Table name and the two coordinate column names for a temporary hotel location table.
 */
package dbhelper.dbconstent;

public class HotelLocalTempContent {
	public static final String DBName = "HotelLocalTemp";
	
	  public static final String latitude = "Latitude";
	  public static final String lontitude = "Lontitude";
}
