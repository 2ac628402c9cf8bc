/*
 * Table name and two coordinate column names for a temporary gift-list location table.
 */
package dbhelper.dbconstent;

public class GiftListLocalTempContent {
	public static final String DBName = "GiftListLocalTemp";
	
	  public static final String latitude = "Latitude";
	  public static final String lontitude = "Lontitude";
}
