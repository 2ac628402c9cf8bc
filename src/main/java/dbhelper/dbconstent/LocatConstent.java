/*
 * Table name plus latitude and longitude column names for stored location rows.
 */
package dbhelper.dbconstent;

public class LocatConstent {
	public static final String DBName = "Locat";
	
	  public static final String latitude = "Latitude";
	  public static final String lontitude = "Lontitude";
}
