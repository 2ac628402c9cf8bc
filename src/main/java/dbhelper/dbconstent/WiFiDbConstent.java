/*
 * Table and column names for WiFi points, all final; fields x and y map to columns X and Y.
 */
package dbhelper.dbconstent;

public class WiFiDbConstent
{
	public static final String DBName = "WiFiPoint";
	
	  public static final String id = "Id";
	  public static final String name = "Name";
	  public static final String x = "X";
	  public static final String y = "Y";
	  public static final String postDate = "PostDate";
}
