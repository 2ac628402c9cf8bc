/*
 * Table name and the two coordinate column names for a temporary restaurant location table.
 */
package dbhelper.dbconstent;

public class RestaurantLocalTempContent {
	public static final String DBName = "RestaurantLocalTemp";
	
	  public static final String latitude = "Latitude";
	  public static final String lontitude = "Lontitude";
}
