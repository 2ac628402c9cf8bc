/*
 * Table name plus latitude and longitude column names for temporary location rows.
 */
package dbhelper.dbconstent;

public class LocatTempContent {
	public static final String DBName = "LocatTemp";
	
	  public static final String latitude = "Latitude";
	  public static final String lontitude = "Lontitude";
}
